package ca.talralix.sockeye.gui.config.ds;

import com.borland.xml.toolkit.Comment;
import com.borland.xml.toolkit.DOMAdapterNotFoundException;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.ElementError;
import com.borland.xml.toolkit.ErrorList;
import com.borland.xml.toolkit.Outputter;
import com.borland.xml.toolkit.XmlObject;
import com.borland.xml.toolkit.XmlUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;

import org.xml.sax.DTDHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;

/**
 * Class Datastructure.
 */
public class Datastructure extends XmlObject 
{

	/**
	 * Root element name written by marshal(). It is public and not final, so reassigning it
	 * changes the output of every instance.
	 */
	public static String  _tagName = "datastructure";
	


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _objTracks
     */   	
    protected Tracks _objTracks;

    /**
     * Field _objFeatures
     */   	
    protected Features _objFeatures;

    /**
     * for external dtd list
     */
    protected String publicId = "";

    /**
     * for external dtd list
     */   	
    protected String systemId = "Datastructure.dtd"; 

    /**
     * for the xmlobject towrite the Xml properly
     */
    protected Outputter _outputter = null;


      //----------------/
     //- Constructors -/
    //----------------/

    public Datastructure() {
        // Starts with no tracks and no features, so marshalling at once writes an empty root
        // element and validate() reports both as missing.
        super();
    } //-- ca.talralix.sockeye.gui.config.ds.Datastructure()



      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Returns the value of field 'objTracks'. 
     * 
     * @return the value of field 'objTracks'.
     */
    public ca.talralix.sockeye.gui.config.ds.Tracks getTracks()
    {
        // Stays null until setTracks is called or an unmarshalled document held a tracks element.
        return this._objTracks;
    } //-- ca.talralix.sockeye.gui.config.ds.Tracks getTracks() 

    /**
     * Returns the value of field 'objFeatures'. 
     * 
     * @return the value of field 'objFeatures'.
     */
    public ca.talralix.sockeye.gui.config.ds.Features getFeatures()
    {
        // Stays null until setFeatures is called or an unmarshalled document held a features
        // element.
        return this._objFeatures;
    } //-- ca.talralix.sockeye.gui.config.ds.Features getFeatures() 

    /** 
     * Method marshal
     * 
     * @param out 
     * @throws IOException 
     */
    public void marshal(final OutputStream out) throws IOException {
        // Every marshal overload rebuilds the element tree from the current fields. Overloads
        // without formatting arguments use the _outputter field, which is null unless
        // _setOutputter or a _set* formatting method has run.
        Element elem = marshal();
        // The public and system ids go into the document type declaration. The system id defaults
        // to Datastructure.dtd and the public id to an empty string.
        XmlUtil.writeDocument(out, elem, getPublicId(), getSystemId(), _outputter);
    } //-- void marshal(OutputStream) 

    /** 
     * Method marshal
     * 
     * @param out 
     * @param indent 
     * @throws IOException 
     */
    public void marshal(final OutputStream out, final String indent)
        throws IOException 
    {
        Element elem = marshal();
        // Builds a new Outputter for this call only. Any outputter set through _setOutputter or
        // the _set* methods is ignored here and left unchanged.
        XmlUtil.writeDocument(out, elem, getPublicId(), getSystemId(), new Outputter(indent));
    } //-- void marshal(OutputStream, String) 

    /** 
     * Method marshal
     * 
     * @param out 
     * @param indent 
     * @param encoding 
     * @throws IOException 
     */
    public void marshal(final OutputStream out, final String indent,
            final String encoding)
        throws IOException 
    {
        Element elem = marshal();
        XmlUtil.writeDocument(out, elem, getPublicId(), getSystemId(), new Outputter(indent,encoding));
    } //-- void marshal(OutputStream, String, String) 

    /** 
     * Method marshal
     * 
     * @param out 
     * @param indent 
     * @param newlines 
     * @param encoding 
     * @param printEncoding 
     * @param printDeclaration 
     * @throws IOException 
     */
    public void marshal(final OutputStream out, final String indent,
            final boolean newlines, final String encoding,
            final boolean printEncoding, final boolean printDeclaration)
        throws IOException 
    {
        Element elem = marshal();
        XmlUtil.writeDocument(out, elem, getPublicId(), getSystemId(), 
            new Outputter(indent, newlines, encoding, printEncoding, printDeclaration));
    } //-- void marshal(OutputStream, String, boolean, String, boolean, boolean) 

