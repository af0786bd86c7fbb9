package ca.talralix.sockeye.sde.listeners;

import java.util.EventListener;

/**
 * This interface is aimed to listen to the progress of the retrieve data procedure in SockeyePanel. When ever
 * a stage has been completed the ProgressBar will be updated by calling the methods implemented from this interface.
 */
public interface ProbeDBListener extends EventListener 
{
	/**
	 * This method should be called after the event has been initiated.
	 */
	public void probeDBComplete();
	
	/**
	 * Called when probing the database has failed.
	 */
	public void probeDBError();
}
