/*
 * Holds the configuration of a pipeline service-engine component. It links a source service, with
 * its namespace and endpoint, to a transformer service and to a target service, each identified by
 * a name plus a namespace. Every value is fixed by the constructor and exposed through final
 * getters. No properties are stored for this component.
 */
package com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.standardJBIClassImplementation;

import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.NameSpaceClass;

import it.eng.utils.PropertyModel;

import java.util.ArrayList;
import java.util.List;

	public class StandardEIPPipelineClass extends StandardJBIClass implements IServiceEngineClass {

		private String transformeurServiceName="";
		
		private NameSpaceClass trsfNamespace=null;
		
		private String targetServiceName="";
		
		private NameSpaceClass targetNamespace=null;

		public StandardEIPPipelineClass(String srcName, NameSpaceClass srcNamespace, String endpointParam, NameSpaceClass jBINamespace, String trfsServiceName, NameSpaceClass trsfNamespaceParam,String trgServiceName, NameSpaceClass trgNamespace)
		{
			super(jBINamespace);
			serviceName=srcName;
			serviceNamespace=srcNamespace;
			endpointValue=endpointParam;
			transformeurServiceName=trfsServiceName;
			trsfNamespace=trsfNamespaceParam;
			targetServiceName=trgServiceName;
			targetNamespace=trgNamespace;
		}
		
		public final String getServiceName() {
			return serviceName;
		}

		public final NameSpaceClass getTargetNamespace() {
			return targetNamespace;
		}

		public final String getTargetServiceName() {
			return targetServiceName;
		}

		public final String getTransformeurServiceName() {
			return transformeurServiceName;
		}

		public final NameSpaceClass getTrsfNamespace() {
			return trsfNamespace;
		}

		/**
		 * A new empty list is returned on every call, so nothing is persisted for a pipeline, and
		 * a caller that adds to the list does not affect later calls.
		 */
		public List<PropertyModel> getPropertiesToStore() {
			return new ArrayList<PropertyModel>();
		}

	}
