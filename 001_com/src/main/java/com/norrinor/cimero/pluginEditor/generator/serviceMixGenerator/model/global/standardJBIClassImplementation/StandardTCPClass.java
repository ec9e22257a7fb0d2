/*
 * Describes a TCP service. The constructor stores its name, namespace, default Mep, target service
 * and namespace, endpoint and TCPBC, and the getters expose them. getRole and
 * getServiceInNameSpace derive values instead of storing them: the role comes from the TCPBC's
 * output setting and the namespaced service name from the endpoint. A separate createdByPipeline
 * flag is set only through its setter.
 */
package com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.standardJBIClassImplementation;

import com.norrinor.cimero.pluginEditor.editors.model.BCModel.TCPBC;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.NameSpaceClass;

import it.eng.utils.PropertyModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * This class describe a classic TCP service.
 */
public class StandardTCPClass extends StandardJBIClass implements IBindingComponentClass
{
	public static final String PROVIDER = "provider";

	public static final String CONSUMER = "consumer";

	private String targetServiceName = "";
	private NameSpaceClass targetServiceNms = null;
	private String defaultMep = "";

	/**
	 * @return Returns the createdByPipeline.
	 */
	public boolean isCreatedByPipeline()
	{
		return this.createdByPipeline;
	}

	/**
	 * @param createdByPipeline
	 *            The createdByPipeline to set.
	 */
	public void setCreatedByPipeline(final boolean createdByPipeline)
	{
		this.createdByPipeline = createdByPipeline;
	}

	/**
	 * Although declared after its accessors, it is initialised to false on construction and
	 * changes only through setCreatedByPipeline.
	 */
	private boolean createdByPipeline = false;

	/**
	 * Must be non-null before getRole is called, because the role is derived from it on every
	 * call.
	 */
	public TCPBC tcpBC = null;

	public StandardTCPClass(final String srvName, final NameSpaceClass serviceNamespaceParam, final String defaultMep, final NameSpaceClass jBINamespace, final String srvDestName, final NameSpaceClass serviceDestNamespaceParam,
			final String endPValue,
			final TCPBC tcpBc)
	{
		super(jBINamespace);
		this.serviceNamespace = serviceNamespaceParam;
		this.serviceName = srvName;
		this.defaultMep = defaultMep;
		this.targetServiceName = srvDestName;
		this.targetServiceNms = serviceDestNamespaceParam;
		this.endpointValue = endPValue;
		this.tcpBC = tcpBc;
	}

	/**
	 * @return the serviceName
	 */
	public final String getServiceName()
	{
		return this.serviceName;
	}

	/**
	 * @return "consumer" if it is output, "provider" if it is input
	 */
	public String getRole()
	{
		// Recomputed on every call rather than stored, so a later change to the TCPBC's output
		// setting changes the role returned.
		return this.tcpBC.isOutput() ? CONSUMER : PROVIDER;
	}

	/**
	 * @return "foo:" followed by the endpointValue
	 */
	public String getServiceInNameSpace()
	{
		// For endpoint value "orders" this returns "foo:orders"; a null endpoint gives "foo:null",
		// because StringBuffer appends a null string as that text.
		StringBuffer serviceInNameSpace = new StringBuffer();
		serviceInNameSpace.append("foo:");
		serviceInNameSpace.append(this.endpointValue);
		return serviceInNameSpace.toString();
	}

	/**
	 * @return the tcpBC
	 */
	public TCPBC getTCPBC()
	{
		return this.tcpBC;
	}

	/**
	 * @return the targetServiceName
	 */
	public String getTargetServiceName()
	{
		return this.targetServiceName;
	}

	/**
	 * @return the targetServiceNms
	 */
	public NameSpaceClass getTargetServiceNms()
	{
		return this.targetServiceNms;
	}

	/**
	 * @return the defaultMep
	 */
	public String getDefaultMep()
	{
		return this.defaultMep;
	}

	@Override
	public List<PropertyModel> getPropertiesToStore()
	{
		// Returns a fresh empty list on each call, so no TCP setting is stored this way.
		return new ArrayList<>();
	}
}
