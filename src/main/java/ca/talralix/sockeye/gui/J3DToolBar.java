package ca.talralix.sockeye.gui;

import ca.talralix.sockeye.config.Configuration;
import ca.talralix.sockeye.gui.scomponents.SockeyeTextField;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.JToolBar;

/**
 * This create the toolbar to shows a value of the range and the offset of each
 * track that is viewed in 3D.
 */
public class J3DToolBar extends JToolBar {
    /**
     * The range selector and the Start/End buttons come first, followed by the from/to/length
     * query fields and then the offset field.
     */
    JLabel l_range = new JLabel("Range");
    JComboBox cb_range;
    JButton b_start = new JButton("Start");
    JButton b_end = new JButton("End");
    JButton b_left = new JButton(Configuration.back_icon);
    JButton b_right = new JButton(Configuration.forward_icon);

    SockeyeTextField tf_shift = new SockeyeTextField();
    final Dimension SEP_DIM = new Dimension(2, 0);

    JLabel l_from = new JLabel("From");
    SockeyeTextField tf_from = new SockeyeTextField();
    JLabel l_to = new JLabel(" to");
    SockeyeTextField tf_to = new SockeyeTextField();
    final int HEIGHT = 21;
    final Dimension TF_DIM = new Dimension(80, HEIGHT);
    final Dimension BUT_DIM = new Dimension(35, HEIGHT);
    final Dimension CB_DIM = new Dimension(70, HEIGHT);
    JLabel l_lenght = new JLabel(" Length");
    JTextField tf_lenght = new JTextField();
    JButton b_submit = new JButton(Configuration.submit_icon);

    /**
     * This flag is static, so every J3DToolBar shares it. It is true while one of the Start/End
     * buttons is toggled on.
     */
    static boolean shift_flag = false;
    /**
     * There are exactly eight slots, all filled by setRange. Adding a range value means enlarging
     * this array too.
     */
    String[] range = new String[8];

    JLabel l_offset = new JLabel("Offset");
    JTextField tf_offset = new JTextField();

    public J3DToolBar() {
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Initialization of the interface.
     */
    private void jbInit() throws Exception {
        setVisible(false);
        // The array must be filled before the combo box is built from it, or the entries would be
        // null.
        setRange();
        cb_range = new JComboBox(range);
        cb_range.setMaximumSize(CB_DIM);
        b_start.setMaximumSize(BUT_DIM);
        b_start.setToolTipText("Move start");
        b_end.setMaximumSize(BUT_DIM);
        b_end.setToolTipText("Move end");
        // The arrows and the shift field start disabled. They are enabled only while a Start or
        // End button is toggled on.
        b_left.setEnabled(false);
        b_left.setToolTipText("Move to the left");
        b_right.setEnabled(false);
        b_right.setToolTipText("Move to the right");
        b_submit.setToolTipText("Submit query");
        tf_shift.setEnabled(false);
        tf_shift.setMaximumSize(TF_DIM);
        tf_from.setMaximumSize(TF_DIM);
        tf_to.setMaximumSize(TF_DIM);
        tf_lenght.setMaximumSize(TF_DIM);
        tf_offset.setMaximumSize(TF_DIM);

        //add components to the container
        add(l_range, null);
        add(cb_range, null);
        addSep();
        add(b_start, null);
        add(b_left, null);
        add(tf_shift, null);
        add(b_right, null);
        add(b_end, null);
        addSep();
        add(l_from, null);
        add(tf_from, null);
        add(l_to, null);
        add(tf_to, null);
        add(l_lenght, null);
        add(tf_lenght, null);
        add(b_submit, null);
        addSep();
        add(l_offset, null);
        add(tf_offset, null);
        addSep();

        b_start.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                b_start_actionPerformed(e);
            }
        });

        b_end.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                b_end_actionPerformed(e);
            }
        });

        tf_offset.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                tf_offset_actionPerformed(e);
            }
        });
    }

    /**
     * Add a separator in the toolbar.
     */
    private void addSep() {
        JSeparator sep = new JSeparator(JSeparator.VERTICAL);
        sep.setMaximumSize(new Dimension(2, HEIGHT));
        // A 2-pixel gap is added first, then the visible vertical line, capped to the toolbar
        // height.
        addSeparator(SEP_DIM);
        add(sep, null);
    }

    // b_start is to manipulate the left and right boundaries of the spanning region in 3-D view when a 3-D java window is opened.
    void b_start_actionPerformed(ActionEvent e) {
        resetShiftPanel(b_start, b_end);
    }

    // b_end is to manipulate the left and right boundaries of the spanning region in 3-D view when a 3-D java window is opened.
    void b_end_actionPerformed(ActionEvent e) {
        resetShiftPanel(b_end, b_start);
    }

    void tf_offset_actionPerformed(ActionEvent e) {
        // getSelectedRow returns -1 when no row is selected, and then nothing is applied.
        // Empty or non-integer text is ignored as well.
        int sel_track = TrackListPanel._track_table.getSelectedRow();
        if (sel_track < 0) {
            return;
        }
        try {
            TrackListPanel.__track_list.setTrackOffset(sel_track, Integer.parseInt(tf_offset.getText()));
        } catch (NumberFormatException ex) {
            return;
        }
    }

    // mutually exclusive the left and right boundaries of the spanning region in 3-D view
    private void resetShiftPanel(JButton b1, JButton b2) {
        // These enables read the flag before it is flipped, so they must stay above the flip.
        b2.setEnabled(shift_flag);
        b_left.setEnabled(!shift_flag);
        b_right.setEnabled(!shift_flag);
        tf_shift.setEnabled(!shift_flag);
        shift_flag = !shift_flag;
        if (shift_flag) {
            b1.setBorder(BorderFactory.createLoweredBevelBorder());
        } else {
            b1.setBorder(BorderFactory.createCompoundBorder());
        }
    }

    void setRange() {
        range[0] = "1 Kb";
        range[1] = "5 Kb";
        range[2] = "10 Kb";
        range[3] = "50 Kb";
        range[4] = "100 Kb";
        range[5] = "200 Kb";
        range[6] = "500 Kb";
        range[7] = "1 000 Kb";
    }

    /**
     * Length counts both ends inclusively: start 100 and end 199 give 100.
     */
    public void setJ3DToolBar(int start, int end, int offset) {
        tf_from.setText(String.valueOf(start));
        tf_to.setText(String.valueOf(end));
        tf_lenght.setText(String.valueOf(end - start + 1));
        tf_offset.setText(String.valueOf(offset));
    }

    /**
     * Only the four text fields are cleared. The range selection and the shift toggle state are
     * kept.
     */
    public void resetJ3DToolBar() {
        tf_from.setText("");
        tf_to.setText("");
        tf_lenght.setText("");
        tf_offset.setText("");
    }
}
