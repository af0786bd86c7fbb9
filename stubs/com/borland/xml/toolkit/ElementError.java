// Stand-in for com.borland.xml.toolkit.ElementError, written for Sockeye: a validation error
// saying that a binding object lacks a required child element of the given class.
package com.borland.xml.toolkit;

public class ElementError {

    private XmlObject owner;
    private Class missing;

    public ElementError(XmlObject owner, Class missing) {
        this.owner = owner;
        this.missing = missing;
    }

    public String toString() {
        String where = owner == null ? "?" : owner.get_TagName();
        String what = missing == null ? "?" : missing.getName();
        try {
            // binding classes name their element in a static _tagName field
            what = String.valueOf(missing.getField("_tagName").get(null));
        } catch (Exception e) {
            // keep the class name
        }
        return "element <" + where + "> lacks required child <" + what + ">";
    }
}
