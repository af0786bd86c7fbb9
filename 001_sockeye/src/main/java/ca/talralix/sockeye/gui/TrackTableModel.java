/*
 * Table model whose edits drive the 3D view: setting a row true adds that row's track to the
 * visualiser, and setting it false removes it. It reads and writes shared static state in
 * TrackListPanel (the track list, the running track_id counter and the show-all checkbox). After
 * each change it refreshes the feature combo boxes in FeaturesPanel.
 */
package ca.talralix.sockeye.gui;

import java.util.List;

public class TrackTableModel extends SockeyeTableModel
{
	String feature;

	public TrackTableModel()
	{
		this.addColumn("");
		this.addColumn("Select track");
	}

	@Override
	public void setValueAt(Object value, int row, int col)
	{
		super.setValueAt(value, row, col);

		List feature_type_list = TrackListPanel.__track_list.getFeatureTypeList(row);

		// The value is matched by its string form, so either a Boolean true or the string "true"
		// adds the track.
		if (value.toString().equals("true"))
		{
			String species = TrackListPanel.__track_list.getSpecies(row);
			int start = TrackListPanel.__track_list.getTrackStart(row);
			int end = TrackListPanel.__track_list.getTrackEnd(row);

			// The current track_id names the new display and is stored against the row, so a later
			// false can remove that display; the counter then advances so the next track gets a
			// fresh id.
			MainFrame.__vis.addTrack(species, "", start, end, TrackListPanel.track_id, TrackListPanel.setDisplayIndex(row));
			MainFrame.__vis.highlightTrack(TrackListPanel.track_id);

			TrackListPanel.__track_list.setTrackDisplay(row, TrackListPanel.track_id);

			TrackListPanel.track_id++;

			for (int i = 0; i < feature_type_list.size(); i++)
			{
				String feature_type =  feature_type_list.get(i).toString();
				FeaturesPanel.setFeatureComboBox(feature_type, TrackListPanel.__track_list.hasFeatureType(feature_type));
			}

			// Ticks show-all, then clears it again as soon as any row's first column reads false.
			if(!TrackListPanel.__cb_show_all_tracks.isSelected())
			{
				int size = this.getRowCount();
				TrackListPanel.__cb_show_all_tracks.setSelected(true);
				for(int i = 0; i < size; i++)
				{
					if(this.getValueAt(i, 0).toString().compareToIgnoreCase("false") == 0)
					{
						TrackListPanel.__cb_show_all_tracks.setSelected(false);
						break;
					}
				}
			}

			if(FeaturesPanel.__cb_gene.isSelected())
			{
		       	feature = "gene";
		       	if(TrackListPanel.__track_list.hasFeatureType(row, feature))
		       	{
		       		if(feature.equals("gene"))
		       		{
						// If dispFeature fails, the row is set back to false; this re-enters this
						// method and runs the removal branch for the row.
						if(FeaturesPanel.dispFeature(row, feature, true))
				       		TrackListPanel.track_id++;
						else
							this.setValueAt(new Boolean(false), row, col);
		       		}
		       	}

			}
		}

		// Removal uses the display id saved when the track was added, then stores -1 for the row.
		// Show-all is cleared inside the feature-type loop, so it is cleared only when the row has
		// at least one feature type.
		if (value.toString().compareTo("false") == 0)
		{
			MainFrame.__vis.removeTrack(TrackListPanel.__track_list.getTrackDisplay(row));

			TrackListPanel.__track_list.setTrackDisplay(row, -1);

			for (int i = 0; i < feature_type_list.size(); i++)
			{
				String feature_type = feature_type_list.get(i).toString();
				FeaturesPanel.setFeatureComboBox(feature_type, TrackListPanel.__track_list.hasFeatureType(feature_type));
				if(TrackListPanel.__cb_show_all_tracks.isSelected())
					TrackListPanel.__cb_show_all_tracks.setSelected(false);
			}
		}
	}

}
