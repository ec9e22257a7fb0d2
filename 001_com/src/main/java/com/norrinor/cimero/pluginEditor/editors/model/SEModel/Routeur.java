package com.norrinor.cimero.pluginEditor.editors.model.SEModel;

import com.norrinor.cimero.pluginEditor.editors.commands.ConnectionCreateCommand;
import com.norrinor.cimero.pluginEditor.editors.model.Connection;
import com.norrinor.cimero.pluginEditor.editors.model.Element;
import com.norrinor.cimero.pluginEditor.editors.model.GeneriqueCimeroModel;
import com.norrinor.cimero.pluginEditor.utils.log.CimeroLog;
import com.norrinor.cimero.pluginEditor.utils.propertyCombo.ComboBoxPropertyEditable;
import com.norrinor.cimero.pluginEditor.utils.ressources.Ressources;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

/**
 * MOdel of the router
 *
 */
public class Routeur extends ServiceEngineModel {

	/** UID */
	private static final long serialVersionUID = 1L;

	public static final int DEFAUTLINROUTEUR = 5;
	public static final int DEFAULTOUTROUTTER = 5;
	public static final String NBREGLE = "number of comparaison";

	
	/** This attribute is the default name of the router model */
	private static final String ROUTEURNAME = "myRouter";
	
	/** Contains all the rule of the routeur */
	private List<Rule> maLstRule = null;
	
	/**
	 * Id of the component
	 */
	private static final String ID = "ROUTER";


	public Routeur() {
		super(ROUTEURNAME, DEFAUTLINROUTEUR, DEFAULTOUTROUTTER);
		// Set the name of the controller
		setProperty("name", ROUTEURNAME);
		//the number of rule must be greater than 0  !
		setProperty(NBREGLE, "1");
	}

	@Override
	public final String getComponentId(){
		return ID;
	}
	
	/**
	 * @return the nbRules
	 */
	public final int getNbRules() {
		// The count is kept as a string property, so a non-numeric value here throws.
		return Integer.valueOf((String) getProperty(NBREGLE));
	}

	/**
	 * @param numberRules the numberOfRules to set.
	 */
	public final void setNbRules(int numberRules) {
		setProperty(NBREGLE, String.valueOf(numberRules));
	}

	/**
	 * @return the maLstRule
	 */
	public final List<Rule> getMaLstRule() {
		
		// Created lazily with one rule, matching the default rule count of "1" set in the
		// constructor.
		if(maLstRule == null){
			maLstRule = new ArrayList<Rule>();
			addEltLst(new Rule(1));
		}
		return maLstRule;
	}

	/**
	 * @param param the maLstRule to add
	 */
	public final void addEltLst(Rule param) {
		getMaLstRule().add(param);
	}

	/**
	 * Remove the last element of the list
	 */
	public final void removeLastElement() {
		// Assumes at least one rule exists; on an empty list the index is -1 and the call throws.
		Rule last = getMaLstRule().remove(getMaLstRule().size() - 1);
		if (last.getConn() != null) {
			last.getConn().getTarget().removeInput(last.getConn());
			removeOutput(last.getConn());
		}
	}

	@Override
	public final boolean isValide(boolean showLog) {
		
		boolean returnResult = true;
		String msg = "";
		Rule tmp;
		String res;
		
		if (getName().compareTo("") == 0) {
			msg += "\nThe name routeur cannot be null";
			returnResult = false;
		}
		
		// Every rule is checked and all messages collected, rather than stopping at the first
		// failure.
		for(int i = 0 ; i < getMaLstRule().size(); i++){
			tmp = getMaLstRule().get(i);
			res = tmp.isValidate();
			if( res.compareTo("") != 0){
				returnResult = false;
				msg += res;
			}
		}
		
		if(!returnResult){
			// Erase first carractÃ¨re
			msg = msg.substring(1);
			msg = "ELEMENT NAME : " + getName() + "\n" + msg;
			if (showLog){
				CimeroLog.warningLog(msg);
			}
		}
		return returnResult;
	}
	
	


