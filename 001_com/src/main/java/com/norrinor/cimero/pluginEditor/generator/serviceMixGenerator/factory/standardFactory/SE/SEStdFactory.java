package com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.factory.standardFactory.SE;

import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.factory.standardFactory.GeneriqueStandardFactory;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.NameSpaceClass;

/**
 * Classe Modéle contenant les méthodes génériques à toutes les factory.
 */
public abstract class SEStdFactory extends GeneriqueStandardFactory{
	
	/** namespace de la section ref d'un Bc type*/
	private NameSpaceClass namespaceRef = null;
	
	
	/**
	 * Constructeur de la classe
	 * @param nms L'espace de nom de l'eip en cours d'écriture
	 */
	public SEStdFactory (NameSpaceClass nms){
		// Stored as given; a null here is only reported later, when createXMLModel runs.
		namespaceRef = nms;
	}
	
	/**
	 * Renvoi l'espace de nom pour la section ref.
	 * @return l'espace de nom de la section ref.
	 */
	public final NameSpaceClass getNamespaceRef(){
		return namespaceRef;
	}
	
	
}
