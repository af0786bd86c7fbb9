/*
 * Maps a subfeature XML element: its text, kept by the toolkit's TextElement base, plus name and
 * display attributes. unmarshal copies both attributes from a parsed element after the toolkit
 * fills the text. marshal adds them back after the base element is built. validate makes no checks
 * and returns null.
 */
package ca.talralix.sockeye.gui.config.ds;

import com.borland.xml.toolkit.Attribute;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.ErrorList;
import com.borland.xml.toolkit.TextElement;

public class Subfeature extends com.borland.xml.toolkit.TextElement {
    public static String _tagName = "subfeature";

    /**
     * Both attributes are CDATA and REQUIRED with empty defaults, and nothing here checks that
     * they are set.
     */
    public Attribute name = new Attribute("name", "CDATA", "REQUIRED", "");
    public Attribute display = new Attribute("display", "CDATA", "REQUIRED", "");

    public Subfeature() {
    }

    public Subfeature(String text) {
        super(text);
    }

    public String getName() {
        return name.getValue();
    }

    public void setName(String value_) {
        name.setValue(value_);
    }

    public String getDisplay() {
        return display.getValue();
    }

    public void setDisplay(String value_) {
        display.setValue(value_);
    }

    public Element marshal() {
        // Attributes are added after the base element, name first and then display.
        Element elem = super.marshal();
        elem.addAttribute(name.marshal());
        elem.addAttribute(display.marshal());
        return elem;
    }

    public static Subfeature unmarshal(com.borland.xml.toolkit.Element elem) {
        // When TextElement gives null, the attributes are skipped and null is returned.
        Subfeature __objSubfeature = (Subfeature) TextElement.unmarshal(elem, new Subfeature());
        if (__objSubfeature != null) {
            __objSubfeature.name.setValue(elem.getAttribute("name"));
            __objSubfeature.display.setValue(elem.getAttribute("display"));
        }
        return __objSubfeature;
    }

    public ErrorList validate(boolean firstError) {
        // No checks, so null is returned.
        ErrorList errors = new ErrorList();
        return (errors.size() == 0) ? null : errors;
    }

    @Override
    public String get_TagName() {
        return _tagName;
    }
}