	@Override
	public final void setPropertyValue(Object id, Object value) {
		
		boolean find = false;
		// Reference comparison: only the NBREGLE constant itself matches, an equal string built
		// elsewhere goes to the rule loop instead.
		if(id != NBREGLE){
			for(int i = 0 ; i < getMaLstRule().size(); i++){
				if(getMaLstRule().get(i).setPropertyValue(id, value)){
					find = true;
					fireStructureChange("name", this);
				}
			}
		}
		else{
			int oldValue = getNbRules();
			int newValue = 0;
			try{
				newValue = Integer.valueOf((String) value);
				// Accepted range is 1 to 50; zero, negatives, over 50 and non-numbers all fall
				// into the catch and keep the old count.
				if(newValue <= 0 || newValue > 50){
					throw new Exception();
				}
				else{
					// One output per rule plus one more, e.g. 3 rules give 4 outputs.
					setNbOutputs(newValue + 1);
				}
			}
			catch(Exception e){
				CimeroLog.errorLog("The rule number must be a integer with a value between 0 and 50", e);
				// On bad input the value is rewritten to the old count, so the super call below
				// stores the previous number rather than the rejected text.
				newValue = oldValue;
				value = String.valueOf(newValue);
			}
			
			// Create new Element in the list
			if(oldValue != newValue){
				if(oldValue < newValue){
					for(int i = 0 ; i < newValue - oldValue ; i ++){
						addEltLst(new Rule(oldValue + i + 1));
					}
				}
				else{
					for(int i = 0 ; i < oldValue - newValue ; i ++){
						removeLastElement();
					}
				}
			}
		}
		
		// A rule property is stored by the rule itself in this model's property map, so it is not
		// passed on to the superclass.
		if(find){
			return;
		}
		
		super.setPropertyValue(id, value);
	}
	
	
	@Override
	public final Object getPropertyValue(Object id) {
		Object result;
		
		// Uses equals, unlike setPropertyValue, so any equal string id reads the rule count.
		if(id.equals(NBREGLE)){
			return (String) getProperty(NBREGLE);
		}
		else{
			
			// The first rule returning non-null wins; rules answer only ids prefixed with their
			// own number.
			for(int i = 0 ; i < getMaLstRule().size(); i++){
				result = getMaLstRule().get(i).getPropertyValue(id);
				if(result != null){
					return result;
				}
			}
			
			return super.getPropertyValue(id);
		}
	}
	
	public final void resetPropertyValue(Object id){
		
	}

	/**
	 * This method create the property descriptor in function of the name and the rule to use.
	 */
	@Override
	protected final void createDescriptor() {
		int cptDescr;
		IPropertyDescriptor descr =  new TextPropertyDescriptor("name", "name");
		((TextPropertyDescriptor)descr).setCategory("Router");
		addDescriptor(descr);
		
		descr =  new TextPropertyDescriptor(NBREGLE, "number of rule : ");
		((TextPropertyDescriptor)descr).setCategory("Router");
		addDescriptor(descr);
		
		IPropertyDescriptor[] ruleDescr ;
		
		// Each rule adds 4 or 6 descriptors depending on its type, so the total varies with rule
		// types.
		int numRules = getMaLstRule().size();
		
		for(int i = 0 ; i < numRules; i++){
			ruleDescr = getMaLstRule().get(i).createPropertyDescriptor();
			for(cptDescr = 0 ; cptDescr < ruleDescr.length ; cptDescr++){
				addDescriptor(ruleDescr[cptDescr]);
			}
		}
		
	}
	
