package com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.factory.standardFactory.SE;

import com.norrinor.cimero.pluginEditor.editors.model.GeneriqueCimeroModel;
import com.norrinor.cimero.pluginEditor.editors.model.SEModel.RecListAggregator;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.NameSpaceClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.standardJBIClassImplementation.StandardEIPAggregator;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.standardJBIClassImplementation.StandardJBIClass;

/** classe RecListAggregator servicemix */
public class RecListAggregatorFactory extends StandardEIPFactory{
	
	
	/**
	 * Constructeur de la classe
	 * @param nms L'espace de nom du SE EIP en cours d'écriture
	 */
	public RecListAggregatorFactory (NameSpaceClass nms){
		super (nms);
	}
	
	
	/**
	 * Cette méthode créer l'objet StandardEIPAggregator relatif à l'élement 
	 * RecListAggregator sélectionné à la source
	 * @param elt Le composant source de type RecListAggregator
	 * @return un StandardEIPAggregator relatif à l'élement source
	 * @throws exception dans le cas où le composant de destination n'existe pas
	 */
	public final StandardJBIClass createJBIElement(GeneriqueCimeroModel elt) throws Exception{
		StandardEIPAggregator myAggregSM = null;
		// Same construction as AggregatorFactory, so changes to one usually need the other; only
		// the rec-list flag set below differs.
		if (elt instanceof RecListAggregator){
			RecListAggregator myAggregCimero = (RecListAggregator) elt;
			
			// le destinataire est récupéré
			GeneriqueCimeroModel destElt = getDestination(elt);
			if(destElt!=null){
				
				// Récupération des données relatives au destinataire
				NameSpaceClass destinationNms = getNamespace(destElt);
				
				myAggregSM = new StandardEIPAggregator(myAggregCimero.getName(),
						new NameSpaceClass("foo", "http://servicemix.org/cheese"), 
						myAggregCimero.getName(), 
						new NameSpaceClass(getNamespaceName(), getNamespaceValue()),  
						destElt.getName(), destinationNms,
						myAggregCimero.getAggregateEnvelopeName(),
						myAggregCimero.getMessageEnvelopeName());
				// Set after construction because the StandardEIPAggregator constructor has no
				// argument for it; without it this output looks like a plain aggregator.
				myAggregSM.setRecListAggregator(true);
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
