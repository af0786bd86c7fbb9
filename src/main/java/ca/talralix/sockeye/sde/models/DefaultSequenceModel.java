package ca.talralix.sockeye.sde.models;

import ca.talralix.sockeye.sde.ds.Sequence;
import ca.talralix.sockeye.sde.events.SequenceModelEvent;
import ca.talralix.sockeye.sde.listeners.SequenceModelListener;

import java.lang.ref.WeakReference;
import java.util.Vector;

/**
 * Default sequence store, shared by all instances. Sequences are unique by sequence ID; listeners are held weakly.
 */
public class DefaultSequenceModel implements SequenceModel 
{
	/**
	 * Static, so every DefaultSequenceModel shares one store for all three folders. The folder is
	 * recorded only in the fired event.
	 */
	private static Vector sequenceList = new Vector(20);

	private static Vector listenerList = new Vector(10);
	
	/**
	 * Any time a sequence is added into the database. It will ensure that the sequence is
	 * stored in TRACK SEQUENCE.
	 * 
	 */
	public void addTrackSequence(Object sequence) 
	{
		// Uniqueness is by getSequenceID() equality across all folders. An ID already stored as a
		// feature or user sequence is not added again, and no event fires. Every stored element
		// and argument must be a Sequence with a non-null ID.
		boolean sequenceExists = false;
		
		for(int i = 0; i < sequenceList.size(); i++) {
			if(((Sequence) sequenceList.get(i)).getSequenceID().equals(((Sequence) sequence).getSequenceID())) {
				sequenceExists = true;
				break;
			}
		}
		
		if(!sequenceExists) {
			sequenceList.add(sequence);
			// The folder name must be one of the three strings SequenceTreeModel compares against,
			// or it inserts no node.
			SequenceModelEvent e = new SequenceModelEvent(this, sequence, "Track Sequences");
			fireSequenceAdded(e);
		}
	}
	
	/**
	 * Any time a sequence is removed from TRACK SEQUENCE, call this method.
	 *   
	 */
	public void removeTrackSequence(Object sequence) 
	{
		
		boolean sequenceExists = false;
		int i;
		
		for(i = 0; i < sequenceList.size(); i++) {
			if(((Sequence) sequenceList.get(i)).getSequenceID().equals(((Sequence) sequence).getSequenceID())) {
				sequenceExists = true;
				break;
			}
		}
		
		if(sequenceExists) {
			// Removes by the matched index, so the stored instance is removed even when the
			// argument is a different object with the same ID.
			sequenceList.remove(i);
			SequenceModelEvent e = new SequenceModelEvent(this, sequence, "Track Sequences");
			fireSequenceRemoved(e);
		}	
	}
	
	/**
	 * Adds the sequence to FEATURE SEQUENCE unless a sequence with the same ID is already stored.
	 */
	public void addFeatureSequence(Object sequence) 
	{
		boolean sequenceExists = false;
		
		for(int i = 0; i < sequenceList.size(); i++) {
			if(((Sequence) sequenceList.get(i)).getSequenceID().equals(((Sequence) sequence).getSequenceID())) {
				sequenceExists = true;
				break;
			}
		}
		
		if(!sequenceExists) {
			sequenceList.add(sequence);
			SequenceModelEvent e = new SequenceModelEvent(this, sequence, "Feature Sequences");
			fireSequenceAdded(e);
		}
	}
	
	/**
	 * @see ca.talralix.sockeye.sde.models.SequenceModel#removeFeatureSequence(Object)
	 */
	public void removeFeatureSequence(Object sequence) 
	{
		boolean sequenceExists = false;
		for(int i = 0; i < sequenceList.size(); i++) {
			if(((Sequence) sequenceList.get(i)).getSequenceID().equals(((Sequence) sequence).getSequenceID())) {
				sequenceExists = true;
				break;
			}
		}
		
		if(sequenceExists) {
			// Removal here goes by the argument's equals, not by the matched index. The event
			// fires whether or not remove found it.
			sequenceList.remove(sequence);
			SequenceModelEvent e = new SequenceModelEvent(this, sequence, "Feature Sequences");
			fireSequenceRemoved(e);
		}
	}
	
