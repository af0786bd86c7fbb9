// Stand-in for com.borland.xml.toolkit.ErrorList, written for Sockeye: the validation errors of
// a binding object tree, gathered from the objects and their children.
package com.borland.xml.toolkit;

import java.util.ArrayList;
import java.util.List;

public class ErrorList {

    private List errors = new ArrayList();

    public ErrorList() {
    }

    public int size() {
        return errors.size();
    }

    public void add(ElementError error) {
        if (error != null) errors.add(error);
    }

    /** Appends the errors of another list; null (a child that validated clean) adds nothing. */
    public void add(ErrorList list) {
        if (list != null && list != this) errors.addAll(list.errors);
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < errors.size(); i++) {
            if (i > 0) sb.append('\n');
            sb.append(errors.get(i));
        }
        return sb.toString();
    }
}
