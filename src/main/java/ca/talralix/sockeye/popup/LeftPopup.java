/*
 * Builds a popup menu that describes one TrackFeature, choosing its contents from the feature's
 * name, location and parent name. The constructor calls exactly one set...Popup method, which
 * appends menu items read from the TrackFeature and from the feature object it wraps. A located,
 * non-"select" feature then gets a "Select on feature tree" item. A "select" region instead offers
 * copying itself into a new track. last_item always holds the item added most recently, so colours
 * can be applied to it.
 */
package ca.talralix.sockeye.popup;

import ca.talralix.sockeye.ds.TrackFeature;
import ca.talralix.sockeye.gui.DataSourcePanel;
import ca.talralix.sockeye.gui.FeaturesPanel;
import ca.talralix.sockeye.gui.TrackListPanel;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.biojava.bio.program.gff.SimpleGFFRecord;
import org.ensembl.datamodel.Gene;
import org.ensembl.datamodel.SimpleFeature;

public class LeftPopup extends JPopupMenu{
	
	/**
	 * Reassigned after every add so that setForeground and setBackground style the item just
	 * appended.
	 */
	private JMenuItem last_item;
	/** name/descriptor of feature*/
	String feature_name ;
	
	private String accession_id ;
	
	private boolean state = false;
	
/** TrackFeature object which contains the information for the feature*/
	
