package ca.talralix.sockeye.sde.events;

import javax.swing.event.TreeSelectionEvent;

public class SequenceTreeSelectionEvent extends TreeSelectionEvent{
	
	/**
	 * Indicates if the selected node represents a sequence object.
	 */
	public boolean isSequence = false;
	
	/**
	 * Indicates if the selected node represents a system folder object.
	 */
	public boolean isSystemFolder = false;
	
	/**
	 * Indicates if the selected node is a node than can be altered by the SequenceManagerTree.
	 */
	public boolean isInternallyModifiable = false;

	/**
	 * Constructs a new SequenceTreeSelectionEvent.
	 * 
	 * @param source The event that originally occured.
	 * @param isSequence <code>true</code> if the node selected represents a sequence, else <code>false</code>.
	 * @param isSystemFolder <code>true</code> if the node selected represents a folder that contains a 
	 * sequence, else <code>false</code>.
	 * @param isInternallyModifiable <code>true</code> if the node is not a default system structure, else
	 * <code>false</code>.
	 */
	public SequenceTreeSelectionEvent(TreeSelectionEvent source, boolean isSequence, boolean isSystemFolder, boolean isInternallyModifiable) {
		// Copies the source, path, added flag and lead paths of the original event. getPath
		// returns only the first path, so a multi-path selection keeps only that path and its
		// added state.
		super(source.getSource(), source.getPath(), source.isAddedPath(), source.getOldLeadSelectionPath(), source.getNewLeadSelectionPath());
		// These flags are also public fields, so listeners can change them after construction; the
		// getters return the current value.
		this.isSequence = isSequence;
		this.isSystemFolder = isSystemFolder;
		this.isInternallyModifiable = isInternallyModifiable;
	}
	
	/**
	 * Gets whether the selected node is a sequence.
	 * 
	 * @return <code>true</code> if the node selected represents a sequence, else <code>false</code>.
	 */
	public boolean isSequence(){
		return isSequence;
	}
	
	/**
	 * Gets whether the selected node is a system folder.
	 * 
	 * @return <code>true</code> if the node selected represents a folder that contains a 
	 * sequence, else <code>false</code>.
	 */
	public boolean isSystemFolder(){
		return isSystemFolder;
	}
	
	
	/**
	 * Gets whether the selected node is one of TreeControl's non-System-Default Nodes.
	 * 
	 * @return <code>true</code> if the node is not a default system structure, else
	 * <code>false</code>.
	 */
	public boolean isInternallyModifiable(){
		return isInternallyModifiable;
	}

}
