package ca.talralix.sockeye.sde.listeners;

import ca.talralix.sockeye.sde.events.QueryResultModelEvent;

import java.util.EventListener;

/**
 * Listens for sequences being added to or removed from a query result model.
 */
public interface QueryResultModelListener extends EventListener 
{
	/**
	 * Fired for each new history entry; overflow evictions arrive as sequenceRemoved.
	 */
	public void sequenceRetrieved(QueryResultModelEvent e);
	
	public void sequenceRemoved(QueryResultModelEvent e);
}
