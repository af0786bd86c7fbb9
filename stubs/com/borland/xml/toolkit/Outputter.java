// Stand-in for com.borland.xml.toolkit.Outputter, written for Sockeye: the layout settings that
// XmlUtil.writeDocument follows (indent, newlines, encoding, XML declaration).
package com.borland.xml.toolkit;

public class Outputter {

    private String indent = "  ";
    private boolean newlines = true;
    private String encoding = "UTF-8";
    private boolean printEncoding = true;
    private boolean printXMLDeclaration = true;

    /** Two-space indent, one element a line, UTF-8, declaration with encoding. */
    public Outputter() {
    }

    public Outputter(String indent) {
        setIndent(indent);
    }

    public Outputter(String indent, String encoding) {
        setIndent(indent);
        setEncoding(encoding);
    }

    public Outputter(String indent, boolean newlines, String encoding, boolean printEncoding,
            boolean printXMLDeclaration) {
        setIndent(indent);
        setNewlines(newlines);
        setEncoding(encoding);
        setPrintEncoding(printEncoding);
        setPrintXMLDeclaration(printXMLDeclaration);
    }

    /** The string written once per nesting level; null means none. */
    public void setIndent(String indent) {
        this.indent = indent == null ? "" : indent;
    }

    /** Indents by that many spaces per level. */
    public void setIndentSize(int indentSize) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < indentSize; i++) sb.append(' ');
        indent = sb.toString();
    }

    /** Without newlines the document is written on one line and the indent is not used. */
    public void setNewlines(boolean newlines) {
        this.newlines = newlines;
    }

    /** Character encoding of written bytes and of the declaration; null means UTF-8. */
    public void setEncoding(String encoding) {
        this.encoding = encoding == null || encoding.length() == 0 ? "UTF-8" : encoding;
    }

    public void setPrintEncoding(boolean printEncoding) {
        this.printEncoding = printEncoding;
    }

    public void setPrintXMLDeclaration(boolean printXMLDeclaration) {
        this.printXMLDeclaration = printXMLDeclaration;
    }

    String indent() {
        return indent;
    }

    boolean newlines() {
        return newlines;
    }

    String encoding() {
        return encoding;
    }

    boolean printEncoding() {
        return printEncoding;
    }

    boolean printXMLDeclaration() {
        return printXMLDeclaration;
    }
}
