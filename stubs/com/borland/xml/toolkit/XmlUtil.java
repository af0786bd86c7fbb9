// Stand-in for com.borland.xml.toolkit.XmlUtil, written for Sockeye: reads an XML document with
// the JDK's parser into an Element tree, and writes an Element tree out as an XML document.
//
// Reading: the (source) and (source, saxParserClass, validation, resolver, dtdHandler,
// errorHandler) forms parse with SAX; the (source, domParserClass, validation) forms parse with
// DOM. A null or empty parser class means the JDK's own. A non-validating parse reads the external
// DTD when it can be found and otherwise goes on without it; a validating parse needs it. A String
// source is a file name (or a URL such as file:/..., http://...). A document that cannot be read
// raises an unchecked RuntimeException whose cause is the parser's exception.
//
// Writing: writeDocument(target, root, publicId, systemId, outputter) writes the XML declaration
// (as the Outputter says), a DOCTYPE naming the root when systemId is not empty (PUBLIC form when
// publicId is not empty, else SYSTEM), then the tree. A null Outputter means the default layout.
// Streams and writers given are flushed, not closed; files are closed.
package com.borland.xml.toolkit;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.Attributes;
import org.xml.sax.DTDHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.DefaultHandler;

public class XmlUtil {

    private XmlUtil() {
    }

    // ------------------------------------------------------------------ reading, SAX

    public static Element getDocRootElement(File file) {
        return sax(source(file), null, false, null, null, null);
    }

    public static Element getDocRootElement(InputStream in) {
        return sax(new InputSource(in), null, false, null, null, null);
    }

    public static Element getDocRootElement(Reader reader) {
        return sax(new InputSource(reader), null, false, null, null, null);
    }

    public static Element getDocRootElement(String fileName) {
        return sax(source(fileName), null, false, null, null, null);
    }

    public static Element getDocRootElement(URL url) {
        return sax(new InputSource(url.toExternalForm()), null, false, null, null, null);
    }

    public static Element getDocRootElement(File file, String saxParserClass, boolean validation,
            EntityResolver resolver, DTDHandler dtdHandler, ErrorHandler errorHandler) {
        return sax(source(file), saxParserClass, validation, resolver, dtdHandler, errorHandler);
    }

    public static Element getDocRootElement(InputStream in, String saxParserClass, boolean validation,
            EntityResolver resolver, DTDHandler dtdHandler, ErrorHandler errorHandler) {
        return sax(new InputSource(in), saxParserClass, validation, resolver, dtdHandler, errorHandler);
    }

    public static Element getDocRootElement(Reader reader, String saxParserClass, boolean validation,
            EntityResolver resolver, DTDHandler dtdHandler, ErrorHandler errorHandler) {
        return sax(new InputSource(reader), saxParserClass, validation, resolver, dtdHandler, errorHandler);
    }

    public static Element getDocRootElement(String fileName, String saxParserClass, boolean validation,
            EntityResolver resolver, DTDHandler dtdHandler, ErrorHandler errorHandler) {
        return sax(source(fileName), saxParserClass, validation, resolver, dtdHandler, errorHandler);
    }

    public static Element getDocRootElement(URL url, String saxParserClass, boolean validation,
            EntityResolver resolver, DTDHandler dtdHandler, ErrorHandler errorHandler) {
        return sax(new InputSource(url.toExternalForm()), saxParserClass, validation, resolver,
                dtdHandler, errorHandler);
    }

    // ------------------------------------------------------------------ reading, DOM

    public static Element getDocRootElement(File file, String domParserClass, boolean validation)
            throws DOMAdapterNotFoundException {
        return dom(source(file), domParserClass, validation);
    }

    public static Element getDocRootElement(InputStream in, String domParserClass, boolean validation)
            throws DOMAdapterNotFoundException {
        return dom(new InputSource(in), domParserClass, validation);
    }

    public static Element getDocRootElement(String fileName, String domParserClass, boolean validation)
            throws DOMAdapterNotFoundException {
        return dom(source(fileName), domParserClass, validation);
    }

    public static Element getDocRootElement(URL url, String domParserClass, boolean validation)
            throws DOMAdapterNotFoundException {
        return dom(new InputSource(url.toExternalForm()), domParserClass, validation);
    }

    // ------------------------------------------------------------------ writing

