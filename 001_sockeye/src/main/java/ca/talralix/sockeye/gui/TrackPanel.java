/*
 * Builds the track panel, with the track list across the top and, below it, a tabbed pane holding
 * the feature and relationship panels. Panels are created only through setInstance, which guards
 * creation with a static flag.
 */
package ca.talralix.sockeye.gui;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class TrackPanel extends JPanel
{

	BorderLayout track_panel_layout = new BorderLayout();
	JTabbedPane tp_features = new JTabbedPane();
	static boolean inst_flag = false;

	private TrackPanel()
	{
		try
		{
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace(Sockeye.__log);
		}
	}

	/**
	 * Returns a new panel only when the flag is clear, and otherwise returns null, so callers must
	 * check for null.
	 */
	public static TrackPanel setInstance()
	{
		if(inst_flag)
			return null;
		else
		{
			inst_flag = true;
			return new TrackPanel();
		}
	}

	/**
	 * Clears the flag when the garbage collector finalizes the panel, so setInstance can build
	 * another one.
	 */
	@Override
	public void finalize()
	{
		inst_flag = false;
	}

	private void jbInit() throws Exception
	{
		this.setLayout(track_panel_layout);
		this.add(new TrackListPanel(), BorderLayout.NORTH);
		this.add(tp_features, BorderLayout.CENTER);
		tp_features.add(new FeaturesPanel(), "Features");
		tp_features.add(new RelationshipPanel(), "Relationships");
	}


}