    /** 
     * Method marshal
     * 
     * @param out 
     * @param outputter 
     * @throws IOException 
     */
    public void marshal(final OutputStream out, final Outputter outputter)
        throws IOException 
    {
        Element elem = marshal();
        // The given outputter is used for this call only; the _outputter field is not touched.
        XmlUtil.writeDocument(out, elem, getPublicId(), getSystemId(), outputter);
    } //-- void marshal(OutputStream, Outputter) 

    /** 
     * Method marshal
     * 
     * @param filename 
     * @throws IOException 
     */
    public void marshal(final String filename) throws IOException {
        Element elem = marshal();
        // Same formatting rules as the OutputStream overloads: the field outputter here, a new
        // Outputter when formatting arguments are given.
        XmlUtil.writeDocument(filename, elem, getPublicId(), getSystemId(), _outputter);
    } //-- void marshal(String) 

    /** 
     * Method marshal
     * 
     * @param filename 
     * @param indent 
     * @throws IOException 
     */
    public void marshal(final String filename, final String indent)
        throws IOException 
    {
        Element elem = marshal();
        XmlUtil.writeDocument(filename, elem, getPublicId(), getSystemId(), new Outputter(indent));
    } //-- void marshal(String, String) 

    /** 
     * Method marshal
     * 
     * @param filename 
     * @param indent 
     * @param encoding 
     * @throws IOException 
     */
    public void marshal(final String filename, final String indent,
            final String encoding)
        throws IOException 
    {
        Element elem = marshal();
        XmlUtil.writeDocument(filename, elem, getPublicId(), getSystemId(), new Outputter(indent,encoding));
    } //-- void marshal(String, String, String) 

    /** 
     * Method marshal
     * 
     * @param filename 
     * @param indent 
     * @param newlines 
     * @param encoding 
     * @param printEncoding 
     * @param printDeclaration 
     * @throws IOException 
     */
    public void marshal(final String filename, final String indent,
            final boolean newlines, final String encoding,
            final boolean printEncoding, final boolean printDeclaration)
        throws IOException 
    {
        Element elem = marshal();
        XmlUtil.writeDocument(filename, elem, getPublicId(), getSystemId(), 
            new Outputter(indent, newlines, encoding, printEncoding, printDeclaration));
    } //-- void marshal(String, String, boolean, String, boolean, boolean) 

    /** 
     * Method marshal
     * 
     * @param filename 
     * @param outputter 
     * @throws IOException 
     */
    public void marshal(final String filename, final Outputter outputter)
        throws IOException 
    {
        Element elem = marshal();
        XmlUtil.writeDocument(filename, elem, getPublicId(), getSystemId(), outputter);
    } //-- void marshal(String, Outputter) 

    /** 
     * Method marshal
     * 
     * @param file 
     * @throws IOException 
     */
    public void marshal(final File file) throws IOException {
        Element elem = marshal();
        // Same formatting rules as the OutputStream overloads.
        XmlUtil.writeDocument(file, elem, getPublicId(), getSystemId(), _outputter);
    } //-- void marshal(File) 

    /** 
     * Method marshal
     * 
     * @param file 
     * @param indent 
     * @throws IOException 
     */
    public void marshal(final File file, final String indent)
        throws IOException 
    {
        Element elem = marshal();
        XmlUtil.writeDocument(file, elem, getPublicId(), getSystemId(), new Outputter(indent));
    } //-- void marshal(File, String) 

    /** 
     * Method marshal
     * 
     * @param file 
     * @param indent 
     * @param encoding 
     * @throws IOException 
     */
    public void marshal(final File file, final String indent,
            final String encoding)
        throws IOException 
    {
        Element elem = marshal();
        XmlUtil.writeDocument(file, elem, getPublicId(), getSystemId(), new Outputter(indent,encoding));
    } //-- void marshal(File, String, String) 

