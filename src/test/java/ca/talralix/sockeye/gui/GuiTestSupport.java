package ca.talralix.sockeye.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Starts the program once per test JVM, as gui.Sockeye.main does, and drives its Swing
 * components: runs code on the event thread, finds components and answers the dialogs the
 * program opens.
 */
public class GuiTestSupport {

    /** Thrown in place of System.exit, so a test can see the program end. */
    public static class ExitCalled extends SecurityException {
        public final int status;

        ExitCalled(int status) {
            super("exit " + status);
            this.status = status;
        }
    }

    public static synchronized void start() throws Exception {
        if (Sockeye.__frame == null) {
            Sockeye.main(new String[0]);
        }
        waitFor(() -> Sockeye.__frame != null && Sockeye.__frame.isShowing());
        flush();
    }

    /**
     * Loads a region of the stand-in Ensembl server as a track through the Genome tab, as a user
     * does: connect (once), species, chromosome, start, end, "Retrieve sequence", submit.
     */
    public static void loadRegion(String species, String chromosome, int start, int end, boolean sequence) throws Exception {
        EnsemblPanel panel = findAll(Sockeye.__frame, EnsemblPanel.class).get(0);
        onEdt(() -> {
            if (EnsemblPanel.cb_species.getItemCount() == 0) {
                panel.b_connect.doClick();
            }
            EnsemblPanel.cb_species.setSelectedItem(species);
            EnsemblPanel.cb_chromosome.setSelectedItem(chromosome);
            panel.tf_from.setText(String.valueOf(start));
            EnsemblPanel.cb_to.setSelectedItem(String.valueOf(end));
            EnsemblPanel._cb_get_sequence.setSelected(sequence);
            EnsemblPanel.b_submit_between.doClick();
        });
    }

    /** Makes System.exit throw ExitCalled instead of ending the JVM. */
    public static void trapExit() {
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(java.security.Permission perm) {
            }

            public void checkExit(int status) {
                throw new ExitCalled(status);
            }
        });
    }

    public static <T> T onEdt(Callable<T> call) throws Exception {
        AtomicReference<T> result = new AtomicReference<T>();
        AtomicReference<Exception> error = new AtomicReference<Exception>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(call.call());
            } catch (Exception e) {
                error.set(e);
            }
        });
        if (error.get() != null) {
            throw error.get();
        }
        return result.get();
    }

    public static void onEdt(Runnable run) throws Exception {
        onEdt(() -> {
            run.run();
            return null;
        });
    }

    /** Runs an action that may open a modal dialog, without waiting for it. */
    public static void later(Runnable run) {
        SwingUtilities.invokeLater(run);
    }

    /** Clicks a button or menu item; a modal dialog it opens does not block the caller. */
    public static void click(AbstractButton button) {
        later(button::doClick);
    }

    /** Waits until all queued events have been handled. */
    public static void flush() throws Exception {
        onEdt(() -> {
        });
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(100);
        }
    }

    /** All components of a type below a container, in tree order. */
    public static <T extends Component> List<T> findAll(Container root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(findAll((Container) c, type));
            }
        }
        return found;
    }

    /**
     * What the 3D view draws: for each track, the number of shapes of each feature type (read
     * from the Visualizer3D's platform, whose fields are private).
     */
    public static java.util.Map<String, java.util.Map<String, Integer>> scene() throws Exception {
        java.util.Map<String, java.util.Map<String, Integer>> scene = new java.util.TreeMap<String, java.util.Map<String, Integer>>();
        for (Object track3d : (List<?>) field(field(MainFrame.__vis, "_platform"), "TrackList")) {
            java.util.Map<String, Integer> features = new java.util.TreeMap<String, Integer>();
            java.util.Map<?, ?> types = (java.util.Map<?, ?>) field(track3d, "FeatureTypeHash");
            for (java.util.Map.Entry<?, ?> type : types.entrySet()) {
                int count = ((java.util.Map<?, ?>) field(type.getValue(), "FeatureHash")).size();
                if (count > 0) {
                    features.put(String.valueOf(type.getKey()), count);
                }
            }
            scene.put(((ca.talralix.sockeye.ds.Track) field(track3d, "track")).getTrackName(), features);
        }
        return scene;
    }

    public static Object field(Object object, String name) throws Exception {
        java.lang.reflect.Field f = object.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(object);
    }

    /** The showing window of a type, waited for. */
    public static <T extends Window> T window(Class<T> type) throws Exception {
        AtomicReference<T> found = new AtomicReference<T>();
        waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    found.set(type.cast(w));
                    return true;
                }
            }
            return false;
        });
        return found.get();
    }

    /**
     * Waits for the program's next message dialog, presses its first button (or the given one) and
     * returns the message.
     */
    public static String answerDialog(Object option) throws Exception {
        AtomicReference<JOptionPane> pane = new AtomicReference<JOptionPane>();
        AtomicReference<JDialog> dialog = new AtomicReference<JDialog>();
        waitFor(() -> onEdt(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    List<JOptionPane> panes = findAll((JDialog) w, JOptionPane.class);
                    if (!panes.isEmpty()) {
                        pane.set(panes.get(0));
                        dialog.set((JDialog) w);
                        return true;
                    }
                }
            }
            return false;
        }));
        String message = onEdt(() -> {
            pane.get().setValue(option == null ? JOptionPane.OK_OPTION : option);
            dialog.get().dispose();
            return String.valueOf(pane.get().getMessage());
        });
        // lets the action that opened the dialog run to its end
        flush();
        return message;
    }
}