	/**
	 * @see ca.talralix.sockeye.sde.models.SequenceModel#addUserSequence(Object)
	 */
	public void addUserSequence(Object sequence) 
	{
		boolean sequenceExists = false;
		
		for(int i = 0; i < sequenceList.size(); i++) {
			if(((Sequence) sequenceList.get(i)).getSequenceID().equals(((Sequence) sequence).getSequenceID())) {
				sequenceExists = true;
				break;
			}
		}
		
		if(!sequenceExists) {
			sequenceList.add(sequence);
			SequenceModelEvent e = new SequenceModelEvent(this, sequence, "User Sequences");
			fireSequenceAdded(e);
		}	
	}
	
	/**
	 * @see ca.talralix.sockeye.sde.models.SequenceModel#removeUserSequence(Object)
	 */
	public void removeUserSequence(Object sequence) 
	{
		boolean sequenceExists = false;
		
		for(int i = 0; i < sequenceList.size(); i++) {
			if(((Sequence) sequenceList.get(i)).getSequenceID().equals(((Sequence) sequence).getSequenceID())) {
				sequenceExists = true;
				break;
			}
		}
		
		if(sequenceExists) {
			sequenceList.remove(sequence);
			SequenceModelEvent e = new SequenceModelEvent(this, sequence, "User Sequences");
			fireSequenceRemoved(e);
		}
	}
	

	/**
	 * Removes the sequence and notifies listeners as a removal from FEATURE SEQUENCE.
	 */
	public void removeSequence(Object sequence) 
	{
		boolean sequenceExists = false;
		for(int i = 0; i < sequenceList.size(); i++) {
			if(((Sequence) sequenceList.get(i)).getSequenceID().equals(((Sequence) sequence).getSequenceID())) {
				sequenceExists = true;
				break;
			}
		}
		
		if(sequenceExists) {
			sequenceList.remove(sequence);
			System.out.println("The size of sequenceList in DefaultSequenceModel: " + sequenceList.size());
			
			SequenceModelEvent e = new SequenceModelEvent(this, sequence, "Feature Sequences");
			fireSequenceRemoved(e);
		}
	}
	
	
	
	/**
	 * Return the item at the specific location specified by the index.
	 * @return object of type Sequence.
	 */
	public Object elementAt(int index) 
	{
		// Throws ArrayIndexOutOfBoundsException for a bad index, unlike
		// DefaultQueryResultModel.elementAt, which returns null.
		return sequenceList.elementAt(index);
	}
	
	/**
	 * Returns the number of stored sequences.
	 */
	public int size() 
	{
		return sequenceList.size();
	}
		
	/**
	 * Add a listener into the listenerList queue.
	 */
	public void addListener(SequenceModelListener listener) 
	{
		// Held weakly. Callers must keep their own reference, or the listener may be collected and
		// pruned.
		listenerList.add(new WeakReference(listener));
	}
	
	/**
	 * Remove a listener from the listenerList queue.
	 */
	public void removeListener(SequenceModelListener listener) 
	{
		// The list holds weak references, so look up the one wrapping this listener.
		for (int i = 0; i < listenerList.size(); i++) {
			// Matches the referent by identity, not equals.
			if (((WeakReference) listenerList.get(i)).get() == listener) {
				listenerList.remove(i);
				break;
			}
		}
	}
	
	/**
	 * Any time a sequence is added into the database, it must notify all listeners
	 * that are currently listening.
	 */
	public void fireSequenceAdded(SequenceModelEvent e) 
	{
		// Listeners run synchronously in list order, on the caller's thread.
		for (int i = 0; i < listenerList.size(); i++) {
			SequenceModelListener listener = (SequenceModelListener) ((WeakReference) listenerList.get(i)).get();
			if (listener != null) {
				listener.sequenceAdded(e);
			} else {
				listenerList.removeElement((WeakReference) listenerList.get(i));
				i--;
			}
		}
	}
	
	/** 
	 * Any time a sequence is removed from the database, it must notify all listeners
	 * that are currently listening.
	 */
	public void fireSequenceRemoved(SequenceModelEvent e) 
	{
		for (int i = 0; i < listenerList.size(); i++) {
			SequenceModelListener listener = (SequenceModelListener) ((WeakReference) listenerList.get(i)).get();
			if (listener != null) {
				listener.sequenceRemoved(e);
			} else {
				listenerList.removeElement((WeakReference) listenerList.get(i));
				i--;
			}
		}
	}
}
