package ca.talralix.sockeye.config;

import java.io.Serializable;

/**
 * A <branch> entry of the configuration; ConfigContainer only stores it.
 */
public class Branch implements Serializable {
}
