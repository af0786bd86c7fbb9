package ca.talralix.sockeye.sde.models;

import ca.talralix.sockeye.sde.events.SequenceModelEvent;
import ca.talralix.sockeye.sde.listeners.SequenceModelListener;

/**
 * Storage of the application's sequences. Sequences are added to one of 3 folders:
 *   1). Track Sequence(s).
 *   2). Feature Sequence(s).
 *   3). User Sequence(s).
 */
public interface SequenceModel 
{
	/**
	 * This method should be called any time a track sequence is added.
	 * 
	 * @param sequence object of type Sequence.
	 */
	public void addTrackSequence(Object sequence);
	
	/**
	 * This method should be called any time a track sequence is removed.
	 * 
	 * @param sequence object of type Sequence.
	 */
	public void removeTrackSequence(Object sequence);
	
	/**
	 * @param sequence object of type Sequence.
	 */
	public void addFeatureSequence(Object sequence);
	
	/**
	 * @param sequence object of type Sequence.
	 */
	public void removeFeatureSequence(Object sequence);
	
	/**
	 * This method should be called any time a user sequence is added.
	 * 
	 * @param sequence object of type Sequence.
	 */
	public void addUserSequence(Object sequence);
	
	/**
	 * This method should be called any time a user sequence is removed.
	 * 
	 * @param sequence object of type Sequence.
	 */
	public void removeUserSequence(Object sequence);
	
	/**
	 * Return the item at the specific location specified by the index.
	 * 
	 * @param index
	 * @return object of type Sequence.
	 */
	public Object elementAt(int index);
	
	/**
	 * Returns the number of stored sequences.
	 */
	public int size();
	
	/**
	 * Add a listener into the listenerList queue.
	 */
	public void addListener(SequenceModelListener listener);
	
	/**
	 * Remove a listener from the listenerList queue.
	 */
	public void removeListener(SequenceModelListener listener);
	
	/**
	 * Any time a sequence is added into the database, it must notify all listeners
	 * that are currently listening.
	 */
	public void fireSequenceAdded(SequenceModelEvent e);
	
	/** 
	 * Any time a sequence is removed from the database, it must notify all listeners
	 * that are currently listening.
	 */
	public void fireSequenceRemoved(SequenceModelEvent e);
}
