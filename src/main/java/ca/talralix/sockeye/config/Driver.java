package ca.talralix.sockeye.config;

import java.io.Serializable;

/**
 * A driver entry of a species: the driver's name (e.g. CORE) and its configuration file.
 */
public class Driver implements Serializable {

	protected String name;
	protected String config;

	public Driver() {
		name = "";
		config = "";
	}
}