	/**
	 * This method create a new connection between the routeur and an other element
	 * Beware, this methode is used by the Rule element.
	 * @param destination The generique model that is the destination of the new connection.
	 * @param obj the rule that will contain the newConnection.
	 * @return if the method has been correctly executed.
	 */
	public final boolean createNewConnection(GeneriqueCimeroModel destination, Rule obj){
		
		
		try{
			ConnectionCreateCommand newConnect = new ConnectionCreateCommand();
			newConnect.setSource(this);
			newConnect.setTarget(destination);
			newConnect.execute();
			// The rule keeps the new connection so it can remove it when its destination changes.
			obj.setConn(newConnect.getConnection());
			return true;
		}
		catch(Exception e){
			// Any failure is reported only through the false return value.
			System.out.println(e);
			return false;
		}
	}
	
	
	/**
	 * This method loop over all the previous element and look at the property of these previous.
	 * It return a string tab containing all the string that is currently in previous element property tab.
	 * @return String[] 
	 */
	public final String[] getLstPropPreviousElement(){
		List<GeneriqueCimeroModel> predElt = researchInput(this);
		GeneriqueCimeroModel elt;
		String[] xpathResult;
		List<String> allResult = new ArrayList<String>();
		List<String> result;
		
		Ressources ressource;

		for(int i = 0 ; i < predElt.size(); i ++){
			elt = predElt.get(i);
			ressource = new Ressources();
			// The XPath selects the property list of the predecessor's component id in the
			// definitions file.
			result = ressource.getStringNodeList("/ressources/PropertyDefinition.xml", "/components/component[@id='"+elt.getComponentId()+ "']/properties");
			
			for(int j = 0 ; j < result.size(); j++){
				if(!allResult.contains(result.get(j))){
					allResult.add(result.get(j));
				}
			}
		}
		
		// Slot 0 is left empty so a combo index of 0 means no property selected; names start at 1
		// and duplicates across predecessors are kept once.
		xpathResult = new String[allResult.size()+1];
		
		xpathResult[0] = "";
		for(int i = 0 ; i < allResult.size(); i++){
			xpathResult[i+1] = allResult.get(i);
		}
		
		return xpathResult;
	}
	
	
	@Override
	public final boolean addInput(Connection connection){
		
		boolean result = super.addInput(connection);
		for(int i = 0 ; i < getMaLstRule().size(); i++){
			
			// Input changes alter the predecessor property names, so each rule's combo box is
			// dropped and rebuilt with fresh labels next time.
			getMaLstRule().get(i).myComboBox = null;
		}
		return result;
	}
	
	@Override
	public final void removeInput(Connection connection){
		
		super.removeInput(connection);
		// Same reset as in addInput, after an input is removed.
		for(int i = 0 ; i < getMaLstRule().size(); i++){
			getMaLstRule().get(i).myComboBox = null;
		}
	}


	/**
	 * This class is used in order to root some data and to divide the problems.
	 *
	 */
	public class Rule extends Element{
		
		/** The first element of this tab will be "", that is why the numbering 
		 * of the property start at 1*/
		private String[] lstLabel = null;
		/** This attribute is user for the combo box */
		public transient ComboBoxPropertyEditable myComboBox = null;

		
		/** UID */
		private static final long serialVersionUID = 1L;
		private static final int CONTENTCOMPARAISON = 3;
		private static final int PROPERTYCOMPARAISON = 5;
		private static final String DEFAULTNAME = "Rule ";
		public static final String EGAL = "egal";
		public static final String DIFFERENT = "different";
		
		public static final String CONTENTPROPERTY = "content / property";
		public static final String COMPARAISONXPATH = "XPATH rule";
		public static final String PROPERTYNAME = "property name";
		public static final String PROPERTYVALUE = "property value";
		public static final String COMPARAISONTYPE = "comparaison type";
		public static final String NAMEDEST = "destination service";
		
		// Indicate which rule is use in property display and associated element
		private int numRule;
		
				// Connection associated with this rule
		private Connection conn = null;
		
		
		
		
		
		public final static int THREE = 3;
		
		/**
		 * @return the property name
		 */
		private int getPropertyName() {
			// Rule properties are stored in the router under keys prefixed with the rule number,
			// e.g. "2property name" for rule 2.
			return (Integer)Routeur.this.getProperty(numRule+PROPERTYNAME);
		}
		
		/**
		 * Return the string association with the property name or "" if
		 * none is selected
		 * @return the valuePropertyName
		 */
		public final String getValuePropertyName() {
			// lstLabel must already be built; the stored index selects into it.
			return lstLabel[getPropertyName()];
		}

		/**
		 * @param propName the property name to set
		 */
		public final void setPropertyName(int propName) {
			Routeur.this.setProperty(numRule+PROPERTYNAME, propName);
		}