    public static void writeDocument(File file, Element root, String publicId, String systemId,
            Outputter outputter) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            writeDocument(out, root, publicId, systemId, outputter);
        } finally {
            out.close();
        }
    }

    public static void writeDocument(String fileName, Element root, String publicId, String systemId,
            Outputter outputter) throws IOException {
        writeDocument(new File(fileName), root, publicId, systemId, outputter);
    }

    public static void writeDocument(OutputStream out, Element root, String publicId, String systemId,
            Outputter outputter) throws IOException {
        Outputter o = outputter == null ? new Outputter() : outputter;
        Charset cs = Charset.forName(o.encoding());
        Writer w = new BufferedWriter(new OutputStreamWriter(out, cs));
        write(w, root, publicId, systemId, o, cs.newEncoder());
        w.flush();
    }

    public static void writeDocument(Writer writer, Element root, String publicId, String systemId,
            Outputter outputter) throws IOException {
        Outputter o = outputter == null ? new Outputter() : outputter;
        write(writer, root, publicId, systemId, o, null);
        writer.flush();
    }

    // ------------------------------------------------------------------ reading internals

    private static InputSource source(File file) {
        return new InputSource(file.getAbsoluteFile().toURI().toString());
    }

    private static InputSource source(String name) {
        int colon = name.indexOf(':');
        if (colon > 1 && name.indexOf(":/") == colon) { // a URL, not a file name like C:/x
            try {
                return new InputSource(new URL(name).toExternalForm());
            } catch (IOException e) {
                // not a URL after all
            }
        }
        return source(new File(name));
    }

    private static String describe(InputSource src) {
        return src.getSystemId() != null ? src.getSystemId() : "XML input";
    }

    private static Element sax(InputSource src, String parserClass, boolean validation,
            EntityResolver resolver, DTDHandler dtdHandler, ErrorHandler errorHandler) {
        XMLReader reader;
        try {
            reader = saxReader(parserClass, validation);
        } catch (Exception e) {
            throw new RuntimeException("no usable SAX parser " + parserClass, e);
        }
        TreeBuilder builder = new TreeBuilder();
        reader.setContentHandler(builder);
        try {
            reader.setProperty("http://xml.org/sax/properties/lexical-handler", builder);
        } catch (SAXException e) {
            // this parser does not report comments; they are lost
        }
        reader.setEntityResolver(new DtdResolver(resolver, validation));
        if (dtdHandler != null) reader.setDTDHandler(dtdHandler);
        reader.setErrorHandler(errorHandler != null ? errorHandler : new Strict(validation));
        try {
            reader.parse(src);
        } catch (Exception e) {
            throw new RuntimeException("cannot read " + describe(src) + ": " + e.getMessage(), e);
        }
        return builder.root;
    }

    private static XMLReader saxReader(String parserClass, boolean validation) throws Exception {
        SAXParserFactory factory;
        if (parserClass == null || parserClass.length() == 0) {
            factory = SAXParserFactory.newInstance();
        } else {
            try {
                factory = SAXParserFactory.newInstance(parserClass, XmlUtil.class.getClassLoader());
            } catch (Error notAFactory) {
                // perhaps the name of an XMLReader class
                XMLReader r = (XMLReader) Class.forName(parserClass).getDeclaredConstructor().newInstance();
                r.setFeature("http://xml.org/sax/features/validation", validation);
                return r;
            }
        }
        factory.setNamespaceAware(false);
        factory.setValidating(validation);
        return factory.newSAXParser().getXMLReader();
    }

    private static Element dom(InputSource src, String parserClass, boolean validation)
            throws DOMAdapterNotFoundException {
        DocumentBuilder builder;
        try {
            DocumentBuilderFactory factory = parserClass == null || parserClass.length() == 0
                    ? DocumentBuilderFactory.newInstance()
                    : DocumentBuilderFactory.newInstance(parserClass, XmlUtil.class.getClassLoader());
            factory.setNamespaceAware(false);
            factory.setValidating(validation);
            factory.setIgnoringComments(false);
            factory.setCoalescing(true);
            factory.setExpandEntityReferences(true);
            builder = factory.newDocumentBuilder();
        } catch (Throwable t) {
            throw new DOMAdapterNotFoundException("no usable DOM parser " + parserClass, t);
        }
        builder.setEntityResolver(new DtdResolver(null, validation));
        builder.setErrorHandler(new Strict(validation));
        try {
            return convert(builder.parse(src).getDocumentElement());
        } catch (Exception e) {
            throw new RuntimeException("cannot read " + describe(src) + ": " + e.getMessage(), e);
        }
    }

    private static Element convert(Node node) {
        Element elem = new Element(node.getNodeName());
        NamedNodeMap attrs = node.getAttributes();
        for (int i = 0; attrs != null && i < attrs.getLength(); i++) {
            Node a = attrs.item(i);
            elem.addAttribute(new Attribute(a.getNodeName(), "CDATA", "", a.getNodeValue()));
        }
        for (Node c = node.getFirstChild(); c != null; c = c.getNextSibling()) {
            switch (c.getNodeType()) {
            case Node.ELEMENT_NODE:
                elem.addContent(convert(c));
                break;
            case Node.COMMENT_NODE:
                elem.children().add(new Comment(c.getNodeValue()));
                break;
            case Node.TEXT_NODE:
            case Node.CDATA_SECTION_NODE:
                elem.addText(c.getNodeValue());
                break;
            default:
                break;
            }
        }
        elem.dropLayoutText();
        return elem;
    }

    /** Builds the Element tree from SAX events, comments included. */
    private static class TreeBuilder extends DefaultHandler implements LexicalHandler {
        Element root;
        private LinkedList open = new LinkedList();
        private StringBuffer text = new StringBuffer();
        private boolean inDtd;

        private void flushText() {
            if (text.length() > 0 && !open.isEmpty()) ((Element) open.getLast()).addText(text.toString());
            text.setLength(0);
        }

        public void startElement(String uri, String localName, String qName, Attributes atts) {
            flushText();
            Element e = new Element(qName != null && qName.length() > 0 ? qName : localName);
            for (int i = 0; i < atts.getLength(); i++) {
                String n = atts.getQName(i);
                if (n == null || n.length() == 0) n = atts.getLocalName(i);
                e.addAttribute(new Attribute(n, atts.getType(i), "", atts.getValue(i)));
            }
            if (open.isEmpty()) root = e;
            else ((Element) open.getLast()).addContent(e);
            open.addLast(e);
        }

        public void endElement(String uri, String localName, String qName) {
            flushText();
            ((Element) open.removeLast()).dropLayoutText();
        }

        public void characters(char[] ch, int start, int length) {
            if (!open.isEmpty()) text.append(ch, start, length);
        }

        public void comment(char[] ch, int start, int length) {
            if (inDtd || open.isEmpty()) return; // comments outside the root are not kept
            flushText();
            ((Element) open.getLast()).children().add(new Comment(new String(ch, start, length)));
        }

        public void startDTD(String name, String publicId, String systemId) {
            inDtd = true;
        }

        public void endDTD() {
            inDtd = false;
        }

        public void startEntity(String name) {
        }

        public void endEntity(String name) {
        }

        public void startCDATA() {
        }

        public void endCDATA() {
        }
    }

    /**
     * Asks the caller's resolver first. Otherwise, when not validating, reads the entity (the
     * DTD) if it can be opened and stands an empty one in for it if not.
     */
    private static class DtdResolver implements EntityResolver {
        private EntityResolver first;
        private boolean validation;

        DtdResolver(EntityResolver first, boolean validation) {
            this.first = first;
            this.validation = validation;
        }

        public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
            if (first != null) {
                InputSource s = first.resolveEntity(publicId, systemId);
                if (s != null) return s;
            }
            if (validation || systemId == null) return null;
            InputSource s;
            try {
                InputStream in;
                try {
                    in = new URL(systemId).openStream();
                } catch (java.net.MalformedURLException notUrl) {
                    in = new java.io.FileInputStream(systemId);
                }
                s = new InputSource(in);
            } catch (IOException missing) {
                s = new InputSource(new StringReader(""));
            }
            s.setPublicId(publicId);
            s.setSystemId(systemId);
            return s;
        }
    }

    /** Fatal errors always stop the parse; validity errors stop it when validating. */
    private static class Strict implements ErrorHandler {
        private boolean validation;

        Strict(boolean validation) {
            this.validation = validation;
        }

        public void warning(SAXParseException e) {
        }

        public void error(SAXParseException e) throws SAXException {
            if (validation) throw e;
        }

        public void fatalError(SAXParseException e) throws SAXException {
            throw e;
        }
    }

    // ------------------------------------------------------------------ writing internals

    private static void write(Writer w, Element root, String publicId, String systemId, Outputter o,
            CharsetEncoder enc) throws IOException {
        String nl = o.newlines() ? "\n" : "";
        if (o.printXMLDeclaration()) {
            w.write("<?xml version=\"1.0\"");
            if (o.printEncoding()) w.write(" encoding=\"" + o.encoding() + "\"");
            w.write("?>" + nl);
        }
        // XML allows PUBLIC only together with a system id, so without one there is no DOCTYPE
        if (systemId != null && systemId.length() > 0) {
            w.write("<!DOCTYPE " + root.getName());
            if (publicId != null && publicId.length() > 0) w.write(" PUBLIC " + quote(publicId));
            else w.write(" SYSTEM");
            w.write(" " + quote(systemId) + ">" + nl);
        }
        writeElement(w, root, 0, o, enc);
        if (!o.newlines()) w.write("\n");
    }

    private static void writeElement(Writer w, Element e, int level, Outputter o, CharsetEncoder enc)
            throws IOException {
        String nl = o.newlines() ? "\n" : "";
        String pad = "";
        if (o.newlines()) {
            for (int i = 0; i < level; i++) pad += o.indent();
        }
        w.write(pad + "<" + e.getName());
        for (Iterator it = e.attributes().iterator(); it.hasNext();) {
            Attribute a = (Attribute) it.next();
            w.write(" " + a.name() + "=\"");
            escape(w, a.getValue(), true, enc);
            w.write("\"");
        }
        List children = e.children();
        if (children.isEmpty()) {
            w.write("/>" + nl);
            return;
        }
        boolean textOnly = true;
        for (Iterator it = children.iterator(); it.hasNext();) {
            if (!(it.next() instanceof String)) textOnly = false;
        }
        if (textOnly) {
            w.write(">");
            escape(w, e.getText(), false, enc);
            w.write("</" + e.getName() + ">" + nl);
            return;
        }
        w.write(">" + nl);
        String inner = o.newlines() ? pad + o.indent() : "";
        for (Iterator it = children.iterator(); it.hasNext();) {
            Object c = it.next();
            if (c instanceof Element) {
                writeElement(w, (Element) c, level + 1, o, enc);
            } else if (c instanceof Comment) {
                w.write(inner + "<!--" + commentText(((Comment) c).text()) + "-->" + nl);
            } else {
                String s = ((String) c).trim(); // text mixed with elements: layout is not kept
                if (s.length() == 0) continue;
                w.write(inner);
                escape(w, s, false, enc);
                w.write(nl);
            }
        }
        w.write(pad + "</" + e.getName() + ">" + nl);
    }

    private static String quote(String s) {
        return s.indexOf('"') < 0 ? "\"" + s + "\"" : "'" + s + "'";
    }

    /** "--" may not stand in a comment, nor "-" at its end. */
    private static String commentText(String s) {
        while (s.indexOf("--") >= 0) s = s.replaceAll("--", "- -");
        return s.endsWith("-") ? s + " " : s;
    }

    private static void escape(Writer w, String s, boolean attribute, CharsetEncoder enc) throws IOException {
        if (s == null) return;
        for (int i = 0; i < s.length();) {
            int cp = s.codePointAt(i);
            i += Character.charCount(cp);
            switch (cp) {
            case '&': w.write("&amp;"); continue;
            case '<': w.write("&lt;"); continue;
            case '>': w.write("&gt;"); continue;
            case '\r': w.write("&#13;"); continue;
            case '"': w.write(attribute ? "&quot;" : "\""); continue;
            case '\n': w.write(attribute ? "&#10;" : "\n"); continue;
            case '\t': w.write(attribute ? "&#9;" : "\t"); continue;
            default: break;
            }
            if (cp < 0x20) continue; // not allowed in XML 1.0 at all
            if (cp >= 0x80 && enc != null && !enc.canEncode(new String(Character.toChars(cp)))) {
                w.write("&#" + cp + ";");
            } else {
                w.write(Character.toChars(cp));
            }
        }
    }
}