	TrackFeature _track_feature;
	public LeftPopup(TrackFeature track_feature){
		this.last_item = new JMenuItem();
		this.feature_name = "";
		this.accession_id = "";
		this._track_feature = track_feature;
		this.feature_name = _track_feature.getFeatureName();
		this.accession_id = _track_feature.getAccessionId();
		
		// features without a location are plain GFF records and get no feature tree entry
		if(_track_feature.getLocation() == null && !feature_name.equals("select")){
			setGFFPopup();
			return;
		}
		else if(feature_name.equals("gene")){
			setGenePopup();
		} else if(feature_name.equals("exon")){
			setExonPopup();			
		} else if(feature_name.equals("snp")){
			setSNPPopup();			
		} else if(feature_name.equals("homologue")){
			setHomologuePopup();			
		} else if(_track_feature.getParentName().equals("repeat_feature")){
			setRepeatPopup();			
		} else if(feature_name.equals("EST")){
			setESTsPopup();			
		} else if(feature_name.equals("CpG")){
			setCpGPopup();			
		} else if(feature_name.equals("multitranscript")){
			setMultitranscriptPopup();			
		} else if(feature_name.equals("select")){
			setSelecttPopup();			
		} else {
			setGFFPopup();
		}
		
		if(!feature_name.equals("select")){
			JMenuItem feature_tree = new JMenuItem("Select on feature tree");
			feature_tree.addActionListener( new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					// Reads the feature_name field when the item is clicked, not when the listener
					// is created.
					FeaturesPanel.setSelectedFeature(feature_name);
				}
			});
			last_item = this.add(feature_tree);
			last_item.setBackground(Color.WHITE);
		}
	}
	public void setGFFPopup(){
		int strand;
		int abs_start;
		
		// Throws ClassCastException if the wrapped object is not a SimpleGFFRecord.
		SimpleGFFRecord gff_record = (SimpleGFFRecord)_track_feature.getFeatureObject();
		last_item = this.add("SeqName: ".concat(String.valueOf(gff_record.getSeqName())));
		last_item = this.add("Source: ".concat(String.valueOf(gff_record.getSource())));
		last_item = this.add("Feature: ".concat(String.valueOf(gff_record.getFeature())));
		strand = _track_feature.getStrand();
		String strand_symbol;
		if(strand == 1){
			strand_symbol = "(+)";
		}
		else if(strand == -1){
			strand_symbol = "(-)";
		}else{
			strand_symbol = "";
		}
		// Shows the record's own coordinates with its strand token, e.g. start 100 and end 250 on
		// the forward strand give "100 .. 250bp (+)".
		last_item = this.add(new String(String.valueOf(new StringBuffer(String.valueOf(gff_record.getStart())).append(" .. ").append(gff_record.getEnd()).append("bp (").append(gff_record.getStrand().getToken()).append(")"))));
		// A nonzero difference means the track coordinates are offset from the record's, e.g.
		// track start 1100 minus record start 100 gives 1000, so an extra absolute line "1100 ..
		// 1250bp (absolute coord.)" is added.
		abs_start = _track_feature.getStart() - gff_record.getStart();
		if(abs_start!=0){
			last_item = this.add(new String(String.valueOf(new StringBuffer(String.valueOf(_track_feature.getStart())).append(" .. ").append(_track_feature.getEnd()).append("bp (absolute coord.)"))));

		}
		// The record reports NEGATIVE_INFINITY when it has no score; the pattern keeps at most two
		// decimals, so 3.14159 shows as "3.14".
		if(gff_record.getScore() != Double.NEGATIVE_INFINITY){
			DecimalFormat gff_score_format = new DecimalFormat("###.##");
			last_item = this.add("Score: ".concat(String.valueOf(gff_score_format.format(gff_record.getScore()))));
		}
		else {
			last_item = this.add("Score: no score");
		}
		// A frame of -1 is treated as no frame.
		if(gff_record.getFrame() != -1){
			last_item = this.add("Frame: ".concat(String.valueOf(gff_record.getFrame())));
		}
		else {
			last_item = this.add("Frame: no frame");
		}
		Map attributes = gff_record.getGroupAttributes();
		Iterator it = attributes.keySet().iterator();
		// Each group attribute becomes one "key: value" line in the map's key order; a null value
		// would throw NullPointerException at toString.
		while(it.hasNext()){
			
		
			Object key = it.next();
			Object value = attributes.get(key);
			String name = key.toString();
			last_item = this.add(String.valueOf(new StringBuffer(String.valueOf(name)).append(": ").append(value.toString())));
		}/**end of while*/

	}
	public void setGenePopup(){
		last_item = this.add(new String("Gene: ".concat(String.valueOf(accession_id))));
		last_item.setForeground(Color.blue);
		last_item.setBackground(Color.WHITE);
		// Casts to Gene; a null description would throw at the replace calls below.
		String description = ((Gene)_track_feature.getFeatureObject()).getDescription();
		// Turning "[" into "=" and "]" into a space lets the split below separate the bracketed
		// part, e.g. "Foo protein [Source:X]" yields "Foo protein " and "Source:X ".
		description = description.replace('[','=');
		description = description.replace(']',' ');
		// An empty description adds no Description submenu.
		if(!description.equals("")){
			JMenu d = new JMenu("Description");
			
			
			
			String[] parts = description.split("=");
			JMenuItem text = new JMenuItem(parts[0]);
			d.add(text);
			// Only the first two parts are shown; any further "=" in the text yields parts that
			// are not added.
			if(parts.length > 1){
				JMenuItem source = new JMenuItem(parts[1]);
				d.add(source);
			}
			this.add(d);
		}
		
		String strand_symbol = "";
		int strand = _track_feature.getStrand();
		if(strand == 1){
			strand_symbol = "(+)";
		}
		else if(strand == -1){
			strand_symbol = "(-)";
		}
		last_item = this.add(String.valueOf(new StringBuffer("bp: ").append(_track_feature.getStart()).append(" .. ").append(_track_feature.getEnd()).append(strand_symbol)));
		// Length is end minus start, so 100 .. 250 shows 150.
		last_item = this.add("Length: ".concat(String.valueOf(_track_feature.getEnd() - _track_feature.getStart())));
		
	}
	public void setExonPopup(){
		last_item = this.add(new String("Exon: ".concat(String.valueOf(accession_id))));
		last_item.setForeground(Color.blue);
		last_item.setBackground(Color.WHITE);
		
		String strand_symbol = "";
		int strand = _track_feature.getStrand();
		if(strand == 1){
			strand_symbol = "(+)";
		}
		else if(strand == -1){
			strand_symbol = "(-)";
		}
		last_item = this.add(String.valueOf(new StringBuffer("bp: ").append(_track_feature.getStart()).append(" .. ").append(_track_feature.getEnd()).append(strand_symbol)));
		last_item = this.add("Length: ".concat(String.valueOf(_track_feature.getEnd() - _track_feature.getStart())));
	}
	
	public void setSNPPopup(){
		last_item = this.add(accession_id);
		last_item.setForeground(Color.blue);
	}
	
	public void setHomologuePopup(){
		last_item = this.add("Gene: ".concat(String.valueOf(accession_id)));
		last_item.setForeground(Color.blue);
	}
	
	public void setRepeatPopup(){
		last_item = this.add("Repeat: ".concat(String.valueOf(accession_id)));
		last_item.setForeground(Color.blue);
		last_item.setBackground(Color.WHITE);
		// Shows the feature name as the type, since repeats are matched by parent name rather than
		// by this name.
		last_item = this.add("Type: ".concat(String.valueOf(_track_feature.getFeatureName())));
		last_item = this.add(String.valueOf(new StringBuffer("bp: ").append(_track_feature.getStart()).append(" .. ").append(_track_feature.getEnd())));
		last_item = this.add("Length: ".concat(String.valueOf(_track_feature.getEnd() - _track_feature.getStart())));
		
	}
	
	public void setESTsPopup(){
		last_item = this.add("EST: ".concat(String.valueOf(accession_id)));
		last_item.setForeground(Color.blue);
		last_item.setBackground(Color.WHITE);
		
	}
	
	public void setCpGPopup(){
		last_item = this.add("CpG data island: ".concat(String.valueOf(accession_id)));
		last_item.setForeground(Color.blue);
		last_item.setBackground(Color.WHITE);
		// Casts to SimpleFeature to read its score.
		last_item = this.add("Score: ".concat(String.valueOf(((SimpleFeature)_track_feature.getFeatureObject()).getScore())));
		last_item = this.add(String.valueOf(new StringBuffer("bp: ").append(_track_feature.getStart()).append(" .. ").append(_track_feature.getEnd())));
	}
	
	public void setMultitranscriptPopup(){
		last_item = this.add("Multitranscript: ".concat(String.valueOf(accession_id)));
		last_item.setForeground(Color.blue);
		last_item.setBackground(Color.WHITE);
		
	}
	
	public void setSelecttPopup(){
		int start = _track_feature.getStart();
		int end = _track_feature.getEnd();
		// Produces text such as "Selected: 100 .. 250 (150 bp)".
		last_item = this.add(String.valueOf(new StringBuffer("Selected: ").append(start).append(" .. ").append(end).append(" (").append(end - start).append(" bp)")));
		last_item.setForeground(Color.blue);
		last_item.setBackground(Color.WHITE);
		
		JMenuItem part_track = new JMenuItem("Copy to new track");
		part_track.addActionListener( new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// Adds the region as a new track before updating the GFF panel, so the update sees
				// the new track.
				TrackListPanel.addPartOfTrack(_track_feature);
				DataSourcePanel.__gff_panel.update();
			}
		});
		last_item = this.add(part_track);
	}
}
