/*
 * Holds the ordered track elements inside a tracks XML element. unmarshal reads each track child
 * through Track.unmarshal, appends it with addTrack, and hands it the comments that came just
 * before it. marshal writes the tracks back in list order with those comments. Add and set paths
 * make this object the parent of each non-null Track they receive. validate fails when the list is
 * empty and otherwise runs each track's validate in order.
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

public class Tracks extends XmlObject {
    public static String _tagName = "tracks";

    /**
     * Tracks in document order. Nulls can enter through setTrack(Track[]) or addTrack(Collection);
     * marshal and validate ignore them.
     */
    protected ArrayList _objTrack = new ArrayList();

    public Tracks() {
    }

    public Track[] getTrack() {
        // A fresh array on each call, holding the same Track objects as the list.
        return (Track[]) _objTrack.toArray(new Track[0]);
    }

    public void setTrack(Track[] objArray) {
        // Null or empty clears the existing list in place. A non-empty array installs a new list,
        // so a getTrackList view taken earlier keeps showing the previous tracks.
        if (objArray == null || objArray.length == 0) {
            _objTrack.clear();
        } else {
            _objTrack = new ArrayList(Arrays.asList(objArray));
            for (int i = 0; i < objArray.length; i++) {
                // Null tracks are kept but get no parent.
                if (objArray[i] == null) continue;
                objArray[i]._setParent(this);
            }
        }
    }

    public Track getTrack(int index) {
        return (Track) _objTrack.get(index);
    }

    public void setTrack(int index, Track obj) {
        if (obj == null) {
            // Null removes the entry at index, shifting later tracks down by one. An index out of
            // range throws from the list.
            removeTrack(index);
        } else {
            _objTrack.set(index, obj);
            obj._setParent(this);
        }
    }

    public int getTrackCount() {
        return _objTrack.size();
    }

    public boolean isNoTrack() {
        return (_objTrack.size() == 0);
    }

    public java.util.List getTrackList() {
        // Read-only view that follows later changes to the list; modifying through it throws.
        return java.util.Collections.unmodifiableList(_objTrack);
    }

    public boolean addTrack(Track obj) {
        if (obj == null) return false;
        obj._setParent(this);
        return _objTrack.add(obj);
    }

    public boolean addTrack(Collection coTrack) {
        if (coTrack == null) return false;
        Iterator it = coTrack.iterator();
        while (it.hasNext()) {
            Object obj = it.next();
            // Only XmlObject elements are given this parent, yet addAll below appends every
            // element, including nulls.
            if (obj == null || !(obj instanceof XmlObject)) continue;
            ((XmlObject) obj)._setParent(this);
        }
        return _objTrack.addAll(coTrack);
    }

    public Track removeTrack(int index) {
        // The removed track's parent link is left as it was.
        return (Track) _objTrack.remove(index);
    }

    public boolean removeTrack(Track obj) {
        // Removes the first entry equal to obj; false when none matches.
        return _objTrack.remove(obj);
    }

    public void clearTrackList() {
        _objTrack.clear();
    }

    public Element marshal() {
        Element elem = new Element(get_TagName());
        Iterator i = _objTrack.iterator();
        while (i.hasNext()) {
            Track obj = (Track) i.next();
            if (obj != null) {
                // A track's leading comments are emitted directly before it.
                elem.addComment(obj._marshalCommentList());
                elem.addContent(obj.marshal());
            }
        }
        elem.addComment(_marshalBottomCommentList());
        return elem;
    }

    public static Tracks unmarshal(com.borland.xml.toolkit.Element elem) {
        if (elem == null) return null;
        Tracks __objTracks = new Tracks();
        // Collects comments until an element appears. For [comment P, <track>, comment Q, <other>,
        // comment R], P goes to the track, Q is dropped at the other element, and R becomes this
        // object's bottom comment.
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
                if (__name.equals(Track._tagName)) {
                    Track __objTrack = Track.unmarshal(__e);
                    __objTracks.addTrack(__objTrack);
                    __objTrack._unmarshalCommentList(__comments);
                }
                // Cleared after each element, whatever its tag.
                __comments = null;
            }
        }
        __objTracks._unmarshalBottomCommentList(__comments);
        return __objTracks;
    }

    static Class trackClass;

    public ErrorList validate(boolean firstError) {
        ErrorList errors = new ErrorList();
        if (_objTrack.size() == 0) {
            // Zero tracks gives an error naming the Track class, which is looked up once and
            // cached in trackClass.
            errors.add(new ElementError(this, (trackClass == null) ? trackClass = classForName("ca.talralix.sockeye.gui.config.ds.Track") : trackClass));
            if (firstError) return errors;
        } else {
            Iterator i = _objTrack.iterator();
            while (i.hasNext()) {
                Track obj = (Track) i.next();
                if (obj != null) {
                    errors.add(obj.validate(firstError));
                    // In firstError mode validation stops at the first track that adds an error;
                    // later tracks are skipped.
                    if (firstError && errors.size() > 0) return errors;
                }
            }
        }
        return (errors.size() == 0) ? null : errors;
    }

    public java.util.List _getChildren() {
        java.util.List children = new java.util.ArrayList();
        // Holds at most one entry, the backing list itself.
        if (_objTrack != null && _objTrack.size() > 0) children.add(_objTrack);
        return children;
    }

    @Override
    public String get_TagName() {
        return _tagName;
    }

    // ===== Internal utility methods =====
    static Class classForName(String className) {
        try {
            // A failed lookup is rethrown as NoClassDefFoundError.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
