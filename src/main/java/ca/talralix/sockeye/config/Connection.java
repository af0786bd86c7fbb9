/*
 * Holds the six text fields of one configured database connection, each read and written through
 * its own getter and setter. Nothing here checks, parses or converts the values.
 */
package ca.talralix.sockeye.config;

import java.io.Serializable;

/**
 * One database connection of the configuration (<connection> in user_config.xml).
 */
public class Connection implements Serializable {

	protected String name;
	protected String host;
	/**
	 * Kept as text rather than a number, so the port is stored exactly as given.
	 */
	protected String port;
	protected String user;
	protected String pass;
	protected String type;

	public Connection() {
		// Every field starts as an empty string rather than null, so a default instance returns no
		// nulls unless a setter stores one.
		this("", "", "", "", "", "");
	}

	public Connection(String name, String host, String port, String user, String pass, String type) {
		this.name = name;
		this.host = host;
		this.port = port;
		this.user = user;
		this.pass = pass;
		this.type = type;
	}

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }

	public String getHost() { return host; }
	public void setHost(String host) { this.host = host; }

	public String getPort() { return port; }
	public void setPort(String port) { this.port = port; }

	public String getUser() { return user; }
	public void setUser(String user) { this.user = user; }

	public String getPass() { return pass; }
	public void setPass(String pass) { this.pass = pass; }

	public String getType() { return type; }
	public void setType(String type) { this.type = type; }

	public String toString() {
		// Lists every field except pass, and ends with a newline.
		return "connection: name=" + name + " type=" + type + " host=" + host + " port=" + port + " user=" + user + "\n";
	}
}
