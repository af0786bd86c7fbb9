/*
 * Keeps an XML-backed Datastructure of tracks and features in step with the GUI's static panels
 * and with the file it was read from or created at. loadDatastructure reads the file and, for each
 * track, builds a panel, ticks its display cell, selects the feature check boxes and shows each
 * displayed feature on that track. saveDatastructure rebuilds the tracks from
 * TrackListPanel.__track_list, merges features by name, and writes everything back to the same
 * file. The file field set by the File constructor or by a load is the target that
 * createDatastructure and saveDatastructure write to, so one of them must run before a save.
 * Errors are printed to stderr and Sockeye.__log rather than thrown.
 */
package ca.talralix.sockeye.gui.config.ds;

import ca.talralix.sockeye.gui.FeaturesPanel;
import ca.talralix.sockeye.gui.Sockeye;
import ca.talralix.sockeye.gui.TrackListPanel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;

/**
 * reads and writes the datastructure file in order to update global variables
 * (current config file)
 * 
 * 
 */
public class DatastructureConfiguration {

	/**
	 * Replaced wholesale on load; the File constructor writes it while still empty and then gives
	 * it fresh Tracks and Features.
	 */
	Datastructure datastructure = new Datastructure();

	/**
	 * System id given to every loaded datastructure; marshal passes it into the written document
	 * header.
	 */
	static final String DS_DTD_FILE = "Datastructure.dtd";

	File file;

	public DatastructureConfiguration() {

	}

