/*
 * Builds the application's main menu bar by setting labels and enabled states on each item,
 * attaching listeners, and then nesting the items under File, Edit, View, Tools and Help. The
 * Options, About, Exit and Export 3D image items use small adapter classes that call back into
 * this bar's package-level handler methods. Each Quick view item gets its own listener carrying a
 * view name, while Contents and What's this use JavaHelp CSH actions bound to Sockeye's help
 * broker. The handlers work with the shared Sockeye.__frame and MainFrame.__canvas3d, not the
 * stored parent. The constructor runs jbInit before initHelp, so the menus exist before help IDs
 * are attached.
 */
package ca.talralix.sockeye.gui;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.help.CSH;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class SockeyeMenubar extends JMenuBar
{
    /**
     * Static, so each new menu bar overwrites the frame held for all instances.
     */
    private static Frame parent;
    JMenu m_file = new JMenu();
    JMenuItem mi_new = new JMenuItem();
    JMenuItem mi_save = new JMenuItem();
    JMenuItem mi_save_as = new JMenuItem();
    JMenuItem mi_close = new JMenuItem();
    JMenu m_export = new JMenu();
    JMenuItem mi_fasta = new JMenuItem();
    JMenuItem mi_text = new JMenuItem();
    JMenuItem mi_print3D = new JMenuItem();
    JMenuItem mi_print_seq = new JMenuItem();
    JMenuItem mi_exit = new JMenuItem();
    JMenu m_edit = new JMenu();
    JMenuItem mi_copy3D = new JMenuItem();
    JMenuItem mi_copy_seq = new JMenuItem();
    JMenu m_view = new JMenu();
    JMenu m_tools = new JMenu();
    JMenuItem mi_perc = new JMenuItem();
    JMenuItem mi_expr = new JMenuItem();
    JMenuItem mi_report_bug = new JMenuItem();
    JMenu m_zoom = new JMenu();
    JMenuItem mi_zoom_in = new JMenuItem();
    JMenuItem mi_zoom_out = new JMenuItem();
    JMenu m_help = new JMenu();
    JMenuItem mi_about = new JMenuItem();
    JMenuItem mi_cont_help = new JMenuItem();
    JMenuItem mi_whatsthis = new JMenuItem();
    JMenuItem mi_tutorial = new JMenuItem();

    JMenuItem mi_options = new JMenuItem();
    JMenuItem mi_open = new JMenuItem();
    JMenuItem mi_import = new JMenuItem();
    JMenuItem mi_grid = new JMenuItem();
    JMenu mi_userdef = new JMenu();
    JMenu m_quickview = new JMenu();
    JMenuItem mi_qv_top = new JMenuItem();
    JMenuItem mi_qv_top45 = new JMenuItem();
    JMenuItem mi_qv_34start = new JMenuItem();
    JMenuItem mi_qv_34end = new JMenuItem();


    /**
     * If jbInit throws, the trace goes to Sockeye.__log and construction still finishes, so a
     * partly built bar can appear; initHelp runs either way.
     */
    public SockeyeMenubar(Frame parent) {
	SockeyeMenubar.parent = parent; 
	try {
	    jbInit();
	}
	catch(Exception e) {
	    e.printStackTrace(Sockeye.__log);
	}
	initHelp();
    }


    //Component initialization
    private void jbInit() throws Exception  {
	// State and listeners are set on each component first; the menu tree is assembled afterwards,
	// from the this.add calls onward.
	m_file.setText("File");
    mi_new.setEnabled(false);
	mi_new.setText("New ");
	mi_save.setEnabled(false);
	mi_save.setText("Save...");
	mi_save_as.setEnabled(false);
	mi_save_as.setText("Save as ...");
	mi_close.setEnabled(false);
	mi_close.setText("Close ");
    // With the Export submenu disabled, its FASTA and Text items cannot be reached even though
    // they are enabled themselves.
    m_export.setEnabled(false);
    m_export.setText("Export sequence...");
    mi_fasta.setText("FASTA format");
    mi_text.setText("Text format ");
	mi_print3D.setText("Export 3D image to JPG...");
	mi_print3D.addActionListener(new SockeyeMenubar_mi_print3D_actionAdapter(this));
	mi_print_seq.setEnabled(false);
	mi_print_seq.setText("Print selected " +
			     "sequence");
	mi_exit.setText("Exit");
	mi_exit.addActionListener(new SockeyeMenubar_mi_exit_actionAdapter(this));
	m_edit.setText("Edit");
	mi_copy3D.setEnabled(false);
	mi_copy3D.setText("Copy 3D image");
	mi_copy_seq.setEnabled(false);
	mi_copy_seq.setText("Copy selected sequence");
	m_view.setText("View");
	// Disabling Tools hides everything under it, including the Zoom submenu, no matter how each
	// child item is set.
	m_tools.setEnabled(false);
	m_tools.setText("Tools");
	mi_perc.setText("Percentage identity...");
	mi_expr.setText("Expression level...");
	mi_report_bug.setText("Report problem...");
    m_zoom.setText("Zoom");
	mi_zoom_in.setText("Zoom In");
	mi_zoom_out.setText("Zoom Out");
    m_help.setText("Help");
	mi_about.setEnabled(true);
	mi_about.setText("About");
	mi_about.addActionListener(new SockeyeMenubar_mi_about_actionAdapter(this));

	mi_cont_help.setText("Contents...");
	// Sockeye.getHelpBroker must already return a broker when the bar is built, because the CSH
	// actions are bound to it here.
	mi_cont_help.addActionListener(new CSH.DisplayHelpFromSource(Sockeye.getHelpBroker()));
	mi_whatsthis.setText("What's this?");
	// Lets the user click a component and then shows the help topic for that component's help ID,
	// such as the menu IDs set in initHelp.
	mi_whatsthis.addActionListener(new CSH.DisplayHelpAfterTracking(Sockeye.getHelpBroker()));
	mi_tutorial.setEnabled(false);
	mi_tutorial.setText("Tutorial");

	mi_options.setText("Options...");
	mi_options.addActionListener(new SockeyeMenubar_mi_options_actionAdapter(this));

	mi_open.setEnabled(false);
	mi_open.setText("Open");

	mi_import.setEnabled(false);
	mi_import.setText("Import GFF annotations...");

	mi_grid.setEnabled(false);
	mi_grid.setText("Grid");

	mi_userdef.setEnabled(false);
	mi_userdef.setText("User defined views");

	m_quickview.setText("Quick views");

	mi_qv_top.setText("Top");
	// The string passed here must match one of the names tested in
	// SockeyeMenubar_mi_qv_ActionListener, or clicking the item changes nothing.
	mi_qv_top.addActionListener(new SockeyeMenubar_mi_qv_ActionListener("top"));
	mi_qv_top45.setText("Top 45 deg");
	mi_qv_top45.addActionListener(new SockeyeMenubar_mi_qv_ActionListener("top45"));
	mi_qv_34start.setText("3/4 start");
	mi_qv_34start.addActionListener(new SockeyeMenubar_mi_qv_ActionListener("34start"));
	mi_qv_34end.setText("3/4 end");
	mi_qv_34end.addActionListener(new SockeyeMenubar_mi_qv_ActionListener("34end"));

	// The order of these calls sets the left-to-right order of the menus on the bar.
	this.add(m_file);
	this.add(m_edit);
	this.add(m_view);
	this.add(m_tools);
	this.add(m_help);

	m_file.add(mi_new);
	m_file.add(mi_open); 
	m_file.add(mi_save);
	m_file.add(mi_save_as);
	m_file.add(mi_close);
    m_file.addSeparator();
    m_file.add(mi_import);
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
	m_tools.add(m_zoom);

	m_zoom.add(mi_zoom_in);
	m_zoom.add(mi_zoom_out);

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


    }

    /**
     * Centres the dialog using the frame size plus the frame's location. For example, an
     * 800x600 frame, a 400x300 dialog and the frame at (0,0) place the dialog at (200,150).
     */
    void mi_options_actionPerformed(ActionEvent e) {
	// Centring relies on the dialog's constructor having already set its size; a 0x0 dialog over
	// an 800x600 frame at (100,50) would be placed at (500,350), its corner on the frame's centre.
	OptionsDialog opt_dlg = new OptionsDialog();
	
	//-- center the dialog relative to the parent frame.
	Dimension dlgSize = opt_dlg.getSize();
	// Positions come from the shared Sockeye.__frame, not from the parent passed to the
	// constructor.
	Dimension frmSize = Sockeye.__frame.getSize();
	Point loc = Sockeye.__frame.getLocation();
	opt_dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
	opt_dlg.show();
    }


    void mi_exit_actionPerformed(ActionEvent e) {
        // The main frame is disposed first, and then System.exit(0) ends the JVM with status 0
        // whatever other windows are open.
        Sockeye.__frame.dispose();
        System.exit(0);
    }

    void mi_print3D_actionPerformed(ActionEvent e) {
	ExportImageDialog export_image_dialog = new ExportImageDialog();
	// A null parent means the chooser has no owner window; only an approve result goes on to write
	// a file, and cancel or error returns without doing anything.
	int result = export_image_dialog.showSaveDialog(null);
	if (result == JFileChooser.APPROVE_OPTION) 
	{
	    File output_file = export_image_dialog.getSelectedFile();
	    int selected_size = export_image_dialog.getSelectedSize();
	    // Only two size choices write an image; any other value from getSelectedSize falls through
	    // and captures nothing.
	    if (selected_size == ExportImageDialog.__1024x768)
	    {
		MainFrame.__canvas3d.captureCanvas(1024,768,output_file);
	    }
	    else if (selected_size == ExportImageDialog.__current_canvas)
	    {
		// Uses the canvas's current pixel size, so a 640x480 canvas produces captureCanvas(640,
		// 480, output_file).
		int width = MainFrame.__canvas3d.getWidth();
		int height = MainFrame.__canvas3d.getHeight();
		MainFrame.__canvas3d.captureCanvas(width, height, output_file);
	    }
	}
    }


    void mi_about_actionPerformed(ActionEvent e)
    {
	// Centred in the same way as the Options dialog, so the same sizing precondition applies.
	MainFrame_AboutBox about_dlg = new MainFrame_AboutBox();
	//-- center the dialog relative to the parent frame.
	Dimension dlgSize = about_dlg.getSize();
	Dimension frmSize = Sockeye.__frame.getSize();
	Point loc = Sockeye.__frame.getLocation();
	about_dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
	about_dlg.show();
    }
    
    /**
     * These IDs are what the What's this tracking action and the Contents action look up for the
     * five top-level menus.
     */
    protected void initHelp() {
	CSH.setHelpIDString(this.m_file, "file_menu");
	CSH.setHelpIDString(this.m_edit, "edit_menu");
	CSH.setHelpIDString(this.m_view, "view_menu");
	CSH.setHelpIDString(this.m_tools, "tools_menu");
	CSH.setHelpIDString(this.m_help, "help_menu");
    }

}
