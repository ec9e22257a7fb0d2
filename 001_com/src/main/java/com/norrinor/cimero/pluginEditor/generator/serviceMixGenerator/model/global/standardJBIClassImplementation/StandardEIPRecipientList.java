/*
 * Holds the configuration of a static recipient-list service-engine component. The constructor
 * records the exposed service, namespace and endpoint along with a map from destination service
 * names to their namespaces. getXBean walks that map to build the component's XML fragment. No
 * named properties are stored.
 */
package com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.standardJBIClassImplementation;

import com.norrinor.cimero.pluginEditor.editors.model.SEModel.RecipientList;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.NameSpaceClass;

import it.eng.utils.PropertyModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class defines the characteristic of an recipient list
 *
 */

public class StandardEIPRecipientList extends StandardJBIClass implements IServiceEngineClass {
	
	private RecipientList recList=null;
	
	/**
	 * Package-private and kept by reference rather than copied, so later changes the caller makes
	 * to the map show up in the next getXBean output.
	 */
	Map<String, NameSpaceClass> destinationMap = null;

	public StandardEIPRecipientList(String srcName, NameSpaceClass serviceNamespaceParam, NameSpaceClass jBINamespace,String endPValue,Map<String, NameSpaceClass> destinationMap) {
		super(jBINamespace);
		this.serviceNamespace = serviceNamespaceParam;
		this.serviceName = srcName;
		this.endpointValue = endPValue;	
		this.destinationMap = destinationMap;
		
	}

	public List<PropertyModel> getPropertiesToStore() {
		return new ArrayList<PropertyModel>();
	}
	
	public String getXBean()
	{
		StringBuffer sb = new StringBuffer();
		// The service attribute always uses the fixed prefix "foo" followed by the endpoint value.
		// For endpoint "rl1" this gives service="foo:rl1" endpoint="rl1".
		sb.append("<eip:static-recipient-list service=\"foo:"+this.endpointValue+"\" endpoint=\""+this.endpointValue+"\">\n");
		sb.append("  <eip:recipients>\n");
		String destName = null;
		NameSpaceClass nsClass = null;
		// One exchange-target is written per key, in the map's own iteration order. For example,
		// key "Orders" mapped to a namespace named "tns" yields service="tns:Orders". An empty map
		// gives an empty recipients element, and a key mapped to null throws NullPointerException
		// at getNameSpaceName.
		for (Iterator iterator = this.destinationMap.keySet().iterator(); iterator
				.hasNext();) {
			destName = (String) iterator.next();
			nsClass = this.destinationMap.get(destName);
			sb.append("<eip:exchange-target service=\"" + nsClass.getNameSpaceName() + ":" +destName + "\"/>\n");
		}
		sb.append("</eip:recipients>\n");
		sb.append("</eip:static-recipient-list>\n");
		return sb.toString();
	}

}
