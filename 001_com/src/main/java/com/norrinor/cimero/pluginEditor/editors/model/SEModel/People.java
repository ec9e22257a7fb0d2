/*
 * Models a people element whose input and output message types come from the PeopleMessages.xml
 * resource, where each message entry gives an input type and the output types it maps to.
 * createDescriptor reads that resource on every call and builds the input combo, then an output
 * combo limited to the outputs of the selected input. Message types and the MEP flag are held as
 * combo indices, and the destination is an index into the connected elements. isValide accepts any
 * state.
 */
package com.norrinor.cimero.pluginEditor.editors.model.SEModel;

import com.norrinor.cimero.pluginEditor.utils.log.CimeroLog;
import com.norrinor.cimero.pluginEditor.utils.ressources.Ressources;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class People extends ServiceEngineModel {
	private static final long serialVersionUID = 1L;
	private static final String XSLTPATH = "Xslt file Path";
	private static final String NAMEDEST = "destination service";
	private static final String INPUTMESSAGETYPE = "inputtype";
	private static final String OUTPUTMESSAGETYPE = "outputtype";
	private static final String INOUTMEP = "in/out MEP";
	private static final String DEFAULTNAME = "myPeople";
	private static final String ID ="PEOPLE";


	public People(){
		super(DEFAULTNAME,1,5);
		this.setProperty("name", DEFAULTNAME);
		this.setProperty(XSLTPATH, "file:");
		this.setProperty(NAMEDEST, "");
		this.setProperty(INOUTMEP, 0); 
		this.setProperty(INPUTMESSAGETYPE, "");
		this.setProperty(OUTPUTMESSAGETYPE, "");
	}


	public final String getXsltPath() {
		return (String) this.getProperty(XSLTPATH);
	}

	public final void setXsltPath(String pathParam) {
		this.setProperty(XSLTPATH,pathParam);
	}
	
	// the MEP property is stored as a combo index: 0 = in/out, 1 = otherwise
	public final boolean isInOutMep() {
		if (((Integer)this.getProperty(INOUTMEP)).intValue() == 0) 
			return true;
		return false;
	}
	
	/**
	 * Writes the index form that isInOutMep reads, so setInOutMep(false) followed by isInOutMep()
	 * gives false.
	 */
	public final void setInOutMep(boolean inOutMepParam) {
		if (inOutMepParam) 
			this.setProperty(INOUTMEP,0);
		else
			this.setProperty(INOUTMEP,1);	
	}


	@Override
	public final boolean isValide (boolean showLog) {
		return true;
	}

	
	/**
	 * Input and output types go straight to the superclass, so whatever the sheet sends is stored
	 * as is; getPropertyValue accepts both the String and Integer forms.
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
	 * Destination ids map to a list position, 0 when unmatched.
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
		else{
			// Types may be held as String or Integer. A String is parsed, and an unparsable one,
			// like the empty string the constructor sets, reads as 0. Any other stored value,
			// including null, makes the cast or unboxing throw.
			if (INPUTMESSAGETYPE.equals(id) || OUTPUTMESSAGETYPE.equals(id)){
				Object messageType = super.getProperty((String)id);
				if (messageType instanceof String){
					try{
						return Integer.parseInt((String)messageType);
					}
					catch(Exception e){
						return 0;
					}
				}
				else
					return ((Integer)messageType).intValue();
			}
		}
		return super.getProperty((String)id);
	}



	public void resetPropertyValue(Object id){
	}



	@Override
	protected final void createDescriptor() {
		int indice = 1;
		

        String lstStr[] = this.getLstObjectDrawWithInputConnection();
        String emptyLst[] = new String[0];
        String inputMapping[] = null;
        String outputMapping[][] = null;
        String fileMapping[][] = null;

        Ressources ressource = new Ressources();
        ressource.getStringNodeList("/ressources/PeopleMessages.xml", "/messages/message");
        NodeList nodeList = ressource.getXPathNodeSet("/messages/message");

        // All three arrays are indexed by message position, so input combo index i selects row i
        // of outputMapping and fileMapping.
        inputMapping = new String[nodeList.getLength()];
        outputMapping = new String[nodeList.getLength()][];
        fileMapping = new String[nodeList.getLength()][];

        for (int i = 0; i < nodeList.getLength(); i++)
        {
            Node node = nodeList.item(i);

            NamedNodeMap nodeMap = node.getAttributes();
            // Each message must carry an input attribute; otherwise getNamedItem returns null and
            // getNodeValue throws.
            Node messageNode = nodeMap.getNamedItem("input");
            inputMapping[i] = messageNode.getNodeValue();

            NodeList childNodes = node.getChildNodes();
            // The first pass only counts mapping children, because getChildNodes also returns text
            // and comment nodes; e.g. a message with two mapping elements separated by whitespace
            // has five children but an effectiveSize of 2.
            int effectiveSize = 0;

            for (int j = 0; j < childNodes.getLength(); j++)
            {
                Node singleMapping = childNodes.item(j);

                if (singleMapping.getNodeName().equals("mapping"))
                {
                        effectiveSize += 1;
                }
            }

            outputMapping[i] = new String[effectiveSize];
            fileMapping[i] = new String[effectiveSize];

            // The second pass fills the rows in document order, using effectiveCounter so that
            // skipped non-mapping nodes leave no gaps; each mapping needs both an output and a
            // file attribute.
            int effectiveCounter = 0;
            for (int j = 0; j < childNodes.getLength(); j++)
            {
                Node singleMapping = childNodes.item(j);

                if (singleMapping.getNodeName().equals("mapping"))
                {
                    NamedNodeMap mappingAttributes = singleMapping.getAttributes();

                    Node nodeOutput = mappingAttributes.getNamedItem("output");
                    String outputValue = nodeOutput.getNodeValue();

                    Node nodeFile = mappingAttributes.getNamedItem("file");
                    String fileValue = nodeFile.getNodeValue();

                    outputMapping[i][effectiveCounter] = outputValue;
                    fileMapping[i][effectiveCounter] = fileValue;
                    effectiveCounter += 1;
                }
            }

        }

		addTextDescriptor ("name", indice++ + " - name");
        addTextDescriptor (XSLTPATH, indice++ + " - select the xslt file path");
        addComboBoxDescriptor (INPUTMESSAGETYPE, indice++ + " - select the input message type", inputMapping);
        // The output choices are the row of the selected input type, e.g. input index 1 shows
        // outputMapping[1]; an index at or past the message count would throw.
        if( getPropertyValue(INPUTMESSAGETYPE) == null ) {
            addComboBoxDescriptor (OUTPUTMESSAGETYPE, indice++ + " - select the output message type", emptyLst);
        } else {
            addComboBoxDescriptor (OUTPUTMESSAGETYPE, indice++ + " - select the output message type", outputMapping[((Integer) getPropertyValue(INPUTMESSAGETYPE))]);
        }
        addComboBoxDescriptor (NAMEDEST, indice++ + " - select the destination service",lstStr);
	}	
		


	@Override
	public final String getComponentId() {
		return ID;
	}

}
