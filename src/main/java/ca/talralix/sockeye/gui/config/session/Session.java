/*
 * Holds the root of an XML session document and converts it to and from an element tree. It keeps
 * up to four child objects (Properties, Sequences, Images, Dsconfig) and links each one back to
 * this object as its parent. Every marshal overload first builds the tree with marshal() and then
 * passes it to XmlUtil.writeDocument, together with the public and system identifiers and an
 * Outputter. Every static unmarshal overload parses its source to the root element and hands that
 * element to unmarshal(Element), which rebuilds the children and re-attaches any XML comments. The
 * _outputter field holds the formatting state shared by the overloads that take no formatting
 * arguments.
 */
package ca.talralix.sockeye.gui.config.session;

import com.borland.xml.toolkit.Comment;
import com.borland.xml.toolkit.DOMAdapterNotFoundException;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.ElementError;
import com.borland.xml.toolkit.ErrorList;
import com.borland.xml.toolkit.Outputter;
import com.borland.xml.toolkit.XmlObject;
import com.borland.xml.toolkit.XmlUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.DTDHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;

/**
 * Builds and reads the session element, and checks that all four child sections are present
 * through validate.
 */
public class Session extends XmlObject {

  /**
   * Element name that marshal() writes through get_TagName. It is static and not final, so
   * assigning it changes the name for every instance; unmarshal(Element) never compares the root's
   * name against it.
   */
  public static String _tagName = "session";
/////////////////////////////////////////////////
// variables
////////////////////////////////////////////////
  protected Properties _objProperties;
  /**
   * Each child slot may be null. marshal() and _getChildren skip null slots, while validate
   * reports each null slot as a missing element.
   */
  protected Sequences _objSequences;
  protected Images _objImages;
  protected Dsconfig _objDsconfig;
  /**
   * Both identifiers go to XmlUtil.writeDocument on every marshal overload. A new or unmarshalled
   * Session starts with these defaults until setPublicId or setSystemId changes them.
   */
  protected String publicId = "";
  protected String systemId = "Session.dtd";
  /**
   * Null until _setOutputter or one of the _set* formatting methods assigns it. Only the marshal
   * overloads that take no indent, encoding or Outputter argument read it.
   */
  protected Outputter _outputter = null;
// ========= accessor methods ===============
  public Properties getProperties() {
    return _objProperties;
  }

  /**
   * Stores the child first and then points the child's parent at this session. Passing null
   * empties the slot and returns before any parent link is set, so the old child keeps whatever
   * parent link it had.
   */
  public void setProperties(Properties obj) {
    this._objProperties = obj;
    if(obj == null) return;
    obj._setParent(this);
  }
  public Sequences getSequences() {
    return _objSequences;
  }

  public void setSequences(Sequences obj) {
    this._objSequences = obj;
    if(obj == null) return;
    obj._setParent(this);
  }
  public Images getImages() {
    return _objImages;
  }

  public void setImages(Images obj) {
    this._objImages = obj;
    if(obj == null) return;
    obj._setParent(this);
  }
  public Dsconfig getDsconfig() {
    return _objDsconfig;
  }

  public void setDsconfig(Dsconfig obj) {
    this._objDsconfig = obj;
    if(obj == null) return;
    obj._setParent(this);
  }

// ======== marshaling methods =============
  public void marshal(OutputStream out) throws IOException {
    Element elem = marshal();
    XmlUtil.writeDocument(out, elem, getPublicId(), getSystemId(), _outputter);
  }

  public void marshal(OutputStream out, String indent) throws IOException {
    Element elem = marshal();
    XmlUtil.writeDocument(out, elem, getPublicId(), getSystemId(), new Outputter(indent));
  }

  public void marshal(OutputStream out, String indent, String encoding) throws IOException {
    Element elem = marshal();
    XmlUtil.writeDocument(out, elem, getPublicId(), getSystemId(), new Outputter(indent, encoding));
  }

