/*
 * Keeps the ordered subfeature children of a subfeatures XML element, which is the single child a
 * Feature holds. unmarshal builds each Subfeature from a subfeature element via
 * Subfeature.unmarshal, appends it, and gives it the comments that came directly before it.
 * marshal writes the entries back in list order with those comments. Non-null items that are added
 * or set get this object as their parent. validate requires a non-empty list and then calls
 * validate on each entry.
 */
package ca.talralix.sockeye.gui.config.ds;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.ElementError;
import com.borland.xml.toolkit.ErrorList;
import com.borland.xml.toolkit.XmlObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

public class Subfeatures extends XmlObject {
    public static String _tagName = "subfeatures";

    /**
     * Backing list in document order. It may hold nulls taken in by the array setter or the
     * collection add; marshal and validate step over them.
     */
    protected ArrayList _objSubfeature = new ArrayList();

    public Subfeatures() {
    }

    public Subfeature[] getSubfeature() {
        // Each call copies the list into a new array that shares the Subfeature objects.
        return (Subfeature[]) _objSubfeature.toArray(new Subfeature[0]);
    }

    public void setSubfeature(Subfeature[] objArray) {
        // Null or empty clears in place. A non-empty array swaps in a new list, so a
        // getSubfeatureList view taken before the swap still shows the old entries.
        if (objArray == null || objArray.length == 0) {
            _objSubfeature.clear();
        } else {
            _objSubfeature = new ArrayList(Arrays.asList(objArray));
            for (int i = 0; i < objArray.length; i++) {
                // A null slot stays in the list and gets no parent.
                if (objArray[i] == null) continue;
                objArray[i]._setParent(this);
            }
        }
    }

    public Subfeature getSubfeature(int index) {
        return (Subfeature) _objSubfeature.get(index);
    }

    public void setSubfeature(int index, Subfeature obj) {
        if (obj == null) {
            // Setting null removes the entry, so for three items, setSubfeature(0, null) leaves
            // two, and the old index 1 becomes index 0.
            removeSubfeature(index);
        } else {
            _objSubfeature.set(index, obj);
            obj._setParent(this);
        }
    }

    public int getSubfeatureCount() {
        return _objSubfeature.size();
    }

    public boolean isNoSubfeature() {
        return (_objSubfeature.size() == 0);
    }

    public java.util.List getSubfeatureList() {
        // Unmodifiable wrapper over the live list. It reflects later changes, and writes through
        // it throw.
        return java.util.Collections.unmodifiableList(_objSubfeature);
    }

    public boolean addSubfeature(Subfeature obj) {
        if (obj == null) return false;
        obj._setParent(this);
        return _objSubfeature.add(obj);
    }

    public boolean addSubfeature(Collection coSubfeature) {
        if (coSubfeature == null) return false;
        Iterator it = coSubfeature.iterator();
        while (it.hasNext()) {
            Object obj = it.next();
            // Parent links go only to XmlObject elements. addAll then appends every element, nulls
            // included.
            if (obj == null || !(obj instanceof XmlObject)) continue;
            ((XmlObject) obj)._setParent(this);
        }
        return _objSubfeature.addAll(coSubfeature);
    }

    public Subfeature removeSubfeature(int index) {
        // Removal does not clear the removed item's parent link.
        return (Subfeature) _objSubfeature.remove(index);
    }

    public boolean removeSubfeature(Subfeature obj) {
        // Drops the first entry equal to obj and returns whether any matched.
        return _objSubfeature.remove(obj);
    }

    public void clearSubfeatureList() {
        _objSubfeature.clear();
    }

    public Element marshal() {
        Element elem = new Element(get_TagName());
        Iterator i = _objSubfeature.iterator();
        while (i.hasNext()) {
            Subfeature obj = (Subfeature) i.next();
            if (obj != null) {
                // Leading comments go out just ahead of their subfeature, so a round trip keeps
                // their position.
                elem.addComment(obj._marshalCommentList());
                elem.addContent(obj.marshal());
            }
        }
        elem.addComment(_marshalBottomCommentList());
        return elem;
    }

    public static Subfeatures unmarshal(com.borland.xml.toolkit.Element elem) {
        if (elem == null) return null;
        Subfeatures __objSubfeatures = new Subfeatures();
        // Comments wait here until the next element. A subfeature element takes them, any other
        // element discards them, and those left after the last element become this object's bottom
        // comments.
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
                if (__name.equals(Subfeature._tagName)) {
                    Subfeature __objSubfeature = Subfeature.unmarshal(__e);
                    __objSubfeatures.addSubfeature(__objSubfeature);
                    __objSubfeature._unmarshalCommentList(__comments);
                }
                // Reset after each element whatever its tag.
                __comments = null;
            }
        }
        __objSubfeatures._unmarshalBottomCommentList(__comments);
        return __objSubfeatures;
    }

    static Class subfeatureClass;

    public ErrorList validate(boolean firstError) {
        ErrorList errors = new ErrorList();
        if (_objSubfeature.size() == 0) {
            // An empty list is reported as a missing Subfeature. The class is resolved once and
            // kept in subfeatureClass.
            errors.add(new ElementError(this, (subfeatureClass == null) ? subfeatureClass = classForName("ca.talralix.sockeye.gui.config.ds.Subfeature") : subfeatureClass));
            if (firstError) return errors;
        } else {
            Iterator i = _objSubfeature.iterator();
            while (i.hasNext()) {
                Subfeature obj = (Subfeature) i.next();
                if (obj != null) {
                    errors.add(obj.validate(firstError));
                    // In firstError mode the loop stops at the first subfeature that adds an
                    // error.
                    if (firstError && errors.size() > 0) return errors;
                }
            }
        }
        // No collected errors gives null.
        return (errors.size() == 0) ? null : errors;
    }

    public java.util.List _getChildren() {
        java.util.List children = new java.util.ArrayList();
        // The returned list holds the backing list as one entry, or is empty when there are no
        // subfeatures.
        if (_objSubfeature != null && _objSubfeature.size() > 0) children.add(_objSubfeature);
        return children;
    }

    @Override
    public String get_TagName() {
        return _tagName;
    }

    // ===== Internal utility methods =====
    static Class classForName(String className) {
        try {
            // ClassNotFoundException is rethrown as NoClassDefFoundError.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
