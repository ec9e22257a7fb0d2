package com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.factory.standardFactory.SE;

import com.norrinor.cimero.pluginEditor.editors.model.GeneriqueCimeroModel;
import com.norrinor.cimero.pluginEditor.editors.model.SEModel.Splitter;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.NameSpaceClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.standardJBIClassImplementation.StandardEIPSplitter;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.standardJBIClassImplementation.StandardJBIClass;

/** classe Splitter servicemix */
public class SplitterFactory extends StandardEIPFactory{
	
	
	/**
	 * Constructeur de la classe
	 * @param nms L'espace de nom du SE EIP en cours d'écriture
	 */
	public SplitterFactory (NameSpaceClass nms){
		super (nms);
	}
	
	
	/**
	 * Cette méthode créer l'objet StandardEIPSplitter relatif à l'élement 
	 * Splitter sélectionné à la source
	 * @param elt Le composant source de type Splitter
	 * @return un Splitter relatif à l'élement source
	 * @throws exception dans le cas où le composant de destination n'existe pas
	 */
	public final StandardJBIClass createJBIElement(GeneriqueCimeroModel elt) throws Exception{
		StandardEIPSplitter mySplitterSM = null;
		// Throws on a wrong type or missing destination, so the result is never null.
		if (elt instanceof Splitter){
			Splitter mySplitterCimero = (Splitter) elt;
			
			// le destinataire est récupéré
			GeneriqueCimeroModel destElt = getDestination(elt);
			if(destElt!=null){
				
				// Récupération des données relatives au destinataire
				NameSpaceClass destinationNms = getNamespace(destElt);
				
				// Only the single destination from getDestination is wired; the XPath from the
				// model is passed without checking.
				mySplitterSM = new StandardEIPSplitter(mySplitterCimero.getName(),
						new NameSpaceClass("foo", "http://servicemix.org/cheese"), 
						mySplitterCimero.getName(), 
						new NameSpaceClass(getNamespaceName(), getNamespaceValue()),  
						destElt.getName(), destinationNms,
						mySplitterCimero.getXPath());

			}
			else{
				throw new Exception("The destination component of the "+ elt.getName() +" object doesn't exist");
			}
		}
		else{
			throw new Exception("the object : "+ elt.getName()+" hasn't a good type for this factory");
		}
		return mySplitterSM;
	}
	
}
