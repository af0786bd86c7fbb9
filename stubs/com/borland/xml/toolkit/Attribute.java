// Stand-in for com.borland.xml.toolkit.Attribute, written for Sockeye: one declared XML attribute
// of a binding class (name, DTD type, use, default) and its current value.
package com.borland.xml.toolkit;

public class Attribute {

    private String name;
    private String type;
    private String use;
    private String defaultValue;
    private String value;

    /**
     * @param name attribute name
     * @param type DTD type, e.g. "CDATA"
     * @param use "REQUIRED", "IMPLIED" or ""
     * @param defaultValue value used while none has been set or read
     */
    public Attribute(String name, String type, String use, String defaultValue) {
        this.name = name;
        this.type = type;
        this.use = use;
        this.defaultValue = defaultValue;
        this.value = defaultValue;
    }

    /** The current value; when none was set or the document lacked it, the declared default. */
    public String getValue() {
        return value != null ? value : defaultValue;
    }

    /** Null (as given for an attribute missing from a read document) falls back to the default. */
    public void setValue(String value) {
        this.value = value;
    }

    /** The value as a decimal int; a missing or non-numeric value throws NumberFormatException. */
    public int getValueInt() {
        String v = getValue();
        if (v == null) throw new NumberFormatException("attribute " + name + " has no value");
        return Integer.parseInt(v.trim());
    }

    /** True for "true", "yes" or "1" (any case, surrounding blanks ignored). */
    public boolean getValueBoolean() {
        String v = getValue();
        if (v == null) return false;
        v = v.trim();
        return v.equalsIgnoreCase("true") || v.equalsIgnoreCase("yes") || v.equals("1");
    }

    /** A snapshot of this attribute for an Element, or null when there is no value to write. */
    public Attribute marshal() {
        String v = getValue();
        if (v == null) return null;
        Attribute a = new Attribute(name, type, use, defaultValue);
        a.value = v;
        return a;
    }

    String name() {
        return name;
    }

    public String toString() {
        return name + "=\"" + getValue() + "\"";
    }
}