    /** 
     * Method marshal
     * 
     * @param file 
     * @param indent 
     * @param newlines 
     * @param encoding 
     * @param printEncoding 
     * @param printDeclaration 
     * @throws IOException 
     */
    public void marshal(final File file, final String indent,
            final boolean newlines, final String encoding,
            final boolean printEncoding, final boolean printDeclaration)
        throws IOException 
    {
        Element elem = marshal();
        XmlUtil.writeDocument(file, elem, getPublicId(), getSystemId(), 
            new Outputter(indent, newlines, encoding, printEncoding, printDeclaration));
    } //-- void marshal(File, String, boolean, String, boolean, boolean) 

    /** 
     * Method marshal
     * 
     * @param file 
     * @param outputter 
     * @throws IOException 
     */
    public void marshal(final File file, final Outputter outputter)
        throws IOException 
    {
        Element elem = marshal();
        XmlUtil.writeDocument(file, elem, getPublicId(), getSystemId(), outputter);
    } //-- void marshal(File, Outputter) 

    /** 
     * Method marshal
     * 
     * @param _out 
     * @throws IOException 
     */
    public void marshal(final Writer _out) throws IOException {
        Element elem = marshal();
        // Same formatting rules as the OutputStream overloads. The Writer decides the actual
        // character encoding, whatever encoding name the outputter declares.
        XmlUtil.writeDocument(_out, elem, getPublicId(), getSystemId(), _outputter);
    } //-- void marshal(Writer) 

    /** 
     * Method marshal
     * 
     * @param _out 
     * @param indent 
     * @throws IOException 
     */
    public void marshal(final Writer _out, final String indent)
        throws IOException 
    {
        Element elem = marshal();
        XmlUtil.writeDocument(_out, elem, getPublicId(), getSystemId(), new Outputter(indent));
    } //-- void marshal(Writer, String) 

    /** 
     * Method marshal
     * 
     * @param _out 
     * @param indent 
     * @param encoding 
     * @throws IOException 
     */
    public void marshal(final Writer _out, final String indent,
            final String encoding)
        throws IOException 
    {
        Element elem = marshal();
        XmlUtil.writeDocument(_out, elem, getPublicId(), getSystemId(), new Outputter(indent,encoding));
    } //-- void marshal(Writer, String, String) 

    /** 
     * Method marshal
     * 
     * @param _out 
     * @param indent 
     * @param newlines 
     * @param encoding 
     * @param printEncoding 
     * @param printDeclaration 
     * @throws IOException 
     */
    public void marshal(final Writer _out, final String indent,
            final boolean newlines, final String encoding,
            final boolean printEncoding, final boolean printDeclaration)
        throws IOException 
    {
        Element elem = marshal();
        XmlUtil.writeDocument(_out, elem, getPublicId(), getSystemId(), 
            new Outputter(indent, newlines, encoding, printEncoding, printDeclaration));
    } //-- void marshal(Writer, String, boolean, String, boolean, boolean) 

    /** 
     * Method marshal
     * 
     * @param _out 
     * @param outputter 
     * @throws IOException 
     */
    public void marshal(final Writer _out, final Outputter outputter)
        throws IOException 
    {
        Element elem = marshal();
        XmlUtil.writeDocument(_out, elem, getPublicId(), getSystemId(), outputter);
    } //-- void marshal(Writer, Outputter) 

    /**
     * Method unmarshal
     * 
     * @param in 
     * @param parserClass 
     * @param validating 
     * @param entityResolver 
     * @param dtdHandler 
     * @param errorHandler 
     * @return ca.talralix.sockeye.gui.config.ds.Datastructure
     */
    public static Datastructure unmarshal(final InputStream in,
            final String parserClass, final boolean validating,
            final EntityResolver entityResolver, final DTDHandler dtdHandler,
            final ErrorHandler errorHandler)
    {
        // Every unmarshal overload parses the whole document and passes its root to
        // unmarshal(Element). The root's own name is never checked; only its children are matched.
        Element elem = XmlUtil.getDocRootElement(in, parserClass, validating, entityResolver, dtdHandler, errorHandler);
        return unmarshal(elem);
    } //-- ca.talralix.sockeye.gui.config.ds.Datastructure unmarshal(InputStream, String, boolean, EntityResolver, DTDHandler, ErrorHandler) 

    /**
     * Method unmarshal
     * 
     * @param in 
     * @param parserClass 
     * @param validating 
     * @return ca.talralix.sockeye.gui.config.ds.Datastructure
     * @throws DOMAdapterNotFoundException 
     */
    public static Datastructure unmarshal(final InputStream in,
            final String parserClass, final boolean validating)
        throws DOMAdapterNotFoundException 
    {
        Element elem = XmlUtil.getDocRootElement(in, parserClass, validating);
        return unmarshal(elem);
    } //-- ca.talralix.sockeye.gui.config.ds.Datastructure unmarshal(InputStream, String, boolean) 

