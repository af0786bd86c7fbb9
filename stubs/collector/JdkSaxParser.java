/*
 * Part of the feedback collector stand-in (see FeedbackCollector): the XML parser that
 * org.apache.xmlrpc (1.2-b1) reads requests with. Its built-in MinML parser decodes the request
 * with the platform charset (UTF-8 on Java 17) and ignores the encoding="ISO-8859-1" that the
 * xmlrpc client declares, which garbles accented letters; the JDK's own SAX parser, handed on
 * to here through the old SAX1 Parser interface that XmlRpc.setDriver wants, honours it.
 */
package collector;

import java.io.IOException;
import java.util.Locale;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.DTDHandler;
import org.xml.sax.DocumentHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Parser;
import org.xml.sax.SAXException;

public class JdkSaxParser implements Parser
{
    private Parser parser;

    public JdkSaxParser() throws Exception
    {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        try
        {
            // XML-RPC requests have no DOCTYPE; refuse one rather than fetch anything it names
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        }
        catch(Exception e)
        {
            // feature unknown to this parser: go on without it
        }
        parser = factory.newSAXParser().getParser();
    }

    public void setLocale(Locale locale) throws SAXException
    {
        parser.setLocale(locale);
    }

    public void setEntityResolver(EntityResolver resolver)
    {
        parser.setEntityResolver(resolver);
    }

    public void setDTDHandler(DTDHandler handler)
    {
        parser.setDTDHandler(handler);
    }

    public void setDocumentHandler(DocumentHandler handler)
    {
        parser.setDocumentHandler(handler);
    }

    public void setErrorHandler(ErrorHandler handler)
    {
        parser.setErrorHandler(handler);
    }

    public void parse(InputSource source) throws SAXException, IOException
    {
        parser.parse(source);
    }

    public void parse(String systemId) throws SAXException, IOException
    {
        parser.parse(systemId);
    }
}
