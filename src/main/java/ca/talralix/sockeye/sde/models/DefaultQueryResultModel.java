package ca.talralix.sockeye.sde.models;

import ca.talralix.sockeye.sde.events.QueryResultModelEvent;
import ca.talralix.sockeye.sde.listeners.QueryResultModelListener;

import java.lang.ref.WeakReference;
import java.util.Vector;

/**
 * Default query history, newest first, shared by all instances. Listeners are held weakly.
 */
public class DefaultQueryResultModel implements QueryResultModel 
{
	/**
	 * Static, so every instance shares this bound. Changing it through one instance changes it for
	 * all.
	 */
	private static int MAX_QUERY_HISTORY = 10;

	private static Vector sequenceList = new Vector(MAX_QUERY_HISTORY);

	private static Vector listenerList = new Vector(MAX_QUERY_HISTORY);

	/**
	 * @see ca.talralix.sockeye.sde.models.QueryResultModel#addSequence(Object)
	 */
	public void addSequence(Object sequence) 
	{
		// Add the sequence to the front of the list, push back all sequences (hence more recent ones is at the
		// very front of the list, and the oldest is at the end of the list.)
		sequenceList.add(0, sequence);
		
		// Notify all listeners that are currently listening that a new sequence has been added to the list.
		QueryResultModelEvent evt = new QueryResultModelEvent(this, sequence);
		// Listeners hear of the new entry before the oldest is evicted. With a bound of 10, the
		// 11th add briefly gives size 11, then index 10 is removed.
		fireSequenceAdded(evt);
		
		// Check to see if the number of entries for the queries history has exceeded the maximum capacity allowed.
		while (sequenceList.size() > MAX_QUERY_HISTORY) {
			// Remove the entries past the maximum capacity.
			removeSequence(MAX_QUERY_HISTORY);
		}
	}
	
	/**
	 * @see ca.talralix.sockeye.sde.models.QueryResultModel#removeSequence(int)
	 */
	public void removeSequence(int index) 
	{
		// Create an event for all listeners that are interested in the fact that a sequence has been removed from
		// the list. This event needs to be explicitly defined and fired before the actual removal of the index
		// takes place because otherwise, the event would return a null value since the element has been removed. 
		QueryResultModelEvent evt = new QueryResultModelEvent(this, elementAt(index), index);
		
		// Remove the sequence at the given index.
		sequenceList.remove(index);
		
		// Notify all listeners that a sequence has been removed.
		fireSequenceRemoved(evt);
	}
	
	/**
	 * @see ca.talralix.sockeye.sde.models.QueryResultModel#addQueryResultModelListener(QueryResultModelListener)
	 */
	public void addQueryResultModelListener(QueryResultModelListener listener)
	{
		// Held weakly. A listener with no other strong reference may be collected, and is then
		// dropped during a later fire.
		listenerList.add(new WeakReference(listener));
	}

	/**
	 * @see ca.talralix.sockeye.sde.models.QueryResultModel#removeQueryResultModelListener(QueryResultModelListener)
	 */
	public void removeQueryResultModelListener(QueryResultModelListener listener)
	{
		// The list holds weak references, so look up the one wrapping this listener.
		for (int i = 0; i < listenerList.size(); i++) {
			if (((WeakReference) listenerList.get(i)).get() == listener) {
				listenerList.remove(i);
				break;
			}
		}
	}

	/**
	 * @see ca.talralix.sockeye.sde.models.QueryResultModel#fireSequenceAdded(QueryResultModelEvent)
	 */
	public void fireSequenceAdded(QueryResultModelEvent evt) 
	{
		for (int i = 0; i < listenerList.size(); i++) {
			QueryResultModelListener listener = (QueryResultModelListener) ((WeakReference) listenerList.get(i)).get();
			if (listener != null) {
				listener.sequenceRetrieved(evt);
				
			} else {
				// A cleared reference means the listener was collected, so its entry is pruned
				// here.
				listenerList.removeElement((WeakReference) listenerList.get(i--));
			}
		}
	}

	/**
	 * @see ca.talralix.sockeye.sde.models.QueryResultModel#fireSequenceRemoved(QueryResultModelEvent)
	 */
	public void fireSequenceRemoved(QueryResultModelEvent evt) 
	{
		for (int i = 0; i < listenerList.size(); i++) {
			QueryResultModelListener listener = (QueryResultModelListener) ((WeakReference) listenerList.get(i)).get();
			if (listener != null) {
				listener.sequenceRemoved(evt);
				
			} else {
				listenerList.removeElement((WeakReference) listenerList.get(i--));
			}
		}
	}

	/**
	 * @see ca.talralix.sockeye.sde.models.QueryResultModel#setMaxQueryCapacity(int)
	 */
	public void setMaxQueryCapacity(int size) 
	{
		// Entries already stored are not trimmed here. The next addSequence removes every
		// entry past the new bound.
		MAX_QUERY_HISTORY = size;
	}

	/**
	 * @see ca.talralix.sockeye.sde.models.QueryResultModel#getMaxQueryCapacity()
	 */
	public int getMaxQueryCapacity() 
	{
		return MAX_QUERY_HISTORY;
	}

	/**
	 * @see ca.talralix.sockeye.sde.models.QueryResultModel#elementAt(int)
	 */
	public Object elementAt(int index) 
	{
		// An index out of range yields null instead of throwing.
		try {
			return sequenceList.get(index);
			
		} catch (ArrayIndexOutOfBoundsException exc) {
			return null;
		}
	}

	/**
	 * @see ca.talralix.sockeye.sde.models.QueryResultModel#size()
	 */
	public int size() 
	{
		return sequenceList.size();
	}
}
