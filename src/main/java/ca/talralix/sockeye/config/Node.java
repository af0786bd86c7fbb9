package ca.talralix.sockeye.config;

import java.io.Serializable;

/**
 * A <node> entry of the configuration; ConfigContainer only stores it.
 */
public class Node implements Serializable {
}
