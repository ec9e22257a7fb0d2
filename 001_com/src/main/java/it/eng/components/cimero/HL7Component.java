/*
 * Models an HL7 service-engine node in the editor, whose transformation choices come from
 * hl7map.xml. configureCustomComponent reads the transformation type from CustomComponents.xml for
 * this component's custom id, then calls initHl7MapResources, which keeps only the transformations
 * of that type in three lookup maps. The property sheet exchanges the transformation as an index:
 * createDescriptor lists every transformation node, and the maps use the same node indexes, so a
 * combo position matches a map key. The maps stay null until initHl7MapResources runs, so
 * getTransformationClass and the transformationName branches of the property hooks need it first.
 */
package it.eng.components.cimero;

import vallaNex.VallaNexPlugin;

import com.norrinor.cimero.pluginEditor.editors.model.SEModel.ServiceEngineModel;
import com.norrinor.cimero.pluginEditor.utils.log.CimeroLog;
import com.norrinor.cimero.pluginEditor.utils.ressources.Ressources;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class HL7Component extends ServiceEngineModel
{

	/**
	 * serialisation id
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Property keys shared by the constructor, the property-sheet hooks and createDescriptor,
	 * which also uses them as descriptor ids.
	 */
	private final static String NAMEDEST = "destination service";
	private final static String INOUTMEP= "in/out MEP";
	private final static String DEFAULTNAME = "myHL7";
	private static final String ID = "HL7COMPONENT";
	private static final String transformationName = "transformationName";
	private static final String transformationType = "transformationType";
	private static final String transformationClass = "transformationClass";
	
	/**
	 * Name to node index, node index to name, and name to class attribute, filled only with nodes
	 * of the current transformation type.
	 */
	private Map<String, Integer> hl7TransformationNames = null;
	private Map<Integer, String> hl7TransformationPositions = null;
	private Map<String, String> hl7Name2Classes = null;
	
	/**
	 * Rebuilds the three lookup maps from hl7map.xml. Only transformations whose type equals the
	 * current transformation type, ignoring case, are kept. Must run after the type is set. The
	 * selected name is reset to the name of the first node having that type. It becomes an empty
	 * string when the resource is not found or no node has that type.
	 */
	public void initHl7MapResources()
	{
		hl7TransformationNames = new HashMap<String, Integer>();
		hl7TransformationPositions = new HashMap<Integer, String>();
		hl7Name2Classes = new HashMap<String, String>();
		
		Ressources ressource = new Ressources();
		
		// The path must have at least five characters, since its first five are compared with the
		// prefix; a leading "file:" is stripped, so "file:/a/hl7map.xml" becomes "/a/hl7map.xml".
		String path = VallaNexPlugin.getRessourcePath("/ressources/hl7map.xml");
		String firstElementDefaultTransfName = "";
		if (path!= null){
			if (path.substring(0, "file:".length()).compareTo("file:")==0)
					path = path.substring("file:".length());
			ressource.setDocument(path);
			
			NodeList lstTransfo = ressource.getXPathNodeSet("/TRANSFORMATIONS/TRANSFORMATION");
			Node tmpNode = null;
			NamedNodeMap attributs = null;
			String currentTransformationType = getTransformationType();
			String typeOfCurrentnode = null;
			// j counts every node, kept or not: with node types A, B, A and current type A, the
			// kept positions are 0 and 2, matching the combo built in createDescriptor.
			for (int j=0; j<lstTransfo.getLength();j++)
			{
				tmpNode = lstTransfo.item(j);
				attributs = tmpNode.getAttributes();
				// Each node needs a type attribute and each kept node needs name and class
				// attributes; getNamedItem returns null for a missing one, and the following
				// getNodeValue call then fails.
				typeOfCurrentnode = attributs.getNamedItem("type").getNodeValue();
				// select only the possible element 
				if(typeOfCurrentnode.equalsIgnoreCase(currentTransformationType))
				{
					hl7TransformationNames.put(attributs.getNamedItem("name").getNodeValue(), j);
					hl7Name2Classes.put(attributs.getNamedItem("name").getNodeValue(), attributs.getNamedItem("class").getNodeValue());
					if(firstElementDefaultTransfName.length()==0)
					{
						firstElementDefaultTransfName = attributs.getNamedItem("name").getNodeValue();
					}
					hl7TransformationPositions.put(j,attributs.getNamedItem("name").getNodeValue());
				}
			}
		}
		// Written even when empty, so a reload always replaces any earlier selection.
		setProperty("transformationName", firstElementDefaultTransfName);
	}
	
	
	/**
	 * Constructor.
	 * {@inheritDoc}
	 */
	public HL7Component() {
		super(DEFAULTNAME, 1, 5);
		setProperty("name", DEFAULTNAME);
		setProperty(NAMEDEST,"");
		// 0 marks an in/out exchange pattern, as setInOutMep shows.
		setProperty(INOUTMEP, 0);
}

	@Override
	public void configureCustomComponent()
	{
		  Ressources ressource = new Ressources();
		  String path = VallaNexPlugin.getRessourcePath("/ressources/CustomComponents.xml");
		  if (path!= null){			  
			  if (path.substring(0, "file:".length()).compareTo("file:")==0)
				path = path.substring("file:".length());
			ressource.setDocument(path);
			 NodeList lstComposants =  ressource.getXPathNodeSet("/COMPONENTS/COMPONENT");
			 Node tmpNode = null;
			 NamedNodeMap attributs = null;
			 String tmpId = null;
			 for(int j=0; j<lstComposants.getLength();j++)
			 {
				 tmpNode = lstComposants.item(j);
				 attributs = tmpNode.getAttributes();
				 tmpId = attributs.getNamedItem("id").getNodeValue();
				 // If several entries share the id, the last one read sets the type.
				 if(tmpId.equalsIgnoreCase(getCustomComponentId()))
				 {
					 setTransformationType(attributs.getNamedItem("transformationType").getNodeValue());
				 }
			 }
		  }
		// Runs even when CustomComponents.xml is not found, filtering by whatever type is already
		// stored.
		initHl7MapResources();
	}
	
	public final String getTransformationName() {
			return (String) getProperty(transformationName);
	}
	public final String getTransformationClass() {
		// Null when the stored name is not a key, for example the empty default.
		return hl7Name2Classes.get(getTransformationName());
	}

	public final String getTransformationType() {
		return (String) getProperty(transformationType);
	}
	
	public final void setTransformationType(String param) 
	{
		setProperty(transformationType, param);
	}

	
	public final void setInOutMep(boolean inOutMepParam) 
	{
		// true stores 0 and false stores 1.
		if(inOutMepParam)
			setProperty(INOUTMEP, 0);
		else
			setProperty(INOUTMEP, 1);
	}

	@Override
	public final boolean isValide(boolean showLog) 
	{		
		// Always valid, so the factory's validity check never rejects this component.
		return true;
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
			// The value is a combo index as text: "2" selects the third name in the list of
			// connected objects.
			int selecNum = Integer.parseInt(value.toString());
			String[] lstStr = getLstObjectDrawWithInputConnection();
			if(!refreshDestinationConnection(lstStr[selecNum]))
				CimeroLog.errorLog("problem when created connection", new Exception());
		}
		if (id == transformationName)
		{
			// The combo gives a node index, which is stored as the transformation name; returning
			// here keeps the raw index out of the properties.
			setProperty(transformationName, hl7TransformationPositions.get((Integer) value));
			return;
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
		if (transformationName.equals(id))
		{
	    	String transfName = (String) getProperty(transformationName);
	    	// An empty or blank name maps to index 0; otherwise the stored name's node index is
	    	// returned.
	    	if(transfName == null || transfName.trim().length() == 0)
	    		return 0;
	    	else
	    	return hl7TransformationNames.get(transfName);
	    }
		
		return super.getProperty((String) id);
	
	}
	

	/**
	 * Resetting a property leaves its value unchanged.
	 */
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
		// Numbers the labels 1, 2 and 3 in display order.
		int indice = 1;
		String[] lstStr = getLstObjectDrawWithInputConnection();

		addTextDescriptor("name",indice++ +" - name");
		Ressources ressource = new Ressources();
		String[] comboDs = null;
		
		String path = VallaNexPlugin.getRessourcePath("/ressources/hl7map.xml");
		if (path!= null){
			if (path.substring(0, "file:".length()).compareTo("file:")==0)
					path = path.substring("file:".length());
			ressource.setDocument(path);
			
			NodeList lstTransfo = ressource.getXPathNodeSet("/TRANSFORMATIONS/TRANSFORMATION");
			Node tmpNode = null;
			NamedNodeMap attributs = null;
			// Every node name is listed regardless of type, so combo index j equals node index j;
			// comboDs stays null when the file is not found.
			comboDs = new String[lstTransfo.getLength()];
			for (int j=0; j<lstTransfo.getLength();j++)
			{
				tmpNode = lstTransfo.item(j);
				attributs = tmpNode.getAttributes();
				comboDs[j] = attributs.getNamedItem("name").getNodeValue();
			}
		}
		addComboBoxDescriptor("transformationName", indice++ +" - tranformationName", comboDs);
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
