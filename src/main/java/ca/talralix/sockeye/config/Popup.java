package ca.talralix.sockeye.config;

import java.io.Serializable;

/**
 * One right-click web link of the configuration: the label shown and the URL the feature id is
 * appended to.
 */
public class Popup implements Serializable {

	protected String label;
	protected String url;

	public Popup() {
		label = "";
		url = "";
	}

	public String getLabel() { return label; }
	public void setLabel(String label) { this.label = label; }

	public String getURL() { return url; }
	public void setURL(String url) { this.url = url; }

	public String toString() {
		return "popup: label=" + label + " url=" + url + "\n";
	}
}
