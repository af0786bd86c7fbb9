/*
 * Maps a track XML element to an object that holds the element's text, kept by the toolkit's
 * TextElement base, and seven string attributes: end, chromosome, species, strand, display,
 * sequence and start. The static unmarshal fills a new Track from a parsed element, and marshal
 * builds an element back from the current values. The getters and setters only read and write the
 * attribute objects between those two steps. Start and end are kept as plain strings, and no code
 * here converts them to numbers.
 */
package ca.talralix.sockeye.gui.config.ds;

import com.borland.xml.toolkit.Attribute;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.ErrorList;
import com.borland.xml.toolkit.TextElement;

public class Track extends com.borland.xml.toolkit.TextElement {
    public static String _tagName = "track";

    /**
     * Each attribute is declared CDATA and REQUIRED with an empty default. Nothing in this class
     * parses or range-checks the values, so a start of "abc" or an end below start is stored as
     * given.
     */
    public Attribute end = new Attribute("end", "CDATA", "REQUIRED", "");
    public Attribute chromosome = new Attribute("chromosome", "CDATA", "REQUIRED", "");
    public Attribute species = new Attribute("species", "CDATA", "REQUIRED", "");
    public Attribute strand = new Attribute("strand", "CDATA", "REQUIRED", "");
    public Attribute display = new Attribute("display", "CDATA", "REQUIRED", "");
    public Attribute sequence = new Attribute("sequence", "CDATA", "REQUIRED", "");
    public Attribute start = new Attribute("start", "CDATA", "REQUIRED", "");

    public Track() {
    }

    /**
     * Sets the text through TextElement; all seven attributes keep their empty defaults until a
     * setter or unmarshal fills them.
     */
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

    public Element marshal() {
        // The inherited marshal builds the base element with the text. The attributes are then
        // added in this fixed order.
        Element elem = super.marshal();
        elem.addAttribute(end.marshal());
        elem.addAttribute(chromosome.marshal());
        elem.addAttribute(species.marshal());
        elem.addAttribute(strand.marshal());
        elem.addAttribute(display.marshal());
        elem.addAttribute(sequence.marshal());
        elem.addAttribute(start.marshal());
        return elem;
    }

    public static Track unmarshal(com.borland.xml.toolkit.Element elem) {
        // TextElement fills the fresh Track with the element's text. When that call gives null, no
        // attribute is read and null goes back to the caller. Otherwise whatever getAttribute
        // returns for each name is stored as is.
        Track __objTrack = (Track) TextElement.unmarshal(elem, new Track());
        if (__objTrack != null) {
            __objTrack.end.setValue(elem.getAttribute("end"));
            __objTrack.chromosome.setValue(elem.getAttribute("chromosome"));
            __objTrack.species.setValue(elem.getAttribute("species"));
            __objTrack.strand.setValue(elem.getAttribute("strand"));
            __objTrack.display.setValue(elem.getAttribute("display"));
            __objTrack.sequence.setValue(elem.getAttribute("sequence"));
            __objTrack.start.setValue(elem.getAttribute("start"));
        }
        return __objTrack;
    }

    public ErrorList validate(boolean firstError) {
        // No checks are made here, so nothing is added and the method returns null, the value
        // these classes use for no errors.
        ErrorList errors = new ErrorList();
        return (errors.size() == 0) ? null : errors;
    }

    @Override
    public String get_TagName() {
        return _tagName;
    }
}