    /**
     * Method unmarshal
     * 
     * @param in 
     * @return ca.talralix.sockeye.gui.config.ds.Datastructure
     */
    public static Datastructure unmarshal(final InputStream in) {
        // Uses XmlUtil's default parser settings, with no resolver or handlers supplied.
        return unmarshal(XmlUtil.getDocRootElement(in));
    } //-- ca.talralix.sockeye.gui.config.ds.Datastructure unmarshal(InputStream) 

    /**
     * Method unmarshal
     * 
     * @param file 
     * @param parserClass 
     * @param validating 
     * @param entityResolver 
     * @param dtdHandler 
     * @param errorHandler 
     * @return ca.talralix.sockeye.gui.config.ds.Datastructure
     */
    public static Datastructure unmarshal(final File file,
            final String parserClass, final boolean validating,
            final EntityResolver entityResolver, final DTDHandler dtdHandler,
            final ErrorHandler errorHandler)
    {
        Element elem = XmlUtil.getDocRootElement(file, parserClass, validating, entityResolver, dtdHandler, errorHandler);
        return unmarshal(elem);
    } //-- ca.talralix.sockeye.gui.config.ds.Datastructure unmarshal(File, String, boolean, EntityResolver, DTDHandler, ErrorHandler) 

    /**
     * Method unmarshal
     * 
     * @param file 
     * @param parserClass 
     * @param validating 
     * @return ca.talralix.sockeye.gui.config.ds.Datastructure
     * @throws DOMAdapterNotFoundException 
     */
    public static Datastructure unmarshal(final File file,
            final String parserClass, final boolean validating)
        throws DOMAdapterNotFoundException 
    {
        Element elem = XmlUtil.getDocRootElement(file, parserClass, validating);
        return unmarshal(elem);
    } //-- ca.talralix.sockeye.gui.config.ds.Datastructure unmarshal(File, String, boolean) 

    /**
     * Method unmarshal
     * 
     * @param file 
     * @return ca.talralix.sockeye.gui.config.ds.Datastructure
     */
    public static Datastructure unmarshal(final File file) {
        return unmarshal(XmlUtil.getDocRootElement(file));
    } //-- ca.talralix.sockeye.gui.config.ds.Datastructure unmarshal(File) 

    /**
     * Method unmarshal
     * 
     * @param filename 
     * @param parserClass 
     * @param validating 
     * @param entityResolver 
     * @param dtdHandler 
     * @param errorHandler 
     * @return ca.talralix.sockeye.gui.config.ds.Datastructure
     */
    public static Datastructure unmarshal(final String filename,
            final String parserClass, final boolean validating,
            final EntityResolver entityResolver, final DTDHandler dtdHandler,
            final ErrorHandler errorHandler)
    {
        Element elem = XmlUtil.getDocRootElement(filename, parserClass, validating, entityResolver, dtdHandler, errorHandler);
        return unmarshal(elem);
    } //-- ca.talralix.sockeye.gui.config.ds.Datastructure unmarshal(String, String, boolean, EntityResolver, DTDHandler, ErrorHandler) 

    /**
     * Method unmarshal
     * 
     * @param filename 
     * @param parserClass 
     * @param validating 
     * @return ca.talralix.sockeye.gui.config.ds.Datastructure
     * @throws DOMAdapterNotFoundException 
     */
    public static Datastructure unmarshal(final String filename,
            final String parserClass, final boolean validating)
        throws DOMAdapterNotFoundException 
    {
        Element elem = XmlUtil.getDocRootElement(filename, parserClass, validating);
        return unmarshal(elem);
    } //-- ca.talralix.sockeye.gui.config.ds.Datastructure unmarshal(String, String, boolean) 

    /**
     * Method unmarshal
     * 
     * @param filename 
     * @return ca.talralix.sockeye.gui.config.ds.Datastructure
     */
    public static Datastructure unmarshal(final String filename) {
        return unmarshal(XmlUtil.getDocRootElement(filename));
    } //-- ca.talralix.sockeye.gui.config.ds.Datastructure unmarshal(String) 

