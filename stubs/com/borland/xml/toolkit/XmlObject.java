// Stand-in for com.borland.xml.toolkit.XmlObject, written for Sockeye: base of the generated
// binding classes. It keeps the parent link and the comments read before the object's element
// and after its last child, so that marshalling writes them back in place.
package com.borland.xml.toolkit;

import java.util.ArrayList;
import java.util.List;

public abstract class XmlObject {

    private XmlObject parent;
    private List comments;
    private List bottomComments;

    public XmlObject() {
    }

    /** The element tree of this object (and its children). */
    public abstract Element marshal();

    /** Null when valid, else the errors found; firstError stops at the first one. */
    public abstract ErrorList validate(boolean firstError);

    /** Name of the element this object binds. */
    public abstract String get_TagName();

    /** Child binding objects (or lists of them); none by default. */
    public List _getChildren() {
        return new ArrayList();
    }

    public void _setParent(XmlObject parent) {
        this.parent = parent;
    }

    /** Comments that stood just before this object's element; null or a list of Comment. */
    public void _unmarshalCommentList(List comments) {
        this.comments = comments == null ? null : new ArrayList(comments);
    }

    public List _marshalCommentList() {
        return comments;
    }

    /** Comments that stood after the last child of this object's element. */
    public void _unmarshalBottomCommentList(List comments) {
        this.bottomComments = comments == null ? null : new ArrayList(comments);
    }

    public List _marshalBottomCommentList() {
        return bottomComments;
    }
}
