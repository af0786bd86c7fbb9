// Stand-in for com.borland.xml.toolkit.Element, written for Sockeye: a light XML tree node with a
// name, attributes in order, and children in document order (Element, Comment, and String for
// text). XmlUtil reads documents into it and writes it out.
package com.borland.xml.toolkit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class Element {

    private String name;
    private List attributes = new ArrayList();
    private List children = new ArrayList();

    public Element(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The value of the named attribute, or null when the element has none of that name. */
    public String getAttribute(String attrName) {
        for (Iterator it = attributes.iterator(); it.hasNext();) {
            Attribute a = (Attribute) it.next();
            if (a.name().equals(attrName)) return a.getValue();
        }
        return null;
    }

    /** Adds an attribute, replacing one of the same name in place; null is ignored. */
    public void addAttribute(Attribute attr) {
        if (attr == null) return;
        for (int i = 0; i < attributes.size(); i++) {
            if (((Attribute) attributes.get(i)).name().equals(attr.name())) {
                attributes.set(i, attr);
                return;
            }
        }
        attributes.add(attr);
    }

    /** Child elements, comments and text pieces (String) in document order; read-only. */
    public List getChildObjects() {
        return Collections.unmodifiableList(children);
    }

    public void addContent(Element child) {
        if (child != null) children.add(child);
    }

    /** Appends the comments of the list (Comment objects, or other objects taken as their text). */
    public void addComment(List comments) {
        if (comments == null) return;
        for (Iterator it = comments.iterator(); it.hasNext();) {
            Object o = it.next();
            if (o == null) continue;
            children.add(o instanceof Comment ? (Comment) o : new Comment(o.toString()));
        }
    }

    // ---- package use: text content and raw access for XmlUtil and TextElement ----

    void addText(String text) {
        if (text != null && text.length() > 0) children.add(text);
    }

    /** The element's text pieces joined, or null when it has none. */
    String getText() {
        StringBuffer sb = null;
        for (Iterator it = children.iterator(); it.hasNext();) {
            Object o = it.next();
            if (o instanceof String) {
                if (sb == null) sb = new StringBuffer();
                sb.append((String) o);
            }
        }
        return sb == null ? null : sb.toString();
    }

    /** Drops whitespace-only text once the element turned out to hold elements or comments. */
    void dropLayoutText() {
        boolean structured = false;
        for (Iterator it = children.iterator(); it.hasNext();) {
            if (!(it.next() instanceof String)) structured = true;
        }
        if (!structured) return;
        for (Iterator it = children.iterator(); it.hasNext();) {
            Object o = it.next();
            if (o instanceof String && ((String) o).trim().length() == 0) it.remove();
        }
    }

    List attributes() {
        return attributes;
    }

    List children() {
        return children;
    }
}
