/*
 * Holds the configuration of a file binding component and renders it as an XML fragment. The
 * stored MEP value picks one of two shapes: "INPUT" produces a poller that reads a file and sends
 * it to the target service, and any other value produces a sender that writes into a directory.
 * getXBean and getPropertiesToStore both branch on this same test and pull their remaining values
 * from the FileBC model. Both methods need defaultMepValue and fileBC to be non-null.
 */
package com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.standardJBIClassImplementation;

import com.norrinor.cimero.pluginEditor.editors.model.BCModel.FileBC;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.NameSpaceClass;

import it.eng.utils.PropertyModel;

import java.util.ArrayList;
import java.util.List;

public class StandardFileClass extends StandardJBIClass implements IBindingComponentClass 
{

	/**
	 * Compared with MEP_IN using equals, so a null value throws NullPointerException in getXBean
	 * and getPropertiesToStore. Because only an exact "INPUT" match selects the poller, "OUTPUT"
	 * and any unexpected value both select the sender.
	 */
	private String defaultMepValue="";
	
	public static final String MEP_IN="INPUT";
	
	public static final String MEP_OUT="OUTPUT";

	/**
	 * A public mutable field, so it can be replaced after construction. Every generated attribute
	 * besides service, endpoint and targetService is read from it at call time.
	 */
	public FileBC fileBC = null;

	
	public StandardFileClass(String defMepValue, String srcName, NameSpaceClass serviceNamespaceParam, NameSpaceClass jBINamespace,String endPValue, FileBC fileBC)
	{
		super(jBINamespace);
		defaultMepValue=defMepValue;
		serviceNamespace=serviceNamespaceParam;
		serviceName=srcName;
		endpointValue=endPValue;
		this.fileBC = fileBC;
	}


	public final String getServiceName() {
		return serviceName;
	}

	public String getDefaultMepValue() {
		return defaultMepValue;
	}

	public void setDefaultMepValue(String defaultMepValue) {
		this.defaultMepValue = defaultMepValue;
	}

	public String getXBean()
	{
		StringBuffer sb = new StringBuffer();
		// The poller points its targetService at serviceNamespace name plus serviceName, while the
		// sender has no target. Only the poller branch therefore dereferences serviceNamespace.
		if(defaultMepValue.equals(MEP_IN)) {
			sb.append("<file:poller service=\"foo:"+this.endpointValue+"\"\n");
			sb.append("     endpoint=\"" +this.endpointValue+"\"\n");
			sb.append("     targetService=\"" +this.serviceNamespace.getNameSpaceName()+
					":"+this.serviceName+"\"\n");
			sb.append("     file=\"" +this.fileBC.getPropertyValue("file")+"\"\n");
			sb.append("     deleteFile=\""+fileBC.isDeleteFile()+"\"\n");
			sb.append("     period=\""+fileBC.getProperty("period")+"\"\n");
			// The opening tag is closed with ">" before the marshaler element is appended, so the
			// marshaler becomes a child of the poller element.
			sb.append(">");
			sb.append(getMarshallerXbeanConfig());
			sb.append("</file:poller>\n");
		} else {
			sb.append("<file:sender service=\"foo:"+this.endpointValue+"\"\n");
			sb.append("     endpoint=\"" +this.endpointValue+"\"\n");
			sb.append("     directory=\"" +this.fileBC.getPropertyValue("directory")+"\"\n");
			sb.append("     append=\""+fileBC.isAppendFile()+"\"\n");
			sb.append(">");
			sb.append(getMarshallerXbeanConfig());
			sb.append("</file:sender>\n");
		}
	
		
		
		return sb.toString();
	}
	
	/**
	 * The marshaler value from fileBC is used verbatim as the element name, while the binary check
	 * ignores case. For example, "BinaryFileMarshaler" matches the check, emits
	 * <sm:BinaryFileMarshaler>, and includes a contentType child read from the binaryContentType
	 * property. Any other value produces the element with no children.
	 */
	private String getMarshallerXbeanConfig() {
		StringBuffer cfg = new StringBuffer("<file:marshaler>")
				.append("<sm:").append(fileBC.getFileMarshalerValue()).append(">");
		if (fileBC.getFileMarshalerValue().equalsIgnoreCase("binaryFileMarshaler")) {
			cfg.append("<sm:contentType>").append(fileBC.getProperty("binaryContentType"))
				.append("</sm:contentType>");
		}
		cfg.append("</sm:").append(fileBC.getFileMarshalerValue()).append(">")
			.append("</file:marshaler>");
		return cfg.toString();
	}

	public List<PropertyModel> getPropertiesToStore() {
		List<PropertyModel> propertiesToStore = new ArrayList<PropertyModel>();
		if(defaultMepValue.equals(MEP_IN)) {
			// The role values carry surrounding spaces (" poller " and " sender "), so readers
			// that compare them must match the spaces too. The cast to String throws
			// ClassCastException if fileBC holds a non-String value for "file" or "directory".
			propertiesToStore.add(createPropertyModel("role"," poller "));
			propertiesToStore.add(createPropertyModel("file",(String) fileBC.getPropertyValue("file")));
		} else {
			propertiesToStore.add(createPropertyModel("role"," sender "));
			propertiesToStore.add(createPropertyModel("directory",(String) fileBC.getPropertyValue("directory")));
		}
		return propertiesToStore;
	}

}