	/**
	 * Writes the still-empty datastructure first, then createDatastructure adds empty containers
	 * and writes again, so the new file ends with empty tracks and features.
	 */
	public DatastructureConfiguration(File file) {
		// create a new datastructure file
		this.file = file;

		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				datastructure.marshal(out);
			} finally {
				out.close();
			}
			createDatastructure();
		} catch (Exception e) {
			e.printStackTrace();
			e.printStackTrace(Sockeye.__log);
		}
	}

	public void loadDatastructure(File file) {
		this.file = file;

		try {

			FileInputStream in = new FileInputStream(file);

			try {
				datastructure = Datastructure.unmarshal(in);
			} finally {
				in.close();
			}

			datastructure.setSystemId(DS_DTD_FILE);

			// Tracks /////////////////////////////////

			Tracks tracks = datastructure.getTracks();
			int t_size = tracks.getTrackCount();

			// Features //////////////////////////

			Features features = datastructure.getFeatures();
			int f_size = features.getFeatureCount();

			// i serves both as the row in __trackmodel and as the track index for dispFeature,
			// matching the order in which createTrackPanel is called.
			for (int i = 0; i < t_size; i++) {

				Track track = tracks.getTrack(i);

				TrackListPanel.createTrackPanel(track.species.getValue(),
						track.chromosome.getValue(), track.start.getValueInt(),
						track.end.getValueInt(), track.strand.getValueInt(),
						track.sequence.getValueBoolean());

				// track ->display

				if (track.display.getValueBoolean()) {

					TrackListPanel.__trackmodel.setValueAt(new Boolean(true), i,
							0);

				}

				// features

				for (int j = 0; j < f_size; j++) {

					// Features are stored once, not per track, so each displayed feature is
					// applied to every track.
					Feature feature = features.getFeature(j);

					// The Boolean(String) constructor accepts "true" in any letter case; null or
					// any other text gives false.
					if (new Boolean(feature.getDisplay())) {

						if (feature.getName().equals("gene")) {

							FeaturesPanel.__cb_gene.setSelected(true);

							// The exon and homologue boxes take their enabled state from the gene
							// box.
							FeaturesPanel.__cb_exon
									.setEnabled(FeaturesPanel.__cb_gene
											.isEnabled());
							FeaturesPanel.__cb_homologue
									.setEnabled(FeaturesPanel.__cb_gene
											.isEnabled());

							Subfeatures subfeatures = feature
									.getSubfeatures();

							// A gene without a subfeatures element gives a count of zero, so the
							// loop is skipped.
							int sf_size = subfeatures == null ? 0 : subfeatures
									.getSubfeatureCount();

							for (int k = 0; k < sf_size; k++) {

								Subfeature subfeature = subfeatures
										.getSubfeature(k);

								// This test is an exact, case-sensitive match on "true".
								if (subfeature.getDisplay().equals("true")) {

									if (subfeature.getName().equals("exon")) {
										FeaturesPanel.__cb_exon
												.setSelected(true);
									}
									if (subfeature.getName()
											.equals("homologue")) {
										FeaturesPanel.__cb_homologue
												.setSelected(true);
									}
								}

							}

						}
						// for GFF files
						else {
							// Every displayed feature not named gene only selects the shared GFF
							// check box.
							FeaturesPanel.__cb_gff_feature.setSelected(true);
						}

						FeaturesPanel.dispFeature(i, feature.getName(), true);

					}

				}

			}

		} catch (Throwable e) {
			e.printStackTrace();
			e.printStackTrace(Sockeye.__log);
		}

	}

	void createDatastructure() {

		try {
			datastructure.setTracks(new Tracks());
			datastructure.setFeatures(new Features());
			datastructure.marshal(file);

		} catch (Exception e) {
			e.printStackTrace();
			e.printStackTrace(Sockeye.__log);
		}

	}

	/**
	 * Linear search by exact name; for example, features [gene, repeat] with "repeat" give 1, and
	 * an absent name gives -1.
	 */
	int isFeatureExist(String feature_name) {

		int size = datastructure.getFeatures().getFeatureCount();
		Feature feature;
		for (int i = 0; i < size; i++) {
			feature = datastructure.getFeatures().getFeature(i);
			if (feature.getName().equals(feature_name)) {
				return i;
			}
		}
		return -1;
	}

	public void saveDatastructure() {

		try {

			int size = TrackListPanel.__track_list.size();

			// Tracks are cleared and rebuilt, but features are kept and updated in place, so
			// features left on no track stay in the file.
			datastructure.getTracks().clearTrackList();

			for (int i = 0; i < size; i++) {

				Track track;

				ca.talralix.sockeye.ds.Track t = (ca.talralix.sockeye.ds.Track) TrackListPanel.__track_list
						.get(i);

				// tracks

				String species, chr, start, end, strand;

				species = t.getSpecies();
				chr = t.getChromosome();
				start = Integer.toString(t.getStart());
				end = Integer.toString(t.getEnd());
				strand = Integer.toString(t.getStrand());

				track = new Track();

				track.setSpecies(species);
				track.setChromosome(chr);
				track.setStart(start);
				track.setEnd(end);
				track.setStrand(strand);
				track.setDisplay(Boolean.toString(t.getDisplayTrack()));
				track.setSequence(Boolean.toString(t.getDisplaySequence()));

				datastructure.getTracks().addTrack(track);

				List ftl = t.getFeatureTypeList();

				// features

				String feature_name;
				Feature feature;

				int ftl_size = ftl.size();

				for (int j = 0; j < ftl_size; j++) {
					feature_name = ftl.get(j).toString();
					// Reusing an existing Feature keeps one entry per name, so a later track
					// rewrites its flags and, for gene, replaces its subfeatures.
					int index = isFeatureExist(feature_name);

					if (index == -1) {
						feature = new Feature();
					} else {
						feature = datastructure.getFeatures().getFeature(index);

					}

					feature.setName(feature_name);

					// The display flag comes from the list-wide getFeatureDisplay, not from this
					// track, and -1 means not displayed.
					if (TrackListPanel.__track_list.getFeatureDisplay(
							feature_name) != -1) {
						feature.setDisplay("true");

						if (feature_name.equals("gene")) {

							List sftl = t.getSubFeatureTypeList(feature_name);

							int sftl_size = sftl.size();

							// If there are no subfeature types, any existing subfeatures of a
							// reused gene are left unchanged.
							if (sftl_size > 0) {

								Subfeatures subfeatures = new Subfeatures();

								feature.setSubfeatures(subfeatures);

								String subfeature_name;
								Subfeature subfeature;

								for (int k = 0; k < sftl_size; k++) {
									subfeature = new Subfeature();

									subfeature_name = sftl.get(k).toString();

									subfeature.setName(subfeature_name);

									if (TrackListPanel.__track_list
											.getFeatureDisplay(
													subfeature_name) != -1)
										subfeature.setDisplay("true");
									else
										subfeature.setDisplay("false");

									subfeatures.addSubfeature(subfeature);

								}

							}

						}
					} else
						feature.setDisplay("false");

					// Only new features are appended; reused ones were already changed in place.
					if (index == -1)
						datastructure.getFeatures().addFeature(feature);
				}

			}

			datastructure.marshal(file);

		}

		catch (Exception e) {
			e.printStackTrace();
			e.printStackTrace(Sockeye.__log);
		}

	}

}