		/**
		 * @return the type of comparaison : either EGAL or DIFFERENT
		 */
		public final String getTypeComparaison() {
			return (String) Routeur.this.getProperty(numRule+COMPARAISONTYPE);
		}

		/**
		 * @param typeCompar the typeComparaison to set
		 */
		public final void setTypeComparaison(String typeCompar) {
			Routeur.this.setProperty(numRule+COMPARAISONTYPE, typeCompar);
		}

		/**
		 * @ Return if there is this a property rule
		 * @return the typeRule : true is this a property rule, false if
		 * this is a content rule
		 */
		public final boolean isTypeRule() {
			// 1 marks a property rule and 0 a content rule, matching the combo order
			// "content","property".
			if(((Integer)Routeur.this.getProperty(numRule+CONTENTPROPERTY))==1){
				return true;
			}
			else{
				return false;
			}
		}

		/**
		 * @param type
		 * true is this a property rule
		 * false is this a content rule
		 */
		public final void setTypeRule(boolean type) {
			if (type){
				Routeur.this.setProperty(numRule+CONTENTPROPERTY,1);
			} 
			else{
				Routeur.this.setProperty(numRule+CONTENTPROPERTY,0);				
			} 
		}

		/**
		 * @return the valueRule
		 */
		public final String getValueRule() {
			return (String) Routeur.this.getProperty(numRule+PROPERTYVALUE);
		}

		/**
		 * @param value the value to set
		 */
		public final void setValueRule(String value) {
			Routeur.this.setProperty(numRule+PROPERTYVALUE, value);
		}

		/**
		 * @ Return the xpath rule.
		 * @return the xPathRule
		 */
		public final String getXPathRule() {
			return (String) Routeur.this.getProperty(numRule+COMPARAISONXPATH);
		}

		/**
		 * @param path
		 * the xPathRule to set
		 */
		public final void setXPathRule(String path) {
			Routeur.this.setProperty(numRule+COMPARAISONXPATH, path);
		}
		
		/**
		 * @return the conn
		 */
		public final Connection getConn() {
			return conn;
		}

		
		/**
		 * @param connParam the conn to set
		 */
		public final void setConn(Connection connParam) {
			this.conn = connParam;
		}
		
		/**
		 * This class represent a rule.
		 * @param numRuleParam
		 */
		public Rule(int numRuleParam) {
			numRule = numRuleParam;
			// Each new rule writes its defaults into the router's map: content type, empty XPath
			// and destination, property index 0, and "egal".
			Routeur.this.setProperty(numRule+CONTENTPROPERTY,0);
			Routeur.this.setProperty(numRule+NAMEDEST,"");
			Routeur.this.setProperty(numRule+COMPARAISONXPATH,"");
			Routeur.this.setProperty(numRule+PROPERTYNAME,0);
			Routeur.this.setProperty(numRule+PROPERTYVALUE,"");
			Routeur.this.setProperty(numRule+COMPARAISONTYPE,EGAL);
		}
		
