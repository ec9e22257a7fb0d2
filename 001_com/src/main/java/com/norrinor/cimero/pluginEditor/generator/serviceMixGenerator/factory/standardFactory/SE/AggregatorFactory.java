package com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.factory.standardFactory.SE;

import com.norrinor.cimero.pluginEditor.editors.model.GeneriqueCimeroModel;
import com.norrinor.cimero.pluginEditor.editors.model.SEModel.Aggregator;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.NameSpaceClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.standardJBIClassImplementation.StandardEIPAggregator;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.standardJBIClassImplementation.StandardJBIClass;

/** classe Agregator service engine */
public class AggregatorFactory extends StandardEIPFactory{
	
	
	/**
	 * Constructeur de la classe
	 * @param nms L'espace de nom du SE EIP en cours d'écriture
	 */
	public AggregatorFactory (NameSpaceClass nms){
		// The namespace is only stored here; createJBIElement uses getNamespaceName and
		// getNamespaceValue for the endpoint namespace.
		super (nms);
	}
	
	
	/**
	 * Cette méthode créer l'objet StandardEIPAgregator relatif à l'élement 
	 * Agregator sélectionné à la source
	 * @param elt Le composant source de type Agregator
	 * @return un StandardEIPAgregator relatif à l'élement source
	 * @throws exception dans le cas où le composant de destination n'existe pas
	 */
	public final StandardJBIClass createJBIElement(GeneriqueCimeroModel elt) throws Exception{
		StandardEIPAggregator myAggregSM = null;
		// A non-Aggregator element or one with no destination throws rather than returning null,
		// so a non-null result is always returned.
		if (elt instanceof Aggregator){
			Aggregator myAggregCimero = (Aggregator) elt;
			
			// le destinataire est récupéré
			GeneriqueCimeroModel destElt = getDestination(elt);
			if(destElt!=null){
				
				// Récupération des données relatives au destinataire
				NameSpaceClass destinationNms = getNamespace(destElt);
				
				// Argument order differs from the other EIP constructors: service name and
				// namespace, endpoint name and namespace, destination, then the two envelope
				// names.
				myAggregSM = new StandardEIPAggregator(myAggregCimero.getName(),
						new NameSpaceClass("foo", "http://servicemix.org/cheese"), 
						myAggregCimero.getName(), 
						new NameSpaceClass(getNamespaceName(), getNamespaceValue()),  
						destElt.getName(), destinationNms,
						myAggregCimero.getAggregateEnvelopeName(),
						myAggregCimero.getMessageEnvelopeName());

			}
			else{
				throw new Exception("The destination component of the "+ elt.getName() +" object doesn't exist");
			}
		}
		else{
			throw new Exception("the object : "+ elt.getName()+" hasn't a good type for this factory");
		}
		return myAggregSM;
	}
	
}
