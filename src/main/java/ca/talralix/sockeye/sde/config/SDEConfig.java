package ca.talralix.sockeye.sde.config;

public final class SDEConfig {
	
	/**
	 * Starting position of the SDEManager on the screen.
	 */
	public static class SDEManagerLocal{
		/**
		 * Pixel offset of the window's top-left corner from the top-left of the screen.
		 */
		public static int y = 25;
		public static int x = 25;
	}
	
	public static int SDEManagerWidth = 350;
	public static int SDEManagerHeight = 250;
	
	/**
	 * Number of clicks the user must make before an action occurs.
	 */
	public static class ClickCount{
		/**
		 * A value of 2 means a double click.
		 */
		public static int sequenceSelection = 2;
		public static int folderToggle = 2;
	}
	
	public static class Path{
		public static String imagePath = "./images/";
	}
}
