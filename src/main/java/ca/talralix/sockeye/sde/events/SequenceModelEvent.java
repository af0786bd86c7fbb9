package ca.talralix.sockeye.sde.events;

import ca.talralix.sockeye.sde.models.SequenceModel;

import java.util.EventObject;

public class SequenceModelEvent extends EventObject{	
	/**
	 * Holds the information to process the SequenceModelEvent.
	 */
	private Object element;
	
	/**
	 * The target folder for whatever processing for the event, such as adding.
	 */
	private String destinationFolder;

	/**
	 * Constructs a SequenceModelEvent.
	 * 
	 * @param source The source model.
	 * @param element The element to add to the SequenceModel
	 * @param destinationFolder The name of the folder where the element goes to.
	 */
	public SequenceModelEvent(SequenceModel source, Object element, String destinationFolder){
		// EventObject throws IllegalArgumentException on a null source, so a model is always
		// required.
		super(source);
		this.element = element;
		// The folder is identified by its name, not by a node reference.
		this.destinationFolder = destinationFolder;
	}
	
	/**
	 * @return Returns the element that will be added to the SequenceModel
	 */
	public Object getSequence(){
		return element;
	}
	
	/**
	 * @return Returns the name of the folder where the element goes to.
	 */
	public String getDestinationFolder(){
		return destinationFolder;
	}
	
}