		/**
		 * @return The descriptor size in function of the rule type.
		 */
		public final int getSizeDescriptor(){
			int size = 0;
			if( !isTypeRule()){ // content
				size = CONTENTCOMPARAISON;
			}
			else{ // property
				size = PROPERTYCOMPARAISON;
			}
			
			return size;
		}
		
		
		/**
		 * @return the property descriptor in function of the element display. xPath -> property 
		 */
		public final IPropertyDescriptor[] createPropertyDescriptor() {
			
			// 3 descriptors for a content rule, 5 for a property rule; the branch below must fill
			// exactly that many.
			int tailleDescr = getSizeDescriptor();
			// the prefix of all descriptor
			String prefixe = DEFAULTNAME + String.valueOf(numRule) + " : ";
			// indice add in the descriptor key
			String indice = String.valueOf(numRule);
			int indiceTab = 0;
			
			
			PropertyDescriptor[] descr = new PropertyDescriptor[tailleDescr];
			
			
			// Select the type of rule
			descr[indiceTab] = 
				new ComboBoxPropertyDescriptor(indice +CONTENTPROPERTY,CONTENTPROPERTY, new String[]{"content","property"});
			descr[indiceTab++].setCategory(prefixe);
			
			// A content rule is sized CONTENTCOMPARAISON (3), so this branch fills the array exactly.
			if(tailleDescr == CONTENTCOMPARAISON){
				descr[indiceTab] =
					new TextPropertyDescriptor(indice+COMPARAISONXPATH, "rule (XPATH)");
				descr[indiceTab++].setCategory(prefixe);
			}
			else{
				descr[indiceTab] = 
					getMyComboBox(indice+PROPERTYNAME,"property name");
				descr[indiceTab++].setCategory(prefixe);
				
			
				descr[indiceTab] = 
					new TextPropertyDescriptor(indice +PROPERTYVALUE,"property value");
				descr[indiceTab++].setCategory(prefixe);
				
				
				descr[indiceTab] = 
					new ComboBoxPropertyDescriptor(indice +COMPARAISONTYPE,"property comporaison type", new String[]{EGAL, DIFFERENT});
				descr[indiceTab++].setCategory(prefixe);
			}
			
			
			descr[indiceTab] = 
				new ComboBoxPropertyDescriptor(indice+NAMEDEST,"select the destination", Routeur.this.getLstObjectDrawWithInputConnection());
			descr[indiceTab++].setCategory(prefixe);
			
			
			return descr;
		}

		/**
		 * Override method in order to take into account all the descriptor model  
		 * @param id the ID of the property whose value will be get.
		 * @return Object  
		 */
		public final Object getPropertyValue(Object id) {
			
			String indice =  String.valueOf(numRule);
			
			if( (indice+CONTENTPROPERTY).equals(id) ){
				if(isTypeRule()){
					return 1;
				}
				else{
					return 0;
				}
			}
			else if( (indice + COMPARAISONXPATH).equals(id) ){
				return getXPathRule();
			}
			else if( (indice+PROPERTYNAME).equals(id) ){
				return getPropertyName();
			}
			else if( (indice+PROPERTYVALUE).equals(id) ){
				return getValueRule();
			}
			else if( (indice+COMPARAISONTYPE).equals(id) ){
				// Combo index 0 is EGAL and 1 is DIFFERENT, as ordered in the descriptor.
				if(getTypeComparaison().equals(EGAL)){
					return 0;	
				}
				else if(getTypeComparaison().equals(DIFFERENT)){
					return 1;
				}
			}
			else if( (indice+NAMEDEST).equals(id)){
				
				String currentDestinationName = "";
				// The name only counts if the router still has this connection as an output;
				// otherwise the search looks for "".
				if( (getConn() != null) && Routeur.this.isConnectionExistInOut(conn)){
					currentDestinationName = getConn().getTarget().getName();
				}
				
				String[] lstStr = Routeur.this.getLstObjectDrawWithInputConnection();
				for (int i = 0 ; i < lstStr.length ; i ++){
					if(lstStr[i].compareTo(currentDestinationName) == 0){
						return i;
					}
				}
				// null tells the router this rule has no value for the id.
				return null;
			}
			else{
				return null;
			}
			return null;
		}

