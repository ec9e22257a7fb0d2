/*
 * Editor model for the CRM notifier service engine node, keeping its values in the inherited
 * property store. The constructor seeds the name, destination and exchange-pattern properties.
 * createDescriptor exposes the name as a text field and the destination as a combo box over the
 * elements that have an input connection. The selected combo index goes through setPropertyValue,
 * which turns it back into an element name and refreshes the destination connection.
 * getPropertyValue maps the current first destination back to an index in that same list.
 */
package it.eng.components.demo;

import com.norrinor.cimero.pluginEditor.editors.model.SEModel.ServiceEngineModel;
import com.norrinor.cimero.pluginEditor.utils.log.CimeroLog;

public class CRMNotifierComponent extends ServiceEngineModel{


	/**
	 * Property names, default name and id of this component.
	 */
	private static final String NAMEDEST = "destination service";
	/**
	 * Stored as an Integer flag, where 0 means in/out and 1 means not; isInOutMep and setInOutMep
	 * read and write this encoding.
	 */
	private static final String INOUTMEP = "in/out MEP";
	private static final String DEFAULTNAME = "crmNotifier";
	private static final String ID = "CRM_NOTIFIER";

	/**
	 *  Constructor of the CRM notifier component.
	 */
	public CRMNotifierComponent() 
	{
		super(DEFAULTNAME,1,5);
		setProperty("name",DEFAULTNAME);
		setProperty(NAMEDEST,"");
		setProperty(INOUTMEP,0);
	}

	public void configureCustomComponent()
    {

	}

	public final boolean isInOutMep()
	{
		// The stored value is cast to Integer and unboxed, so the property must hold an Integer;
		// any value other than 0 reads as false.
		if ((Integer)getProperty(INOUTMEP) == 0)
			return true;
		else return false;
	}

	public final void setInOutMep(boolean inOutMepParam )
	{
		if ( inOutMepParam )
		{
			setProperty(INOUTMEP,0);
		}else
		{
			setProperty(INOUTMEP,1);
		}
	}

	/**
	 *  Determine if the current model is valid.
	 *  @param showLog Indicate if we want to log a message.
	 *  @return true if the all the model elements are correct.
	 */
	public final boolean isValide(boolean showLog)
	{
		String msg="";
		boolean returnResult=true;
		if (this.getName().compareTo("")==0)
		{
			msg+="\n1 - Name => the transformer name cannot be null";
			returnResult=false;
		}
		if (!returnResult)
		{
			// Each error line starts with a newline, so the first one is dropped. For example, an
			// empty name gives "ELEMENT NAME : " with a trailing space, then a newline, then the
			// single name error.
			msg=msg.substring(1);
			msg="ELEMENT NAME : "+getName()+" \n"+msg;
			if (showLog)CimeroLog.warningLog(msg);
		}
		return returnResult;
	}

	public final void setPropertyValue(Object id,Object value)
	{
		if (id == "name"){
			System.out.println(id + "==> [" + value + "]");
		}

		if (id == NAMEDEST)
		{
			// The value is the combo-box index built in createDescriptor. A non-numeric value
			// throws NumberFormatException, and an index past the list throws
			// ArrayIndexOutOfBoundsException, both before the property is stored.
			int selecNum = Integer.parseInt(value.toString());
			String[] lstStr = getLstObjectDrawWithInputConnection();
			// A failed refresh is only logged; the raw index is still stored by the super call
			// below.
			if (!refreshDestinationConnection(lstStr[selecNum]))
			{
				CimeroLog.errorLog("problem when created connection", new Exception());
			}
		}
		super.setPropertyValue(id, value);
	}


	public final Object getPropertyValue(Object id) 
	{
		if (NAMEDEST.equals(id)) 
		{
			String destinationName = getNameFirstDestination();

			String[] lstStr = getLstObjectDrawWithInputConnection();


			for (int i=0; i < lstStr.length; i++){

				if (lstStr[i].compareTo(destinationName) == 0)
				{
					return i;
				}
			}

			// Reached both when the list is empty and when the destination is not in it, so index
			// 0 is reported in either case.
			return 0;
		}
		// Any other id is cast to String, so a non-String id throws ClassCastException.
		return super.getProperty((String)id);
	}

	public void resetPropertyValue(Object id) 
	{

	}

	/**
	 * create the properties.
	 */
	protected void createDescriptor()
	{
		int indice=1;

		String[] lstStr = getLstObjectDrawWithInputConnection();

		// The post-increment numbers the labels "1 - name" and then "2 - select the destination
		// service".
		this.addTextDescriptor("name",indice+++" - name");
		this.addComboBoxDescriptor(NAMEDEST,indice+++" - select the destination service", lstStr);
	}


	public final String getComponentId() {
		return ID;
	}

}
