/*
 * Tests the Suggestion/problem dialog from the Tools menu against a real feedback collector
 * process. The collector is started as a separate JVM on the port named by the http.proxyPort
 * system property and writes each issue to a temporary file. First the dialog's help button is
 * checked and a filled form is sent; the stored file must contain each field on its own line. Then
 * the collector is stopped and a second send must show a failure message and leave the file
 * unchanged.
 */
package ca.talralix.sockeye.gui;

import static ca.talralix.sockeye.gui.GuiTestSupport.*;
import static org.junit.Assert.*;

import ca.talralix.sockeye.config.Configuration;

import collector.FeedbackCollector;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;

import javax.help.DefaultHelpBroker;
import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.text.JTextComponent;

import org.apache.xmlrpc.WebServer;
import org.junit.Test;

/**
 * Tools > Suggestion/problem sends the dialog's fields to the feedback collector (the stand-in,
 * reached through the http.proxyHost/http.proxyPort that the pom passes), and its help button.
 */
public class FeedbackTest {

    static FeedbackDialog openDialog() throws Exception {
        // Opens the dialog through the menu item, and window() returns the dialog once it shows.
        click(((SockeyeMenubar) Sockeye.__frame.getJMenuBar()).mi_report_bug);
        return window(FeedbackDialog.class);
    }

    /**
     * Fields are located by the label whose text equals the given label and whose labelFor is the
     * text field. Every matching label's field is set, and the cast fails if the labelled
     * component is not a JTextField.
     */
    static void fill(FeedbackDialog dialog, String label, String text) throws Exception {
        onEdt(() -> {
            for (JLabel l : findAll(dialog, JLabel.class)) {
                if (label.equals(l.getText())) {
                    ((JTextField) l.getLabelFor()).setText(text);
                }
            }
        });
    }

    static AbstractButton button(FeedbackDialog dialog, String text) throws Exception {
        // Returns the first button with exactly this text. get() throws if no such button exists.
        return onEdt(() -> findAll(dialog, AbstractButton.class).stream()
            .filter(b -> text.equals(b.getText())).findFirst().get());
    }

    static void fillAndSend(FeedbackDialog dialog) throws Exception {
        fill(dialog, "Name", "Ann Example");
        fill(dialog, "Email", "ann@example.org");
        fill(dialog, "Subject", "Export is slow");
        onEdt(() -> {
            // The first text pane is taken as the description, and its two lines are later stored
            // indented by four spaces.
            findAll(dialog, JTextPane.class).get(0).setText("It took long.\nTwice.");
        });
        AbstractButton suggestion = button(dialog, "Suggestion");
        // Choosing the Suggestion type is what the collector records as "type: Feature".
        onEdt(() -> suggestion.doClick());
        click(button(dialog, "Send"));
    }

    @Test
    public void sendStoresTheIssueAtTheCollectorAndFailsWithoutIt() throws Exception {
        start();
        // The temporary file is created only to get a unique name and is then deleted, so the
        // collector writes a fresh file.
        File issues = File.createTempFile("collector-issues", ".txt");
        issues.delete();
        issues.deleteOnExit();
        // started as the README says, on the port the program's proxy setting names
        Process server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
            new File(FeedbackCollector.class.getProtectionDomain().getCodeSource().getLocation().toURI())
                + File.pathSeparator
                + new File(WebServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()),
            FeedbackCollector.class.getName(), System.getProperty("http.proxyPort"), issues.getPath())
            .redirectErrorStream(true).start();
        try {
            // Blocks until the collector prints its first line, which shows that it is listening
            // before the dialog sends. Its stderr is merged into this stream.
            String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
            assertTrue(line, line != null && line.startsWith("feedback collector listening"));

            FeedbackDialog dialog = openDialog();
            // the help button shows the dialog's own help topic
            onEdt(() -> dialog.b_help.doClick());
            DefaultHelpBroker broker = (DefaultHelpBroker) Sockeye.getHelpBroker();
            waitFor(broker::isDisplayed);
            assertEquals("intro_help_contacts_feedback", broker.getCurrentID().id);
            // Opening the stream checks that the topic's URL resolves to a readable resource.
            broker.getCurrentURL().openStream().close();
            onEdt(() -> broker.setDisplayed(false));

            fillAndSend(dialog);
            assertEquals("Thank-you for sending feedback to ExampleLab.\n\n", answerDialog(null));
            assertFalse(dialog.isShowing());
            String stored = new String(Files.readAllBytes(issues.toPath()), "UTF-8");
            // Each expected field must appear as a whole line bounded by newlines. Priority medium
            // and wait NO are values the test never sets.
            for (String field : new String[] {"subject: Export is slow", "email: ann@example.org", "name: Ann Example",
                "type: Feature", "priority: medium", "version: " + Configuration.getVersion(),
                "OS: " + System.getProperty("os.name"), "description: Description: \n    It took long.\n    Twice.",
                "    java.version=" + System.getProperty("java.version"), "wait: NO"}) {
                assertTrue(field, stored.contains("\n" + field + "\n"));
            }
        } finally {
            // The collector is destroyed and awaited, so its port is closed before the second
            // send.
            server.destroy();
            server.waitFor();
        }

        // Length is taken before the failing send, which must append nothing.
        long before = issues.length();
        FeedbackDialog dialog = openDialog();
        // a successful send cleared the text
        assertEquals("", onEdt(() -> findAll(dialog, JTextComponent.class).get(0).getText()));
        fillAndSend(dialog);
        assertTrue(answerDialog(null).startsWith("For some reason, communication with ExampleLab failed.\n"));
        assertFalse(dialog.isShowing());
        assertEquals(before, issues.length());
    }
}
