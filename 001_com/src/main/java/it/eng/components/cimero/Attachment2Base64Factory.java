/*
 * Builds the generator's activation spec model for an Attachment2Base64 element. createXMLModel
 * checks the element, fills in the component name, service name and destination, and then attaches
 * a component made by createComponent. That component wraps a bean built by
 * createBeanTransformeur. The bean uses the fixed class in CLASS and carries one property holding
 * the element's base64 attachment name.
 */
package it.eng.components.cimero;

import com.norrinor.cimero.pluginEditor.editors.model.GeneriqueCimeroModel;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.factory.lWFactory.SE.SELWFactory;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.ActivationSpecClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.ComponentClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.LWBeanClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.NameSpaceClass;

public class Attachment2Base64Factory extends SELWFactory {


    /**
     * Class name written into the generated bean definition.
     */
    public static final String CLASS = "it.eng.spagosoa.smx.components.attachments.AttachmentsToMessageContent";



    //--------------------
    // constantes     
    //--------------------
    private static final String BASE64ATTACHMENTNAME = "base64attachmentElementName";        


    //--------------------
    // METHODES
    //--------------------
    public Attachment2Base64Factory(NameSpaceClass ref) {
        super(ref);
    }

    public final ActivationSpecClass createXMLModel(GeneriqueCimeroModel elt, Boolean force) throws Exception {
        ActivationSpecClass myActi = null;
        // Accepts only a non-null Attachment2Base64; validity is checked without logging and is
        // skipped when force is true, but the type check cannot be skipped.
        if ((elt != null) && (elt instanceof Attachment2Base64) && (elt.isValide(false) || force)) {
            Attachment2Base64 monTrfs = (Attachment2Base64) elt;
            // creation of activationSpec
            myActi = new ActivationSpecClass();
            myActi.setNameSpaceRef(getNamespaceRef());
            myActi.setComponentName(monTrfs.getName());
            // The service name uses the element's name with a fixed "foo" namespace, not the
            // factory's reference namespace.
            myActi.setServiceName(monTrfs.getName(), new NameSpaceClass("foo", "http://servicemix.org/cheese"));
            // The superclass helper takes the destination from the element.
            this.setDestinationService(myActi, elt);
            ComponentClass myCompo = createComponent(monTrfs);
            myActi.setComponent(myCompo);

            return myActi;

        } else {
            // Thrown for a null element, the wrong type, or an invalid element that was not
            // forced.
            throw new Exception("The generique cimero object is not valide");
        }

    }

    private ComponentClass createComponent(Attachment2Base64 monTrfs) {
        ComponentClass monCompo = new ComponentClass(getNamespaceRef());
        LWBeanClass monB = createBeanTransformeur(monTrfs);
        monCompo.setMonBean(monB);
        return monCompo;
    }

    private LWBeanClass createBeanTransformeur(Attachment2Base64 monTrfs) {
        LWBeanClass myBean = new LWBeanClass(CLASS);
        // Sets the bean property named base64attachmentElementName to the value the user
        // configured on the element.
        myBean.addProperty(createProperty(BASE64ATTACHMENTNAME, monTrfs.getBase64AttachmentName()), "");                  

        return myBean;
    }




}
