// Stand-in for com.borland.xml.toolkit.TextElement, written for Sockeye: base of binding classes
// whose element holds only text (plus attributes, which the subclasses add).
package com.borland.xml.toolkit;

public abstract class TextElement extends XmlObject {

    private String text;

    public TextElement() {
    }

    public TextElement(String text) {
        this.text = text;
    }

    /** An element named by get_TagName() holding the text, if there is any. */
    public Element marshal() {
        Element elem = new Element(get_TagName());
        elem.addText(text);
        return elem;
    }

    /** Reads the element's text into obj and returns it; null when elem or obj is null. */
    public static TextElement unmarshal(Element elem, TextElement obj) {
        if (elem == null || obj == null) return null;
        obj.text = elem.getText();
        return obj;
    }

    /** Text elements have no child elements to check. */
    public ErrorList validate(boolean firstError) {
        return null;
    }
}
