/*
 * Holds the file children of an images element as an ordered list and converts them to and from an
 * Element through the XML toolkit. The marshal and unmarshal methods keep each child's leading
 * comments attached to it. validate demands at least one file.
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

public class Images extends XmlObject {
    public static String _tagName = "images";

    protected ArrayList _objFile = new ArrayList();
    // Lazily loaded class of the required child element, reported when it is missing
    static Class fileClass;

    public File[] getFile() {
        return (File[]) _objFile.toArray(new File[0]);
    }

    public void setFile(File[] objArray) {
        if (objArray == null || objArray.length == 0) {
            _objFile.clear();
            return;
        }
        _objFile = new ArrayList(Arrays.asList(objArray));
        for (int i = 0; i < objArray.length; i++) {
            if (objArray[i] == null) {
                continue;
            }
            objArray[i]._setParent(this);
        }
    }

    public File getFile(int index) {
        return (File) _objFile.get(index);
    }

    public void setFile(int index, File obj) {
        if (obj == null) {
            removeFile(index);
            return;
        }
        _objFile.set(index, obj);
        obj._setParent(this);
    }

    public int getFileCount() {
        return _objFile.size();
    }

    public boolean isNoFile() {
        return _objFile.size() == 0;
    }

    /**
     * Read-only view over the live list: it reflects later add and remove calls and throws
     * UnsupportedOperationException on any change made through it.
     */
    public List getFileList() {
        return Collections.unmodifiableList(_objFile);
    }

    /**
     * Null is refused with false and nothing is stored; otherwise the parent is set before the
     * append.
     */
    public boolean addFile(File obj) {
        if (obj == null) {
            return false;
        }
        obj._setParent(this);
        return _objFile.add(obj);
    }

    public boolean addFile(Collection coFile) {
        if (coFile == null) {
            return false;
        }
        Iterator it = coFile.iterator();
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
        return _objFile.addAll(coFile);
    }

    public File removeFile(int index) {
        return (File) _objFile.remove(index);
    }

    /**
     * Removes the first entry equal to obj and reports whether one was found; removeFile(int)
     * removes by position instead.
     */
    public boolean removeFile(File obj) {
        return _objFile.remove(obj);
    }

    public void clearFileList() {
        _objFile.clear();
    }

    /**
     * Each file's stored comments go just before its element, and this object's bottom comments go
     * last. unmarshal reads this same order back, so changing it would move comments to other
     * children on the next load.
     */
    public Element marshal() {
        Element elem = new Element(get_TagName());
        {
            Iterator it = _objFile.iterator();
            while (it.hasNext()) {
                File obj = (File) it.next();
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
     * Comments are attached to the next file element, or discarded if the next element has another
     * name. Whatever remains after the last element becomes the bottom comments.
     */
    public static Images unmarshal(Element elem) {
        if (elem == null) {
            return null;
        }
        Images __objImages = new Images();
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
                if (__name.equals(File._tagName)) {
                    File __objFile = File.unmarshal(__e);
                    __objImages.addFile(__objFile);
                    __objFile._unmarshalCommentList(__comments);
                }
                __comments = null;
                continue;
            }
        }
        __objImages._unmarshalBottomCommentList(__comments);
        return __objImages;
    }

    public ErrorList validate(boolean firstError) {
        ErrorList errors = new ErrorList();
        if (_objFile.size() == 0) {
            errors.add(new ElementError(this,
                    (fileClass == null) ? (fileClass = classForName("ca.talralix.sockeye.gui.config.session.File"))
                            : fileClass));
            if (firstError)
                return errors;
        } else {
            Iterator it = _objFile.iterator();
            while (it.hasNext()) {
                File obj = (File) it.next();
                if (obj == null) {
                    continue;
                }
                // The early exit tests the running total of errors, not only this file's result.
                errors.add(obj.validate(firstError));
                if (firstError && errors.size() > 0)
                    return errors;
            }
        }
        return errors.size() == 0 ? null : errors;
    }

    /**
     * The single entry is the file list itself, not each file, or there is no entry when there are
     * no files.
     */
    public List _getChildren() {
        List children = new ArrayList();
        if (_objFile != null && _objFile.size() > 0)
            children.add(_objFile);
        return children;
    }

    public String get_TagName() {
        return _tagName;
    }

    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError, an unchecked Error, so validate
     * declares no checked exception.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
