/*
 * Maps a feature XML element with name and display attributes and at most one subfeatures child.
 * unmarshal reads the attributes, walks the child nodes in order, and passes a subfeatures element
 * to Subfeatures.unmarshal along with the comments just before it. marshal writes the same shape
 * back out, comments included. setSubfeatures makes this feature the child's parent. validate
 * reports an error when no subfeatures child is present and otherwise defers to the child's own
 * validate.
 */
package ca.talralix.sockeye.gui.config.ds;

import com.borland.xml.toolkit.Attribute;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.ElementError;
import com.borland.xml.toolkit.ErrorList;
import com.borland.xml.toolkit.XmlObject;

import java.util.Iterator;

public class Feature extends XmlObject {
    public static String _tagName = "feature";

    public Attribute name = new Attribute("name", "CDATA", "REQUIRED", "");
    public Attribute display = new Attribute("display", "CDATA", "REQUIRED", "");

    /**
     * The one optional child. It is null when the element had no subfeatures element or after
     * setSubfeatures(null).
     */
    protected Subfeatures _objSubfeatures;

    public Feature() {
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

    public Subfeatures getSubfeatures() {
        return _objSubfeatures;
    }

    public void setSubfeatures(Subfeatures obj) {
        _objSubfeatures = obj;
        // Null clears the child and leaves the old child's parent link unchanged.
        if (obj == null) return;
        obj._setParent(this);
    }

    public Element marshal() {
        Element elem = new Element(get_TagName());
        elem.addAttribute(name.marshal());
        elem.addAttribute(display.marshal());
        if (_objSubfeatures != null) {
            // Comments recorded as coming before the child are written ahead of it, so a read and
            // write keeps them in place. The feature's own trailing comments go last.
            elem.addComment(_objSubfeatures._marshalCommentList());
            elem.addContent(_objSubfeatures.marshal());
        }
        elem.addComment(_marshalBottomCommentList());
        return elem;
    }

    public static Feature unmarshal(com.borland.xml.toolkit.Element elem) {
        if (elem == null) return null;
        Feature __objFeature = new Feature();
        if (__objFeature != null) {
            __objFeature.name.setValue(elem.getAttribute("name"));
            __objFeature.display.setValue(elem.getAttribute("display"));
        }
        // Comments pile up here until the next element. For the children [comment A, comment B,
        // <subfeatures>, comment C], A and B are attached to the subfeatures object and C becomes
        // this feature's bottom comment.
        java.util.ArrayList __comments = null;
        Iterator i = elem.getChildObjects().iterator();
        while (i.hasNext()) {
            Object __obj = i.next();
            if (__obj instanceof com.borland.xml.toolkit.Comment) {
                if (__comments == null)
                    __comments = new java.util.ArrayList(2);
                __comments.add(__obj);
                continue;
            }
            if (__obj instanceof com.borland.xml.toolkit.Element) {
                com.borland.xml.toolkit.Element __e = (com.borland.xml.toolkit.Element) __obj;
                String __name = __e.getName();
                if (__name.equals(Subfeatures._tagName)) {
                    Subfeatures __objSubfeatures = Subfeatures.unmarshal(__e);
                    // A later subfeatures element replaces an earlier one, so only the last one is
                    // kept.
                    __objFeature.setSubfeatures(__objSubfeatures);
                    __objSubfeatures._unmarshalCommentList(__comments);
                }
                // Cleared after every element, including ones with other tags, so comments before
                // an unrecognized element are dropped.
                __comments = null;
            }
        }
        __objFeature._unmarshalBottomCommentList(__comments);
        return __objFeature;
    }

    /**
     * Lazily filled cache of the Subfeatures class. It is used only to name the missing child in
     * validate's error.
     */
    static Class subfeaturesClass;

    public ErrorList validate(boolean firstError) {
        ErrorList errors = new ErrorList();
        if (_objSubfeatures != null) {
            errors.add(_objSubfeatures.validate(firstError));
        } else {
            // A feature without subfeatures is an error. The class is looked up on first need and
            // reused from the static field after that.
            errors.add(new ElementError(this, (subfeaturesClass == null) ? subfeaturesClass = classForName("ca.talralix.sockeye.gui.config.ds.Subfeatures") : subfeaturesClass));
        }
        if (firstError && errors.size() > 0) return errors;
        // An empty error list becomes null, meaning no errors.
        return (errors.size() == 0) ? null : errors;
    }

    public java.util.List _getChildren() {
        java.util.List children = new java.util.ArrayList();
        if (_objSubfeatures != null) children.add(_objSubfeatures);
        return children;
    }

    @Override
    public String get_TagName() {
        return _tagName;
    }

    // ===== Internal utility methods =====
    static Class classForName(String className) {
        // A missing class becomes NoClassDefFoundError, an unchecked Error, so callers of validate
        // need no checked-exception handling.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
