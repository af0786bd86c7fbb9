/*
 * Panel of seven check boxes for display options, each seeded from the matching static flag in
 * OptionsDialog. The owning dialog reads the user's choices through the is...Selected getters, and
 * reset copies the flags back into the boxes to discard unsaved clicks. The panel itself never
 * writes those flags, so changes take effect only through whoever reads the getters.
 */
package ca.talralix.sockeye.gui;

import java.awt.Rectangle;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Contains graphics-related option settings
 * for {@link OptionsDialog}.
 */
public class GraphicOptionPanel
    extends JPanel
{

    /**
     * Each box mirrors one OptionsDialog flag; the pairing set up in jbInit must match the pairing
     * in reset.
     */
    private JCheckBox antiAlias = new JCheckBox();
    private JCheckBox mouseOverPopups = new JCheckBox();
    private JCheckBox showCenterLine = new JCheckBox();
    private JCheckBox text2d = new JCheckBox();
    private JCheckBox billboard = new JCheckBox();
    private JCheckBox truncate_text = new JCheckBox();
    private JCheckBox enable_region_select = new JCheckBox();


    public GraphicOptionPanel() {
         try {
             // Any exception during setup is logged to the application log rather than thrown,
             // which can leave the panel partly built.
             jbInit();
         }
         catch(Exception e) {
             e.printStackTrace(Sockeye.__log);
         }
    }


    private void jbInit() throws Exception {

        // Vertical BoxLayout stacks the boxes top to bottom in the order they are added below.
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        //---------------------
        antiAlias.setText("Smooth feature edges (Antialias)");
        antiAlias.setBounds(new Rectangle(59, 34, 282, 24));
        // Initial state comes from the current static flag, not from a default.
        antiAlias.setSelected(OptionsDialog.__setAntiAliasing);
        this.add(antiAlias);
        //---------------------
        mouseOverPopups.setText("Show mouseover popups on features");
        mouseOverPopups.setBounds(new Rectangle(59, 34, 282, 24));
        mouseOverPopups.setSelected(OptionsDialog.__setMouseOverPopups);
        this.add(mouseOverPopups);
        //---------------------
        showCenterLine.setText("Show center line for each track");
        showCenterLine.setBounds(new Rectangle(59, 34, 282, 24));
        showCenterLine.setSelected(OptionsDialog.__setShowCenterLine);
        this.add(showCenterLine);
        //---------------------
        text2d.setText("Show text labels");
        text2d.setBounds(new Rectangle(59, 34, 282, 24));
        text2d.setSelected(OptionsDialog.__setText2D);
        this.add(text2d);
        //---------------------
        billboard.setText("Text labels rotate");
        billboard.setBounds(new Rectangle(59, 34, 282, 24));
        billboard.setSelected(OptionsDialog.__setBillboard);
        this.add(billboard);
        //---------------------
        truncate_text.setText("Truncate text labels");
        truncate_text.setBounds(new Rectangle(59, 34, 282, 24));
        truncate_text.setSelected(OptionsDialog.__setTruncateText);
        this.add(truncate_text);
        //---------------------
        enable_region_select.setText("Enable region select");
        enable_region_select.setBounds(new Rectangle(59, 34, 282, 24));
        enable_region_select.setSelected(OptionsDialog.__setEnableRegionSelect);
        this.add(enable_region_select);
        
     }

    // getter for antiAlias
    public boolean isAntialiasSelected(){
        // Returns the box's live state, which can differ from the OptionsDialog flag once the user
        // has clicked it.
        return antiAlias.isSelected();
    }

    // getter for mouseOverPopup
    public boolean isMouseOverPopupsSelected(){
        return mouseOverPopups.isSelected();
    }

    // getter for showCenterLine
    public boolean isShowCenterLineSelected(){
        return showCenterLine.isSelected();
    }

    // getter for text2d
    public boolean isText2dSelected(){
        return text2d.isSelected();
    }

    // getter for billboard
    public boolean isBillboardSelected(){
        return billboard.isSelected();
    }
    // getter for truncate_text
    public boolean isTruncateTextSelected(){
        return truncate_text.isSelected();
    }

    // getter for enable_region_select
    public boolean isEnableRegionSelectSelected(){
        return enable_region_select.isSelected();
    }

	/*
	 * Restore the check boxes to the current option values
     */
    public void reset(){
        // Same flag-to-box pairing as jbInit, so a reset panel looks exactly as it did when first
        // built.
        antiAlias.setSelected(OptionsDialog.__setAntiAliasing);
        mouseOverPopups.setSelected(OptionsDialog.__setMouseOverPopups);
        showCenterLine.setSelected(OptionsDialog.__setShowCenterLine);
        text2d.setSelected(OptionsDialog.__setText2D);
        billboard.setSelected(OptionsDialog.__setBillboard);
        truncate_text.setSelected(OptionsDialog.__setTruncateText);
        enable_region_select.setSelected(OptionsDialog.__setEnableRegionSelect);
    }
}
