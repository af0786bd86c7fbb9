/*
 * Stand-in for the feedback collector at http://collector.example/sockeye/collector (a web service
 * that is not reachable): a small XML-RPC server on org.apache.xmlrpc.WebServer (xmlrpc 1.2-b1)
 * that answers "addIssue" and appends each issue, with all its fields, to a text file.
 * Caller: ca.talralix.sockeye.gui.FeedbackDialog, which sends addIssue with twelve strings
 * (subject, email, name, type, priority, severity, version, OS, target_name, description, status,
 * wait) and only needs a non-fault answer; this server answers with the new issue's number.
 *
 * The program keeps its URL; start it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port> so
 * that its request ("POST http://collector.example/sockeye/collector ...") comes here. WebServer
 * does not look at the request path, and a bare method name ("addIssue", no "handler." prefix) is
 * dispatched to the handler registered as "$default".
 *
 * Usage: java collector.FeedbackCollector [port [issue-file]]   (defaults 8089, collector-issues.txt)
 */
package collector;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.util.Date;
import java.util.Vector;

import org.apache.xmlrpc.WebServer;
import org.apache.xmlrpc.XmlRpc;
import org.apache.xmlrpc.XmlRpcHandler;

public class FeedbackCollector implements XmlRpcHandler
{
    public static final int DEFAULT_PORT = 8089;
    public static final String DEFAULT_FILE = "collector-issues.txt";

    /** Names of the addIssue parameters, in the order FeedbackDialog sends them. */
    static final String[] FIELDS = {
        "subject", "email", "name", "type", "priority", "severity", "version",
        "OS", "target_name", "description", "status", "wait"
    };

    private File file;
    private int count;

    public FeedbackCollector(File file) throws IOException
    {
        this.file = file;
        this.count = countIssues(file);
    }

    /** Called by the WebServer for every request; only addIssue is known. */
    public Object execute(String method, Vector params) throws Exception
    {
        if(!method.equals("addIssue") && !method.endsWith(".addIssue"))
        {
            throw new Exception("unknown method: " + method);
        }
        return Integer.valueOf(addIssue(params));
    }

    /** Appends one issue to the file and returns its number. */
    synchronized int addIssue(Vector params) throws IOException
    {
        count++;
        PrintWriter out = new PrintWriter(new OutputStreamWriter(
            new FileOutputStream(file, true), "UTF-8"));
        try
        {
            out.println("=== issue " + count + " received " + new Date());
            for(int i = 0; i < params.size() || i < FIELDS.length; i++)
            {
                String name = (i < FIELDS.length) ? FIELDS[i] : "param" + (i + 1);
                Object value = (i < params.size()) ? params.elementAt(i) : null;
                String text = (value == null) ? "" : value.toString();
                // continuation lines of a many-line value are indented
                out.println(name + ": " + text.replaceAll("\r\n|\r|\n", "\n    "));
            }
            out.println();
        }
        finally
        {
            out.close();
        }
        if(out.checkError())
        {
            throw new IOException("could not write " + file);
        }
        System.out.println("issue " + count + " stored in " + file
            + (params.size() > 0 ? ": " + params.elementAt(0) : ""));
        return count;
    }

    /** Issues already in the file, so that numbering goes on after a restart. */
    private static int countIssues(File file) throws IOException
    {
        int n = 0;
        if(!file.exists())
        {
            return 0;
        }
        BufferedReader in = new BufferedReader(new FileReader(file));
        try
        {
            String line;
            while((line = in.readLine()) != null)
            {
                if(line.startsWith("=== issue "))
                {
                    n++;
                }
            }
        }
        finally
        {
            in.close();
        }
        return n;
    }

    public static void main(String[] args) throws Exception
    {
        int port = DEFAULT_PORT;
        String path = DEFAULT_FILE;
        if(args.length > 0)
        {
            port = Integer.parseInt(args[0]);
        }
        if(args.length > 1)
        {
            path = args[1];
        }
        File file = new File(path).getAbsoluteFile();

        // read requests with the JDK's XML parser, which honours the declared encoding
        XmlRpc.setDriver(JdkSaxParser.class);
        WebServer server = new WebServer(port, InetAddress.getByName("127.0.0.1"));
        server.addHandler("$default", new FeedbackCollector(file));
        server.start();
        System.out.println("feedback collector listening on 127.0.0.1:" + port
            + ", issues go to " + file);
    }
}
