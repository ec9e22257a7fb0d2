/*
 * Turns a valid AttachmentSplitter into an activation spec whose component wraps a bean of the
 * class in CLASS with no properties. The component name and service name both come from the
 * element's name, and the destination is set by the superclass helper from the element.
 */
package it.eng.components.cimero;

import com.norrinor.cimero.pluginEditor.editors.model.GeneriqueCimeroModel;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.factory.lWFactory.SE.SELWFactory;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.ActivationSpecClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.ComponentClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.LWBeanClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.NameSpaceClass;

public class AttachmentSplitterFactory extends SELWFactory {


    public static final String CLASS = "it.eng.spagosoa.smx.components.attachments.AttachmentsSplitter";



    public AttachmentSplitterFactory(NameSpaceClass ref) {
        super(ref);
    }   

    public final ActivationSpecClass createXMLModel(GeneriqueCimeroModel elt, Boolean force) throws Exception {
        ActivationSpecClass myActi = null;
        // A null element or one that is not an AttachmentSplitter is always rejected; an invalid
        // splitter passes only when force is true.
        if ((elt != null) && (elt instanceof AttachmentSplitter) && (elt.isValide(false) || force)) {
            AttachmentSplitter monTrfs = (AttachmentSplitter) elt;
            // creation of activationSpec
            myActi = new ActivationSpecClass();
            myActi.setNameSpaceRef(getNamespaceRef());
            myActi.setComponentName(monTrfs.getName());
            // The service name uses a fixed "foo" namespace, independent of the factory's
            // namespace reference.
            myActi.setServiceName(monTrfs.getName(), new NameSpaceClass("foo", "http://servicemix.org/cheese"));
            setDestinationService(myActi, elt);
            ComponentClass myCompo = createComponent(monTrfs);
            myActi.setComponent(myCompo);

            return myActi;

        } else {
            // Every rejection gives the same message, so callers cannot tell which check failed.
            throw new Exception("The generique cimero object is not valide");
        }
    }

    private ComponentClass createComponent(AttachmentSplitter monTrfs) {
        ComponentClass monCompo = new ComponentClass(getNamespaceRef());
        LWBeanClass monB = createBeanTransformeur(monTrfs);
        monCompo.setMonBean(monB);
        return monCompo;
    }

    private LWBeanClass createBeanTransformeur(AttachmentSplitter monTrfs) {
        // Unlike the base64 factory, this sets no properties: the bean is configured by its class
        // name alone.
        return new LWBeanClass(CLASS);
    }


}
