package ca.talralix.sockeye.sde.listeners;

import ca.talralix.sockeye.sde.events.SequenceModelEvent;

import java.util.EventListener;

/**
 * Listens for sequences being added to or removed from a sequence model.
 */
public interface SequenceModelListener extends EventListener
{
	/**
	 * Called any time a sequence is added to the model.
	 * 
	 * @param e the event describing the added sequence and its destination folder.
	 */
	public void sequenceAdded(SequenceModelEvent e);
	
	/**
	 * Called any time a sequence is removed from the model.
	 * 
	 * @param e the event describing the removed sequence.
	 */
	public void sequenceRemoved(SequenceModelEvent e);
}