    /**
     * Method unmarshal
     * 
     * @param url 
     * @param parserClass 
     * @param validating 
     * @param entityResolver 
     * @param dtdHandler 
     * @param errorHandler 
     * @return ca.talralix.sockeye.gui.config.ds.Datastructure
     */
    public static Datastructure unmarshal(final java.net.URL url,
            final String parserClass, final boolean validating,
            final EntityResolver entityResolver, final DTDHandler dtdHandler,
            final ErrorHandler errorHandler)
    {
        Element elem = XmlUtil.getDocRootElement(url, parserClass, validating, entityResolver, dtdHandler, errorHandler);
        return unmarshal(elem);
    } //-- ca.talralix.sockeye.gui.config.ds.Datastructure unmarshal(java.net.URL, String, boolean, EntityResolver, DTDHandler, ErrorHandler) 

    /**
     * Method unmarshal
     * 
     * @param url 
     * @param parserClass 
     * @param validating 
     * @return ca.talralix.sockeye.gui.config.ds.Datastructure
     * @throws DOMAdapterNotFoundException 
     */
    public static Datastructure unmarshal(final java.net.URL url,
            final String parserClass, final boolean validating)
        throws DOMAdapterNotFoundException 
    {
        Element elem = XmlUtil.getDocRootElement(url, parserClass, validating);
        return unmarshal(elem);
    } //-- ca.talralix.sockeye.gui.config.ds.Datastructure unmarshal(java.net.URL, String, boolean) 

    /**
     * Method unmarshal
     * 
     * @param url 
     * @return ca.talralix.sockeye.gui.config.ds.Datastructure
     */
    public static Datastructure unmarshal(final java.net.URL url) {
        return unmarshal(XmlUtil.getDocRootElement(url));
    } //-- ca.talralix.sockeye.gui.config.ds.Datastructure unmarshal(java.net.URL) 

    /**
     * Method unmarshal
     * 
     * @param reader 
     * @param parserClass 
     * @param validating 
     * @param entityResolver 
     * @param dtdHandler 
     * @param errorHandler 
     * @return ca.talralix.sockeye.gui.config.ds.Datastructure
     */
    public static Datastructure unmarshal(final Reader reader,
            final String parserClass, final boolean validating,
            final EntityResolver entityResolver, final DTDHandler dtdHandler,
            final ErrorHandler errorHandler)
    {
        Element elem = XmlUtil.getDocRootElement(reader, parserClass, validating, entityResolver, dtdHandler, errorHandler);
        return unmarshal(elem);
    } //-- ca.talralix.sockeye.gui.config.ds.Datastructure unmarshal(Reader, String, boolean, EntityResolver, DTDHandler, ErrorHandler) 

    /**
     * Method unmarshal
     * 
     * @param reader 
     * @return ca.talralix.sockeye.gui.config.ds.Datastructure
     */
    public static Datastructure unmarshal(final Reader reader) {
        return unmarshal(XmlUtil.getDocRootElement(reader));
    } //-- ca.talralix.sockeye.gui.config.ds.Datastructure unmarshal(Reader) 

    /** sets the outputter that should be used when marshalling.
     * @param outputter The outputter to use
     */
    public void _setOutputter(Outputter outputter) {
        // Used by the marshal overloads that take no formatting arguments.
        _outputter = outputter;
    } //-- void _setOutputter(Outputter) 

    /** gets the outputter that is used when marshalling.
     * @return outputter The outputter to use
     */
    public Outputter _getOutputter() {
        return _outputter;
    } //-- Outputter _getOutputter() 


    /** sets the indent string to use when marshalling.
     * This creates a new default outputter
     * if none has been set yet.
     * @param indent The indentation string to use when marshalling.
     */
    public void _setIndent(String indent) {
        // Creates the Outputter lazily so the formatting setters can run in any order and all act
        // on the same instance. An outputter passed to _setOutputter is modified in place, not
        // replaced.
        if (_outputter == null) {
            _outputter = new Outputter();
        }
        _outputter.setIndent(indent);
    } //-- void _setIndent(String) 


