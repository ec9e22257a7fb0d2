package com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.factory.standardFactory.BC;

import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.factory.standardFactory.GeneriqueStandardFactory;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.NameSpaceClass;

/**
 * Base for binding component factories. The namespace reference and the mep mode are fixed at
 * construction and read by the subclasses when they build the XML model.
 */
public abstract class BCStdFactory extends GeneriqueStandardFactory {

    /**
     * A BCFactory has two attributes : namespaceRef precise the name of the namespace imported in the generated ZIP file.
     * inMePMode precise if the designed component should be in or out pattern mode.
     */
    private NameSpaceClass namespaceRef;
    private boolean inMepMode;

    /**
     * Constructor. create an BCStdFactory.
     * 
     * @param nms
     *            : the namespaceClass object contained in the interface.
     * @param mepMode
     *            indicates if we are in or out mep.
     */
    public BCStdFactory(NameSpaceClass nms, Boolean mepMode) {
        this.namespaceRef = nms;
        // mepMode is unboxed here, so passing a null Boolean throws a NullPointerException.
        this.inMepMode = mepMode;
    }

    /**
     * indicate if the componentFactory was build in mep mode (true == mep)
     */
    public final boolean isInMepMode() {
        return inMepMode;
    }

    public final NameSpaceClass getNamespaceRef() {
        return namespaceRef;
    }

    /**
     * @return the namespaceClass of the jbi componentEngine.
     */
    public final NameSpaceClass getNamespaceComponent() {
        // A new object is built on each call from the subclass prefix and URI.
        return new NameSpaceClass(getNamespaceName(), getNamespaceValue());
    }
}
