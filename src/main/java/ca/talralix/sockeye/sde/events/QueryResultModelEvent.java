/*
 * Event raised from a QueryResultModel that carries an element object and an index for listeners.
 */
package ca.talralix.sockeye.sde.events;

import ca.talralix.sockeye.sde.models.QueryResultModel;

import java.util.EventObject;

public class QueryResultModelEvent extends EventObject{
	
	private Object element;
	private int index;

	public QueryResultModelEvent(QueryResultModel source, Object element) {
		super(source);
		this.element = element;
		// An index of -1 marks an event built without an index.
		index = -1;
	}
	
	public QueryResultModelEvent(QueryResultModel source, Object element, int index){
		super(source);
		this.element = null;
		this.index = index;
	}
	
	public Object getSequence(){
		return element;
	}
	
	public int getIndex(){
		return index;
	}
	
}