  /**
   * Gives full control of the output format in one call: indent string, whether to write newlines,
   * the encoding, and whether the encoding and the XML declaration are printed.
   */
  public void marshal(OutputStream out, String indent, boolean newlines, String encoding, boolean printEncoding, boolean printDeclaration) throws IOException {
    Element elem = marshal();
    XmlUtil.writeDocument(out, elem, getPublicId(), getSystemId(), new Outputter(indent, newlines, encoding, printEncoding, printDeclaration));
  }

  public void marshal(OutputStream out, Outputter outputter) throws IOException {
    Element elem = marshal();
    XmlUtil.writeDocument(out, elem, getPublicId(), getSystemId(), outputter);
  }

  /**
   * The file-name, File and Writer groups mirror the stream group. Only the output target differs;
   * building the tree and choosing the Outputter work the same way.
   */
  public void marshal(String fileName) throws IOException {
    Element elem = marshal();
    XmlUtil.writeDocument(fileName, elem, getPublicId(), getSystemId(), _outputter);
  }

  public void marshal(String fileName, String indent) throws IOException {
    Element elem = marshal();
    XmlUtil.writeDocument(fileName, elem, getPublicId(), getSystemId(), new Outputter(indent));
  }

  public void marshal(String fileName, String indent, String encoding) throws IOException {
    Element elem = marshal();
    XmlUtil.writeDocument(fileName, elem, getPublicId(), getSystemId(), new Outputter(indent, encoding));
  }

  public void marshal(String fileName, String indent, boolean newlines, String encoding, boolean printEncoding, boolean printDeclaration) throws IOException {
    Element elem = marshal();
    XmlUtil.writeDocument(fileName, elem, getPublicId(), getSystemId(), new Outputter(indent, newlines, encoding, printEncoding, printDeclaration));
  }

  public void marshal(String fileName, Outputter outputter) throws IOException {
    Element elem = marshal();
    XmlUtil.writeDocument(fileName, elem, getPublicId(), getSystemId(), outputter);
  }

  public void marshal(java.io.File file) throws IOException {
    Element elem = marshal();
    XmlUtil.writeDocument(file, elem, getPublicId(), getSystemId(), _outputter);
  }

  public void marshal(java.io.File file, String indent) throws IOException {
    Element elem = marshal();
    XmlUtil.writeDocument(file, elem, getPublicId(), getSystemId(), new Outputter(indent));
  }

  public void marshal(java.io.File file, String indent, String encoding) throws IOException {
    Element elem = marshal();
    XmlUtil.writeDocument(file, elem, getPublicId(), getSystemId(), new Outputter(indent, encoding));
  }

  public void marshal(java.io.File file, String indent, boolean newlines, String encoding, boolean printEncoding, boolean printDeclaration) throws IOException {
    Element elem = marshal();
    XmlUtil.writeDocument(file, elem, getPublicId(), getSystemId(), new Outputter(indent, newlines, encoding, printEncoding, printDeclaration));
  }

  public void marshal(java.io.File file, Outputter outputter) throws IOException {
    Element elem = marshal();
    XmlUtil.writeDocument(file, elem, getPublicId(), getSystemId(), outputter);
  }

  public void marshal(Writer writer) throws IOException {
    Element elem = marshal();
    XmlUtil.writeDocument(writer, elem, getPublicId(), getSystemId(), _outputter);
  }

  public void marshal(Writer writer, String indent) throws IOException {
    Element elem = marshal();
    XmlUtil.writeDocument(writer, elem, getPublicId(), getSystemId(), new Outputter(indent));
  }

  public void marshal(Writer writer, String indent, String encoding) throws IOException {
    Element elem = marshal();
    XmlUtil.writeDocument(writer, elem, getPublicId(), getSystemId(), new Outputter(indent, encoding));
  }

