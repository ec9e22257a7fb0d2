/*
 * Models an aggregator element for the editor's property sheet, keeping its settings as named
 * properties. createDescriptor lists them as numbered fields, isValide checks them, and
 * getPropertyValue and setPropertyValue read and write them. The destination is the one setting
 * not handled as plain text: the sheet sees it as an index into the list of elements with input
 * connections, and setting it rebuilds the destination connection. The envelope names start as
 * "aggregate" and "message".
 */
package com.norrinor.cimero.pluginEditor.editors.model.SEModel;

import com.norrinor.cimero.pluginEditor.utils.log.CimeroLog;

public class Aggregator extends ServiceEngineModel 
{
	private static final long serialVersionUID = 1L;
	private static final String NAMEDEST = "destination service";
	private static final String DEFAULTNAME = "myAggregator";

	private static final String ID = "AGGREGATOR";

	private static final String AGGREGATE_ENVOLPE = "AGGREGATE_ENVOLPE".intern();
	private static final String MESSAGE_ENVOLPE = "MESSAGE_ENVOLPE".intern();
	private static final String DEFAULT_AGGREGATE_ENVOLPE = "aggregate".intern();
	private static final String DEFAULT_MESSAGE_ENVOLPE = "message".intern();

	public Aggregator(){
		super(DEFAULTNAME,1,5);
		this.setProperty("name", DEFAULTNAME);
		this.setProperty(NAMEDEST, "");
		this.setProperty(AGGREGATE_ENVOLPE, DEFAULT_AGGREGATE_ENVOLPE);
		this.setProperty(MESSAGE_ENVOLPE, DEFAULT_MESSAGE_ENVOLPE);
		this.setStandard(true);
	}


	/**
	 * Every check runs, so all failures are reported together. Each message starts with a newline
	 * that substring(1) strips, e.g. a blank name and destination give "1 - ...\n2 - ..." under
	 * the ELEMENT NAME header. Only the aggregate envelope is checked; a blank message envelope
	 * passes.
	 */
	@Override
	public final boolean isValide (boolean showLog) {
		String msg = "";
		boolean returnResult = true;

		if (this.getName().compareTo("") == 0){
			msg = msg + "\n1 - Name => the transformer name cannot be null";
			returnResult = false;
		}
		
		if (this.getNameFirstDestination().compareTo("") == 0){
			msg = msg + "\n2 - Destination service => the destination of this element cannot be null!";
			returnResult =  false;
		}	
		
		// A missing or blank aggregate envelope is one more failure, logged with the others.
		String aggregateEnvelopeName = (String)this.getProperty(AGGREGATE_ENVOLPE);
		if (aggregateEnvelopeName == null || aggregateEnvelopeName.trim().equals(""))
		{
			msg = msg + "\n3 - Aggregate envelope name has to be valorized!";
			returnResult = false;
		}					
					
		if (!returnResult) {
			msg = msg.substring(1);
			msg = "ELEMENT NAME : " + this.getName() + " \n" + msg;
			if (showLog)
				CimeroLog.warningLog(msg);
		}
		return returnResult;
	}


	/**
	 * A non-numeric value throws NumberFormatException and an index past the list end throws
	 * ArrayIndexOutOfBoundsException, both before anything is stored; on success the index itself
	 * is also stored through the superclass.
	 */
	@Override	
	public final void setPropertyValue(Object id, Object value){
		if (id == NAMEDEST){
			// the combo box hands over the index of the selected destination
			int selecNum = Integer.parseInt(value.toString());
			String lstStr[] = this.getLstObjectDrawWithInputConnection();
			if (!refreshDestinationConnection(lstStr[selecNum]))
				CimeroLog.errorLog("problem when created connection", new Exception());
		}
	super.setPropertyValue(id,value);		
	}

	
	/**
	 * Returns the position of the current first destination in the list, e.g. "B" in {"A","B","C"}
	 * gives 1; no match, including a blank destination, gives 0, the first entry.
	 */
	@Override	
	public final Object getPropertyValue(Object id){
		if (NAMEDEST.equals(id)){
			String destinationName = this.getNameFirstDestination();
			String lstStr[] = this.getLstObjectDrawWithInputConnection();
			for (int i = 0; i < lstStr.length; i++) {
				if (lstStr[i].compareTo(destinationName)== 0)
					return i;
			}
			return 0;
		}	
		return super.getProperty((String)id);
	}
	
	
		public void resetPropertyValue(Object id){
	}


	/**
	 * The list is read once here, while setPropertyValue reads it again, so the returned indices
	 * only match while the set of connected elements is unchanged.
	 */
	@Override
	protected final void createDescriptor() {

        int indice = 1;
		
		String lstStr[] = this.getLstObjectDrawWithInputConnection();
		
		addTextDescriptor ("name", indice++ + " - name");
        addComboBoxDescriptor (NAMEDEST, indice++ + " - select the destination service",lstStr);
        addTextDescriptor (AGGREGATE_ENVOLPE, indice++ + " - Aggregate envelope name");
        addTextDescriptor (MESSAGE_ENVOLPE, indice++ + " - Message envelope name");
	}


	@Override
	public final String getComponentId(){
		return ID;
	}

	
	public String getAggregateEnvelopeName()
	{
		return (String)getProperty(AGGREGATE_ENVOLPE);
	}
	
	
	public String getMessageEnvelopeName()
	{
		return (String)getProperty(MESSAGE_ENVOLPE);
	}
}
