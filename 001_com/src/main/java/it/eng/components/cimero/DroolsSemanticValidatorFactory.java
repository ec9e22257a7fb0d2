/*
 * Turns a DroolsSemanticValidator element into the generator's model. The chain runs
 * createXMLModel, then createComponent, then createStandardComponentMEP, and finally
 * createJBIElement, which resolves the destination element. The resulting JBI object combines the
 * element's name as service (in the fixed "foo" namespace) and as endpoint (in the drools
 * namespace), the destination's name and namespace, and a "classpath:" reference to the rule base
 * file name. Exceptions raised deep in this chain, such as a missing destination, reach the caller
 * of createXMLModel.
 */
package it.eng.components.cimero;

import com.norrinor.cimero.pluginEditor.editors.model.GeneriqueCimeroModel;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.factory.standardFactory.SE.SEStdFactory;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.ActivationSpecClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.ComponentClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.NameSpaceClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.StandardComponentClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.standardJBIClassImplementation.DroolsSemanticValidatorClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.standardJBIClassImplementation.StandardJBIClass;

public class DroolsSemanticValidatorFactory extends SEStdFactory{

	/**
	 * namespace du composant
	 */
	public static final String NAMESPACENAME = "drools";
	public static final String NAMESPACEVALUE= "http://servicemix.apache.org/drools/1.0";
	
	/**
	 * Constructeur
	 * @param nms namespace
	 */
	public DroolsSemanticValidatorFactory(NameSpaceClass nms) {
		super(nms);
	}

	/**
	 * creation d'un element JBI
	 * @param elt element
	 */

	public final StandardJBIClass createJBIElement(GeneriqueCimeroModel elt) throws Exception {
		DroolsSemanticValidatorClass myClass=null;
		// Any other model type throws instead of returning null.
		if (elt instanceof DroolsSemanticValidator){
			DroolsSemanticValidator myDroolsSemanticValidator=(DroolsSemanticValidator)elt;
			GeneriqueCimeroModel destElt  = getDestination(elt);
			if (destElt!=null){
				NameSpaceClass destinationNms = getNamespace(destElt);

				String ruleBaseResourcePath = myDroolsSemanticValidator.getRuleBaseResourcePath();
				String relativePath = null;
				// A path without "file:" is assumed to start with "project:", and that many
				// characters are cut. For example, "file:/home/r/rules.drl" becomes
				// "/home/r/rules.drl", and "project:rules/a.drl" becomes "rules/a.drl".
				if (ruleBaseResourcePath.startsWith("file:"))
					relativePath = ruleBaseResourcePath.substring("file:".length()); //absolute path
				else
					relativePath = ruleBaseResourcePath.substring("project:".length()); //relative path to project				
				
				//Only the rulebase resource file name is necessary
				if (relativePath.lastIndexOf("/")>0 )
					relativePath = relativePath.substring(relativePath.lastIndexOf("/")+1); 
				
				// The arguments form three name/namespace pairs: service, endpoint and
				// destination. The last argument is the classpath rule base reference built above.
				myClass = new DroolsSemanticValidatorClass(myDroolsSemanticValidator.getName(),  new NameSpaceClass("foo", "http://servicemix.org/cheese"),
						myDroolsSemanticValidator.getName(),  new NameSpaceClass(getNamespaceName(),getNamespaceValue()),
						destElt.getName(),  destinationNms, "classpath:" + relativePath ); 
			}
			else
				throw new Exception ("The destination component of the " +elt.getName() +" object doesn't exist");	
		}
		else
			throw new Exception ("the object : "+elt.getName()+" hasn't a good type for this factory");
		return myClass;
	}

	public final String getNamespaceName() {
		return NAMESPACENAME;
	}

	public final String getNamespaceValue() {
		return NAMESPACEVALUE;
	}
	
	public final NameSpaceClass getNamespaceComponent(){
		return new NameSpaceClass(getNamespaceName(),getNamespaceValue());
	}
	

	/**
	 * retourne un objet de type ActivationSpecClass a partir de l'element du model
	 * @param elt element
	 * @return ActivationSpecClass
	 */
	public final ActivationSpecClass createXMLModel(GeneriqueCimeroModel elt, Boolean isForce) throws Exception {
		// The namespace reference must be set before generation, because both the spec and the
		// component use it.
		if(getNamespaceRef()==null)
			throw new Exception ("namespaceclass cannot be null");
		ActivationSpecClass myActi=null;
		if (elt!=null){
			// Unlike a null element, which throws, an invalid element without force gives null.
			if(elt.isValide(false) || isForce){
				myActi=new ActivationSpecClass();
				myActi.setNameSpaceRef(getNamespaceRef());
				myActi.setComponentName(elt.getName());
				myActi.setServiceName(elt.getName(), new NameSpaceClass("foo", "http://servicemix.org/cheese"));
				ComponentClass compo = createComponent(elt);
				myActi.setComponent(compo);
			}	
			else
				myActi=null;
		}
		else
			throw new Exception ("The generique cimero object is not valide");	
		return myActi;
	}

	/**
	 * retourne l'objet ComponentClass
	 * @param elt element
	 * @return ComponentClass
	 */
	private ComponentClass createComponent(GeneriqueCimeroModel elt)  throws Exception {
		ComponentClass monCompo = new ComponentClass(getNamespaceRef());
		// Builds the JBI element at this point, so its exceptions propagate out of createXMLModel.
		monCompo.setMonComponentStandard(createStandardComponentMEP(elt));
		return monCompo;
	}

	/**
	 * retourne un objet de type StandardComponentClass
	 * @param elt element 
	 * @return StandardComponentClass
	 */
	private StandardComponentClass createStandardComponentMEP(GeneriqueCimeroModel elt) throws Exception {
		StandardComponentClass monStd = new StandardComponentClass( new NameSpaceClass(getNamespaceName(),getNamespaceValue()));
		monStd.setMyJBICompo(createJBIElement(elt));
		return monStd;
	}
}
