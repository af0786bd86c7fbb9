package ca.talralix.sockeye.sde.throwable;

/**
 * Thrown when there is a problem instantiating an object.
 */
public class InstantiationException extends Exception {
}
