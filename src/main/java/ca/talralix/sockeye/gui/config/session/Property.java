/*
 * Holds one property element with a name attribute and a value attribute, plus text content kept
 * by TextElement.
 */
package ca.talralix.sockeye.gui.config.session;

import com.borland.xml.toolkit.Attribute;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.ErrorList;
import com.borland.xml.toolkit.TextElement;

public class Property extends TextElement {
    public static String _tagName = "property";

    public Attribute name = new Attribute("name", "CDATA", "REQUIRED", "");
    public Attribute value = new Attribute("value", "CDATA", "", "");

    public Property() {
        super();
    }

    /**
     * The string becomes the element text through TextElement, not the value attribute that
     * getValue and setValue use.
     */
    public Property(String value_) {
        super(value_);
    }

    public String getName() {
        return name.getValue();
    }

    public void setName(String value_) {
        name.setValue(value_);
    }

    public String getValue() {
        return value.getValue();
    }

    public void setValue(String value_) {
        value.setValue(value_);
    }

    public Element marshal() {
        Element elem = super.marshal();
        elem.addAttribute(name.marshal());
        elem.addAttribute(value.marshal());
        return elem;
    }

    public static Property unmarshal(Element elem) {
        Property __objProperty = (Property) TextElement.unmarshal(elem, new Property());
        if (__objProperty == null) {
            return null;
        }
        __objProperty.name.setValue(elem.getAttribute("name"));
        // Both attributes are copied straight from the element, name first and then value.
        __objProperty.value.setValue(elem.getAttribute("value"));
        return __objProperty;
    }

    /**
     * Always returns null, because the new list never receives an error.
     */
    public ErrorList validate(boolean firstError) {
        ErrorList errors = new ErrorList();
        return errors.size() == 0 ? null : errors;
    }

    public String get_TagName() {
        return _tagName;
    }
}
