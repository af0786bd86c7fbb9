/*
 * Keeps the property children of a properties element as an ordered list and converts them to and
 * from an Element through the XML toolkit. The add and set methods record this object as the
 * parent of each non-null property. The marshal and unmarshal methods keep the comments before
 * each property attached to it. validate requires at least one property.
 */
package ca.talralix.sockeye.gui.config.session;

import com.borland.xml.toolkit.Comment;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.ElementError;
import com.borland.xml.toolkit.ErrorList;
import com.borland.xml.toolkit.XmlObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class Properties extends XmlObject {
    public static String _tagName = "properties";

    /**
     * Properties in document order; the array and collection setters can leave null entries, which
     * marshal and validate skip.
     */
    protected ArrayList _objProperty = new ArrayList();
    // Lazily loaded class of the required child element, reported when it is missing
    static Class propertyClass;

    public Property[] getProperty() {
        return (Property[]) _objProperty.toArray(new Property[0]);
    }

    /**
     * Replaces the list with a new copy of the array, so later edits to the array do not reach
     * this object. A null or empty array clears the current list instead; null slots are kept
     * without a parent.
     */
    public void setProperty(Property[] objArray) {
        if (objArray == null || objArray.length == 0) {
            _objProperty.clear();
            return;
        }
        _objProperty = new ArrayList(Arrays.asList(objArray));
        for (int i = 0; i < objArray.length; i++) {
            if (objArray[i] == null) {
                continue;
            }
            objArray[i]._setParent(this);
        }
    }

    public Property getProperty(int index) {
        return (Property) _objProperty.get(index);
    }

    /**
     * Null removes the entry at index, shifting every later property down one place instead of
     * leaving a gap.
     */
    public void setProperty(int index, Property obj) {
        if (obj == null) {
            removeProperty(index);
            return;
        }
        _objProperty.set(index, obj);
        obj._setParent(this);
    }

    public int getPropertyCount() {
        return _objProperty.size();
    }

    public boolean isNoProperty() {
        return _objProperty.size() == 0;
    }

    /**
     * Wraps the current list, so a setProperty(Property[]) call made later leaves this view on the
     * old list.
     */
    public List getPropertyList() {
        return Collections.unmodifiableList(_objProperty);
    }

    public boolean addProperty(Property obj) {
        if (obj == null) {
            return false;
        }
        obj._setParent(this);
        return _objProperty.add(obj);
    }

    /**
     * Nulls and non-XmlObject values are appended too, but only non-null XmlObject elements get
     * this parent. False comes back for a null collection or, through ArrayList.addAll, for an
     * empty one.
     */
    public boolean addProperty(Collection coProperty) {
        if (coProperty == null) {
            return false;
        }
        Iterator it = coProperty.iterator();
        while (it.hasNext()) {
            Object obj = it.next();
            if (obj == null) {
                continue;
            }
            if (!(obj instanceof XmlObject)) {
                continue;
            }
            ((XmlObject) obj)._setParent(this);
        }
        return _objProperty.addAll(coProperty);
    }

    public Property removeProperty(int index) {
        return (Property) _objProperty.remove(index);
    }

    public boolean removeProperty(Property obj) {
        return _objProperty.remove(obj);
    }

    public void clearPropertyList() {
        _objProperty.clear();
    }

    /**
     * Writes each property's own comments right before it, then this object's bottom comments, in
     * the order unmarshal expects.
     */
    public Element marshal() {
        Element elem = new Element(get_TagName());
        {
            Iterator it = _objProperty.iterator();
            while (it.hasNext()) {
                Property obj = (Property) it.next();
                if (obj == null) {
                    continue;
                }
                elem.addComment(obj._marshalCommentList());
                elem.addContent(obj.marshal());
            }
        }
        elem.addComment(_marshalBottomCommentList());
        return elem;
    }

    /**
     * Comments that precede a property element are given to it. Those before any other element are
     * dropped, and those after the last element become the bottom comments. The incoming element's
     * own name is not checked.
     */
    public static Properties unmarshal(Element elem) {
        if (elem == null) {
            return null;
        }
        Properties __objProperties = new Properties();
        ArrayList __comments = null;
        Iterator it = elem.getChildObjects().iterator();
        while (it.hasNext()) {
            Object __obj = it.next();
            if (__obj instanceof Comment) {
                if (__comments == null) {
                    __comments = new ArrayList(2);
                }
                __comments.add(__obj);
                continue;
            } else if (__obj instanceof Element) {
                Element __e = (Element) __obj;
                String __name = __e.getName();
                if (__name.equals(Property._tagName)) {
                    Property __objProperty = Property.unmarshal(__e);
                    __objProperties.addProperty(__objProperty);
                    __objProperty._unmarshalCommentList(__comments);
                }
                __comments = null;
                continue;
            }
        }
        __objProperties._unmarshalBottomCommentList(__comments);
        return __objProperties;
    }

    /**
     * Yields null when clean. An empty list adds one ElementError naming Property as the missing
     * child; with firstError the method stops at the first error.
     */
    public ErrorList validate(boolean firstError) {
        ErrorList errors = new ErrorList();
        if (_objProperty.size() == 0) {
            errors.add(new ElementError(this,
                    (propertyClass == null) ? (propertyClass = classForName("ca.talralix.sockeye.gui.config.session.Property"))
                            : propertyClass));
            if (firstError)
                return errors;
        } else {
            Iterator it = _objProperty.iterator();
            while (it.hasNext()) {
                Property obj = (Property) it.next();
                if (obj == null) {
                    continue;
                }
                errors.add(obj.validate(firstError));
                if (firstError && errors.size() > 0)
                    return errors;
            }
        }
        return errors.size() == 0 ? null : errors;
    }

    public List _getChildren() {
        List children = new ArrayList();
        if (_objProperty != null && _objProperty.size() > 0)
            children.add(_objProperty);
        return children;
    }

    public String get_TagName() {
        return _tagName;
    }

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
