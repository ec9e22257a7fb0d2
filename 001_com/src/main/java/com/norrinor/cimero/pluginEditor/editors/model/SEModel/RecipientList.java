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

public class RecipientList extends ServiceEngineModel {
	
	private static final long serialVersionUID = 1L;
	
	public static final int DEFAUTLINDESTINATIONS = 5;
	public static final int DEFAULTOUTDESTINATIONS = 5;
	
	public static final String NBREGLE = "number of destination";
	private static final String RECIPIENTLIST = "myRecipientList";

	private List<Destination> maLstDestination = null;
	private static final String ID = "RECIPIENTLIST"; //$NON-NLS-1$
	
	
	public RecipientList() {
		super(RECIPIENTLIST, DEFAUTLINDESTINATIONS, DEFAULTOUTDESTINATIONS);
		super.setProperty("name", RECIPIENTLIST); //$NON-NLS-1$
		super.setProperty(NBREGLE, "1"); //$NON-NLS-1$
	}

	/**
	 * 
	 * Wrapper sur les propriétés du modèle
	 */
	
	public final int getNbDestinations() {
		// The count is stored as a String and must parse as an integer.
		return Integer.valueOf((String) super.getProperty(NBREGLE));
	}

	public final void setNbDestinations(int numberRules) {
		super.setProperty(NBREGLE, String.valueOf(numberRules));
	}
	
	public final List<Destination> getMaLstDestination() {
		// Created lazily with Destination 1 to match the count "1" set in the constructor. The
		// field is assigned before addEltLst calls back here, so this runs only once.
		if (maLstDestination == null) {
			maLstDestination = new ArrayList<Destination>();
			addEltLst(new Destination(1));
		}
		return maLstDestination;
	}

	public final void addEltLst(final Destination param) {
		getMaLstDestination().add(param);
	}

	/**
	 * The list must not be empty. The count never drops below 1, so one destination always
	 * remains.
	 */
	public final void removeLastElement() {
		Destination last = getMaLstDestination().remove(getMaLstDestination().size() - 1);
		if (last.getConn() != null) {
			last.getConn().getTarget().removeInput(last.getConn());
			removeOutput(last.getConn());
		}
	}
	
	/**
	 * Renvoi vrai si le composant est valide, Il remonte les erreurs ou
	 * avertissements grâce à la classe de gestion des Logs
	 */
	@Override
	public final boolean isValide(boolean showLog) {
		boolean returnResult = true;
		String msg = ""; //$NON-NLS-1$
		// 1 - on vérifie que le nom du routeur est valide

		if (super.getName().compareTo("") == 0) { //$NON-NLS-1$
			msg += "\n" + "The name routeur cannot be null"; //$NON-NLS-1$ //$NON-NLS-2$
			returnResult = false;
		}
		for (int i = 0; i < getMaLstDestination().size(); i++) {
			String res = getMaLstDestination().get(i).isValidate();
			if (res.compareTo("") != 0) { //$NON-NLS-1$
				returnResult = false;
				msg += res;
			}
		}
		if (!returnResult) {
			// Removes the leading newline added before the first message.
			msg = msg.substring(1);
			msg = "ELEMENT NAME : " + getName() + "\n" + msg; //$NON-NLS-1$ //$NON-NLS-2$
			if (showLog) {
				CimeroLog.warningLog(msg);
			}
		}

		return returnResult;
	}
	

	@Override
	public final void setPropertyValue(final Object id, Object value) {
		boolean find = false;
		if (id != NBREGLE) {
			for (int i = 0; i < getMaLstDestination().size(); i++) {
				if (getMaLstDestination().get(i).setPropertyValue(id, value)) {
					find = true;
					super.fireStructureChange("name", this); //$NON-NLS-1$
				}
			}
		} else {
			// récupération de l'ancien nombre de règle
			int oldValue = getNbDestinations(), newValue = 0;
			try {
				newValue = Integer.valueOf((String) value);
				// Accepted counts are 1 to 50, and outputs are set to one more than the count, so
				// 3 destinations give 4 outputs.
				if (newValue > 0 && newValue <= 50) {
					super.setNbOutputs(newValue + 1);
				} else {
					// Sends an out-of-range count to the same catch as a non-numeric or non-String
					// value.
					throw new Exception();
				}
			} catch (Exception e) {
				CimeroLog
						.errorLog(
								"The rule number must be a integer with a value between 0 and 50" //$NON-NLS-1$
										, e);
				// Reverts to the old count, so the property stored below keeps the previous value
				// and the list is left unchanged.
				newValue = oldValue;
				value = String.valueOf(newValue);
			}
			// si il y a un changement dans le nombre de règle
			// on agis sur la liste des règles
			if (oldValue != newValue) {
				if (oldValue < newValue) {
					for (int i = 0; i < newValue - oldValue; i++) {
						this.addEltLst(new Destination(oldValue + i + 1));
					}
				} else {
					for (int i = 0; i < oldValue - newValue; i++) {
						this.removeLastElement();
					}
				}
			}
		}

		// Only ids that no destination handled reach the base property store, including the count,
		// which may have been reverted.
		if (find == false) {
			super.setPropertyValue(id, value);
		}
	}

