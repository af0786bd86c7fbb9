/*
 * Holds one file element: its text content is kept by TextElement, and its name attribute is read
 * and written here.
 */
package ca.talralix.sockeye.gui.config.session;

import com.borland.xml.toolkit.Attribute;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.ErrorList;
import com.borland.xml.toolkit.TextElement;

public class File extends TextElement {
    public static String _tagName = "file";

    public Attribute name = new Attribute("name", "CDATA", "REQUIRED", "");

    public File() {
        super();
    }

    public File(String value_) {
        super(value_);
    }

    public String getName() {
        return name.getValue();
    }

    public void setName(String value_) {
        name.setValue(value_);
    }

    public Element marshal() {
        Element elem = super.marshal();
        elem.addAttribute(name.marshal());
        return elem;
    }

    public static File unmarshal(Element elem) {
        // TextElement.unmarshal fills a new File from the element's text; a null result is passed
        // on as null before the attribute is read.
        File __objFile = (File) TextElement.unmarshal(elem, new File());
        if (__objFile == null) {
            return null;
        }
        __objFile.name.setValue(elem.getAttribute("name"));
        return __objFile;
    }

    /**
     * Returns null in every case, since nothing is ever added to the fresh list; the required name
     * attribute is not checked here.
     */
    public ErrorList validate(boolean firstError) {
        ErrorList errors = new ErrorList();
        return errors.size() == 0 ? null : errors;
    }

    public String get_TagName() {
        return _tagName;
    }
}
