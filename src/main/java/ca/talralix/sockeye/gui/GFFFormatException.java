package ca.talralix.sockeye.gui;

/**
 * Custom Exception class for GFF file format errors.
 */
class GFFFormatException extends Exception
{
    /**
     * The constructor.
     * @param s error message
     */
    public GFFFormatException (String s) {
        // GFFUtils.validate passes a message naming the failing line.
        super(s);
    }

}
