/*
 * Models a Spago service-engine node in the editor, with a name, a destination service and an
 * in/out flag. The property-sheet hooks convert the destination between a combo index and a
 * connection name, and isValide rejects an empty name.
 */
package it.eng.components.cimero;

import com.norrinor.cimero.pluginEditor.editors.model.SEModel.ServiceEngineModel;
import com.norrinor.cimero.pluginEditor.utils.log.CimeroLog;

public class SpagoComponent extends ServiceEngineModel
{

	/**
	 * serialisation id
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Property keys shared by the constructor, the property-sheet hooks and createDescriptor.
	 */
	private final static String NAMEDEST = "destination service";
	private final static String INOUTMEP= "in/out MEP";
	private final static String DEFAULTNAME = "mySpago";
	private static final String ID = "SPAGO";
	
	/**
	 * Constructor.
	 * {@inheritDoc}
	 */
	public SpagoComponent() {
		super(DEFAULTNAME, 1, 5);
		setProperty("name", DEFAULTNAME);
		setProperty(NAMEDEST,"");
		setProperty(INOUTMEP, 0);
}

	@Override
	public void configureCustomComponent() {}

	public final boolean isInOutMep() {
			// 0 means in/out and 1 means not, as setInOutMep stores them.
			return (((Integer)getProperty(INOUTMEP)).intValue() == 0);
	}
	
	public final void setInOutMep(boolean inOutMepParam) 
	{
		if(inOutMepParam)
			setProperty(INOUTMEP, 0);
		else
			setProperty(INOUTMEP, 1);
	}

	@Override
	public final boolean isValide(boolean showLog) 
	{		
		String msg = "";		
		boolean returnResult = true;

		if (getName().compareTo("") ==0)
		{
			msg +="\n1 - Name => the transformer name cannot be null";
			returnResult = false;
		}
		
		// Each message starts with a newline, which is dropped before the element name is
		// prefixed.
		if(!returnResult)
		{
			msg = msg.substring(1);
			msg = "ELEMENT NAME : "+getName()+" \n"+msg;
			if(showLog)
				CimeroLog.warningLog(msg);
		}
		return returnResult;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void setPropertyValue(Object id, Object value) {
		if( id == "name")
			System.out.println(id+"==> ["+value+"]");
		if(id == NAMEDEST)
		{
			// The value is a combo index as text, used to pick the connection name.
			int selecNum = Integer.parseInt(value.toString());
			String[] lstStr = getLstObjectDrawWithInputConnection();
			if(!refreshDestinationConnection(lstStr[selecNum]))
				CimeroLog.errorLog("problem when created connection", new Exception());
		}
		super.setPropertyValue(id, value);
	}

	@Override
	public final Object getPropertyValue(Object id) {
		if(NAMEDEST.equals(id))
		{
			// Returns the position of the first destination in the list, or 0 when it is not
			// found.
			String destinationName = getNameFirstDestination();
			String[] lstStr = getLstObjectDrawWithInputConnection();
			for(int i=0;i<lstStr.length ; i++)
				if(lstStr[i].compareTo(destinationName) == 0)
					return i;
			return 0;
		}
		return super.getProperty((String) id);
	
	}
	

	public void resetPropertyValue(Object id) {
		/**
		 * do nothing 
		 */
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void createDescriptor() {
		int indice = 1;
		String[] lstStr = getLstObjectDrawWithInputConnection();

		addTextDescriptor("name",indice++ +" - name");
		addComboBoxDescriptor(NAMEDEST, indice++ +" - select the destination service", lstStr);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final String getComponentId() {
		return ID;
	}
	
}
