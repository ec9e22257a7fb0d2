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

/**
 * Editor component that stores the chosen datasource as its id string while the combo works with
 * positions; two maps translate between them.
 */
public class CDB1_AllineamentoAnagraficaSoggetti extends ServiceEngineModel implements ICitizenDBComponent
{
   
   protected static final long serialVersionUID = 1L;
   protected static final String DATASOURCE = "Datasource";
   protected static final String NAMEDEST = "destination service";
   protected static final String INOUTMEP = "in/out MEP";
   // e' stata inserita la map per visualizzare l'id del datasource
   private Map<String, Integer> dataSourceIds = null; // key -> dbID, value ->
                                                     // posizione nella combo

   // KEY ------> posizione nella combo, value -> dbID
   private Map<Integer, String> dataSourcePositions = null;
   
   private static final String DEFAULTNAME = "myAllineamentoAnagraficaSoggetti";
   /**
    * This id is returned both as the component id and as the service name.
    */
   private static final String ID = "CDB1_AllineamentoAnagraficaSoggetti";

   /**
    * Constructs the component with its default properties.
    */
   public CDB1_AllineamentoAnagraficaSoggetti()
   {
      super(DEFAULTNAME, 1, 5);

      this.setProperty("name", DEFAULTNAME);

      this.setProperty(NAMEDEST, "");

      this.setProperty(INOUTMEP, 0);
   }

   /**
    * Rebuilds both datasource maps from DataSources.xml, in file order, and sets the Datasource
    * property to the first id, or to "" when no path is returned.
    */
   @Override 
   public void configureCustomComponent() {
      /*
       * VOGLIAMO MOSTRARE NELLA COMBO IL DBID DEI DATABASE
       */
      this.dataSourceIds = new HashMap<String, Integer>();
      this.dataSourcePositions = new HashMap<Integer, String>();

		Ressources ressource = new Ressources();
		/*
		 * 
		 * LEGGENDO IL FILE NEL FORMATO
		 * 
		 * <? xml version="1.0" encoding="UTF-8"?> <DATASOURCES> <DATASOURCE
		 * id='1'/> struttura della combo
		 */
		String fullPath = VallaNexPlugin.getRessourcePath("/ressources/DataSources.xml");
		String valforSetProperty="";
		// With no resource path the maps stay empty, so later position or id lookups give null.
		if (fullPath == null) {
		} else {
			String prfx = "file:";
			// Strips a leading "file:" so the path is plain; e.g. "file:/x/DataSources.xml"
			// becomes "/x/DataSources.xml". Paths shorter than five characters make substring
			// throw.
			if (fullPath.substring(0, prfx.length()).compareTo(prfx) == 0) 
				fullPath = fullPath.substring(prfx.length());
			ressource.setDocument(fullPath);
			NodeList nodeList = ressource.getXPathNodeSet("/DATASOURCES/DATASOURCE");
			Node node = null;
			NamedNodeMap attributes = null;

			for (int i = 0; i < nodeList.getLength(); i++)
		    {
				node = nodeList.item(i);
		      	attributes = node.getAttributes();
		      	//dbID -> position nella combo
		      	this.dataSourceIds.put(attributes.getNamedItem("id").getNodeValue(), i);
				// Position 0 is what the combo shows first, so its id is the default value.
				if (i == 0) // valore di default della combo
					valforSetProperty = attributes.getNamedItem("id").getNodeValue();
		      	//position nella combo -> valore (db id)
		      	this.dataSourcePositions.put(i, attributes.getNamedItem("id").getNodeValue());		      
		    }
		}
		
      this.setProperty(DATASOURCE, valforSetProperty);
   }

   /**
    * Returns true if the MEP is inOut, otherwise it returns false.
    * 
    * @return true if the MEP is inout.
    */
   public final boolean isInOutMep()
   {
      // The MEP is stored as an int: 0 means in/out, 1 means not; the constructor starts at 0.
      if ((Integer) this.getProperty(INOUTMEP) == 0)
      {
         return true;
      }
      return false;
   }
   
   /**
    * Sets the MEP type of the activity. The property name should be exposed
    * with a user friendly alias
    * 
    * @param inOutMepParam true if the MEP will be inout and false if not.
    */
   public final void setInOutMep(boolean inOutMepParam)
   {
      if (inOutMepParam)
         this.setProperty(INOUTMEP, 0);
      else
         this.setProperty(INOUTMEP, 1);
   }

