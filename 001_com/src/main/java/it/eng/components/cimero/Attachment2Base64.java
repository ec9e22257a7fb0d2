/*
 * Editor model for a service engine element that holds a name, a destination service and a base64
 * attachment element name. Its property descriptors feed the property sheet, where the destination
 * is picked from a combo of drawn objects with input connections and then mapped back to a
 * connection. isValide gates code generation, and Attachment2Base64Factory reads getName and
 * getBase64AttachmentName to build the bean.
 */
package it.eng.components.cimero;

import com.norrinor.cimero.pluginEditor.editors.model.SEModel.ServiceEngineModel;
import com.norrinor.cimero.pluginEditor.utils.log.CimeroLog;

public class Attachment2Base64 extends ServiceEngineModel {

    //--------------------
    // constant        
    //--------------------
    private static final long serialVersionUID = 1L;

    private static final String DEFAULTNAME = "myAttachmentToBase64";

    /**
     * getComponentId returns this value, and AttachmentSplitter and Base642Attachment use the same
     * value, so the id alone does not tell the three apart.
     */
    private static final String ID = "SYNC";

    //--------------------        
    // Constants FOR properties ASSOCIATED with the Attachment2Base64 
    private static final String NAMEDEST = "destination service";

    /**
     * Same text as the property name the factory writes into the generated bean, though the two
     * constants are kept separately.
     */
    private static final String BASE64ATTACHMENTNAME = "base64attachmentElementName";

    //--------------------
    // Constructor
    //--------------------
    public Attachment2Base64(){
        super(DEFAULTNAME, 1, 5); 
        // default property for element

        setProperty("name", DEFAULTNAME);
        // default value
        setProperty(NAMEDEST, "");
        // Default element name, kept until the user edits it in the property sheet.
        setProperty(BASE64ATTACHMENTNAME, "BASE64-ATTACHMENT");        
    }

    public void configureCustomComponent() {       


    }
    
    
    public final String getBase64AttachmentName(){
        return (String) getProperty(BASE64ATTACHMENTNAME);
    }

    /**
     * Runs both checks before deciding, so a failing element reports every problem at once, not
     * only the first.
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
            // Drops the leading newline of the first message; with both checks failing, the text
            // becomes "ELEMENT NAME : x" followed by "1 - ..." and "4 - ..." on separate lines.
            msg = msg.substring(1);
            msg = "ELEMENT NAME : " + this.getName() + "\n" +msg; 

            if (showLog)
                CimeroLog.warningLog(msg);
        }
        return returnResult;
    }

    /**
     * Descriptors are numbered in the order they are created: the name is 1, the base64 element 2
     * and the destination combo 3.
     */
    protected final void createDescriptor() {
        int indice = 1;

        // field for all component        
        addTextDescriptor("name", indice++ + " - name");     
        
        
        // indice+++" - ..." parses as indice++ + " - ...", so the label uses the current number
        // and then advances it.
        addTextDescriptor(BASE64ATTACHMENTNAME, indice+++" - detination element for attachment in base64" );

        // The combo choices are read when descriptors are built, and getPropertyValue and
        // setPropertyValue read the list again, so an index matches only if the list has not
        // changed in between.
        String[] lstStr = this.getLstObjectDrawWithInputConnection();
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
            // Returns the index of the current destination among the choices; if the destination
            // is not listed, index 0 is shown.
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
            // The combo hands back the selected index, which picks the destination name from a
            // freshly fetched list.
            int selecNum = Integer.parseInt(value.toString());     
            String[] lstStr = this.getLstObjectDrawWithInputConnection();
            // A failed connection refresh is only logged; the value is still passed to the
            // superclass below.
            if (!this.refreshDestinationConnection(lstStr[selecNum])){
                CimeroLog.errorLog("problem when created connection", new Exception());  
            }
        }

        super.setPropertyValue(id, value);

    }

    /**
     * Resetting is a no-op, so a reset leaves every property unchanged.
     */
    public final void resetPropertyValue(Object id) {
    }    

}
