// Stand-in for com.borland.xml.toolkit.DOMAdapterNotFoundException, written for Sockeye: thrown by
// XmlUtil.getDocRootElement(source, domParserClass, validation) when the named DOM parser
// (a javax.xml.parsers.DocumentBuilderFactory class) cannot be found or used.
package com.borland.xml.toolkit;

public class DOMAdapterNotFoundException extends Exception {

    DOMAdapterNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }
}