	@Override
	public final Object getPropertyValue(final Object id) {
		Object result;

		if (id.equals(NBREGLE)) {
			return (String) this.getProperty(NBREGLE);
		}

		// The first destination that returns a non-null value answers for the id.
		for (int i = 0; i < getMaLstDestination().size(); i++) {
			result = getMaLstDestination().get(i).getPropertyValue(id);
			if (result != null) {
				return result;
			}
		}
		return super.getPropertyValue(id);
	}

	public final void resetPropertyValue(final Object id) {

	}
	
	@Override
	protected final void createDescriptor() {
		IPropertyDescriptor descr;
		
		/**
		 * Nom de l'element
		 */
		descr = new TextPropertyDescriptor("name","name"); //$NON-NLS-1$ //$NON-NLS-2$
		((TextPropertyDescriptor) descr).setCategory("1 - RecipientList"); //$NON-NLS-1$
		addDescriptor(descr);
		
		/**
		 * Nombre de règles
		 */
		descr = new TextPropertyDescriptor(NBREGLE,"number of recipients : "); //$NON-NLS-1$
		((TextPropertyDescriptor) descr).setCategory("1 - RecipientList"); //$NON-NLS-1$
		addDescriptor(descr);
		
		/**
		 * Liaison éventuelle
		 */
		int numRules = getMaLstDestination().size();
		for (int i = 0; i < numRules; i++) {
			IPropertyDescriptor[] ruleDescr = getMaLstDestination().get(i)
					.createPropertyDescriptor();
			for (int cptDescr = 0; cptDescr < ruleDescr.length;cptDescr++) {
				addDescriptor(ruleDescr[cptDescr]);
			}
		}
	}
	/**
	 * Fonction de création d'une connexion
	 * 
	 * @param destination
	 *            la cible de la connexion
	 * @param obj
	 *            la destination qui conserve la connexion créée
	 * @return vrai si la connexion a été créée
	 */
	public final boolean createNewConnection(
			final GeneriqueCimeroModel destination, final Destination obj) {
		try {
			ConnectionCreateCommand newConnect = new ConnectionCreateCommand();
			newConnect.setSource(this);
			newConnect.setTarget(destination);

			newConnect.execute();
			// The destination keeps the new connection so it can be removed when the selection
			// changes.
			obj.setConn(newConnect.getConnection());
			return true;

		} catch (final Exception e) {
			System.out.println(e);
			return false;
		}
	}
	/**
	 * récupère les propriétés des éléments précédents
	 * 
	 * @return les propriété des éléments précédents et la chaîne vide
	 */
	public final String[] getLstPropPreviousElement() {

		List<GeneriqueCimeroModel> predElt = researchInput(this);
		List<String> allResult = new ArrayList<String>();

		for (int i = 0; i < predElt.size(); i++) {
			GeneriqueCimeroModel elt = predElt.get(i);
			Ressources ressource = new Ressources();

			List<String> result = ressource.getStringNodeList("/ressources/PropertyDefinition.xml", //$NON-NLS-1$
					"/components/component[@id='" + elt.getComponentId() + "']" //$NON-NLS-1$ //$NON-NLS-2$
							+ "/properties"); //$NON-NLS-1$
			for (int j = 0; j < result.size(); j++) {
				if (!allResult.contains(result.get(j))) {
					allResult.add(result.get(j));
				}
			}
		}
		// Slot 0 is an empty string, followed by each predecessor property once, with duplicates
		// skipped.
		String[] xpathResult = new String[allResult.size() + 1];
		xpathResult[0] = ""; //$NON-NLS-1$
		for (int i = 0; i < allResult.size(); i++) {
			xpathResult[i + 1] = allResult.get(i);
		}
		return xpathResult;
	}
	
	@Override
	public final boolean addInput(final Connection connection) {

		boolean result = super.addInput(connection);
		for (int i = 0; i < getMaLstDestination().size(); i++) {
			// A changed input set drops each destination's cached combo box so it is not reused.
			getMaLstDestination().get(i).myComboBox = null;
		}
		return result;
	}
	
	@Override
	public final void removeInput(final Connection connection) {

		super.removeInput(connection);
		for (int i = 0; i < getMaLstDestination().size(); i++) {
			// Same reset as in addInput.
			getMaLstDestination().get(i).myComboBox = null;
		}
	}
	
	/**
	 * Destination de la liste : une connexion sortante vers un élément du
	 * diagramme
	 */
	public class Destination extends Element {
		private String[] lstLabel = null;
		public transient ComboBoxPropertyEditable myComboBox = null;
		private static final long serialVersionUID = 1L;

		private static final String DEFAULTNAME = "Destination "; //$NON-NLS-1$
		public static final String NAMEDEST = "destination service"; //$NON-NLS-1$

