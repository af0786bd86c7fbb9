/*
 * Holds the ordered feature elements inside a features XML element. unmarshal walks the child
 * nodes, turns each feature element into a Feature via Feature.unmarshal and appends it with
 * addFeature. Comments found between elements are attached to the feature that follows them, and
 * marshal writes everything back in list order. Every add or set path that receives a non-null
 * Feature makes this object its parent. validate requires at least one feature and then checks
 * each one in list order.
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

public class Features extends XmlObject {
    public static String _tagName = "features";

    /**
     * Backing list in document order. It can hold nulls, which come in through
     * setFeature(Feature[]) or addFeature(Collection), and marshal and validate skip them.
     */
    protected ArrayList _objFeature = new ArrayList();

    public Features() {
    }

    public Feature[] getFeature() {
        // Builds a new array on each call; changing the array leaves the list alone, though the
        // Feature objects are shared.
        return (Feature[]) _objFeature.toArray(new Feature[0]);
    }

    public void setFeature(Feature[] objArray) {
        // A null or empty array clears the current list in place. A non-empty array replaces it
        // with a new list, so a view from getFeatureList taken earlier keeps showing the old list.
        if (objArray == null || objArray.length == 0) {
            _objFeature.clear();
        } else {
            _objFeature = new ArrayList(Arrays.asList(objArray));
            for (int i = 0; i < objArray.length; i++) {
                // Null entries stay in the list but get no parent.
                if (objArray[i] == null) continue;
                objArray[i]._setParent(this);
            }
        }
    }

    public Feature getFeature(int index) {
        return (Feature) _objFeature.get(index);
    }

    public void setFeature(int index, Feature obj) {
        if (obj == null) {
            // Null means removal, so later entries shift down one index and the count drops by
            // one. An index out of range throws from the list.
            removeFeature(index);
        } else {
            _objFeature.set(index, obj);
            obj._setParent(this);
        }
    }

    public int getFeatureCount() {
        return _objFeature.size();
    }

    public boolean isNoFeature() {
        return (_objFeature.size() == 0);
    }

    public java.util.List getFeatureList() {
        // Read-only view of the live list. Later adds and removes show through it, and writes
        // through the view throw.
        return java.util.Collections.unmodifiableList(_objFeature);
    }

    public boolean addFeature(Feature obj) {
        if (obj == null) return false;
        obj._setParent(this);
        return _objFeature.add(obj);
    }

    public boolean addFeature(Collection coFeature) {
        if (coFeature == null) return false;
        Iterator it = coFeature.iterator();
        while (it.hasNext()) {
            Object obj = it.next();
            // Only XmlObject elements get this object as parent, but every element, nulls
            // included, is still appended below.
            if (obj == null || !(obj instanceof XmlObject)) continue;
            ((XmlObject) obj)._setParent(this);
        }
        return _objFeature.addAll(coFeature);
    }

    public Feature removeFeature(int index) {
        // The removed feature keeps whatever parent link it had.
        return (Feature) _objFeature.remove(index);
    }

    public boolean removeFeature(Feature obj) {
        // Removes the first entry equal to obj and reports whether one was found.
        return _objFeature.remove(obj);
    }

    public void clearFeatureList() {
        _objFeature.clear();
    }

    public Element marshal() {
        Element elem = new Element(get_TagName());
        Iterator i = _objFeature.iterator();
        while (i.hasNext()) {
            Feature obj = (Feature) i.next();
            if (obj != null) {
                // Each feature's leading comments are written just before it, matching how
                // unmarshal collected them.
                elem.addComment(obj._marshalCommentList());
                elem.addContent(obj.marshal());
            }
        }
        elem.addComment(_marshalBottomCommentList());
        return elem;
    }

    public static Features unmarshal(com.borland.xml.toolkit.Element elem) {
        if (elem == null) return null;
        Features __objFeatures = new Features();
        // For the children [comment X, <feature>, <other>, comment Y], X goes to the feature,
        // nothing goes to the other element, and Y becomes this object's bottom comment.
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
                if (__name.equals(Feature._tagName)) {
                    Feature __objFeature = Feature.unmarshal(__e);
                    __objFeatures.addFeature(__objFeature);
                    __objFeature._unmarshalCommentList(__comments);
                }
                // Cleared after every element, so comments before an element with another tag are
                // dropped.
                __comments = null;
            }
        }
        __objFeatures._unmarshalBottomCommentList(__comments);
        return __objFeatures;
    }

    static Class featureClass;

    public ErrorList validate(boolean firstError) {
        ErrorList errors = new ErrorList();
        if (_objFeature.size() == 0) {
            // An empty list is an error that names the Feature class, looked up once and cached in
            // featureClass.
            errors.add(new ElementError(this, (featureClass == null) ? featureClass = classForName("ca.talralix.sockeye.gui.config.ds.Feature") : featureClass));
            if (firstError) return errors;
        } else {
            Iterator i = _objFeature.iterator();
            while (i.hasNext()) {
                Feature obj = (Feature) i.next();
                if (obj != null) {
                    errors.add(obj.validate(firstError));
                    // With firstError set, the first feature that yields an error stops the loop,
                    // and later features are not checked.
                    if (firstError && errors.size() > 0) return errors;
                }
            }
        }
        return (errors.size() == 0) ? null : errors;
    }

    public java.util.List _getChildren() {
        java.util.List children = new java.util.ArrayList();
        // Returns at most one entry, and that entry is the backing list itself, not the features
        // one by one.
        if (_objFeature != null && _objFeature.size() > 0) children.add(_objFeature);
        return children;
    }

    @Override
    public String get_TagName() {
        return _tagName;
    }

    // ===== Internal utility methods =====
    static Class classForName(String className) {
        try {
            // Reflection failure is rethrown as NoClassDefFoundError carrying the same message.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
