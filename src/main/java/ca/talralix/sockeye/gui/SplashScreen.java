package ca.talralix.sockeye.gui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.Timer;

/**
 * Window showing the splash image in the middle of the screen; it closes itself after the given
 * number of milliseconds.
 */
public class SplashScreen extends JWindow {

    public SplashScreen(String image_file, Frame owner, int wait_time) {
        super(owner);
        getContentPane().add(new JLabel(new ImageIcon(image_file)), BorderLayout.CENTER);
        pack();
        setLocationRelativeTo(null);

        Timer close_timer = new Timer(wait_time, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
                dispose();
            }
        });
        close_timer.setRepeats(false);
        close_timer.start();
        setVisible(true);
    }
}
