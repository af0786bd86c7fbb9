/*
 * Holds the details for reaching a database server as plain strings: a display name, an address, a
 * JDBC driver class name, a login name, a password and a port, each read and changed through its
 * own getter and setter.
 */
package ca.talralix.sockeye.sde.ds;

public class Contact {
	
	private String serverName;
	
	private String serverAddress;
	
	private String driverName;
	
	private String username;
	
	private String password;
	
	private String port;
	
	/**
	 * Sets the driver to the MySQL JDBC driver class and the port to 3306; every other constructor
	 * calls this() first so these defaults apply, while any name, address, user or password not
	 * passed stays null.
	 */
	public Contact(){
		driverName = "com.mysql.jdbc.Driver";
		port = "3306";
	}
	
	public Contact(String serverName, String serverAddress){
		this();
		this.serverName = serverName;
		this.serverAddress = serverAddress;
	}
	
	public Contact(String serverName, String serverAddress, String username){
		this();
		this.serverName = serverName;
		this.serverAddress = serverAddress;
		this.username = username;
	}
	
	public Contact(String serverName, String serverAddress, String username, String password){
		this();
		this.serverName = serverName;
		this.serverAddress = serverAddress;
		this.username = username;
		this.password = password;
	}
	
	public void setUsername(String username){
		this.username = username;
	}
	
	public String getUsername(){
		return username;
	}
	
	public void setServerName(String serverName){
		this.serverName = serverName;
	}
	
	public String getServerName(){
		return serverName;
	}
	
	public void setDriverName(String driverName){
		this.driverName = driverName;
	}
	
	public String getDriverName(){
		return driverName;
	}
	
	public void setPort(String portNum){
		this.port = portNum;
	}
	
	public String getPort(){
		return port;
	}
	
	public void setPassword(String password){
		this.password = password;
	}
	
	public String getPassword(){
		return password;
	}
	
	public void setServerAddress(String serverAddress){
		this.serverAddress = serverAddress;
	}
	
	public String getServerAddress(){
		return serverAddress;
	}
	
	/**
	 * Shows only the server name, so a contact made with the no-argument constructor prints as
	 * null.
	 */
	public String toString(){
		return serverName;
	}

}
