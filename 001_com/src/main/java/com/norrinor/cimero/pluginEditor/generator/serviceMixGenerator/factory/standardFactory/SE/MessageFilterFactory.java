package com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.factory.standardFactory.SE;

import com.norrinor.cimero.pluginEditor.editors.model.GeneriqueCimeroModel;
import com.norrinor.cimero.pluginEditor.editors.model.SEModel.MessageFilter;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.NameSpaceClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.standardJBIClassImplementation.StandardEIPMessageFilter;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.standardJBIClassImplementation.StandardJBIClass;

/** classe MessageFilter servicemix */
public class MessageFilterFactory extends StandardEIPFactory{
	
	
	/**
	 * Constructeur de la classe
	 * @param nms L'espace de nom du SE EIP en cours d'écriture
	 */
	public MessageFilterFactory (NameSpaceClass nms){
		super (nms);
	}
	
	
	/**
	 * Cette méthode créer l'objet StandardEIPMessageFilter relatif à l'élement 
	 * MessageFilter sélectionné à la source
	 * @param elt Le composant source de type MessageFilter
	 * @return un MessageFilter relatif à l'élement source
	 * @throws exception dans le cas où le composant de destination n'existe pas
	 */
	public final StandardJBIClass createJBIElement(GeneriqueCimeroModel elt) throws Exception{
		StandardEIPMessageFilter myMessageFilterSM = null;
		// Any other type, or a missing destination, throws, so a returned value is never null.
		if (elt instanceof MessageFilter){
			MessageFilter myMessageFilterCimero = (MessageFilter) elt;
			
			// le destinataire est récupéré
			GeneriqueCimeroModel destElt = getDestination(elt);
			if(destElt!=null){
				
				// Récupération des données relatives au destinataire
				NameSpaceClass destinationNms = getNamespace(destElt);
				
				// Unlike the aggregator and splitter, this constructor takes the component
				// namespace first and the element name is passed twice, second as the last
				// argument.
				myMessageFilterSM = new StandardEIPMessageFilter(
						new NameSpaceClass(getNamespaceName(), getNamespaceValue()),
						myMessageFilterCimero.getName(), 
						new NameSpaceClass("foo", "http://servicemix.org/cheese"), 
						destElt.getName(), destinationNms,
						myMessageFilterCimero.getXpathRule(),
						myMessageFilterCimero.getName());

			}
			else{
				throw new Exception("The destination component of the "+ elt.getName() +" object doesn't exist");
			}
		}
		else{
			throw new Exception("the object : "+ elt.getName()+" hasn't a good type for this factory");
		}
		return myMessageFilterSM;
	}
	
}
