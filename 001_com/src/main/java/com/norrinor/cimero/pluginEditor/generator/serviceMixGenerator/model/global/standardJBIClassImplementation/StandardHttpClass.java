/*
 * Holds the configuration of an HTTP binding component. The constructor fixes the MEP value,
 * service identity, provider role, location URI, a SOAP flag, and the SOAP version and action. SSL
 * key and trust store settings, client-auth flags, the pipeline flag and the WSDL resource start
 * at false or null and are changed only through setters. getPropertiesToStore persists just four
 * of these values, so everything else exists only in memory.
 */
package com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.standardJBIClassImplementation;

import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.NameSpaceClass;

import it.eng.utils.PropertyModel;

import java.util.ArrayList;
import java.util.List;

public class StandardHttpClass extends StandardJBIClass implements IBindingComponentClass 
{
	/**
	 * Candidate values for providerRole. The constructor stores whatever role string it is given
	 * and never compares it with these constants.
	 */
	public static final String PROVIDER="provider";

	public static final String CONSUMER="consumer";

	private String defaultMepValue="";

	private String providerRole=""; 
	
	private String locationURI="";
	
	/**
	 * Fixed by the constructor and exposed through isSoap; it is also stored as the text "true" or
	 * "false".
	 */
	private boolean isSoap=false;
	
	private boolean sslEnabled=false;

	private String sslKeyStore = null;

	private String sslkeystorePassword= null;
	
	private String sslkeyStoreType=null;

	private String sslTrustStore = null;

	private String sslTrustStorePassword= null;
	
	private String sslTrustStoreType=null;


	// want and need client auth
	private boolean wantClientAuth= false;


	private boolean needClientAuth= false;
	
    private boolean createdByPipeline= false;	
    
    // relative path to the WSDL resource of the HTTP component
    private String relativeWSDLResource=null;
    
    // soap action and soap version
    private String soapAction="";
    
    private String soapVersion="";

	/**
	 * Note the parameter order: soapV (version) comes before soapA (action), so swapping those two
	 * arguments silently exchanges the two fields.
	 */
	public StandardHttpClass(String defMepValue, String srcName, NameSpaceClass serviceNamespaceParam, NameSpaceClass jBINamespace,String endPValue, String providerRoleParam, String locURI, boolean soap,String soapV,String soapA)
	{
		super(jBINamespace);
		defaultMepValue=defMepValue;
		serviceNamespace=serviceNamespaceParam;
		serviceName=srcName;
		endpointValue=endPValue;
		providerRole=providerRoleParam;
		locationURI=locURI;
		isSoap=soap;
		soapVersion=soapV;
		soapAction=soapA;
	}
	
	public final String getDefaultMepValue() {
		return defaultMepValue;
	}

	public final boolean isSoap() {
		return isSoap;
	}

	public final String getLocationURI() {
		return locationURI;
	}
	
	public final String getProviderRole() {
		return providerRole;
	}

	public final String getServiceName() {
		return serviceName;
	}


	public String getRelativeWSDLResource() {
		return relativeWSDLResource;
	}



	public void setRelativeWSDLResource(String relativeWSDLResource) {
		this.relativeWSDLResource = relativeWSDLResource;
	}




	public boolean isNeedClientAuth() {
		return needClientAuth;
	}

	public void setNeedClientAuth(boolean needClientAuth) {
		this.needClientAuth = needClientAuth;
	}


	public boolean isSslEnabled() {
		return sslEnabled;
	}



	public void setSslEnabled(boolean sslEnabled) {
		this.sslEnabled = sslEnabled;
	}






	public String getSslKeyStore() {
		return sslKeyStore;
	}



	public void setSslKeyStore(String sslKeyStore) {
		this.sslKeyStore = sslKeyStore;
	}






	public String getSslkeystorePassword() {
		return sslkeystorePassword;
	}



	public void setSslkeystorePassword(String sslkeystorePassword) {
		this.sslkeystorePassword = sslkeystorePassword;
	}




	public String getSslTrustStore() {
		return sslTrustStore;
	}



	public void setSslTrustStore(String sslTrustStore) {
		this.sslTrustStore = sslTrustStore;
	}



	public String getSslTrustStorePassword() {
		return sslTrustStorePassword;
	}



	public void setSslTrustStorePassword(String sslTrustStorePassword) {
		this.sslTrustStorePassword = sslTrustStorePassword;
	}




	public boolean isWantClientAuth() {
		return wantClientAuth;
	}



	public void setWantClientAuth(boolean wantClientAuth) {
		this.wantClientAuth = wantClientAuth;
	}




	/**
	 * Entries are added in a fixed order: locationURI, isSoap, sslEnabled, relativeWSDLResource.
	 * Booleans are turned into "true" or "false" with String.valueOf. Key and trust store
	 * locations, passwords, store types, client-auth flags, SOAP version and action, and the
	 * pipeline flag are not included.
	 */
	public List<PropertyModel> getPropertiesToStore() {
		List<PropertyModel> propertiesToStore = new ArrayList<PropertyModel>();
		propertiesToStore.add(createPropertyModel("locationURI",locationURI));
		propertiesToStore.add(createPropertyModel("isSoap",String.valueOf(isSoap)));
		propertiesToStore.add(createPropertyModel("sslEnabled",String.valueOf(sslEnabled)));

		// relativeWSDLResource stays null until setRelativeWSDLResource is called, and a null
		// value is passed through to createPropertyModel unchanged.
		propertiesToStore.add(createPropertyModel("relativeWSDLResource",relativeWSDLResource));
		return propertiesToStore;
	}



	public boolean isCreatedByPipeline() {
		return createdByPipeline;
	}



	public void setCreatedByPipeline(boolean createdByPipeline) {
		this.createdByPipeline = createdByPipeline;
	}



	public String getSslkeyStoreType() {
		return sslkeyStoreType;
	}



	public void setSslkeyStoreType(String sslkeystoreType) {
		this.sslkeyStoreType = sslkeystoreType;
	}



	public String getSslTrustStoreType() {
		return sslTrustStoreType;
	}
	
	public String getSoapAction() {
		return soapAction;
	}
	
	
	public String getSoapVersion() {
		return soapVersion;
	}



	public void setSslTrustStoreType(String sslTrustStoreType) {
		this.sslTrustStoreType = sslTrustStoreType;
	}
}
