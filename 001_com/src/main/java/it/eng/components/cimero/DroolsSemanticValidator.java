/*
 * Holds a service engine element's settings as named properties: its name, the rule base resource
 * path (defaulting to "project:"), the destination service and an in/out MEP flag stored as an
 * integer. isValide collects one numbered message per missing setting. The destination is shown as
 * a combo box: getPropertyValue and setPropertyValue translate between a combo index and the name
 * of a connected element, and both use the list that createDescriptor offers.
 */
package it.eng.components.cimero;

import com.norrinor.cimero.pluginEditor.editors.model.SEModel.ServiceEngineModel;
import com.norrinor.cimero.pluginEditor.utils.log.CimeroLog;

public class DroolsSemanticValidator extends ServiceEngineModel {

	private static final long serialVersionUID = 1L;
	private static final String RULE_BASE_RESOURCE_PATH = "Rule Base Resource Path";

	private static final String  NAMEDEST = "destination service";
	private static final String INOUTMEP = "in/out MEP";
	private static final String DEFAULTNAME = "mySemValidator";
	private static final String  ID ="DROOLSSEMANTICVALIDATOR";

	public DroolsSemanticValidator(){
		super(DEFAULTNAME,1,5);
		setProperty("name", DEFAULTNAME);        
		setProperty(RULE_BASE_RESOURCE_PATH, "project:");
		setProperty(NAMEDEST,"");
		// 0 stands for in/out, so a new element starts as in/out. isInOutMep and setInOutMep rely
		// on this encoding.
		setProperty(INOUTMEP,0);
	}
	
	public final String getRuleBaseResourcePath(){
		return (String)getProperty(RULE_BASE_RESOURCE_PATH);
	}
	public final void setRuleBaseResourcePath(String pathParam){
		setProperty(RULE_BASE_RESOURCE_PATH, pathParam);
	}
	public final boolean isInOutMep(){
		// Any stored integer other than 0 reads as false. The cast requires an Integer to be
		// stored under this key.
		if(((Integer)getProperty(INOUTMEP)).intValue()==0)
			return true;
		else
			return false;
	}
	public final void setInOutMep(boolean inOutMepParam){
		if(inOutMepParam)setProperty(INOUTMEP,0);
		else setProperty(INOUTMEP,1);		
	}
	
	public final boolean isValide(boolean showLog){
		String msg ="";
		boolean returnResult=true;
		
		//name
		if (getName().compareTo("")==0){
			msg+="\n1 - Name => the name cannot be null";
			returnResult=false;
		}		
		//rule base resource path, which needs a file name after its "project:" or "file:" prefix
		if (getRuleBaseResourcePath().replaceFirst("^(project|file):", "").compareTo("")==0){
			msg+="\n2 - the rule base resource path cannot be null";
			returnResult=false;
		}
		//Destination
		if (getNameFirstDestination().compareTo("")==0){
			msg+="\n3 - Destination service => the destination of this element cannot be null!";
			returnResult=false;
		}		
		if (!returnResult){
			// Drops the newline that begins the first message, so the text starts directly with "1
			// - …" or "2 - …".
			msg=msg.substring(1);
			msg ="ELEMENT NAME : "+getName()+" \n"+msg;
			if (showLog)
				CimeroLog.warningLog(msg);
		}
		return returnResult;
	}
	
	// SET  and GET method
	public final void setPropertyValue(Object id, Object value)
	{
		if (id=="name"){System.out.println(id+"==> ["+value+"]");}
		if (id==NAMEDEST){		    
			String[] lstDest=null;
			// The value is the selected combo index. It picks a name from the same connection list
			// shown by createDescriptor and rebuilds the destination connection. A failed rebuild
			// is only logged, and the value is still stored below.
			int selecNum = Integer.parseInt(value.toString());
			lstDest=getLstObjectDrawWithInputConnection();
			if (!refreshDestinationConnection(lstDest[selecNum]))
				CimeroLog.errorLog("problem when created connection", new Exception());			
		}	
		super.setPropertyValue(id,value);		
	}	
	// SET  and GET method
	public final Object getPropertyValue(Object id)
	{
		if(NAMEDEST.equals(id)){
			String destinationName=getNameFirstDestination();;
			String[] lstStr = getLstObjectDrawWithInputConnection();
			// Maps the current destination back to its combo index. It returns 0 when the name is
			// not in the list, including when there is no destination.
			for (int i=0;i<lstStr.length;i++){
				if (lstStr[i].compareTo(destinationName)==0)return i;
			}
			return 0;
		}
		else return super.getProperty((String)id);
	}
	/**
	 * Resetting a property has no effect.
	 */
	public void resetPropertyValue(Object id){}

	
	protected void createDescriptor()
	{
		int indice=1;
		String[] lstStr=null;

		lstStr =getLstObjectDrawWithInputConnection();

		addTextDescriptor("name",(indice++)+" - name");
		
		addTextDescriptor(RULE_BASE_RESOURCE_PATH, (indice++)+" - rule base resource file path");

		addComboBoxDescriptor(NAMEDEST,(indice++)+" - select the destination service", lstStr);
	}
	
	public final String getComponentId(){
		return ID;
	}	
}
