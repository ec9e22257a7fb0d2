/*
 * Models a RecListAggregator element with the same settings as Aggregator: a name, a destination
 * service, and aggregate and message envelope names; it is identified as RECLIST_AGGREGATOR.
 * Settings are held as named properties. createDescriptor numbers them for the property sheet, the
 * accessors turn the destination into a list index and back, and isValide reports every missing
 * setting at once.
 */
package com.norrinor.cimero.pluginEditor.editors.model.SEModel;

import com.norrinor.cimero.pluginEditor.utils.log.CimeroLog;

public class RecListAggregator extends ServiceEngineModel 
{
	private static final long serialVersionUID = 1L;
	private static final String NAMEDEST = "destination service";
	private static final String DEFAULTNAME = "myRecListAggregator";

	private static final String ID = "RECLIST_AGGREGATOR";

	private static final String AGGREGATE_ENVOLPE = "AGGREGATE_ENVOLPE".intern();
	private static final String MESSAGE_ENVOLPE = "MESSAGE_ENVOLPE".intern();
	private static final String DEFAULT_AGGREGATE_ENVOLPE = "aggregate".intern();
	private static final String DEFAULT_MESSAGE_ENVOLPE = "message".intern();

	public RecListAggregator(){
		super(DEFAULTNAME,1,5);
		this.setProperty("name", DEFAULTNAME);
		this.setProperty(NAMEDEST, "");
		this.setProperty(AGGREGATE_ENVOLPE, DEFAULT_AGGREGATE_ENVOLPE);
		this.setProperty(MESSAGE_ENVOLPE, DEFAULT_MESSAGE_ENVOLPE);
		this.setStandard(true);
	}

	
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
			msg =
				"ELEMENT NAME : "
				+ this.getName()
				+ " \n"
				+ msg;
			if (showLog)
				CimeroLog.warningLog(msg);
		}
		return returnResult;
	}


	/**
	 * The received value is a position in the list read at call time. It is resolved to a name for
	 * refreshDestinationConnection, a failure is only logged, and the index is then stored by the
	 * superclass either way.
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
	 * The reverse of the setter: the current first destination is looked up by name, e.g. "C" in
	 * {"A","B","C"} gives 2, and an unmatched name gives 0. Other ids are read directly with
	 * getProperty.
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
