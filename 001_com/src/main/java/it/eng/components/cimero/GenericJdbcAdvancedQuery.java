/*
 * Models a JDBC query component for a graphical editor: it keeps its settings as properties of the
 * base model, builds the property-sheet descriptors a user edits them with, and checks them before
 * use. Boolean and list choices are stored as Integer positions into the string arrays declared
 * here, so in every boolean combo 0 means "TRUE" and 1 means "FALSE". Placeholders written as
 * $name in the query drive a group of per-parameter properties whose keys join a prefix with the
 * name. The descriptors built depend on the current datasource and stored-procedure values, and
 * getPropertyValue and setPropertyValue translate between combo positions and stored values.
 */
package it.eng.components.cimero;

import com.norrinor.cimero.pluginEditor.editors.model.SEModel.ServiceEngineModel;
import com.norrinor.cimero.pluginEditor.utils.log.CimeroLog;

import it.eng.utils.DataSourceGuiHelper;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.lang.reflect.Field;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

public class GenericJdbcAdvancedQuery extends ServiceEngineModel
		implements IRequireDataSourceComponent {
    private static final long serialVersionUID = 1L;
    // default value of the SE
	private static final String DEFAULTNAME = "myJdbcQuery";
	// identifier of the SE
	private static final String ID = "JDBC-QUERY";
	//Datasource field name
	private static final String DATASOURCE = "Datasource";
	//this const. represents the name of the destination field displayed on the UI.
	public static final String NAMEDEST = "destination service";

	/**
	 * Index 0 is "TRUE" and index 1 is "FALSE"; boolean properties store these indices, which is
	 * why the is... methods test for 0.
	 */
	public static final String BOOLEAN_COMBO_VALUES[] = new String[] {
			"TRUE".intern(), "FALSE".intern()};
	
	private static String MS_SQL_SERVER="MS_SQL";
	private static String MySQL_SERVER="MySQL";
	private static String Oracle_SERVER="Oracle";
	private static String Sybase_SERVER="Sybase";
	private static String DB2_SERVER="DB2";
	private static String  Postgre_SQL_SERVER="Postgre_SQL";
	
	/**
	 * DATABASE_VENDOR stores a position in this array, so the order matters and the default 0
	 * selects MS_SQL.
	 */
	private static String supportedDatabases[]= {MS_SQL_SERVER,
												MySQL_SERVER,
												Oracle_SERVER,
												Sybase_SERVER,
												DB2_SERVER,
												Postgre_SQL_SERVER};
	
	public static final String FAULT_MANAGEMENT = "FAULT_MANAGEMENT".intern();

	private static final String FAULT_FLOW = "FAULT_FLOW".intern(); 
	private static final String FAULT_JBI = "FAULT_JBI".intern();
	
	/**
	 * FAULT_MANAGEMENT stores a position here: 0 selects FAULT_FLOW and 1, the constructor
	 * default, selects FAULT_JBI.
	 */
	private static String faultManangementValues[]=new String[]{FAULT_FLOW, FAULT_JBI};
	/**
	 * Matches a $ followed by one or more word characters; getQueryParameterNames strips the $ to
	 * get each parameter name.
	 */
	private String matchRegexp = "\\$\\w+";
//-----------------------------------------------------------------------------------------
// Properties Configurable key
//-----------------------------------------------------------------------------------------	
	public static String DRIVER = "DRIVER".intern();
	public static String JDBC_URL = "JDBC_URL".intern();
	public static String USER_NAME = "USER_NAME".intern();
	public static String USER_PASSWORD = "USER_PASSWORD".intern();
	public static String DATABASE_VENDOR = "DATABASE_VENDOR\t".intern();
	public static String USE_DATASOURCES= "USE_DATASOURCES".intern();

	public static String IS_STOREPROCEDURE = "IS_STOREPROCEDURE".intern();
	public static String QUERY = "QUERY".intern();
	public static String PLACE_HOLDER_SIGN = "$".intern();
	/**
	 * Each PARAM_ prefix is joined with a parameter name to form that parameter's property key,
	 * e.g. PARAM_XPATH_PREFIX + "id" for the placeholder $id.
	 */
	public static String PARAM_XPATH_PREFIX = "PARAM_XPATH_PREFIX".intern();
	public static String PARAM_TYPE_PREFIX = "PARAM_TYPE_PREFIX".intern();
	public static String PARAM_ISOUT_PREFIX = "PARAM_ISOUT_PREFIX".intern();
	
	public static String ENRICH_MESSAGE = "ENRICH_MESSAGE".intern();
	public static String XML_ENVELOPE = "XML_ENVELOPE".intern();
	public static String ROWS_XML_ENVELOPE = "ROWS_XML_ENVELOPE".intern();
	public static String ROW_XML_ENVELOPE = "ROW_XML_ENVELOPE".intern();
	
	/**
	 * Input types offered in the combo; the stored value is a position in this array, and
	 * getParamType turns it back into the entry, a class name or BINARY_BASE64_TYPE.
	 */
	public static String[] supportedInputParamTypes = new String[]{Date.class.getName(),
																   Double.class.getName(),
																   Float.class.getName(),
																   Integer.class.getName(),
																   Long.class.getName(),
																   Short.class.getName(),
																   String.class.getName(),
																   "BINARY_BASE64_TYPE"};

 	
	/**
	 * Supplies datasource names and converts between a datasource id and its position in the
	 * combo; readObject refreshes or recreates it after deserialization.
	 */
	private DataSourceGuiHelper dsHelper = new DataSourceGuiHelper();

	//Empty Constructor
	public GenericJdbcAdvancedQuery()
	{
		super(DEFAULTNAME,1, 5 );

		this.setProperty("name", DEFAULTNAME);
		this.setProperty(NAMEDEST, "");

		// 0 selects TRUE, so a new component uses configured datasources and the driver, URL and
		// credential fields below only come into play when this is set to 1.
		this.setProperty(USE_DATASOURCES, 0);
		this.setProperty(DRIVER, "");
		this.setProperty(JDBC_URL, "");
		this.setProperty(USER_NAME, "");
		this.setProperty(USER_PASSWORD, "");
		this.setProperty(DATABASE_VENDOR, 0);
		
		// 1 selects FALSE for both stored procedure and enrich message.
		this.setProperty(IS_STOREPROCEDURE, 1);
		this.setProperty(QUERY, "");
		this.setProperty(ENRICH_MESSAGE, 1);
		this.setProperty(XML_ENVELOPE, "");
		this.setProperty(ROWS_XML_ENVELOPE, "rows");
		this.setProperty(ROW_XML_ENVELOPE, "row");
		this.setProperty(FAULT_MANAGEMENT, 1);//FAULT_JBI by Default 
	}

	@Override
	public void configureCustomComponent() {
		// The constructor leaves DATASOURCE unset; this fills it with the helper's default
		// datasource name.
		this.setProperty(DATASOURCE, dsHelper.getDefaultDatasourceName() );
	}

 	
	/**
	 * Collects every problem into one message instead of stopping at the first; an empty user name
	 * or password only adds a warning line and leaves the result true.
	 */
	@Override
	public final boolean isValide(boolean showLog)
	{
		String msg = "";
		boolean returnResult=true;

		if (this.getName().compareTo("") == 0)
		{
			msg += "\n1 - Name => the sync name cannot be null";
			returnResult = false;
		}


		if (this.getNameFirstDestination().compareTo("") == 0)
		{
			msg += "\n2 - Destination service => the destination of this element cannot be null!";
			returnResult = false;
		}

		String stringProperty="";
		if (this.isUseDatasources()){
			stringProperty = (String)this.getProperty(DATASOURCE);
			// Only a blank name fails here; a missing DATASOURCE property passes this check.
			if (stringProperty!=null&&stringProperty.trim().equals("")){
				msg += "\n3 - Datasource => the datasource cannot be empty";
				returnResult = false;
			}
			
		} else {
			
			stringProperty = (String)this.getProperty(DRIVER);
			if (stringProperty.trim().equals(""))
			{
				msg += "\n3 - Jdbc Driver => the jdbc driver cannot be empty";
				returnResult = false;
			}
	
			stringProperty = (String)this.getProperty(JDBC_URL);
			if (stringProperty.trim().equals(""))
			{
				msg += "\n4 - Jdbc URL => the jdbc URL cannot be empty";
				returnResult = false;
			}
	
			stringProperty = (String)this.getProperty(USER_NAME);
			if(stringProperty.trim().equals(""))
			{
				msg += "\n5 - Database username => the database username is empty";
			}
	
			stringProperty = (String)this.getProperty(USER_PASSWORD);
			if(stringProperty.trim().equals(""))
			{
				msg += "\n6 - Database username => the database user password is empty";
			}
		
		}


		stringProperty = (String)this.getProperty(QUERY);
		
		if (stringProperty.trim().equals(""))
		{
			msg += "\n7 - Query => the query is empty";
			returnResult = false;
		}
		
		// Both envelope checks below use this one value, so a stored procedure call needs an
		// envelope even when enrichment is off.
		stringProperty = (String)this.getProperty(XML_ENVELOPE);
		if (this.isEnrichMessage() && stringProperty.trim().equals(""))
		{
			msg += "\n7 - XML envelop => Xml envelop cannot be empty if Enrich message is true";
			returnResult = false;
		}
		
		if (this.isStoreProcedure() && stringProperty.trim().equals("")){
			msg += "\n8 - XML envelop => Xml envelop cannot be empty if Store procedure is true";
			returnResult = false;
		}
		
		
		List<String> paramNames = getQueryParameterNames();
		
		String name = ""; 
		Iterator<String> iter = paramNames.iterator();
		// Numbers start at 9 and advance for every placeholder, output ones included, so each
		// parameter keeps its position; e.g. with query "$a ... $b" and $a an output, problems of
		// $b are reported under 10.
		int idx = 9;
		while(iter.hasNext()){
			 name = iter.next();
			 // Output parameters need neither XPath nor input type, so only inputs are checked.
			 if (!Boolean.parseBoolean(getParamIsOutput(name))){
				
				stringProperty = getParamXpath(name);
				if (stringProperty.trim().equals("")){
					msg += "\n"+idx+" - Parameter ["+name+"] XPath => "+"Parameter XPath cannot be empty";
					returnResult = false;
				}
				
				stringProperty = getParamType(name);
				if (stringProperty.trim().equals("")){
					msg += "\n"+idx+" - Parameter ["+name+"] Type => "+"Parameter Type cannot be empty";
					returnResult = false;
				}
				 
			 }
			 idx++;
		}
		
		
		
		if (msg.length() != 0)
		{
			// Drops the leading newline of the first message before the element name is prefixed.
			msg = msg.substring(1);
			msg = "ELEMENT NAME : " + this.getName() + "\n" + msg;
			if(showLog)
				CimeroLog.warningLog(msg);
		}
		

		return returnResult;
	}

	
	@Override
	protected final void createDescriptor()
	{
 		// Counter for the two-digit label prefixes; the datasource branch adds one field and the
 		// other branch four, so every later label shifts by three between the two modes.
 		int indice = 1;

		//Name Element
		this.addTextDescriptor("name", this.getString(indice++) + " - name");

		
		// getPropertyValue returns the current destination as a position in this same list.
		String lstStr[] = this.getLstObjectDrawWithInputConnection();
		// add the ComboBox
		this.addComboBoxDescriptor(NAMEDEST, this.getString(indice++)
				+ " - select the destination service", lstStr);
		

		this.addComboBoxDescriptor(USE_DATASOURCES, this.getString(indice++)
				+ " - Use configured datasources", BOOLEAN_COMBO_VALUES);
				


		//Jdbc Part
		//-------------------------------------------------------------------------------------
		
		//Configure connection parameters (using Data sources)
		if (this.isUseDatasources()){
	
			String comboDs[] = dsHelper.getIdNames();
	 
			this.addComboBoxDescriptor(DATASOURCE, this.getString(indice++) + " - DataSource",
					comboDs);
				
		}
		else {
			this.addTextDescriptor(DRIVER, this.getString(indice++)
					+ " - Jdbc driver class");
	
			this.addTextDescriptor(JDBC_URL, this.getString(indice++)
					+ " - Jdbc connection url");
			
			this.addTextDescriptor(USER_NAME, this.getString(indice++)
					+ " - Database user name");
	
			this.addPasswordTextDescriptor(USER_PASSWORD, this.getString(indice++)
					+ " - Database user password");
		}
		
		this.addComboBoxDescriptor(DATABASE_VENDOR, this.getString(indice++)
				+ " - Database vendor", supportedDatabases);


		this.addComboBoxDescriptor(IS_STOREPROCEDURE, this.getString(indice++)
				+ " - Is store procedure call",BOOLEAN_COMBO_VALUES);	
		
		this.addTextDescriptor(QUERY, this.getString(indice++)
				+ " - Query");
	
		
		// Builds one group of descriptors per placeholder, in query order; a repeated placeholder
		// produces the same keys again.
		List<String> queryParamNames = getQueryParameterNames();
		
		String name = ""; 
		Iterator<String> iter = queryParamNames.iterator();
		while(queryParamNames!=null&&iter.hasNext()){
			 name = iter.next();
			 String category = "QueryParam - "+name;
			 // Without a stored procedure every parameter is an input, whatever was chosen before.
			 Integer isOutValue = isStoreProcedure() ? (Integer) this.getProperty(PARAM_ISOUT_PREFIX+name) : null;
			 
			 if (isStoreProcedure()){		 
				 //the isOut var is used
				 this.setProperty(PARAM_ISOUT_PREFIX+name, isOutValue!=null?isOutValue:1);
	
				 // Added only for stored procedures, where the value was just defaulted to 1
				 // (FALSE, an input) when unset.
				 ComboBoxPropertyDescriptor iDescr = new ComboBoxPropertyDescriptor(PARAM_ISOUT_PREFIX+name,
						"Is output parameter", BOOLEAN_COMBO_VALUES);
				 iDescr.setCategory(category);
				 this.addDescriptor(iDescr);
				 
				 // Re-read after the default is stored so the branch below sees the value now
				 // held.
				 isOutValue = (Integer) this.getProperty(PARAM_ISOUT_PREFIX+name);
			 }
			 
			 
			 //If it is not an output parameter we need a Parameter xpath e a Parameter type 
			 if (isOutValue==null||isOutValue.intValue()==1){
			 
						 
				// Keeps an XPath already entered and replaces null with an empty string so the
				// text field has a value.
				String previousValue = getParamXpath(name);
				this.setProperty(PARAM_XPATH_PREFIX+name, previousValue!=null?previousValue:"");
				
				TextPropertyDescriptor pDescr = new TextPropertyDescriptor(PARAM_XPATH_PREFIX+name,
							"Parameter xpath expression");
				pDescr.setCategory(category);			
				this.addDescriptor(pDescr);
	
				ComboBoxPropertyDescriptor inParTypeDescr=new ComboBoxPropertyDescriptor(PARAM_TYPE_PREFIX+name,
						"Parameter type",supportedInputParamTypes);	 
				inParTypeDescr.setCategory(category);
				this.addDescriptor(inParTypeDescr);
				
				// getParamType gives the type name for the stored position, or null when that
				// position came from the longer SQL type list; getInputParamTypeIndex maps a name
				// back to its position and anything else to 0, the Date type.
				previousValue = getParamType(name);
				this.setProperty(PARAM_TYPE_PREFIX+name, getInputParamTypeIndex(previousValue));
				
			 } else {
				 // An output parameter has no XPath, so any earlier value is cleared.
				 this.setProperty(PARAM_XPATH_PREFIX+name, null);
				 
				 // The labels are the field names of the vendor's types class, so the choices
				 // differ between Oracle and other vendors.
				 ComboBoxPropertyDescriptor sqltypeDescr=new ComboBoxPropertyDescriptor(PARAM_TYPE_PREFIX+name,
						"Parameter type",getSqlTypesLabels());	 
				 sqltypeDescr.setCategory(category);
				 this.addDescriptor(sqltypeDescr);
	 			
				 // An Integer left by the input type combo is kept as well, and then selects the
				 // SQL type label at that same position.
				 Object previousValue = this.getProperty(PARAM_TYPE_PREFIX+name);
				 //we set the previous value previously configured. In any other case we need to set it to Zero(int SQLtype)
				 this.setProperty(PARAM_TYPE_PREFIX+name, (previousValue!=null&&previousValue instanceof Integer)?previousValue:Integer.valueOf(0));
				
			 }			 
		}
		
		//---- Enrich message Part
		//------------------------------------------------------------------------------------------
	
		IPropertyDescriptor pDescr = new ComboBoxPropertyDescriptor(ENRICH_MESSAGE, this
				.getString(indice++)
				+ " - Enrich input message", BOOLEAN_COMBO_VALUES);
		this.addDescriptor(pDescr);

		this.addTextDescriptor(XML_ENVELOPE, this.getString(indice++)
				+ " - Xml envelop");

		this.addTextDescriptor(ROWS_XML_ENVELOPE, this.getString(indice++)
				+ " - Rows Xml envelop");


		this.addTextDescriptor(ROW_XML_ENVELOPE, this.getString(indice++)
				+ " - Row Xml envelop");
		
		this.addComboBoxDescriptor(FAULT_MANAGEMENT, this.getString(indice++)
				+ " - Fault management", faultManangementValues); 
		

				
		return;
	}
	
	/**
	 * Returns the position of label in supportedInputParamTypes, or 0 when label is null or not
	 * found; e.g. "java.lang.Double" gives 1.
	 */
	private int getInputParamTypeIndex(String label) {
		 
		for(int idx=0;idx<supportedInputParamTypes.length;idx++){
			if (supportedInputParamTypes[idx].equals(label)){
				return idx;
			}
		}
		
		return supportedInputParamTypes.length > 0?0:-1;
		
	}

	/**
	 * Pads the field number to two digits for the labels: 3 gives "03", 12 gives "12".
	 */
	private String getString(int indice)
	{
		if (indice >= 10)
			return String.valueOf(indice);
		else
			return "0" + String.valueOf(indice);
	}

	/**
	 * True when the stored index is 0 (TRUE); a missing value is written back as 0 and also counts
	 * as true.
	 */
	public boolean isUseDatasources() {
		Object useDatasourcesObj = this.getProperty(USE_DATASOURCES);
		
		if (useDatasourcesObj != null) {
			if (((Integer)useDatasourcesObj).intValue()== 0){
				return true;
			} 
		}
		else{
			this.setProperty(USE_DATASOURCES, 0);
			return true;
		}

	 	

		return false;
	}
	
	
	/**
	 * True for index 0 (TRUE); the property is cast without a null check, so it must already be
	 * set, as the constructor does.
	 */
	public boolean isStoreProcedure(){
		if ( ((Integer)this.getProperty(IS_STOREPROCEDURE)).intValue()==0){
			return true;
		}
		
		return false;
	}

	/**
	 * Same index rule as isStoreProcedure: 0 means enrich.
	 */
	public boolean isEnrichMessage() {
		if ( ((Integer)this.getProperty(ENRICH_MESSAGE)).intValue()==0){
			return true;
		}
		
		return false;
	}

	/**
	 * Returns "TRUE" or "FALSE". A missing value, or any value without a stored procedure, counts
	 * as 1, which gives "FALSE", so the parameter is an input.
	 */
	public String getParamIsOutput(String name) {
		 
		Integer isOutput = (Integer) this.getProperty(PARAM_ISOUT_PREFIX+name);
		int intIsOutput = (isOutput!=null&&isStoreProcedure())?isOutput.intValue(): 1;
		
		
		return BOOLEAN_COMBO_VALUES[intIsOutput];
		
	}


	/**
	 * Returns the stored XPath, or null when none is stored or the parameter was last set up as an
	 * output.
	 */
	public String getParamXpath(String name) {
		return (String) this.getProperty(PARAM_XPATH_PREFIX+name);
	}
	
	//if it is an output parameter the paramType is always an integer[SQLIntType]
	public String getParamType(String name) {
		 
		Object paramType = this.getProperty(PARAM_TYPE_PREFIX+name);
		
		if (paramType == null){
			return null;
		}
		
		if (Boolean.parseBoolean(getParamIsOutput(name))){
			
			// The stored Integer is a position in the labels list; the field with that name is
			// read reflectively from the same types class, as a static field needing no instance,
			// and its int value is returned as text, or null when the lookup fails.
			String fieldName = getSqlTypesLabels()[((Integer)paramType).intValue()];
			Class sqlTypesClass = getSqlTypesClass();
			Integer value = null;
			try {
				value = (Integer) sqlTypesClass.getField(fieldName).get(value);
			} catch (Exception e) {
				e.printStackTrace();
				
				return null;
			} 
			System.out.println("Output parameter type for ["+name+"]: "+value);
			return value.toString();

		}
		
		// An input type is returned as a class name, or "BINARY_BASE64_TYPE". An Integer is read
		// as an index into supportedInputParamTypes; an index past its end is an SQL type index left by
		// an output parameter, and gives null.
		return paramType instanceof Integer?(((Integer)paramType).intValue() < supportedInputParamTypes.length
											 ? supportedInputParamTypes[((Integer)paramType).intValue()] : null)
										   :(paramType instanceof String)
										    ? (String) paramType:paramType.toString();
	   
	}
	
	
	/**
	 * Returns the names after each $, in order and with repeats; e.g. "call p($id, $out, $id)"
	 * gives [id, out, id]. A query without placeholders gives an empty list.
	 */
	public List<String> getQueryParameterNames(){
		Pattern pattern = Pattern.compile(matchRegexp);
		Matcher matcher = pattern.matcher((String)this.getProperty(QUERY));
		
		List<String> toReturn = new ArrayList<String>();
		
		while (matcher.find()) {
			String placeHolder = matcher.group();
			// Keeps only the text after the $ sign.
			placeHolder = placeHolder.substring(placeHolder.indexOf(PLACE_HOLDER_SIGN)+1);
			toReturn.add(placeHolder);
				
		}
		return toReturn;
	}
	
	
	
	@Override
	public final String getComponentId()
	{
		return ID;
	}

	@Override
	public final Object getPropertyValue(Object id)
	{
		// The destination combo works by position: returns the index of the current first
		// destination in the list, or 0 when it is not in the list.
		if (NAMEDEST.equals(id)){
			String destinationName = this.getNameFirstDestination();
				
			// Recovery of obj draw for create choise list
			String[] lstStr = this.getLstObjectDrawWithInputConnection();
				
			for (int i = 0; i < lstStr.length; i++) {
				if (lstStr[i].compareTo(destinationName) == 0) {
					return i;
				}
			}
			return 0;
	
		}
		else
 		if (DATASOURCE.equals(id)){
			String propertyDs = (String) this.getProperty(DATASOURCE);
			if (propertyDs!=null&&propertyDs.trim().length()!=0){
				// Turns the stored datasource id into its combo position; a blank id gives 0.
				return dsHelper.getPositionById(propertyDs);
			} 
 			
			return 0;
		}
		else if (ROWS_XML_ENVELOPE.equals(id)){
			String propertyXmlRows = (String)this.getProperty(ROWS_XML_ENVELOPE);
			// Restores the default envelope name when blank; a non-blank value falls through to
			// the base lookup.
			if (propertyXmlRows == null||propertyXmlRows.trim().length() == 0){
				this.setProperty(ROWS_XML_ENVELOPE, "rows");
				return "rows";
			}
		} else if (ROW_XML_ENVELOPE.equals(id)) {
			String propertyXmlRow = (String)this.getProperty(ROW_XML_ENVELOPE);
			if (propertyXmlRow == null||propertyXmlRow.trim().length() == 0) {
				this.setProperty(ROW_XML_ENVELOPE, "row");
				return "row";
			}
			
 
		}		
		else if (id == FAULT_MANAGEMENT) {
			// The id is matched by reference, which holds when it is the constant the descriptor
			// was registered with; a non-Integer value is reset to 1, FAULT_JBI.
			Object faultManagementProp = this.getProperty(FAULT_MANAGEMENT);
			
			//If FAULT management is not an integer, it is set FAULT_JBI (value = 1)
			if (faultManagementProp == null || !(faultManagementProp instanceof Integer)) {
				this.setProperty(FAULT_MANAGEMENT, 1);
				return 1;
			}
		} 
		return super.getPropertyValue(id);
	}

	@Override
	public final void setPropertyValue(Object id, Object value)
	{
		// The value is a combo position; the name at that position rebuilds the destination
		// connection, and the position is then also passed on to the base setter below.
		if (id == NAMEDEST)
		{
			int selecNum = Integer.parseInt(value.toString());
			String lstStr[] = this.getLstObjectDrawWithInputConnection();

			if(!this.refreshDestinationConnection(lstStr[selecNum]))
				CimeroLog.errorLog("problem when created connection", new Exception());
		}
		
		// Choosing FALSE (1) clears the datasource name; the index itself is still stored by the
		// base setter.
		if (id == USE_DATASOURCES){
			 int intValue = ((Integer)value).intValue();
			 if (intValue==1){
				 this.setProperty(DATASOURCE, ""); 
			 }
		}

		if (id == DATASOURCE)
		{
			 // The combo gives a position, but the datasource id at that position is stored
			 // instead and the base setter is skipped.
			 int intValue = ((Integer)value).intValue();

			 this.setProperty(DATASOURCE, dsHelper.getIdByPosition(intValue));
			 
			 return;
		}else 
		super.setPropertyValue(id, value);
	}

	/**
	 * Does nothing, so a reset request leaves every property as it is.
	 */
	public final void resetPropertyValue(Object id)
	{
	}


	/**
	 * Turns the stored index into "TRUE" or "FALSE", as the combo shows it.
	 */
	public String getIsEnrich() {
		int intEnrichMessage = ((Integer)this.getProperty(ENRICH_MESSAGE)).intValue() ;
		return BOOLEAN_COMBO_VALUES[intEnrichMessage];
	}

	/**
	 * Index 0 gives FAULT_FLOW and 1 gives FAULT_JBI.
	 */
	public String getFaultManagement() {
		int intFaultManagement = ((Integer)this.getProperty(FAULT_MANAGEMENT)).intValue();
		return faultManangementValues[intFaultManagement];
		 
	}

	

	/**
	 * Index into supportedDatabases; the constructor default 0 gives MS_SQL.
	 */
	public String getDatabaseVendor() {
		int intDatabaseVendor = ((Integer)this.getProperty(DATABASE_VENDOR)).intValue();
		return supportedDatabases[intDatabaseVendor];
	}
	
	
	/**
	 * With the Oracle vendor, loads the driver's own types class by name; when that class cannot
	 * be loaded, or for any other vendor, java.sql.Types is used, with a warning logged only on
	 * the failed load.
	 */
	private Class getSqlTypesClass(){
		
		if (Oracle_SERVER.equals(this.getDatabaseVendor())){
			try {
				return Class.forName("oracle.jdbc.OracleTypes");
			} catch (ClassNotFoundException e) {
				CimeroLog.warningLog("Unable to load specific JDBC parameter Types default one will be returned",e);
			}
		} 
		
		return Types.class;
	}
	
	
	/**
	 * Names of all public fields of that class, in the order reflection returns them; stored
	 * output types are positions in this array, so they keep their meaning only with the same
	 * class.
	 */
	private String[] getSqlTypesLabels(){
		List<String> types = new ArrayList<String>();
		Field[] typesFields = getSqlTypesClass().getFields();
		for (int i = 0; i < typesFields.length; i++) {
			 types.add(typesFields[i].getName());
		}
		return types.toArray(new String[types.size()]);
	} 

 
	/**
	 * Always reads java.sql.Types whatever the vendor, and throws when the name is not a field
	 * there.
	 */
	public int getSqlTypeValue(String sqlType) throws NoSuchFieldException, IllegalArgumentException, SecurityException, IllegalAccessException{
		return ((Integer) Types.class.getField(sqlType).get(null)).intValue();
	}

	public final String getDataSource() {
		return (String) this.getProperty(DATASOURCE);
	}
	
	/**
	 * Runs during deserialization: after the default fields are read, refreshes the helper or
	 * creates one when it came back null, then fills in the default datasource when none was
	 * saved, so the datasource combo has a value.
	 */
	private void readObject(ObjectInputStream in) throws IOException,
	ClassNotFoundException {
		in.defaultReadObject();
		if (dsHelper!=null){
			dsHelper.init();
		} else {
			dsHelper = new DataSourceGuiHelper();
		}
		
		String propertyDs = (String) this.getProperty(DATASOURCE);
		if (propertyDs==null||propertyDs.trim().length()==0){
			CimeroLog.warningLog("Unable to find saved DATASOURCE configuration setting the default one");
			this.setProperty(DATASOURCE, dsHelper.getDefaultDatasourceName());
		}
	}
	


}
