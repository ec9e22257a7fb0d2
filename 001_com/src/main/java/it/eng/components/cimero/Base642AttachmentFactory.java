/*
 * Builds the generator's activation spec for a Base642Attachment element. createXMLModel checks
 * the element's type and validity, then fills in the namespace, the component name and the service
 * name, and sets the destination through the inherited setDestinationService. It then calls
 * createComponent, which wraps a lightweight bean of the CLASS implementation. That bean carries a
 * single property holding the element's base64 attachment name.
 */
package it.eng.components.cimero;

import com.norrinor.cimero.pluginEditor.editors.model.GeneriqueCimeroModel;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.factory.lWFactory.SE.SELWFactory;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.ActivationSpecClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.ComponentClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.LWBeanClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.NameSpaceClass;

public class Base642AttachmentFactory extends SELWFactory {
	public static final String CLASS = "it.eng.spagosoa.smx.components.attachments.MessageContentToAttachments";
	private static final String BASE64ATTACHMENTNAME = "base64attachmentElementName";
	
	public Base642AttachmentFactory(NameSpaceClass ref) {
		super(ref);
	}
	
	public final ActivationSpecClass createXMLModel(GeneriqueCimeroModel elt, Boolean force) throws Exception {
		ActivationSpecClass myActi=null;
		// When force is true, isValide(false) is still evaluated, but a false result is ignored. A
		// null element, another type, or an invalid element without force all reach the exception,
		// so a returned spec is never null.
		if (elt!=null && elt instanceof Base642Attachment && (elt.isValide(false) || force)) 
		{
			Base642Attachment monTrfs = (Base642Attachment)elt;
			myActi=new ActivationSpecClass();
			myActi.setNameSpaceRef(getNamespaceRef());
			myActi.setComponentName(monTrfs.getName());
			// The service is always placed in the fixed "foo" namespace, not in the factory's
			// namespace reference used on the spec itself.
			myActi.setServiceName(monTrfs.getName(), new NameSpaceClass("foo", "http://servicemix.org/cheese"));
			setDestinationService(myActi,elt);
			ComponentClass myCompo = createComponent(monTrfs);
			myActi.setComponent(myCompo);
		}
		else
			throw new Exception("The generique cimero object is not valide");
		return myActi;
	}
	private ComponentClass createComponent(Base642Attachment monTrfs){
		ComponentClass monCompo = new ComponentClass(getNamespaceRef());
		LWBeanClass monB = createBeanTransformeur(monTrfs);
		monCompo.setMonBean(monB);
		return monCompo;
	}

	private LWBeanClass createBeanTransformeur(Base642Attachment monTrfs) {
		LWBeanClass myBean = new LWBeanClass(CLASS);	
		// The bean property key is BASE64ATTACHMENTNAME and its value is taken from the element.
		myBean.addProperty(createProperty(BASE64ATTACHMENTNAME,monTrfs.getBase64AttachmentName() ), "");
		return myBean;
	}
}
