package com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.factory.standardFactory.BC;

import com.norrinor.cimero.pluginEditor.editors.model.BCModel.TCPBC;
import com.norrinor.cimero.pluginEditor.editors.model.BCModel.TCPModelHelper;
import com.norrinor.cimero.pluginEditor.editors.model.GeneriqueCimeroModel;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.ActivationSpecClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.ComponentClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.NameSpaceClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.StandardComponentClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.standardJBIClassImplementation.StandardJBIClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.standardJBIClassImplementation.StandardTCPClass;

/**
 * Cette classe permet de gérer la création d'un composant au format standard du BC TCP.
 *
 */
public class TCPBCFactory extends BCStdFactory{

	/**
	 * RAPPEL :
	 * namespace BC TCP : http://servicemix.apache.org/tcp/1.0
	 */
	
	/**
	 * Le nom de l'espace de Nom du composant (ici TCP)
	 */
	public static final String NAMESPACENAME = "tcp";
	
	/**
	 * La valeur d'espace de Nom du composant (ici http://servicemix.apache.org/tcp/1.0)
	 */
	public static final String NAMESPACEVALUE = "http://servicemix.apache.org/tcp/1.0";
	
	/**
	 * Message par défaut du mode In-Out
	 */
	private static final String DEFINOUTMEP = "http://www.w3.org/2004/08/wsdl/in-out";
	
	/**
	 * Message par défaut du mode In-Only
	 */
	private static final String DEFINMEP = "http://www.w3.org/2004/08/wsdl/in-only";
	
	/**
	 * Message par défaut du mode Out-Only
	 */
	private static final String DEFOUTMEP = "http://www.w3.org/2004/08/wsdl/out-only";
	
	
	/**
	 * Constructeur de la classe
	 * @param nms L'espace de nom de l'eip TCP en cours d'écriture
	 */
	public TCPBCFactory (NameSpaceClass nms){
		// Single-argument form always starts the factory in pipeline MEP mode, which makes
		// createXMLModel also set the destination service.
		super (nms, true);
	}
	
	/**
	 * Constructeur de la classe
	 * @param nms L'espace de nom de l'eip TCP en cours d'écriture
	 * @param mepMode passe le factory en mode mep granularité pipeline s'il est à true, et à webservice s'il est à faux
	 */
	public TCPBCFactory (NameSpaceClass nms, Boolean mepMode){
		super (nms, mepMode);
	}
	
	
	/**
	 * Renvoi le nom de l'espace de nom du composant
	 * @return le nom de l'espace de nom du composant
	 */
	@Override
	public String getNamespaceName() {
		return NAMESPACENAME;
	}
	
