/*
 * Drives the running application through File > Export 3D image and checks what ends up on disk.
 * One setup step starts the program, then waits until the 3D canvas visibly shows the platform
 * colour, because an export taken earlier would show an empty view. Each test calls export to open
 * the chooser, preselect a file in a shared temporary folder and approve it. The test then answers
 * the message dialogs that follow. The saved JPEG is compared with the on-screen canvas in size,
 * in platform-colour share and in mean per-channel difference.
 */
package ca.talralix.sockeye.gui;

import static ca.talralix.sockeye.gui.GuiTestSupport.*;
import static org.junit.Assert.*;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JOptionPane;

import org.junit.BeforeClass;
import org.junit.Test;

/** File > Export 3D image writes what the 3D view shows to a JPEG of the canvas's size. */
public class ExportImageTest {

    /**
     * Shared by both tests; file() places every output here and registers it for deletion.
     */
    static File folder;

    @BeforeClass
    public static void startAndWaitForTheView() throws Exception {
        start();
        folder = Files.createTempDirectory("sockeye-export").toFile();
        // Files registered later are deleted first on exit, which empties the folder before its
        // own deletion.
        folder.deleteOnExit();
        // A share above 0.01 means more than 1% of the canvas pixels are near the platform colour.
        waitFor(() -> platformShare(onScreen()) > 0.01);
    }

    /** What the canvas shows on the screen. */
    static BufferedImage onScreen() throws Exception {
        Rectangle bounds = onEdt(() -> new Rectangle(MainFrame.__vis.getLocationOnScreen(), MainFrame.__vis.getSize()));
        return new Robot().createScreenCapture(bounds);
    }

    /** The share of the pixels in the platform's colour (user_config.xml: 90 90 120). */
    static double platformShare(BufferedImage image) {
        int count = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int rgb = image.getRGB(x, y);
                // Each channel must lie within 11 of its target: (95, 88, 130) has gaps 5, 2 and
                // 10, so it counts; (90, 90, 135) has a blue gap of 15, so it does not.
                if (Math.abs((rgb >> 16 & 255) - 90) < 12 && Math.abs((rgb >> 8 & 255) - 90) < 12 && Math.abs((rgb & 255) - 120) < 12) {
                    count++;
                }
            }
        }
        // The cast keeps the division fractional, so 500 matching pixels of 40000 give 0.0125.
        return count / (double) (image.getWidth() * image.getHeight());
    }

    /** Opens File > Export 3D image and approves the given file in the showing chooser. */
    static ExportImageDialog export(File file) throws Exception {
        click(((SockeyeMenubar) Sockeye.__frame.getJMenuBar()).mi_print3D);
        AtomicReference<ExportImageDialog> chooser = new AtomicReference<ExportImageDialog>();
        waitFor(() -> onEdt(() -> {
            for (Window w : Window.getWindows()) {
                // Checks every showing window, so the last one holding the chooser wins.
                if (w.isShowing() && !findAll(w, ExportImageDialog.class).isEmpty()) {
                    chooser.set(findAll(w, ExportImageDialog.class).get(0));
                }
            }
            return chooser.get() != null;
        }));
        onEdt(() -> chooser.get().setSelectedFile(file));
        // Approval goes through later rather than onEdt, so a modal message it raises does not
        // hold up this thread, which answers it next.
        later(chooser.get()::approveSelection);
        return chooser.get();
    }

    static File file(String name) {
        File file = new File(folder, name);
        file.deleteOnExit();
        return file;
    }

    @Test
    public void exportWritesTheViewAsJpegAtCanvasSize() throws Exception {
        AtomicReference<BufferedImage> image = new AtomicReference<BufferedImage>();
        // Mesa under Xvfb once read the canvas back all but black on CI (not seen locally): then
        // the view is exported again.
        waitFor(() -> {
            // A fresh name on each try keeps retries from reaching the overwrite prompt.
            File out = file("view" + System.nanoTime() + ".jpg");
            export(out);
            assertEquals("Canvas Exported to: " + out, answerDialog(null));
            image.set(ImageIO.read(out));
            return platformShare(image.get()) > 0.01;
        });
        assertEquals(MainFrame.__vis.getWidth(), image.get().getWidth());
        assertEquals(MainFrame.__vis.getHeight(), image.get().getHeight());
        // the picture on the screen (once the message has gone from it), up to the JPEG's loss
        waitFor(() -> meanDifference(image.get(), onScreen()) < 3);
    }

    static double meanDifference(BufferedImage a, BufferedImage b) {
        long difference = 0;
        for (int y = 0; y < a.getHeight(); y++) {
            for (int x = 0; x < a.getWidth(); x++) {
                int p = a.getRGB(x, y);
                int q = b.getRGB(x, y);
                // A pixel pair differing by 3, 0 and 6 adds 9, which is 3 per channel.
                difference += Math.abs((p >> 16 & 255) - (q >> 16 & 255)) + Math.abs((p >> 8 & 255) - (q >> 8 & 255)) + Math.abs((p & 255) - (q & 255));
            }
        }
        return difference / (3.0 * a.getWidth() * a.getHeight());
    }

    @Test
    public void nameWithoutJpegEndingGetsItAndAnExistingFileIsOverwrittenOnlyOnYes() throws Exception {
        ExportImageDialog chooser = export(file("capture"));
        // A name without .jpg or .jpeg is refused, but the chooser stays open with .jpg appended
        // to it.
        assertEquals("Filename must end in .jpg or .jpeg", answerDialog(null));
        assertTrue(chooser.isShowing());
        assertEquals("capture.jpg", chooser.getSelectedFile().getName());
        JButton save = onEdt(() -> findAll((Container) chooser, JButton.class).stream()
            .filter(b -> "Save".equals(b.getText())).findFirst().get());
        click(save);
        assertEquals("Canvas Exported to: " + file("capture.jpg"), answerDialog(null));
        assertNotNull(ImageIO.read(file("capture.jpg")));

        File old = file("old.jpg");
        // Bytes that are no image make it easy to see whether an overwrite happened.
        Files.write(old.toPath(), "old".getBytes());
        ExportImageDialog again = export(old);
        assertEquals("Overwrite old.jpg?", answerDialog(JOptionPane.NO_OPTION));
        assertTrue(again.isShowing());
        // After No the chooser is still open and the file is unchanged.
        assertEquals("old", new String(Files.readAllBytes(old.toPath())));
        later(again::approveSelection);
        assertEquals("Overwrite old.jpg?", answerDialog(JOptionPane.YES_OPTION));
        assertEquals("Canvas Exported to: " + old, answerDialog(null));
        // A readable image at canvas width shows that Yes replaced the old bytes.
        assertEquals(MainFrame.__vis.getWidth(), ImageIO.read(old).getWidth());
    }
}
