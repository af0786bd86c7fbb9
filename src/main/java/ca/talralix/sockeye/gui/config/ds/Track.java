/*
 * Represents one track element of the datastructure XML as eight string attributes: end,
 * chromosome, species, database, strand, display, sequence and start. marshal builds an Element
 * from the inherited text content and adds each attribute to it. The static unmarshal fills a new
 * Track from an Element's attributes, which is how the datastructure loader gets tracks back.
 * Values are kept as text, so callers convert numbers and flags themselves, for example through
 * getValueInt and getValueBoolean on the public fields.
 */
package ca.talralix.sockeye.gui.config.ds;

import com.borland.xml.toolkit.Attribute;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.ErrorList;
import com.borland.xml.toolkit.TextElement;

//---------------------------------------------------------------------------

/**
 * Wrapper for Track
 *
 */
public class Track extends TextElement {

    /**
     * Each attribute is declared with its XML name, CDATA type, REQUIRED flag and an empty initial
     * value. The fields are public so the loader can read typed values from them directly.
     */
    public Attribute end = new Attribute("end", "CDATA", "REQUIRED", "");
    public Attribute chromosome = new Attribute("chromosome", "CDATA", "REQUIRED", "");
    public Attribute species = new Attribute("species", "CDATA", "REQUIRED", "");
    public Attribute database = new Attribute("database", "CDATA", "REQUIRED", "");
    public Attribute strand = new Attribute("strand", "CDATA", "REQUIRED", "");
    public Attribute display = new Attribute("display", "CDATA", "REQUIRED", "");
    public Attribute sequence = new Attribute("sequence", "CDATA", "REQUIRED", "");
    public Attribute start = new Attribute("start", "CDATA", "REQUIRED", "");

    //---

    public static String _tagName = "track";

    public Track() {
        super();
    }

    public Track(String text) {
        super(text);
    }

    public String getEnd() {
        return end.getValue();
    }

    public void setEnd(String value_) {
        end.setValue(value_);
    }

    public String getChromosome() {
        return chromosome.getValue();
    }

    public void setChromosome(String value_) {
        chromosome.setValue(value_);
    }

    public String getSpecies() {
        return species.getValue();
    }

    public void setSpecies(String value_) {
        species.setValue(value_);
    }

    /**
     * database is written through this setter and read through the public field.
     */
    public void setDatabase(String value_) {
        database.setValue(value_);
    }

    public String getStrand() {
        return strand.getValue();
    }

    public void setStrand(String value_) {
        strand.setValue(value_);
    }

    public String getDisplay() {
        return display.getValue();
    }

    public void setDisplay(String value_) {
        display.setValue(value_);
    }

    public String getSequence() {
        return sequence.getValue();
    }

    public void setSequence(String value_) {
        sequence.setValue(value_);
    }

    public String getStart() {
        return start.getValue();
    }

    public void setStart(String value_) {
        start.setValue(value_);
    }

    /**
     * get Element attributes
     */
    public Element marshal() {

        // The inherited marshal supplies the element with its text content; the eight attributes
        // are then added to it in a fixed order.
        Element elem = super.marshal();

        elem.addAttribute(end.marshal());
        elem.addAttribute(chromosome.marshal());
        elem.addAttribute(species.marshal());
        elem.addAttribute(database.marshal());
        elem.addAttribute(strand.marshal());
        elem.addAttribute(display.marshal());
        elem.addAttribute(sequence.marshal());
        elem.addAttribute(start.marshal());

        return elem;
    }

    /**
     * Set Element attributes
     */
    public static Track unmarshal(Element elem) {

        // The null check guards the base unmarshal's result; when it is null, no attributes are
        // read and null is returned.
        Track objTrack = (Track) TextElement.unmarshal(elem, new Track());

        if (objTrack != null) {

            // Each attribute is read under the same name marshal writes, so a round trip keeps all
            // eight values.
            objTrack.end.setValue(elem.getAttribute("end"));
            objTrack.chromosome.setValue(elem.getAttribute("chromosome"));
            objTrack.species.setValue(elem.getAttribute("species"));
            objTrack.database.setValue(elem.getAttribute("database"));
            objTrack.strand.setValue(elem.getAttribute("strand"));
            objTrack.display.setValue(elem.getAttribute("display"));
            objTrack.sequence.setValue(elem.getAttribute("sequence"));
            objTrack.start.setValue(elem.getAttribute("start"));
        }

        return objTrack;
    }

    /**
     * Validate method. Returns null when no errors are found, otherwise the list of errors.
     */
    public ErrorList validate(boolean firstError) {

        ErrorList errors = new ErrorList();

        return ((errors.size() == 0) ? null : errors);
    }

    /**
     * Returns the static _tagName, track, as the element name.
     */
    public String get_TagName() {
        return _tagName;
    }
}
//---------------------------------------------------------------------------
