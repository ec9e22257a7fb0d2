package com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.factory.standardFactory.SE;

import com.norrinor.cimero.pluginEditor.editors.model.GeneriqueCimeroModel;
import com.norrinor.cimero.pluginEditor.editors.model.SEModel.Routeur;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.ActivationSpecClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.ComponentClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.NameSpaceClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.StandardComponentClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.standardJBIClassImplementation.StandardJBIClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.standardJBIClassImplementation.StandardRouterClass;

/**
 * Classe factory pour service engine servicemix dans le package drools
 *
 */
public class RouteurFactory extends SEStdFactory{
	
	/**
	 * RAPPEL :
	 * namespace EIP drools : http://servicemix.apache.org/drools/1.0
	 */
	
	/** le nom de l'espace de nom du composant */
	public static final String NAMESPACENAME = "drools";
	
	/** le nom de la valeur d'espace de nom du composant */
	public static final String NAMESPACEVALUE = "http://servicemix.apache.org/drools/1.0"; 
	

	/**
	 * Constructeur de la classe
	 * @param nms L'espace de nom du SE EIP en cours d'écriture
	 */
	public RouteurFactory (NameSpaceClass nms){
		super (nms);
	}

	
	
	/**
	 * Throws on a wrong type or missing destination, so a non-null router is always returned.
	 */
	@Override
	public final StandardJBIClass createJBIElement(GeneriqueCimeroModel elt) throws Exception{
		StandardRouterClass myRouterClass = null;
		if (elt instanceof Routeur) {
			Routeur myRouteurCimero = (Routeur) elt;
			// le destinataire est récupéré
			GeneriqueCimeroModel destElt = getDestination(elt);
			if (destElt != null) {

				// Récupération des données relatives au destinataire
				NameSpaceClass destinationNms = getNamespace(destElt);
				
				// Création de l'objet
				myRouterClass = new StandardRouterClass(myRouteurCimero.getName(),
						new NameSpaceClass("foo", "http://servicemix.org/cheese"),
						myRouteurCimero.getName(),
						new NameSpaceClass(getNamespaceName(), getNamespaceValue()),
						
						destElt.getName(), destinationNms,
						"classpath:"+myRouteurCimero.getName()+".drl");
				
			}
			else{
				throw new Exception("The destination component of the "+ elt.getName() +" object doesn't exist");
			}
		}
		else{
			throw new Exception("the object : "+ elt.getName()+" hasn't a good type for this factory");
		}
		return myRouterClass;
	}


	@Override
	public final String getNamespaceName() {
		return NAMESPACENAME;
	}


	@Override
	public final String getNamespaceValue() {
		return NAMESPACEVALUE;
	}


	/**
	 * Builds a new NameSpaceClass each call, with the same drools prefix and value used for the
	 * component.
	 */
	public final NameSpaceClass getNamespaceComponent() {
		return new NameSpaceClass(getNamespaceName(), getNamespaceValue());
	}


 
	@Override
	public final ActivationSpecClass createXMLModel(GeneriqueCimeroModel elt, Boolean isForce)
			throws Exception {
		
		
			// Unlike TCPBCFactory, any non-null element is accepted here; the type is only checked
			// later in createJBIElement, which throws for a non-Routeur.
			if (this.getNamespaceRef()==null){
				throw new Exception("namespaceclass cannot be null");
			}
			else{
				// Instantiation du modéle résultant
				ActivationSpecClass myActi = null;
				
				if (elt!=null){
					// si le modèle est déclaré valide, on continue
					if (elt.isValide(false) || isForce){

					// Instantiation de l'objet résultant
					myActi = new ActivationSpecClass();
					
					// Création et saisie de l'espace de nom
					myActi.setNameSpaceRef(this.getNamespaceRef());
					myActi.setComponentName(elt.getName());
					myActi.setServiceName(elt.getName(), new NameSpaceClass("foo","http://servicemix.org/cheese"));
					
					// creation du composant
					myActi.setComponent(createComponent(elt));
					}
				}
				else{
					throw new Exception("The generique cimero object is not valide");
				}
				return myActi;
			}
		}


	/**
	 * Cette méthode créer l'objet ComponentClass relatif à l'élement Routeur sélectionné à la source
	 * @param elt Le composant source à partir duquel nous créons le composant
	 * @return un ComponentClass relatif à l'élement source
	 * @throws exception dans le cas où le composant de destination n'existe pas
	 */
	private ComponentClass createComponent (GeneriqueCimeroModel elt) throws Exception{
		
		// création de l'objet final
		ComponentClass monCompo = new ComponentClass(getNamespaceRef());

		// Propagates the exception from createJBIElement when the destination is missing, so no
		// partial activation spec is returned.
		monCompo.setMonComponentStandard(createStandardComponentMEP(elt));
		return monCompo;
	}
	
	
	/**
	 * Cette méthode créer la partie "component" du composant en fonction du destinataire.
	 * @param elt Le composant source à partir duquel nous créons le composant
	 * @return un composant standard relatif au composant source
	 * @throws exception dans le cas où le composant de destination n'existe pas
	 */
	private StandardComponentClass createStandardComponentMEP (GeneriqueCimeroModel elt) throws Exception{
		
		StandardComponentClass monStd = 
				new StandardComponentClass(new NameSpaceClass(getNamespaceName(), getNamespaceValue()));

		monStd.setMyJBICompo(createJBIElement(elt));
		
		return monStd;
	}

	
	
}
