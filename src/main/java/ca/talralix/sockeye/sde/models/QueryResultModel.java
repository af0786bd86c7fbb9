package ca.talralix.sockeye.sde.models;

import ca.talralix.sockeye.sde.events.QueryResultModelEvent;
import ca.talralix.sockeye.sde.listeners.QueryResultModelListener;

/**
 * Stores the current query results for Sockeye as a bounded history.
 */
public interface QueryResultModel 
{
	/**
	 * Adds a sequence to the query history.
	 * @param sequence the retrieved sequence
	 */
	public void addSequence(Object sequence);
	
	/**
	 * Removes the sequence at the given index from the query history.
	 * @param index position in the history
	 */
	public void removeSequence(int index);
	
	/**
	 * @param listener the listener to register
	 */
	public void addQueryResultModelListener(QueryResultModelListener listener);
	
	/**
	 * @param listener the listener to unregister
	 */
	public void removeQueryResultModelListener(QueryResultModelListener listener);
	
	/**
	 * @param evt A QueryResultModelEvent
	 */
	public void fireSequenceAdded(QueryResultModelEvent evt);
	
	/**
	 * @param evt A QueryResultModelEvent
	 */
	public void fireSequenceRemoved(QueryResultModelEvent evt);
	
	/**
	 * @param size The maximum queryResultHistory
	 */
	public void setMaxQueryCapacity(int size);
	
	/**
	 * Gets the maximum number of items the query history can keep track of.
	 * @return integer - Maximum limit of items the query history can hold.
	 */
	public int getMaxQueryCapacity();
	
	/**
	 * Returns the actual "Object" of the sequence in the query history at the specified index.
	 * @return Object - The actual sequence that was added into the list.
	 */
	public Object elementAt(int index);
	
	/**
	 * Returns the size of the query history.
	 * @return int - The size of the current query history.
	 */
	public int size();
}
