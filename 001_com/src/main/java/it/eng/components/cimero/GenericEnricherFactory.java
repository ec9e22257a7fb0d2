/*
 * Builds the generator's pipeline model for a GenericEnricher element. createJBIElement checks the
 * type and resolves the destination element. It then creates a pipeline that uses the element's
 * name as service (in the fixed "foo" namespace) and as endpoint (in the factory's namespace), a
 * second service named with the HTTPSUFFIXE, and the destination's name and namespace.
 */
package it.eng.components.cimero;

import com.norrinor.cimero.pluginEditor.editors.model.GeneriqueCimeroModel;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.factory.standardFactory.SE.StandardEIPFactory;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.NameSpaceClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.standardJBIClassImplementation.StandardEIPPipelineClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.standardJBIClassImplementation.StandardJBIClass;

public class GenericEnricherFactory extends StandardEIPFactory {

	/**
	 * suffixe du nom de service pour la version http du composant
	 */
	public static final String HTTPSUFFIXE="Http";
	
	/**
	 * Constructeur
	 * @param nms namespace
	 */
	public GenericEnricherFactory(NameSpaceClass nms) {
		super(nms);		
	}
	
	/**
	 * creation d'un element JBI
	 * @param elt element
	 */
	public final StandardJBIClass createJBIElement(GeneriqueCimeroModel elt) throws Exception {		
		StandardEIPPipelineClass myPipelineSM=null;
		if (elt instanceof GenericEnricher){
			GenericEnricher myEnricher = (GenericEnricher)elt;
			GeneriqueCimeroModel destElt = getDestination(elt);
			// A missing destination throws, so a returned pipeline always has one.
			if (destElt!=null){
				NameSpaceClass destinationNms = getNamespace(destElt);
				// For an element named "enr1", the service and endpoint are "enr1", and the second
				// service is "enr1Http" in the "foo" namespace.
				myPipelineSM = new StandardEIPPipelineClass(myEnricher.getName(),
						new NameSpaceClass("foo", "http://servicemix.org/cheese"), 
						myEnricher.getName(),
						new NameSpaceClass(getNamespaceName(),getNamespaceValue()),
						myEnricher.getName()+HTTPSUFFIXE,
						new NameSpaceClass("foo", "http://servicemix.org/cheese"), 
						destElt.getName(), destinationNms);
			}
			else
				throw new Exception ("The destination component of the " +elt.getName() +" object doesn't exist");				
		}
		else
			throw new Exception ("the object : "+elt.getName()+" hasn't a good type for this factory");
		return myPipelineSM;
	}
}