   @Override
   public final boolean isValide(boolean showLog)
   {
      String msg = "";
      boolean returnResult = true;

      if (this.getName().compareTo("") == 0)
      {
         msg += "\n1 - Name => the transformer name cannot be null";
         returnResult = false;
      }

      if (!returnResult)
      {
         msg = msg.substring(1);
         msg = "ELEMENT NAME : " + this.getName() + " \n" + msg;
         if (showLog)
            CimeroLog.warningLog(msg);
      }

      return returnResult;
   }

   @Override
   public final void setPropertyValue(Object id, Object value)
   {
      // Identity comparison matches only when the caller passes the same string instance as the
      // constant or literal.
      if (id == "name") {
         System.out.println(id + "==> [" + value + "]");
      }
      if (id == NAMEDEST)
      {
         // The combo hands back a position, which indexes the current list of input-connected
         // objects; an out-of-range value throws.
         int selecNum = Integer.parseInt(value.toString());
         String[] lstStr = this.getLstObjectDrawWithInputConnection();

         if (!this.refreshDestinationConnection(lstStr[selecNum]))
         {
            CimeroLog.errorLog("problem when created connection", new Exception());
         }
      }
      // Stores the id at the chosen position instead of the position itself, and returns so the
      // superclass never sees the raw index.
      if (id == DATASOURCE) {
		  int intValue = (Integer) value;
		  this.setProperty(DATASOURCE, this.dataSourcePositions.get(intValue));
		  return;
      }

      super.setPropertyValue(id, value);
   }

   @Override
   public final Object getPropertyValue(Object id)
   {
      // Returns the position of the first destination in the list, or 0 when it is not found, so
      // the combo always has a selection.
      if (NAMEDEST.equals(id))
      {
         String destinationName = this.getNameFirstDestination();
         String[] lstStr = this.getLstObjectDrawWithInputConnection();
         for (int i = 0; i < lstStr.length; i++)
         {
            if (lstStr[i].compareTo(destinationName) == 0)
               return i;
         }
         return 0;
      }
      if (DATASOURCE.equals(id))
      {
	      	String propertyDs = (String) this.getProperty(DATASOURCE);
	      	// An unset datasource maps to position 0; an id not in the file returns null.
	      	if (propertyDs == null || propertyDs.trim().length() == 0)
	      		return 0;
	      	else
	      		return this.dataSourceIds.get(propertyDs);
      }
      return super.getProperty((String) id);
   }

   /**
    * Does nothing.
    * 
    * @param id the property id or name to be reset.
    */
   public void resetPropertyValue(Object id)
   {
   }

   /**
    * Combo entries come from DataSources.xml in the same order as configureCustomComponent, so
    * positions line up with the maps only while the file is unchanged.
    */
   @Override
   protected void createDescriptor()
   {
      int indice = 1;
      String[] lstStr = this.getLstObjectDrawWithInputConnection();
      this.addTextDescriptor("name", indice++ + " - name");
      Ressources ressource = new Ressources();
		/*
		 * 
		 * LEGGENDO IL FILE NEL FORMATO
		 * 
		 * <? xml version="1.0" encoding="UTF-8"?> <DATASOURCES> <DATASOURCE
		 * id='1'/> struttura della combo
		 */
		String fullPath = VallaNexPlugin.getRessourcePath("/ressources/DataSources.xml");
		String[] comboDs;
		if (fullPath == null) {
			comboDs = null;
		} else {
			String prfx = "file:";
			if (fullPath.substring(0, prfx.length()).compareTo(prfx) == 0) 
				fullPath = fullPath.substring(prfx.length());
			ressource.setDocument(fullPath);
			NodeList nodeList = ressource.getXPathNodeSet("/DATASOURCES/DATASOURCE");
			Node node = null;
			NamedNodeMap attributes = null;

			// CREA LA COMBO DINAMICA
			comboDs = new String[nodeList.getLength()];
			for (int i = 0; i < nodeList.getLength(); i++)
		    {
				node = nodeList.item(i);
		      	attributes = node.getAttributes();
		      	comboDs[i] = attributes.getNamedItem("id").getNodeValue();
		    }
		}
      this.addComboBoxDescriptor(DATASOURCE, indice++ + " - dataSource", comboDs);
      this.addComboBoxDescriptor(NAMEDEST, indice++ + " - select the destination service", lstStr);
 }

   /**
    * Returns the component identification.
    * 
    * @return the component Id
    */
   @Override
   public final String getComponentId()
   {
     return ID;
   }
   
   public final String getDataSource()
   {
     return (String)this.getProperty(DATASOURCE);
   }

   /**
    * @see it.eng.components.citizendb.ICitizenDBComponent#getCitizenDBService()
    */
   public String getCitizenDBService() {
	   return ID;
   }
}
