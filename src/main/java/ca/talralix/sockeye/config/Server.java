/*
 * Describes one database server of a data source: a display name, a config file name that
 * Configuration resolves under the source's data path, and a flag marking it as the chosen server.
 */
package ca.talralix.sockeye.config;

/**
 * Server nested configuration container
 *
 *
 */
public class Server implements java.io.Serializable {

	protected String name;
	protected String config;
	/**
	 * Defaults to false. Configuration treats the first current server as the chosen one, and
	 * validate rejects two current servers in one source.
	 */
	protected boolean current;

	public Server() {

		this.name = "";
		this.config = "";
	}

	public String getName() { return this.name; }
	public void setName(String n) { this.name = n; }	

	public String getConfig() { return this.config; }
	public void setConfig(String c) { this.config = c; }	

	public boolean getCurrent() { return this.current; }
	public void setCurrent(boolean c) { this.current = c; }	

	/** @return string representation of Server object content
	 */
	public String toString() {
		StringBuffer ret = new StringBuffer();

		ret.append(new StringBuffer("server: name=")
			.append(this.name)
			.append(" config=")
			.append(this.config)
			.append(" current=")
			.append(this.current)
			);
		// Each server ends with one newline, so servers list one per line.
		ret.append("\n");
		return ret.toString();
	}
}
