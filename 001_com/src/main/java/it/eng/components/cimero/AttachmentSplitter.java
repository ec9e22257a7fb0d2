/*
 * Editor model for a service engine element that holds only a name and a destination service. Its
 * descriptors number the name 1 and the destination combo 2. The combo lists drawn objects with
 * input connections, and refreshDestinationConnection turns the selected index into a connection.
 * isValide requires both a name and a destination, and AttachmentSplitterFactory generates output
 * only for valid elements unless forced.
 */
package it.eng.components.cimero;

import com.norrinor.cimero.pluginEditor.editors.model.SEModel.ServiceEngineModel;
import com.norrinor.cimero.pluginEditor.utils.log.CimeroLog;

public class AttachmentSplitter extends ServiceEngineModel {

    //--------------------
    // constant        
    //--------------------
    private static final long serialVersionUID = 1L;

    private static final String DEFAULTNAME = "myAttachmentSplitter";

    /**
     * Shared with Attachment2Base64 and Base642Attachment, so getComponentId alone does not tell
     * them apart.
     */
    private static final String ID = "SYNC";

    //--------------------        
    // Constants FOR properties ASSOCIATED with the AttachmentSplitter 
    private static final String NAMEDEST = "destination service";

    //--------------------
    // Constructor
    //--------------------
    public AttachmentSplitter(){
        super(DEFAULTNAME, 1, 5); 
        // default property for element

        setProperty("name", DEFAULTNAME);
        // default value
        setProperty(NAMEDEST, "");
    }


    public void configureCustomComponent() {       


    }


    /**
     * Both checks run in every case, so the message lists every failing rule together.
     */
    public final boolean isValide(boolean showLog) {
        String msg = "";
        boolean returnResult = true; 

        // verify if the name of the element is not empty
        if ((getName()).compareTo("") == 0) {
            msg += "\n1 - Name => the sync name cannot be null";
            returnResult = false;
        } 

        // verify if a destination is define.
        if ((getNameFirstDestination()).compareTo("") == 0) {
            msg += "\n4 - Destination service => the destination of this element cannot be null!";
            returnResult = false;
        }

        if (!returnResult){
            // substring(1) removes the newline in front of the first message; for example, a
            // missing destination alone yields "ELEMENT NAME : x" followed by "4 - Destination
            // service => ...".
            msg = msg.substring(1);
            msg = "ELEMENT NAME : " + getName() + "\n" +msg; 

            // With showLog false, as when the factory validates, the result is returned without
            // logging.
            if (showLog)
                CimeroLog.warningLog(msg);
        }
        return returnResult;
    }

    protected final void createDescriptor() {
        int indice = 1;

        // field for all component        
        addTextDescriptor("name", indice++ + " - name");     

        String[] lstStr = this.getLstObjectDrawWithInputConnection();
        // The choices are captured here; the getter and setter fetch the list again and rely on
        // its order being unchanged.
        addComboBoxDescriptor(NAMEDEST, indice+++" - select the destination service" , lstStr);

    }    

    //--------------------        
    // ID FOR ELEMENT
    //--------------------            
    public final String getComponentId(){
        return ID;
    }

    //--------------------
    // PROPERTY METHODS
    //--------------------        
    public final Object getPropertyValue(Object id) {
        // comboboxx property

        if (NAMEDEST.equals(id)) {
            String destinationName = getNameFirstDestination();
            // recuperatio of the possible destination

            String[] lstStr = this.getLstObjectDrawWithInputConnection();                
            // Yields the position of the current destination among the choices, or 0 when it is
            // absent, so the combo shows the first entry.
            for (int i = 0; i < lstStr.length; i++) {
                if (lstStr[i].compareTo(destinationName) == 0)
                    return i;

            }
            return 0;
        }

        // get the property of the component parent component
        return super.getPropertyValue(id);
    }

    public final void setPropertyValue(Object id, Object value) {

        // comboboxx property
        if (id == NAMEDEST) {
            // The value from the combo is the selected index, and parsing its text turns it back
            // into an int.
            int selecNum = Integer.parseInt(value.toString());     
            String[] lstStr = this.getLstObjectDrawWithInputConnection();
            // A false result from the connection refresh is logged as an error, yet the property
            // is still stored below.
            if (!this.refreshDestinationConnection(lstStr[selecNum])){
                CimeroLog.errorLog("problem when created connection", new Exception());  
            }
        }

        super.setPropertyValue(id, value);

    }

    /**
     * Resetting is a no-op and leaves the name and destination as they are.
     */
    public final void resetPropertyValue(Object id) {
    }    

}
