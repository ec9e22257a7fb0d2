/*
 * Defines an editor component with four properties: a name, a datasource chosen from
 * DataSources.xml, a destination service and an in/out MEP flag. configureCustomComponent loads
 * the DATASOURCE entries of DataSources.xml into an id-to-position map and a position-to-id map,
 * and takes the first id as default. createDescriptor reads the file again in the same order to
 * build the datasource combo box, so combo indexes are list positions. The property get and set
 * methods convert those indexes to and from the stored id or destination name. The maps are null
 * until configureCustomComponent runs.
 */
package it.eng.components.citizendb;

import vallaNex.VallaNexPlugin;

import com.norrinor.cimero.pluginEditor.editors.model.SEModel.ServiceEngineModel;
import com.norrinor.cimero.pluginEditor.utils.log.CimeroLog;
import com.norrinor.cimero.pluginEditor.utils.ressources.Ressources;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CDB11_InserimentoContatto extends ServiceEngineModel implements ICitizenDBComponent
{
	protected static final long serialVersionUID = 1L;
	
	protected static final String DATASOURCE = "Datasource";
	protected static final String NAMEDEST = "destination service";
	protected static final String INOUTMEP = "in/out MEP";
	/**
	 * Maps a datasource id to its position in the file; a repeated id keeps its later position.
	 */
	private Map<String, Integer> dataSourceIds = null;
	/**
	 * Maps a position to its id, the inverse used when a combo selection arrives.
	 */
	private Map<Integer, String> dataSourcePositions = null;
	
	private static final String DEFAULTNAME = "myInserimentoContatto";
	private static final String ID = "CDB11_InserimentoContatto";
	
	public CDB11_InserimentoContatto()
	{
		super(DEFAULTNAME, 1, 5);
		setProperty(NAME, DEFAULTNAME);
		setProperty(NAMEDEST, "");
		// Stored as 0 for in/out MEP and 1 otherwise, as isInOutMep and setInOutMep read and write
		// it.
		setProperty(INOUTMEP, 0);
	}

	@Override
	public void configureCustomComponent()
	{
		dataSourceIds = new HashMap<String, Integer>();
		dataSourcePositions = new HashMap<Integer, String>();
		//read DataSources.xml content
		Ressources ressource = new Ressources(); 
		String dsData = VallaNexPlugin.getRessourcePath("/ressources/DataSources.xml");
		String defaultValue = "";
		if (dsData != null)
		{	
			String file = "file:";
			// Strips a leading file: so that file:/x/DataSources.xml is parsed as
			// /x/DataSources.xml.
			if(dsData.substring(0,file.length()).compareTo("file:")==0) 
				dsData = dsData.substring(file.length());
			ressource.setDocument(dsData);
			NodeList nodeList = ressource.getXPathNodeSet("/DATASOURCES/DATASOURCE"); 
			Node node = null;
			NamedNodeMap map = null;
			int i = 0;
			for(i=0; i<nodeList.getLength(); i++)
			{
				node = nodeList.item(i);
				map = node.getAttributes();
				dataSourceIds.put(map.getNamedItem("id").getNodeValue(), i);
				if (i == 0)
					defaultValue = map.getNamedItem("id").getNodeValue();
				dataSourcePositions.put(i, map.getNamedItem("id").getNodeValue());
			}
		}
		// The default is the first entry's id, or empty if the path was not found or the file
		// lists no entries.
		setProperty(DATASOURCE, defaultValue);
	}
	
	public final boolean isInOutMep()
	{
		if ( ((Integer) this.getProperty(INOUTMEP)).intValue() == 0 )
			return true;
		else
			return false;
	}
	
	public final void setInOutMep(final boolean inOutMepParam)
	{
        if (inOutMepParam)
        	setProperty(INOUTMEP, 0);
		else
			setProperty(INOUTMEP, 1);	        
	}
	
	@Override
	public final boolean isValide(boolean showLog)
	{
		String msg = "";
		boolean returnResult = true;
		
		if (this.getName().compareTo("") == 0)
		{
			msg = msg + "\n1 - Name => the transformer name cannot be null";
			returnResult = false;
		}
		
		if (returnResult == false)
		{
			// Removes the newline in front of the first message.
			msg = msg.substring(1);
			msg = "ELEMENT NAME : " + this.getName()+ " \n" + msg;
			if (showLog)
				CimeroLog.warningLog(msg);
		}

		return returnResult;
	}
	
	@Override
	public final void setPropertyValue(Object id, Object value)
	{
		// The id is compared by identity with the constants, so callers must pass these same
		// String objects.
		if (id == NAME)
			System.out.println(id + "==> [" +value +"]");
		if (id == NAMEDEST)
		{	
			// The value is an index into the connected objects list; with no return here,
			// super.setPropertyValue also gets it.
			int selecNum = Integer.parseInt( value.toString());
			String[] lstStr = this.getLstObjectDrawWithInputConnection();
			if (!this.refreshDestinationConnection(lstStr[selecNum]))
			{
				CimeroLog.errorLog("problem when created connection", new Exception());
			}
		}
		if (id == DATASOURCE)
		{
			// Turns the combo index into an id: entries A and B with index 1 store B. Returning
			// early stops super from storing the index itself.
			int intValue = ((Integer)value).intValue();
			setProperty(DATASOURCE, dataSourcePositions.get(intValue));
			return;
		}
			
		super.setPropertyValue(id, value);
	}
	
	@Override
	public final Object getPropertyValue(Object id)
	{
		if (NAMEDEST.equals(id))
		{
			// Yields the index of the first destination's name among the connected objects, or 0
			// when it is absent.
			String destinationName = this.getNameFirstDestination();
			String[] lstStr = this.getLstObjectDrawWithInputConnection();
			for(int i=0; i<lstStr.length; i++)
			{
				if (lstStr[i].compareTo(destinationName) == 0)
				{
					return i;
				}
			}
			return 0;
		}
		if (DATASOURCE.equals(id))
		{
			String propertyDs = (String) getProperty(DATASOURCE);
			// A blank id yields 0; otherwise the id's position, for instance B among A, B yields
			// 1.
			if (propertyDs == null || propertyDs.trim().length() == 0)
				return 0;
			else
				return dataSourceIds.get(propertyDs);
		}
		return super.getProperty((String)id);
	}
	
	/**
	 * does nothing
	 */
	public void resetPropertyValue(Object id)
	{
	}

	@Override
	protected void createDescriptor()
	{
		int indice = 1;
		String[] lstStr = this.getLstObjectDrawWithInputConnection();

		// indice numbers the entries 1 name, 2 dataSource, 3 destination.
		this.addTextDescriptor(NAME, indice++ +" - name");
		
        //read DataSources.xml
		String[] comboDs = null;
		Ressources ressource = new Ressources();
		String dsData = VallaNexPlugin.getRessourcePath("/ressources/DataSources.xml");
		if (dsData != null)
		{
			String file = "file:";
			if(dsData.substring(0,file.length()).compareTo("file:")==0) 
			dsData = dsData.substring(file.length());
			ressource.setDocument(dsData);
			NodeList nodeList = ressource.getXPathNodeSet("/DATASOURCES/DATASOURCE"); 
			Node node = null;
			NamedNodeMap map = null;
			// Filled in document order, matching configureCustomComponent, so combo indexes agree
			// with dataSourcePositions; null when no path was found.
			comboDs =  new String[nodeList.getLength()];
			for(int i=0; i<nodeList.getLength(); i++)
			{
				node = nodeList.item(i);
				map = node.getAttributes();
				comboDs[i] = map.getNamedItem("id").getNodeValue();
				
			}
		}
		this.addComboBoxDescriptor(DATASOURCE, indice++ +" - dataSource", comboDs);	

		this.addComboBoxDescriptor(NAMEDEST, indice++ +" - select the destination service", lstStr);
	}

	@Override
	public final String getComponentId()
	{ return ID; }
	
	public final String getDataSource()
	{ return (String)this.getProperty(DATASOURCE); }
	
	public String getCitizenDBService()
	{ return ID; }
}
