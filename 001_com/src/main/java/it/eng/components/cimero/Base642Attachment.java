/*
 * Editor model for a service engine element that holds a name, a destination service and the name
 * of the elements that carry base64 attachment data. Its properties, validation and destination
 * handling mirror Attachment2Base64; only its default name and its descriptor label differ. The
 * destination combo lists drawn objects with input connections, and selecting an index refreshes
 * the connection and stores the index.
 */
package it.eng.components.cimero;

import com.norrinor.cimero.pluginEditor.editors.model.SEModel.ServiceEngineModel;
import com.norrinor.cimero.pluginEditor.utils.log.CimeroLog;

public class Base642Attachment extends ServiceEngineModel {

    //--------------------
    // constant        
    //--------------------
    private static final long serialVersionUID = 1L;

    private static final String DEFAULTNAME = "myBase64ToAttachment";

    /**
     * Same id as the other two attachment elements in this package.
     */
    private static final String ID = "SYNC";

    //--------------------        
    // Constants FOR properties ASSOCIATED with the Base642Attachment 
    private static final String NAMEDEST = "destination service";

    /**
     * Same key and default as in Attachment2Base64, so the value is stored and read the same way
     * in both.
     */
    private static final String BASE64ATTACHMENTNAME = "base64attachmentElementName";

    //--------------------
    // Constructor
    //--------------------
    public Base642Attachment(){
        super(DEFAULTNAME, 1, 5); 
        // default property for element

        setProperty("name", DEFAULTNAME);
        // default value
        setProperty(NAMEDEST, "");
        // Default base64 element name, which getBase64AttachmentName returns until the user
        // changes it.
        setProperty(BASE64ATTACHMENTNAME, "BASE64-ATTACHMENT");        
    }


    public void configureCustomComponent() {       


    }


    public final String getBase64AttachmentName(){
        // Returns the stored value cast to String, as set in the constructor or through the text
        // descriptor.
        return (String) getProperty(BASE64ATTACHMENTNAME);
    }

    /**
     * Checks the name and the destination separately and collects both messages before returning.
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
            // Strips the leading newline of the first message, then puts the element name above
            // the list.
            msg = msg.substring(1);
            msg = "ELEMENT NAME : " + getName() + "\n" +msg; 
            if (showLog)
                CimeroLog.warningLog(msg);
        }
        return returnResult;
    }

    protected final void createDescriptor() {
        int indice = 1;

        // field for all component        
        addTextDescriptor("name", indice++ + " - name");     

        // This label is numbered 2, after the name, so the destination combo becomes 3.
        addTextDescriptor(BASE64ATTACHMENTNAME, indice+++" - " + "elements that contains attachment in base64" );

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
            // Index of the current destination among the choices, falling back to 0 when it is
            // missing.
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
            // Parses the chosen combo index and maps it to a destination name in a freshly fetched
            // list.
            int selecNum = Integer.parseInt(value.toString());     
            String[] lstStr = this.getLstObjectDrawWithInputConnection();
            // A connection failure is logged but does not stop the superclass from storing the
            // value.
            if (!this.refreshDestinationConnection(lstStr[selecNum])){
                CimeroLog.errorLog("problem when created connection", new Exception());  
            }
        }

        super.setPropertyValue(id, value);

    }

    /**
     * Left empty, so resets do nothing.
     */
    public final void resetPropertyValue(Object id) {
    }    

}
