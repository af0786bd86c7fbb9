package ca.talralix.sockeye.gui;

import ca.talralix.sockeye.gui.config.Configuration;
import ca.talralix.sockeye.gui.config.session.SessionConfiguration;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.help.CSH;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * Menubar in the top of the frame.
 *
 */
public class SockeyeMenubar
    extends JMenuBar
{
    JMenu m_file = new JMenu("File");
    JMenuItem mi_new_pr = new JMenuItem("New...");
    JMenuItem mi_save = new JMenuItem("Save...");
    JMenuItem mi_save_as = new JMenuItem("Save as...");
    JMenuItem mi_close = new JMenuItem("Close...");

    JMenu m_export = new JMenu("Export sequence...");
    JMenuItem mi_fasta = new JMenuItem("FASTA format");
    JMenuItem mi_text = new JMenuItem("Text format ");

    JMenuItem mi_print3D = new JMenuItem("Export 3D image to JPG...");
    JMenuItem mi_print_seq = new JMenuItem("Print selected sequence");
    JMenuItem mi_exit = new JMenuItem("Exit");

    JMenu m_edit = new JMenu("Edit");
    JMenuItem mi_copy3D = new JMenuItem("Copy 3D image");
    JMenuItem mi_copy_seq = new JMenuItem("Copy selected sequence");

    JMenu m_view = new JMenu("View");

    JMenu m_tools = new JMenu("Tools");
    JMenuItem mi_perc = new JMenuItem("Percentage identity...");
    JMenuItem mi_expr = new JMenuItem("Expression level...");
    JMenuItem mi_report_bug = new JMenuItem("Suggestion/problem...");
    JMenu m_zoom = new JMenu("Zoom");
    JMenuItem mi_zoom_in = new JMenuItem("Zoom in");
    JMenuItem mi_zoom_out = new JMenuItem("Zoom out");

    JMenu m_help = new JMenu("Help");
    JMenuItem mi_about = new JMenuItem("About");
    JMenuItem mi_cont_help = new JMenuItem("Contents...");
    JMenuItem mi_whatsthis = new JMenuItem("What's this?");
    JMenuItem mi_tutorial = new JMenuItem("Tutorial");

    JMenuItem mi_options = new JMenuItem("Options...");

    JMenuItem mi_open = new JMenuItem("Open");
    JMenuItem mi_import_gff = new JMenuItem("Import GFF annotations...");

    JMenuItem mi_grid = new JMenuItem("Grid");

    JMenu mi_userdef = new JMenu("User defined views");

    JMenu m_quickview = new JMenu("Quick view");
    JMenuItem mi_qv_top = new JMenuItem("Top");
    JMenuItem mi_qv_top45 = new JMenuItem("Top 45 deg");
    JMenuItem mi_qv_34start = new JMenuItem("3/4 start");
    JMenuItem mi_qv_34end = new JMenuItem("3/4 end");

    /**
     * This field is static, so every menubar shares it and each constructor overwrites it.
     */
    private static Frame parent;

    /**
     * SockeyeMenubar constructor; initialize main menu of Sockeye
     *
     * @param a_parent Frame - parent frame
     */
    public SockeyeMenubar(final Frame a_parent)
    {
        super();

        parent = a_parent;

        try
        {
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace(Sockeye.__log);
        }

        // Help IDs are set even if building the menus threw.
        initHelp();
    }

    /**
     * Build menubar.
     *
     * @throws Exception
     */
    private void jbInit() throws Exception
    {
        // set if menu buttons are enabled or not
        mi_close.setEnabled(false);
        // Open and Save start disabled. The new, open and save handlers later enable Save and
        // Close.
        mi_open.setEnabled(false);
        mi_save.setEnabled(false);

        mi_new_pr.setEnabled(false);
        mi_save_as.setEnabled(false);
        m_export.setEnabled(false);
        mi_print_seq.setEnabled(false);
        mi_copy3D.setEnabled(false);
        mi_copy_seq.setEnabled(false);
        mi_perc.setEnabled(false);
        mi_expr.setEnabled(false);
        mi_about.setEnabled(true);
        // The help broker is fetched now, so online help must be initialized before this menubar
        // is built. Without a broker the help items do nothing.
        if(Sockeye.getHelpBroker() != null)
        {
            mi_cont_help.addActionListener(new CSH.DisplayHelpFromSource(Sockeye.getHelpBroker()));
            mi_whatsthis.addActionListener(new CSH.DisplayHelpAfterTracking(Sockeye.getHelpBroker()));
        }
        mi_tutorial.setEnabled(false);
        mi_grid.setEnabled(false);
        mi_userdef.setEnabled(false);

        mi_qv_top.addActionListener(new SockeyeMenubar_mi_qv_ActionListener("top"));
        mi_qv_top45.addActionListener(new SockeyeMenubar_mi_qv_ActionListener("top45"));
        mi_qv_34start.addActionListener(new SockeyeMenubar_mi_qv_ActionListener("34start"));
        mi_qv_34end.addActionListener(new SockeyeMenubar_mi_qv_ActionListener("34end"));
        m_zoom.setEnabled(false);

        this.add(m_file);
        this.add(m_edit);
        this.add(m_view);
        this.add(m_tools);
        this.add(m_help);

        m_file.add(mi_new_pr);
        m_file.add(mi_open);
        m_file.add(mi_save);

        m_file.add(mi_save_as);
        m_file.add(mi_close);
        m_file.addSeparator();

        m_file.add(mi_import_gff);
        m_file.addSeparator();

        m_file.add(m_export);
        m_file.addSeparator();

        m_file.add(mi_print3D);
        m_file.add(mi_print_seq);
        m_file.addSeparator();
        m_file.add(mi_exit);

        m_export.add(mi_fasta);
        m_export.add(mi_text);

        m_edit.add(mi_copy3D);
        m_edit.add(mi_copy_seq);
        m_edit.addSeparator();
        m_edit.add(mi_options);

        m_tools.add(mi_perc);
        m_tools.add(mi_expr);
        m_tools.addSeparator();
        m_tools.add(mi_report_bug);

        m_tools.addSeparator();
        m_help.add(mi_about);
        m_help.add(mi_cont_help);
        m_help.add(mi_whatsthis);
        m_help.add(mi_tutorial);

        m_view.add(mi_grid);
        m_view.addSeparator();
        m_view.add(m_quickview);
        m_view.addSeparator();
        m_view.add(mi_userdef);

        m_quickview.add(mi_qv_top);
        m_quickview.add(mi_qv_top45);
        m_quickview.add(mi_qv_34start);
        m_quickview.add(mi_qv_34end);

        mi_new_pr.addActionListener(new ActionListener()
        {
            public void actionPerformed(final ActionEvent e)
            {
                mi_new_actionPerformed(e);
            }
        });

        mi_options.addActionListener(new ActionListener()
        {
            public void actionPerformed(final ActionEvent e)
            {
                mi_options_actionPerformed(e);
            }
        });
        mi_import_gff.addActionListener(new ActionListener()
        {
            public void actionPerformed(final ActionEvent e)
            {
                mi_import_gff_actionPerformed(e);
            }
        });
        mi_exit.addActionListener(new ActionListener()
        {
            public void actionPerformed(final ActionEvent e)
            {
                mi_exit_actionPerformed(e);
            }
        });
        mi_print3D.addActionListener(new ActionListener()
        {
            public void actionPerformed(final ActionEvent e)
            {
                mi_print3D_actionPerformed(e);
            }
        });

        mi_about.addActionListener(new ActionListener()
        {
            public void actionPerformed(final ActionEvent e)
            {
                mi_about_actionPerformed(e);
            }
        });

        mi_report_bug.addActionListener(new ActionListener()
        {
            public void actionPerformed(final ActionEvent e)
            {
                mi_report_bug_actionPerformed(e);
            }
        });

        mi_save.addActionListener(new ActionListener()
        {
            public void actionPerformed(final ActionEvent e)
            {
                mi_save_actionPerformed(e);
            }
        });

        mi_open.addActionListener(new ActionListener()
        {
            public void actionPerformed(final ActionEvent e)
            {
                mi_open_actionPerformed(e);
            }
        });

        mi_close.addActionListener(new ActionListener()
        {
            public void actionPerformed(final ActionEvent e)
            {
                mi_close_actionPerformed(e);
            }
        });

    }

    /**
     * Method which implements close button.
     *
     * @param e ActionEvent
     */
    void mi_close_actionPerformed(final ActionEvent e)
    {
        // Save and Close are disabled before the prompt. The Cancel path in saveCurrentData
        // re-enables Close only.
        mi_save.setEnabled(false);
        mi_close.setEnabled(false);
        if(!saveCurrentData(e))
        {
            return;
        }
        MainFrame.__saving_flag = false;
        Sockeye.__frame.setTitle("Sockeye");
    }

    /**
     * Method which implements save button.
     *
     * @param e ActionEvent
     */
    void mi_save_actionPerformed(final ActionEvent e)
    {
        // Without a session, Save shows the new project dialog instead of writing a file. Close is
        // enabled in either case.
        if(MainFrame.__session_config == null)
        {
            new NewProjectDialog(Sockeye.__frame, true, false);
        }
        else
        {
            SessionConfiguration.saveSession();
        }

        mi_close.setEnabled(true);
    }

    /**
     * Method which implements open button.
     *
     * @param e ActionEvent
     */
    void mi_open_actionPerformed(final ActionEvent e)
    {
        // get rid of data which are currently opened
        mi_close_actionPerformed(e);

        // save data which were there before
        if(MainFrame.__saving_flag)
        {
            saveCurrentData(e);
        }

        // The session chooser opens in the configured user directory.
        OpenSessionDialog fc = new OpenSessionDialog(Configuration.__USER_DIR);

        // Show dialog
        int returnVal = fc.showOpenDialog(null);

        // The session and the title change only on approval. A cancelled chooser leaves the state
        // that the close step above already produced.
        if(returnVal == JFileChooser.APPROVE_OPTION)
        {
            MainFrame.__session_config =
                new SessionConfiguration(fc.getSelectedFile());

            String new_path = MainFrame.__session_config.getSessionPath();

            Sockeye.__frame.setTitle(new_path);

            mi_save.setEnabled(true);
            mi_close.setEnabled(true);
        }
    }

    /**
     * Method which implements options button.
     *
     * @param e ActionEvent
     */
    void mi_options_actionPerformed(final ActionEvent e)
    {
        new OptionsDialog(Sockeye.__frame);
    }

    /**
     * Method which implements import GFF annotations button.
     *
     * @param e ActionEvent
     */
    void mi_import_gff_actionPerformed(final ActionEvent e)
    {
        // The GFF tab is selected before its file chooser is started. A null event is passed
        // because no button event exists.
        MainFrame.tp_datasource.setSelectedComponent(MainFrame._gff_panel);
        DataSourcePanel.__gff_panel.b_file_actionPerformed(null);
    }

    /**
     * Method which implements exit button.
     *
     * @param e ActionEvent
     */
    void mi_exit_actionPerformed(final ActionEvent e)
    {
        MainFrame.closeFrame();
    }

    /**
     * Method which implements export 3D image button.
     *
     * @param e ActionEvent
     */
    void mi_print3D_actionPerformed(final ActionEvent e)
    {
        ExportImageDialog export_image_dialog = new ExportImageDialog();
        int result = export_image_dialog.showSaveDialog(null);
        if(result == JFileChooser.APPROVE_OPTION)
        {
            File output_file = export_image_dialog.getSelectedFile();
            int selected_size = export_image_dialog.getSelectedSize();
            // Only the two listed sizes are handled. Any other selection writes no file.
            if(selected_size == ExportImageDialog.__1024x768)
            {
                // call the canvas capture function
                MainFrame.__vis.captureCanvas(1024, 768, output_file);
            }
            else if(selected_size == ExportImageDialog.__current_canvas)
            {
                // call the canvas capture function
                MainFrame.__vis.captureCanvas(output_file);
            }
        }
    }

    /**
     * Method that opens information about Sockeye.
     *
     * @param e ActionEvent
     */
    void mi_about_actionPerformed(final ActionEvent e)
    {
        new MainFrame_AboutBox(Sockeye.__frame);
    }

    /**
     * Initialize help.
     */
    protected void initHelp()
    {
        CSH.setHelpIDString(m_file, "file_menu");
        CSH.setHelpIDString(m_edit, "edit_menu");
        CSH.setHelpIDString(m_view, "view_menu");
        CSH.setHelpIDString(m_tools, "tools_menu");
        CSH.setHelpIDString(m_help, "help_menu");
        // Contents opens the help at its start page, not at the Help menu's topic
        CSH.setHelpIDString(mi_cont_help, "start_page");
    }

    /**
     * Method for reporting a bug.
     *
     * @param e ActionEvent
     */
    void mi_report_bug_actionPerformed(final ActionEvent e)
    {
        FeedbackDialog.show(this, "");
    }

    /**
     * Method for creating (new) new session.
     *
     * @param e ActionEvent
     */
    void mi_new_actionPerformed(final ActionEvent e)
    {
        // save data which were there before
        if(!saveCurrentData(e))
        {
            return;
        }

        // create new set of panes
        new NewProjectDialog(Sockeye.__frame, false, false);

        mi_save.setEnabled(true);
        mi_close.setEnabled(true);
    }

    /**
     * This does something only when the filter pane has more than one tab. The user is asked only
     * if __saving_flag is set. Cancel, or closing the prompt, returns without resetting and
     * re-enables Close. Yes saves
     * and then resets. No, or no prompt at all, resets without saving. Returns false only after
     * Cancel or a closed prompt.
     */
    boolean saveCurrentData(final ActionEvent e)
    {
        if(MainFrame.__tp_filter.getTabCount() > 1)
        {
            if(MainFrame.__saving_flag)
            {
                int val = JOptionPane.showConfirmDialog(Sockeye.__frame,
                    "Do you want to save current data?",
                    "Confirmation",
                    JOptionPane.YES_NO_CANCEL_OPTION);

                if(val == JOptionPane.CANCEL_OPTION || val == JOptionPane.CLOSED_OPTION)
                {
                    // go back!
                    mi_close.setEnabled(true);
                    return false;
                }

                if(val == JOptionPane.YES_OPTION)
                {
                    // Saving goes through the Save handler, so without a session this opens the
                    // new project dialog.
                    mi_save_actionPerformed(e);
                }
            }

            Sockeye.__frame.resetFrame();
        }
        return true;
    }

}