    /** sets the indent count to use when marshalling.
     * This creates a new default outputter
     * if none has been set yet.
     * @param indentSize The number of spaces to use when indenting.
     */
    public void _setIndentSize(int indentSize) {
        if (_outputter == null) {
            _outputter = new Outputter();
        }
        _outputter.setIndentSize(indentSize);
    } //-- void _setIndentSize(int) 


    /** sets whether or not to add newlines when marshalling.
     * This creates a new default outputter
     * if none has been set yet.
     * @param newlines True to add newlines when marshalling.
     */
    public void _setNewlines(boolean newlines) {
        if (_outputter == null) {
            _outputter = new Outputter();
        }
        _outputter.setNewlines(newlines);
    } //-- void _setNewlines(boolean) 

    
    /** sets the xml-encoding to use when marshalling.
     * This creates a new default outputter
     * if none has been set yet.
     * @param encoding The xml-encoding to use when marshalling.
     */
    public void _setEncoding(String encoding) {
        if (_outputter == null) {
            _outputter = new Outputter();
        }
        _outputter.setEncoding(encoding);
    } //-- void _setEncoding(String) 


    /** sets whether or not to add the encoding pseudo-attribute 
     * to the XMLDeclaration while marshalling.
     * This creates a new default outputter
     * if none has been set yet.
     * @param printEncoding True to add the encoding pseudo-attribute 
     * to the XML declaration.
     */
    public void _setPrintEncoding(boolean printEncoding) {
        if (_outputter == null) {
            _outputter = new Outputter();
        }
        _outputter.setPrintEncoding(printEncoding);
    } //-- void _setPrintEncoding(boolean) 


    /** sets whether or not to add the XMLDeclaration while marshalling.
     * This creates a new default outputter
     * if none has been set yet.
     * @param printXMLDeclaration True to add the XML Declaration while marshalling.
     */
    public void _setPrintXMLDeclaration(boolean printXMLDeclaration) {
        if (_outputter == null) {
            _outputter = new Outputter();
        }
        _outputter.setPrintXMLDeclaration(printXMLDeclaration);
    } //-- void _setPrintXMLDeclaration(boolean) 


    /** gets the XML public id of the DTD for this class.
     * 
     * @return publicId
     */
    public String getPublicId()
    {
        // Never null unless set to null, because the field starts as an empty string.
        return publicId;
    } //-- String getPublicId() 


    /** sets the XML public id of the DTD for this class.
     * 
     * @param publicId The XML public id of the DTD for this class.
     */
    public void setPublicId(String publicId)
    {
        this.publicId = publicId;
    } //-- void setPublicId(String) 


    /** gets the XML system url pointing to the 
     * DTD for this class to use for unmarshalling. 
     * 
     * @return systemId.
     */
    public String getSystemId()
    {
        return systemId;
    } //-- String getSystemId() 


    /** sets the XML system url pointing to the
     * DTD for this class to use for unmarshalling.
     * 
     * @param systemId The XML system url pointing to the 
     * DTD for this class to use for unmarshalling. 
     */
    public void setSystemId(String systemId)
    {
        // unmarshal does not read the system id from the document; a loaded object keeps the
        // default until this is called.
        this.systemId = systemId;
    } //-- void setSystemId(String) 
    /**
     * The field is assigned before the null check, so passing null clears the tracks.
     */
    public void setTracks( final ca.talralix.sockeye.gui.config.ds.Tracks  obj)
    {

        // -- check for null, if so, we can set this to null;
        _objTracks = obj;
        // A null child has no parent link to set.
        if (obj == null) {
            return;
        } //-- end of if (obj)


        // -- set reference to parent to this
        _objTracks._setParent(this);
    }

    /**
     * The field is assigned before the null check, so passing null clears the features.
     */
    public void setFeatures( final ca.talralix.sockeye.gui.config.ds.Features  obj)
    {

        // -- check for null, if so, we can set this to null;
        _objFeatures = obj;
        if (obj == null) {
            return;
        } //-- end of if (obj)


        // -- set reference to parent to this
        _objFeatures._setParent(this);
    }

