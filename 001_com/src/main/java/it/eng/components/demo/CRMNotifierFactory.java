/*
 * Turns a CRM notifier editor model into an activation spec for the generator. createXMLModel
 * fills in the namespace, component and service names from the model. It then lets the inherited
 * setDestinationService add the destination and attaches a component whose bean names the CLASS
 * implementation.
 */
package it.eng.components.demo;

import com.norrinor.cimero.pluginEditor.editors.model.GeneriqueCimeroModel;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.factory.lWFactory.SE.SELWFactory;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.ActivationSpecClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.ComponentClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.LWBeanClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.NameSpaceClass;

public class CRMNotifierFactory extends SELWFactory
{
	/**
	 * Fully qualified class name written into the generated bean; its package differs from this
	 * editor package.
	 */
	public static final String CLASS="it.eng.demo.services.CRMNotifierComponent";

	public CRMNotifierFactory(NameSpaceClass ref) 
	{
		super(ref);
	}

	/**
	 * Needs a non-null model, otherwise it throws even when force is set. force only overrides a
	 * failed validation, and it is unboxed only in that case, so it must then be non-null.
	 */
	public final ActivationSpecClass createXMLModel(GeneriqueCimeroModel elt, Boolean force) throws Exception
	{
		ActivationSpecClass myActi=null;
		if ((elt!=null)&&(elt.isValide(false)||force))
		{
			// A model of any other type fails here with ClassCastException.
			CRMNotifierComponent crmNotifierComponent = (CRMNotifierComponent)elt;

			myActi= new ActivationSpecClass();
			myActi.setNameSpaceRef(getNamespaceRef());
			myActi.setComponentName(crmNotifierComponent.getName());
			// The service name is qualified by a fixed namespace built here, not by the factory's
			// namespace reference used above.
			myActi.setServiceName(crmNotifierComponent.getName(), new NameSpaceClass("foo","http://servicemix.org/cheese"));

			//destination service
			setDestinationService(myActi, elt);

			ComponentClass myCompo = createComponent(crmNotifierComponent);
			myActi.setComponent(myCompo);

		}else
			throw new Exception("The generique cimero object is not valide");
		return myActi;
	}


	private ComponentClass createComponent(CRMNotifierComponent crmNotifierComponent)
	{
		// The component and its bean wrapper share the factory's namespace reference.
		ComponentClass monCompo = new ComponentClass(getNamespaceRef());
		LWBeanClass monB = createBeanCRMNotifier(crmNotifierComponent);
		monCompo.setMonBean(monB);
		return monCompo;
	}


	private LWBeanClass createBeanCRMNotifier(CRMNotifierComponent crmNotifierComponent)
	{
		return new LWBeanClass(CLASS);
	}

}
