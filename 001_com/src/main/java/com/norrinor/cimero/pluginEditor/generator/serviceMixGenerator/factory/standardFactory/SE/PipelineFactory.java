package com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.factory.standardFactory.SE;

import com.norrinor.cimero.pluginEditor.editors.model.GeneriqueCimeroModel;
import com.norrinor.cimero.pluginEditor.editors.model.SEModel.Pipeline;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.NameSpaceClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.standardJBIClassImplementation.StandardEIPPipelineClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.standardJBIClassImplementation.StandardJBIClass;

/** classe Pipeline servicemix */
public class PipelineFactory extends StandardEIPFactory{
	
	/** nom de la destination du Pipeline Http pour communiquer avec le pipeline SJB */
	public static final String HTTPSUFFIXE = "Http";

	/**
	 * Constructeur de la classe
	 * @param nms L'espace de nom du SE EIP en cours d'écriture
	 */
	public PipelineFactory (NameSpaceClass nms){
		super (nms);
	}
	
	
	/**
	 * Cette méthode créer l'objet StandardEIPPipelineClass relatif à l'élement 
	 * Pipeline sélectionné à la source
	 * @param elt Le composant source de type Pipeline
	 * @return un StandardEIPPipelineClass relatif à l'élement source
	 * @throws exception dans le cas où le composant de destination n'existe pas
	 */
	public final StandardJBIClass createJBIElement(GeneriqueCimeroModel elt) throws Exception{
		StandardEIPPipelineClass myPipelineSM = null;
		// Throws on a wrong type or missing destination, so callers always get a non-null
		// pipeline.
		if (elt instanceof Pipeline){
			Pipeline myPipeline = (Pipeline) elt;
			
			// le destinataire est récupéré
			GeneriqueCimeroModel destElt = getDestination(elt);
			if(destElt!=null){

				// Récupération des données relatives au destinataire
				NameSpaceClass destinationNms = getNamespace(destElt);
				
				// The pipeline points to an internal endpoint whose name is its own name plus
				// HTTPSUFFIXE, so a pipeline "Order" points to "OrderHttp"; the two must stay in
				// step.
				myPipelineSM = new StandardEIPPipelineClass( myPipeline.getName(), 
								// servicename
								new NameSpaceClass("foo", "http://servicemix.org/cheese"), 
								myPipeline.getName(), 
								// endpointname
								new NameSpaceClass(getNamespaceName(), getNamespaceValue()),  
								myPipeline.getName()+HTTPSUFFIXE,
								// serviceName de la destination interne SJB
								new NameSpaceClass("foo", "http://servicemix.org/cheese"),
								destElt.getName(), destinationNms);
			}
			else{
				throw new Exception("The destination component of the "+ elt.getName() +" object doesn't exist");
			}
		}
		else{
			throw new Exception("the object : "+ elt.getName()+" hasn't a good type for this factory");
		}
		return myPipelineSM;
	}


	
}
