// Stand-in for com.borland.xml.toolkit.Comment, written for Sockeye: an XML comment kept in an
// Element's children, so binding objects can carry comments from reading to writing.
package com.borland.xml.toolkit;

public class Comment {

    private String text;

    Comment(String text) {
        this.text = text == null ? "" : text;
    }

    String text() {
        return text;
    }

    public String toString() {
        return "<!--" + text + "-->";
    }
}