  public void marshal(Writer writer, String indent, boolean newlines, String encoding, boolean printEncoding, boolean printDeclaration) throws IOException {
    Element elem = marshal();
    XmlUtil.writeDocument(writer, elem, getPublicId(), getSystemId(), new Outputter(indent, newlines, encoding, printEncoding, printDeclaration));
  }

  public void marshal(Writer writer, Outputter outputter) throws IOException {
    Element elem = marshal();
    XmlUtil.writeDocument(writer, elem, getPublicId(), getSystemId(), outputter);
  }

  /**
   * Each source type offers up to three parsing routes: a named SAX parser with handlers and an
   * optional validation flag, a named DOM parser that can throw DOMAdapterNotFoundException, or
   * the default route. All of them end in unmarshal(Element), so a parse that yields no root
   * element returns null.
   */
  public static Session unmarshal(InputStream in, String saxParserClass, boolean validation, EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler) {
    Element elem = XmlUtil.getDocRootElement(in, saxParserClass, validation, entityResolver, dtdHandler, errorHandler);
    return unmarshal(elem);
  }

  public static Session unmarshal(InputStream in, String domParserClass, boolean validation) throws DOMAdapterNotFoundException {
    Element elem = XmlUtil.getDocRootElement(in, domParserClass, validation);
    return unmarshal(elem);
  }

  public static Session unmarshal(InputStream in) {
    Element elem = XmlUtil.getDocRootElement(in);
    return unmarshal(elem);
  }

  public static Session unmarshal(java.io.File file, String saxParserClass, boolean validation, EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler) {
    Element elem = XmlUtil.getDocRootElement(file, saxParserClass, validation, entityResolver, dtdHandler, errorHandler);
    return unmarshal(elem);
  }

  public static Session unmarshal(java.io.File file, String domParserClass, boolean validation) throws DOMAdapterNotFoundException {
    Element elem = XmlUtil.getDocRootElement(file, domParserClass, validation);
    return unmarshal(elem);
  }

  public static Session unmarshal(java.io.File file) {
    Element elem = XmlUtil.getDocRootElement(file);
    return unmarshal(elem);
  }

  public static Session unmarshal(String fileName, String saxParserClass, boolean validation, EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler) {
    Element elem = XmlUtil.getDocRootElement(fileName, saxParserClass, validation, entityResolver, dtdHandler, errorHandler);
    return unmarshal(elem);
  }

  public static Session unmarshal(String fileName, String domParserClass, boolean validation) throws DOMAdapterNotFoundException {
    Element elem = XmlUtil.getDocRootElement(fileName, domParserClass, validation);
    return unmarshal(elem);
  }

  public static Session unmarshal(String fileName) {
    Element elem = XmlUtil.getDocRootElement(fileName);
    return unmarshal(elem);
  }

  public static Session unmarshal(URL url, String saxParserClass, boolean validation, EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler) {
    Element elem = XmlUtil.getDocRootElement(url, saxParserClass, validation, entityResolver, dtdHandler, errorHandler);
    return unmarshal(elem);
  }

  public static Session unmarshal(URL url, String domParserClass, boolean validation) throws DOMAdapterNotFoundException {
    Element elem = XmlUtil.getDocRootElement(url, domParserClass, validation);
    return unmarshal(elem);
  }

  public static Session unmarshal(URL url) {
    Element elem = XmlUtil.getDocRootElement(url);
    return unmarshal(elem);
  }

  public static Session unmarshal(Reader reader, String saxParserClass, boolean validation, EntityResolver entityResolver, DTDHandler dtdHandler, ErrorHandler errorHandler) {
    Element elem = XmlUtil.getDocRootElement(reader, saxParserClass, validation, entityResolver, dtdHandler, errorHandler);
    return unmarshal(elem);
  }

  /**
   * A Reader source has only the SAX route and the default route; there is no DOM-parser overload
   * for it.
   */
  public static Session unmarshal(Reader reader) {
    Element elem = XmlUtil.getDocRootElement(reader);
    return unmarshal(elem);
  }

