/*
 * Stand-in for helma.xmlrpc.XmlRpcClient (the Helma XML-RPC library, the forerunner of Apache
 * XML-RPC, not served anywhere): hands every call on to org.apache.xmlrpc.XmlRpcClient
 * (xmlrpc:xmlrpc:1.2-b1). The request goes over java.net.URLConnection, so the JVM's
 * http.proxyHost / http.proxyPort settings apply to it.
 * Caller: ca.talralix.sockeye.gui.FeedbackDialog (new XmlRpcClient(url), execute("addIssue", v)).
 */
package helma.xmlrpc;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Vector;

import org.apache.xmlrpc.XmlRpcException;

public class XmlRpcClient
{
    private org.apache.xmlrpc.XmlRpcClient client;

    public XmlRpcClient(String url) throws MalformedURLException
    {
        client = new org.apache.xmlrpc.XmlRpcClient(url);
    }

    /**
     * Calls the remote method and returns its result. A fault answer from the server is thrown as
     * XmlRpcException, a failed connection as IOException.
     */
    public Object execute(String method, Vector params) throws XmlRpcException, IOException
    {
        return client.execute(method, params);
    }
}