    /** builds the Xml element corresponding to this object
      */
    public com.borland.xml.toolkit.Element marshal( ) 
    {

        
        
        // Children are written in a fixed order, Tracks then Features, whatever their order in the
        // parsed input. An absent child is left out, so the output can lack elements that
        // validate() requires.
        Element elem = new Element(get_TagName());

        if (_objTracks != null) {
            // A child's leading comments are written just before it, which keeps the comment
            // placement that unmarshal recorded.
            elem.addComment(_objTracks._marshalCommentList());
            elem.addContent(_objTracks.marshal());
        }

        if (_objFeatures != null) {
            elem.addComment(_objFeatures._marshalCommentList());
            elem.addContent(_objFeatures.marshal());
        }


        // Comments that followed the last child element are written last.
        elem.addComment(_marshalBottomCommentList());

        return elem;

    } //-- com.borland.xml.toolkit.Element marshal( ) 


    /** 
     * This is the unmarshal factory method;
     * it builds a new Datastructure from the given element.
     */
    public static ca.talralix.sockeye.gui.config.ds.Datastructure unmarshal(final com.borland.xml.toolkit.Element  elem)
    { 
        // A null root yields null rather than an empty object.
        if (elem == null) return null;

    	Datastructure __objDatastructure = new Datastructure();
    	
        // Holds the comments seen since the previous element. They become the leading comments of
        // the next recognised element. Null means none are pending.
        ArrayList __comments = null;
        Iterator it = elem.getChildObjects().iterator();

        while (it.hasNext()) {
            Object __obj = it.next();
            // -- check for comment
            if (__obj instanceof Comment) {
                // Created lazily, so elements with no comments before them pass null on.
                if (__comments == null) __comments = new ArrayList(2);
                __comments.add(__obj);

            } else if (__obj instanceof Element) {
 
	            Element __e = (Element) __obj;
	            String __name = __e.getName();

	            // A second tracks element replaces the first; the last one wins.
	            if (__name.equals(Tracks._tagName)) {
	                Tracks __objTracks = Tracks.unmarshal(__e);
	                __objDatastructure.setTracks(__objTracks);
	                // Receives null when no comments came before this element.
	                __objTracks._unmarshalCommentList(__comments);
	            }
	                        // A second features element replaces the first; the last one wins.
	                        if (__name.equals(Features._tagName)) {
	                Features __objFeatures = Features.unmarshal(__e);
	                __objDatastructure.setFeatures(__objFeatures);
	                __objFeatures._unmarshalCommentList(__comments);
	            }
                
	            // Reset after every element, so comments in front of an element that matches
	            // neither name are dropped.
	            __comments = null;
             }
        }
        // Comments after the last element become bottom comments and are written again at the end
        // by marshal(). The argument is null when there are none.
        __objDatastructure._unmarshalBottomCommentList(__comments);


        return __objDatastructure;

    } //-- ca.talralix.sockeye.gui.config.ds.Datastructure unmarshal(com.borland.xml.toolkit.Element) 


    /** This method validates this object and all sub-objects.
      */
    public ErrorList validate(final boolean stopAtFirst) 
    {

        // Errors from both children are gathered into one list.
        ErrorList errors = new ErrorList();

        if ( _objTracks != null) {
            // The child's own errors are added, so the result covers the whole subtree.
            errors.add(_objTracks.validate(stopAtFirst));
        }
        else {
            // A missing child is reported as an ElementError that names the expected class.
            errors.add(new ElementError(this, Tracks.class));
        }

        // With stopAtFirst, an error found under Tracks returns at once, and Features is not
        // checked.
        if (stopAtFirst && errors.size() > 0) return errors;



        if ( _objFeatures != null) {
            errors.add(_objFeatures.validate(stopAtFirst));
        }
        else {
            errors.add(new ElementError(this, Features.class));
        }

        if (stopAtFirst && errors.size() > 0) return errors;


        // Returns null rather than an empty list when there are no errors, so callers must test
        // for null.
        return (errors.size() == 0 ? null : errors);



    } //-- ErrorList validate(boolean) 

    /** This method is for xml toolkit internal use. */
    public java.util.List _getChildren() {
        // Builds a new list on each call, holding only non-null children, with Tracks before
        // Features.
        java.util.List children = new java.util.ArrayList();

        if (_objTracks != null) children.add(_objTracks);

        if (_objFeatures != null) children.add(_objFeatures);


        return children;
    } //-- java.util.List _getChildren() 

    /**
     * Method getTagName.
     * 
     * @return the name of this XML field */
    public java.lang.String get_TagName() 
    {
        // Returns the static tag name, which all instances share.
        return _tagName;
    }//-- java.lang.String get_TagName() 


}