  /**
   * Replacing the Outputter discards any settings made earlier through the _set* methods, because
   * those settings live on the old instance.
   */
  public void _setOutputter(Outputter outputter) {
    this._outputter = outputter;
  }

  public Outputter _getOutputter() {
    return _outputter;
  }

  /**
   * Creates a default Outputter on first use, so settings from several calls pile up on one
   * instance. For example, _setIndent followed by _setEncoding both affect the next
   * marshal(fileName) call.
   */
  public void _setIndent(String indent) {
    if (_outputter == null) _outputter = new Outputter();
    _outputter.setIndent(indent);
  }

  public void _setIndentSize(int indentSize) {
    if (_outputter == null) _outputter = new Outputter();
    _outputter.setIndentSize(indentSize);
  }

  public void _setNewlines(boolean newlines) {
    if (_outputter == null) _outputter = new Outputter();
    _outputter.setNewlines(newlines);
  }

  public void _setEncoding(String encoding) {
    if (_outputter == null) _outputter = new Outputter();
    _outputter.setEncoding(encoding);
  }

  public void _setPrintEncoding(boolean printEncoding) {
    if (_outputter == null) _outputter = new Outputter();
    _outputter.setPrintEncoding(printEncoding);
  }

  public void _setPrintXMLDeclaration(boolean printXMLDeclaration) {
    if (_outputter == null) _outputter = new Outputter();
    _outputter.setPrintXMLDeclaration(printXMLDeclaration);
  }

  public String getPublicId() {
    return publicId;
  }

  public void setPublicId(String publicId) {
    this.publicId = publicId;
  }

  public String getSystemId() {
    return systemId;
  }

  public void setSystemId(String systemId) {
    this.systemId = systemId;
  }

  /**
   * Appends the children in the fixed order Properties, Sequences, Images, Dsconfig. Each child's
   * stored comments go directly before that child's element, and the session's bottom comments go
   * after the last child. This mirrors how unmarshal(Element) collects them, so comments keep
   * their places on a round trip.
   */
  public Element marshal() {
    Element elem = new Element(get_TagName());
    if(_objProperties != null) {
      elem.addComment(_objProperties._marshalCommentList());
      elem.addContent(_objProperties.marshal());
    }
    if(_objSequences != null) {
      elem.addComment(_objSequences._marshalCommentList());
      elem.addContent(_objSequences.marshal());
    }
    if(_objImages != null) {
      elem.addComment(_objImages._marshalCommentList());
      elem.addContent(_objImages.marshal());
    }
    if(_objDsconfig != null) {
      elem.addComment(_objDsconfig._marshalCommentList());
      elem.addContent(_objDsconfig.marshal());
    }
    elem.addComment(_marshalBottomCommentList());
    return elem;
  }