	/**
	 * Renvoi la valeur de l'espace de nom du composant
	 * @return la valeur de l'espace de nom du composant
	 */
	@Override
	public String getNamespaceValue() {
		return NAMESPACEVALUE;
	}
	
	
	/**
	 * Créer l'objet ActivationSpecClass qui représente le fichier xml
	 * relatif au composant TCP
	 * @param elt L'element à partir duquel nous voulons générer notre objet
	 * @param isForce permet de forcer l'enregistrement même si le model ne semble pas valide
	 * @return Un objet de type xmlActi relatif à notre élément
	 */
	public ActivationSpecClass createXMLModel(GeneriqueCimeroModel elt, Boolean isForce) throws Exception{
		// Fails before any model is built: the activation spec and its component both take this
		// reference namespace.
		if (this.getNamespaceRef()==null){
			throw new Exception("Namespaceclass cannot be null");
		}
		else{
			// Instantiation du modéle résultant
			ActivationSpecClass myActi = null;
			
			// A null element or one that is not a TCPBC throws, while a TCPBC that fails
			// validation without isForce returns null instead.
			if ((elt!=null) && (elt instanceof TCPBC)){
				
				// on vérifie que le model est valide (sauf si forcé)
				if (elt.isValide(false) || isForce){
					TCPBC myTCPBC = (TCPBC) elt;
					
					// Instantiation de l'objet résultant
					myActi = new ActivationSpecClass();
					
					// Création et saisie de l'espace de nom
					myActi.setNameSpaceRef(this.getNamespaceRef());
					// The element name is used for both the component name and the service name,
					// so two TCP elements with the same name produce clashing entries.
					myActi.setComponentName(myTCPBC.getName());
					myActi.setServiceName(myTCPBC.getName(), new NameSpaceClass("foo","http://servicemix.org/cheese"));
					
					// Only in MEP (pipeline) mode is a destination service written into the
					// activation spec; webservice mode leaves it out.
					if (isInMepMode()){
						setDestinationService (myActi, myTCPBC);
					}
					
					// creation du composant
					myActi.setComponent(createComponent(myTCPBC));
				}
			}
			else{
				throw new Exception("The generique cimero object is not valide");
			}
			return myActi;
		}
	}
	
	
	/**
	 * Créer l'objet StandardJBIClass qui représente la MEP dans la section service-assembly
	 * relatif au composant TCP
	 * @param elt L'element à partir duquel nous voulons générer notre objet
	 * @return Un objet StandardJBIClass relatif à notre élément
	 */
	public StandardJBIClass createJBIElement(GeneriqueCimeroModel elt) throws Exception {
		// Returns null, without throwing, for anything that is not a TCPBC, so callers must handle
		// a null result.
		StandardTCPClass myTCP;
		if (elt instanceof TCPBC) {
			
			TCPBC myTCPBC = (TCPBC) elt;
			
			// On indique le mode d'échange à utiliser
			String mepURI = myTCPBC.getDefaultMep();
			if (TCPModelHelper.IN_OUT.equals(mepURI)){
				mepURI  = DEFINOUTMEP;
			} 
			if (TCPModelHelper.OUT_ONLY.equals(mepURI)){
				mepURI = DEFOUTMEP;
			}
			if (TCPModelHelper.IN_ONLY.equals(mepURI)){
				mepURI = DEFINMEP;
			}
			
			// On recherche l'élément de destination
			GeneriqueCimeroModel destElt = getDestination(elt);
			// A missing destination is not an error here, unlike the EIP factories: the endpoint
			// is built with null destination name and namespace.
			if (destElt != null){
				NameSpaceClass destinationNms = getNamespace(destElt);
				myTCP = new StandardTCPClass(myTCPBC.getName(), getNamespace(myTCPBC), 
						mepURI , new NameSpaceClass(getNamespaceName(), getNamespaceValue()), destElt.getName(), destinationNms, myTCPBC.getName(),
						myTCPBC);
				myTCP.setCreatedByPipeline(myTCPBC.isCreatedByPipeline());
			}
			else{
				myTCP = new StandardTCPClass(myTCPBC.getName(), getNamespace(myTCPBC), 
						mepURI , new NameSpaceClass(getNamespaceName(), getNamespaceValue()), null, null, myTCPBC.getName(), 
						myTCPBC);
				myTCP.setCreatedByPipeline(myTCPBC.isCreatedByPipeline());
			}
			
			return myTCP;
			
		} else {
			return null;
		}
	}
	
	
	/**
	 * Cette méthode créer l'objet ComponentClass relatif à l'élement TCPBC sélectionné à la source
	 * @param myTCPBC Le composant source à partir duquel nous créons le composant
	 * @return un ComponentClass relatif à l'élement source
	 */
	private ComponentClass createComponent (TCPBC myTCPBC) throws Exception{
		
		// création de l'objet final
		ComponentClass monCompo = new ComponentClass(getNamespaceRef());
		// The standard component carries the JBI element built by createJBIElement, so this
		// component has a null JBI element when createJBIElement returns null.
		monCompo.setMonComponentStandard(createStandardComponentMEP(myTCPBC));

		return monCompo;
	}
	
	
	/**
	 * Cette méthode créer la partie "component" du composant en focntion du destinataire.
	 * @param myTCPBC Le composant source à partir duquel nous créons le composant
	 * @return un composant standard relatif au composant source
	 */
	private StandardComponentClass createStandardComponentMEP (TCPBC myTCPBC) throws Exception{
		
		StandardComponentClass monStd = 
			new StandardComponentClass(new NameSpaceClass(getNamespaceName(), getNamespaceValue()));
		monStd.setMyJBICompo(createJBIElement(myTCPBC));
		
		return monStd;
	
	}
	
		
}