		private int numRule;

		private Connection conn = null;

		public static final int THREE = 3;

		public final Connection getConn() {
			return this.conn;
		}

		public final void setConn(final Connection connParam) {
			this.conn = connParam;
		}

		public Destination(final int numRuleParam) {
			super();
			this.numRule = numRuleParam;
			// Registers the destination's property key as its number followed by NAMEDEST, for
			// example "2destination service", with an empty value.
			RecipientList.this.setProperty(String.valueOf(this.numRule)
							+ NAMEDEST, ""); //$NON-NLS-1$
		}

		/**
		 * Pour l'instant on met le nombre de descripteurs en dur
		 */
		public final int getSizeDescriptor() {
			// Fixed at 1 to match the single combo descriptor built below.
			return 1;
		}

		public final IPropertyDescriptor[] createPropertyDescriptor() {
			// récupération de la taille du descripteur
			int tailleDescr = getSizeDescriptor();

			String prefixe = DEFAULTNAME + String.valueOf(this.numRule) + " : "; //$NON-NLS-1$

			String indice = String.valueOf(this.numRule);
			int indiceTab = 0;
			PropertyDescriptor[] descr = new PropertyDescriptor[tailleDescr];
			// Uses the same key as the property registered in the constructor, so getPropertyValue
			// and setPropertyValue match it.
			descr[indiceTab] = new ComboBoxPropertyDescriptor(
					String.valueOf(indice) + NAMEDEST,
					"select the destination",RecipientList.this.getLstObjectDrawWithInputConnection()); //$NON-NLS-1$
			descr[indiceTab++].setCategory(prefixe);
			
			return descr;
		}
		
		public final Object getPropertyValue(final Object id) {
			String indice = String.valueOf(this.numRule);
			if ((String.valueOf(indice) + NAMEDEST).equals(id)) {
				String currentDestinationName = ""; //$NON-NLS-1$
				if ((getConn() != null)
						&& RecipientList.this.isConnectionExistInOut(conn)) {
					currentDestinationName = getConn().getTarget().getName();
				}
				String[] lstStr = RecipientList.this.getLstObjectDrawWithInputConnection();
				for (int i = 0; i < lstStr.length;i++) {
					if (lstStr[i].compareTo(currentDestinationName) == 0) {
						// The value is the index of the connected target's name in the current
						// list. It is null when nothing matches.
						return i;
					}
				}
				return null;
			} else {
				return null;
			}
		}
		
		/**
		 * Met à jour la connexion de la destination
		 */
		public final boolean setPropertyValue(final Object id,
				final Object value) {
			String indice = String.valueOf(this.numRule);
			if ((String.valueOf(indice) + NAMEDEST).equals(id)) {
				// The value is a combo index into the same list, and an index outside it throws.
				int selecNum = Integer.parseInt(value.toString());
				String[] lstStr = RecipientList.this.getLstObjectDrawWithInputConnection();
				// A failed reconnection is only printed, and the id still counts as handled.
				if (!refreshDestinationConnection(lstStr[selecNum])) {
					System.out.println("Error connection in routeur model"); //$NON-NLS-1$
				}
				return true;
			}

			return false;

		}

		/**
		 * fonction utilisée pour initialisé une connection entre la règle et
		 * l'élément nameDestination
		 * 
		 * @param nameDestination
		 *            le nom de l'élément cible
		 * @return faux en cas d'erreur
		 */
		protected final boolean refreshDestinationConnection(
				final String nameDestination) {
			try {
				// si on somme pas sur null
				// on détruit la connection qui existe

				if (this.getConn() != null) {
					// Detaches the old connection from both ends before any new one is made.
					this.getConn().getTarget().removeInput(this.getConn());
					RecipientList.this.removeOutput(this.getConn());
					this.setConn(null);
				}
				// si il y au bout une fenêtre d'indiquer
				// on crée la connection
				GeneriqueCimeroModel tmp = RecipientList.this.getDiagram().getGeneriqueModel(
						nameDestination);
				// When no element has that name, the destination is left unconnected and this
				// counts as success.
				if (tmp == null) {
					return true;
				}
				return RecipientList.this.createNewConnection(tmp, this);
			} catch (final Exception e) {
				return false;
			}
		}
		
		
		private String isValidate() {
			String msg = ""; //$NON-NLS-1$
			
			String prefixe = "\n" + RecipientList.this.getName() + " - " + DEFAULTNAME + //$NON-NLS-1$ //$NON-NLS-2$
				 String.valueOf(this.numRule) + " : "; //$NON-NLS-1$ 
			// A rule is invalid when it has no connection or its connection is no longer among
			// this element's outputs.
			if (this.getConn() == null|| !RecipientList.this.isConnectionExistInOut(conn)) {
				msg += prefixe + "you must specify a destination " + "for this rule !"; //$NON-NLS-1$ //$NON-NLS-2$
			}
			
			return msg;
		}
	}

	@Override
	public final String getComponentId() {
		return ID;
	}
}