  /**
   * Walks the child nodes in document order and buffers comments until the next element arrives,
   * then hands that buffer to the matching child. The buffer is cleared after every element,
   * including unrecognised ones, so comments placed before an unknown element are dropped. For
   * example, with the children comment a, properties, comment b, comment c: a is attached to
   * Properties, and b and c become bottom comments.
   */
  public static Session unmarshal(Element elem) {
    if(null==elem)return null;
    Session session = new Session();
    ArrayList comments = null;
    Iterator it = elem.getChildObjects().iterator();
      while(it.hasNext()) {
        Object obj = it.next();
        // The list is only created when the first comment is met, so an element with no comments
        // before it receives null rather than an empty list.
        if(obj instanceof Comment) {
          if(comments == null) {
            comments = new ArrayList(2);
          }
          comments.add(obj);
        } else if(obj instanceof Element) {
          Element e = (Element) obj;
          String name = e.getName();
          // Each tag is checked with its own if rather than else-if. If a tag appears twice, the
          // later element replaces the earlier one through the setter.
          if(name.equals(Properties._tagName)) {
            Properties objProperties = Properties.unmarshal(e);
            session.setProperties(objProperties);
            objProperties._unmarshalCommentList(comments);
          }
          if(name.equals(Sequences._tagName)) {
            Sequences objSequences = Sequences.unmarshal(e);
            session.setSequences(objSequences);
            objSequences._unmarshalCommentList(comments);
          }
          if(name.equals(Images._tagName)) {
            Images objImages = Images.unmarshal(e);
            session.setImages(objImages);
            objImages._unmarshalCommentList(comments);
          }
          if(name.equals(Dsconfig._tagName)) {
            Dsconfig objDsconfig = Dsconfig.unmarshal(e);
            session.setDsconfig(objDsconfig);
            objDsconfig._unmarshalCommentList(comments);
          }
          // Resetting here ensures that comments are attached only to the element that directly
          // follows them.
          comments = null;
        }
      }
      // Whatever comments follow the last element are kept as this session's bottom comments,
      // which marshal() writes back after all the children.
      session._unmarshalBottomCommentList(comments);
      return session;
    }

  /**
   * Checks the four slots in marshal() order. A child that is present is validated recursively,
   * and a missing child adds an ElementError naming its class. With firstError true the method
   * returns after the first slot that adds an error; for example, a missing Properties gives a
   * single error and the other three slots are not checked.
   */
  public ErrorList validate(boolean firstError) {
     ErrorList errors = new ErrorList();
     if(_objProperties != null) {
      errors.add(_objProperties.validate(firstError));
    } else {
      // The Class object is looked up only the first time a Properties element is missing and is
      // then cached in the static field, which every later validate call reuses.
      errors.add(new ElementError(this, _classProperties != null ? _classProperties : (_classProperties = classForName("ca.talralix.sockeye.gui.config.session.Properties"))));
    }
    if(firstError && errors.size() > 0) return errors;
    if(_objSequences != null) {
      errors.add(_objSequences.validate(firstError));
    } else {
      errors.add(new ElementError(this, _classSequences != null ? _classSequences : (_classSequences = classForName("ca.talralix.sockeye.gui.config.session.Sequences"))));
    }
    if(firstError && errors.size() > 0) return errors;
    if(_objImages != null) {
      errors.add(_objImages.validate(firstError));
    } else {
      errors.add(new ElementError(this, _classImages != null ? _classImages : (_classImages = classForName("ca.talralix.sockeye.gui.config.session.Images"))));
    }
    if(firstError && errors.size() > 0) return errors;
    if(_objDsconfig != null) {
      errors.add(_objDsconfig.validate(firstError));
    } else {
      errors.add(new ElementError(this, _classDsconfig != null ? _classDsconfig : (_classDsconfig = classForName("ca.talralix.sockeye.gui.config.session.Dsconfig"))));
    }
    if(firstError && errors.size() > 0) return errors;
    // An empty result is turned into null, so callers test for null rather than for an empty list.
    return ((errors.size() == 0) ? null  : errors);
  }

  /**
   * Returns a new list on every call, holding the non-null children in the same order that
   * marshal() writes them.
   */
  public List _getChildren() {
    List children = new ArrayList();
    if(_objProperties != null) children.add(_objProperties);
    if(_objSequences != null) children.add(_objSequences);
    if(_objImages != null) children.add(_objImages);
    if(_objDsconfig != null) children.add(_objDsconfig);
    return children;
  }

  public String get_TagName() {
    return _tagName;
  }

  // Lazily resolved child classes, used when reporting missing elements.
  static Class _classDsconfig;
  /**
   * These caches are static, so every Session instance shares them, and each one is filled by
   * validate on first need.
   */
  static Class _classImages;
  static Class _classProperties;
  static Class _classSequences;

  /**
   * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so validate needs no
   * throws clause.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
