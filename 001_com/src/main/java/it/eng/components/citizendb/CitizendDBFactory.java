/*
 * Builds the generated ServiceMix model for one CitizenDB editor element. createXMLModel checks
 * the element, fills an ActivationSpecClass with its namespace, names and destination, then calls
 * createComponent. createComponent wraps the bean that createBeanCitizenDB builds. That bean is of
 * class CLASS and carries the data source and CitizenDB service values read from the element.
 */
package it.eng.components.citizendb;

import com.norrinor.cimero.pluginEditor.editors.model.GeneriqueCimeroModel;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.factory.lWFactory.SE.SELWFactory;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.ActivationSpecClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.ComponentClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.LWBeanClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.NameSpaceClass;

/**
 * Factory building the ServiceMix model of the CitizenDB components
 * 
 */
public class CitizendDBFactory extends SELWFactory{

    /**
     * Class name given to every generated bean; it is only written into the model here.
     */
    public static final String CLASS = "it.eng.crm.services.citizendb.GenericCitizenDBComponent";

    
    /**
     * Property names set on the generated bean, matched to the getters of ICitizenDBComponent.
     */
    private static final String DATASOURCE = "dataSource";
    private static final String CITIZEN_DB_SERVICE = "citizenDBService";

    /**
     * Default constructor
     * @param ref the namespace class reference
     */
    public CitizendDBFactory(NameSpaceClass ref) {
        super(ref);
    }

    public final ActivationSpecClass createXMLModel(GeneriqueCimeroModel elt, Boolean force) throws Exception {
        ActivationSpecClass myActi = null;

        // A null element, or an invalid one without force, leads to the exception below. Passing
        // false keeps validation from writing its warning log.
        if(elt != null && (elt.isValide(false)|| force)){
            // The element must implement ICitizenDBComponent, or this cast throws
            // ClassCastException.
            ICitizenDBComponent monCitizenDBComponent = (ICitizenDBComponent)elt;

            myActi=new ActivationSpecClass();
            myActi.setNameSpaceRef(getNamespaceRef());
            myActi.setComponentName(monCitizenDBComponent.getName());
            // The service name reuses the element name under a fixed namespace.
            myActi.setServiceName(monCitizenDBComponent.getName(), new NameSpaceClass("foo", "http://servicemix.org/cheese"));
		    setDestinationService(myActi, elt);
            
            // we add an instance of the component to the
            // ActivationSpecClass
            ComponentClass myCompo = createComponent(monCitizenDBComponent);
            myActi.setComponent(myCompo);

            return myActi;
        }else
            throw (new Exception("The generique cimero object is not valide"));
    }

    
    private ComponentClass createComponent(ICitizenDBComponent monCitizenDBComponent) {
        ComponentClass monCompo = new ComponentClass(getNamespaceRef());
        LWBeanClass monB = createBeanCitizenDB(monCitizenDBComponent);
        monCompo.setMonBean(monB);
        return monCompo;
    }
    
    private LWBeanClass createBeanCitizenDB(
    		ICitizenDBComponent monCitizenDBComponent) {

    	LWBeanClass myBean = new LWBeanClass(
        		CitizendDBFactory.CLASS);
        
        // The data source goes in as a reference through createPropertyRef, while the service id
        // below is a plain value.
        myBean.addProperty(createPropertyRef(DATASOURCE, monCitizenDBComponent.getDataSource()), "");
        myBean.addProperty(createProperty(CITIZEN_DB_SERVICE, monCitizenDBComponent.getCitizenDBService()), "");

        return myBean;
    }
}
