/*
 * Stand-in for the ensj API (Ensembl's Java API), written for Sockeye: the real library cannot be
 * had. Only the members the program calls are here.
 */
package org.ensembl.driver;

/**
 * A fetch failed: unknown adaptor name, a location without a chromosome, or an SQL error.
 */
public class AdaptorException extends Exception {

    public AdaptorException(String message) {
        super(message);
    }

    public AdaptorException(String message, Throwable cause) {
        super(message, cause);
    }
}