		/**
		 * This method return false if the ID is not the good one. If the ID is right return true
	 * @param id 
	 * @param value 
	 * @return A boolean value that indicate if the good ID has been found.  
		 */
		public final boolean setPropertyValue(Object id, Object value) {
			int selecNum;
			String[] lstStr;
			
			String indice =  String.valueOf(numRule);
			
			if( (indice+CONTENTPROPERTY).equals(id) ){
				if(Integer.parseInt(value.toString()) == 0){
					setTypeRule(false);
				}
				else{
					setTypeRule(true);
				}
				return true;
			}
			else if( (indice + COMPARAISONXPATH).equals(id) ){
				setXPathRule(value.toString());
				return true;
			}
			else if( (indice+PROPERTYNAME).equals(id) ){
				
				// Labels are refreshed before storing the index so the index refers to the current
				// list.
				lstLabel = (getMyComboBox(indice+PROPERTYNAME,"select the property name").getLabels());
				setPropertyName(Integer.parseInt(value.toString()));
				return true;
			}
			else if( (indice+PROPERTYVALUE).equals(id) ){
				setValueRule(value.toString());
				return true;
			}
			else if( (indice+COMPARAISONTYPE).equals(id) ){
				if(Integer.parseInt(value.toString()) == 0){
					setTypeComparaison(EGAL);
				}
				else if(Integer.parseInt(value.toString()) == 1){
					setTypeComparaison(DIFFERENT);
				}
				return true;
			}
			else if( (indice+NAMEDEST).equals(id)){
				selecNum = Integer.parseInt(value.toString());
				lstStr = Routeur.this.getLstObjectDrawWithInputConnection();
				// The index selects from the same list shown in the destination combo box.
				if(!refreshDestinationConnection(lstStr[selecNum])){
					System.out.println("Error connection in routeur model");
				}
				return true;
			}
			else{
				return false;
			}
			
		}
		
		/**
		 * Change the destination of the rule.
		 * @param nameDestination
		 */
		protected final boolean refreshDestinationConnection(String nameDestination){
			
			
			try{
				// Remove the old destination
				if (getConn() != null){
					// The old link is removed on both ends before a new one is made, so a rule
					// never holds two connections.
					getConn().getTarget().removeInput(getConn());
					Routeur.this.removeOutput(getConn());
					setConn(null);
				}
				// Get the generique Model
				GeneriqueCimeroModel tmp = Routeur.this.getDiagram().getGeneriqueModel(nameDestination);
				
				// An unknown name, such as the empty first entry, leaves the rule without a
				// destination but still counts as success.
				if(tmp == null){
					return true;
				}
				else{
					return Routeur.this.createNewConnection(tmp, this);
				}
			}
			catch(Exception e){
				return false;
			}
			
		}
		
		
		
		/**
		 * @return the error messages of the rule, or "" if the rule is valid.
		 */
		private String isValidate(){
			
			String msg = "";
			String prefixe = "\n" + Routeur.this.getName() + " - " + DEFAULTNAME + String.valueOf(numRule) + " : ";
			
			if(!isTypeRule()){
				if(getXPathRule().compareTo("")==0){
					msg += prefixe + COMPARAISONXPATH + " => a xpath rule is necessary" ;
				}
				else if(!Ressources.testXPath(getXPathRule())){
					msg += prefixe + COMPARAISONXPATH + " => expression not valid.";
				}
			}
			else{
				// Labels are built on demand so a rule never shown in the property sheet can still
				// be validated.
				if(lstLabel == null){
					lstLabel = createLabels();
				}
					// La propriete est definie
				if( getValuePropertyName().compareTo("") == 0){
					msg += prefixe + PROPERTYNAME + " => a property name must to be specify";
				}
					// La valeur est defini
				if( getValueRule().compareTo("") == 0){
					msg += prefixe + PROPERTYVALUE + " => set the value" +
					" will be used to the comparaison";
				}
			}			


			/**  Not connected */
			if(getConn()==null || Routeur.this.isConnectionExistInOut(conn) == false){
				msg += prefixe + "you must specify a destination for this rule !";
			}
			
			return msg;
		}
		
		private ComboBoxPropertyEditable getMyComboBox(Object id, String display){
			
			if (myComboBox == null){
				lstLabel = createLabels();
				myComboBox = new ComboBoxPropertyEditable(id, display, lstLabel);
			}
			return myComboBox;
		}
		
		/**
		 * Create the lstLabel and verify that always exist selected item.
		 * @return
		 */
		private String[] createLabels(){
			
			String selectElement;
			if(lstLabel == null){
				lstLabel = Routeur.this.getLstPropPreviousElement();
			}
			else{
				// On rebuild the previous choice is moved to slot 0 and the index reset to 0, so
				// the selected name survives even if absent from the new list.
				selectElement = lstLabel[getPropertyName()];
				lstLabel = Routeur.this.getLstPropPreviousElement();
				lstLabel[0] = selectElement;
				setPropertyName(0);
			}
			return lstLabel;
		}
	}

}
