/*
 * Builds ServiceMix deployment text from the generator's model by appending strings to
 * StringBuffers, and every document starts with the same UTF-8 XML declaration. getServiceMixXml
 * and getXBeanXml both use getNamespaces for the xmlns list and appendActivationSpecs for the
 * container body. appendActivationSpecs passes each component either to getBean or to getEndpoint,
 * and getEndpoint picks the element to write from the runtime type of the endpoint model. writeZip
 * builds one inner zip per service unit, from getXBeanXml plus that unit's resources, and stores
 * them with getJbiXml in an outer zip. Text values go through esc, and qName joins a namespace
 * prefix to an escaped local name.
 */
package com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator;

import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.ActivationSpecClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.LWBeanClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.NameSpaceClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.PropertyClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.PropertyClassListBean;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.StandardComponentClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.standardJBIClassImplementation.DroolsSemanticValidatorClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.standardJBIClassImplementation.StandardEIPAggregator;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.standardJBIClassImplementation.StandardEIPMessageFilter;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.standardJBIClassImplementation.StandardEIPPipelineClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.standardJBIClassImplementation.StandardEIPRecipientList;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.standardJBIClassImplementation.StandardEIPSplitter;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.standardJBIClassImplementation.StandardFileClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.standardJBIClassImplementation.StandardHttpClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.standardJBIClassImplementation.StandardJBIClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.standardJBIClassImplementation.StandardJMSClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.standardJBIClassImplementation.StandardRouterClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.standardModel.ServiceAssemblyClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.standardModel.ServiceUnitClass;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Serialises the ServiceMix model: servicemix.xml, the xbean.xml of a service unit, jbi.xml, the
 * service-assembly zip and the WSDL of an HTTP endpoint.
 */
public final class ServiceMixWriter {

	/**
	 * Put in front of every document built here; writeZip encodes the text as UTF-8, so the bytes
	 * match the declared encoding.
	 */
	private static final String HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";

	/**
	 * Always written first by getNamespaces, because every endpoint head from getEndpoint writes
	 * service="foo:..." and needs this prefix declared on the root.
	 */
	private static final String SERVICE_NS = "xmlns:foo=\"http://servicemix.org/cheese\"";

	private ServiceMixWriter() {
	}

	/** The servicemix.xml of a whole diagram: one container holding every activation spec. */
	public static String getServiceMixXml(List<ActivationSpecClass> specs, List<String> beans) {
		StringBuffer sb = new StringBuffer(HEADER);
		// The namespaces come from the same specs that are written below, so each component prefix
		// used inside the container is declared on the beans root.
		sb.append("<beans ").append(getNamespaces(specs)).append(">\n");
		sb.append("<sm:container id=\"jbi\" embedded=\"true\">\n");
		appendActivationSpecs(sb, specs);
		sb.append("</sm:container>\n");
		// Extra bean fragments are copied raw, without escaping, after the container has closed;
		// each one goes on its own line.
		for (String bean : beans)
			sb.append(bean).append("\n");
		sb.append("</beans>\n");
		return sb.toString();
	}

	/** The xbean.xml of a service unit. */
	public static String getXBeanXml(ServiceUnitClass su) {
		StringBuffer sb = new StringBuffer(HEADER);
		sb.append("<beans ").append(getNamespaces(su.getActivationSpecs())).append(">\n");
		sb.append("<classpath><location>.</location></classpath>\n");
		// The component name must be non-null. The lightweight-container unit wraps its specs in
		// sm:serviceunit, while any other component writes its endpoints directly under beans.
		if (su.getComponentName().equals(ServiceMixGenerator.LWCONTAINER)) {
			sb.append("<sm:serviceunit id=\"jbi\">\n");
			appendActivationSpecs(sb, su.getActivationSpecs());
			sb.append("</sm:serviceunit>\n");
		} else {
			// In this branch every spec must hold a standard component: a spec holding only a bean
			// has no standard component, so the chained call would throw NullPointerException.
			for (ActivationSpecClass spec : su.getActivationSpecs())
				sb.append(getEndpoint(spec.getComponent().getMonComponentStandard().getMyJBICompo()));
		}
		for (String bean : su.getBeans())
			sb.append(bean).append("\n");
		sb.append("</beans>\n");
		return sb.toString();
	}

	/** META-INF/jbi.xml of a service assembly. */
	public static String getJbiXml(ServiceAssemblyClass sa) {
		StringBuffer sb = new StringBuffer(HEADER);
		sb.append("<jbi xmlns=\"http://java.sun.com/xml/ns/jbi\" version=\"1.0\">\n<service-assembly>\n");
		// A null name or description is written as an empty element, because esc returns "" for
		// null.
		sb.append("<identification><name>").append(esc(sa.getName())).append("</name><description>")
				.append(esc(sa.getDescription())).append("</description></identification>\n");
		for (ServiceUnitClass su : sa.getServiceUnits()) {
			// The unit name is also used as its description.
			sb.append("<service-unit>\n<identification><name>").append(esc(su.getName()))
					.append("</name><description>").append(esc(su.getName())).append("</description></identification>\n");
			// The artifacts-zip text is the unit name plus ".zip", the same name writeZip gives
			// the nested zip entry, so the two must change together. The component name is written
			// without escaping.
			sb.append("<target><artifacts-zip>").append(esc(su.getName())).append(".zip</artifacts-zip><component-name>")
					.append(su.getComponentName()).append("</component-name></target>\n</service-unit>\n");
		}
		sb.append("</service-assembly>\n</jbi>\n");
		return sb.toString();
	}

	/** Writes the service-assembly zip: META-INF/jbi.xml and one zip per service unit. */
	public static void writeZip(ServiceAssemblyClass sa, File zipFile) throws IOException {
		// Insertion order is kept, so jbi.xml is the first archive entry and the unit zips follow
		// in list order. A second unit with the same name replaces the bytes of the first but
		// keeps its position.
		Map<String, byte[]> entries = new LinkedHashMap<String, byte[]>();
		entries.put("META-INF/jbi.xml", getJbiXml(sa).getBytes(StandardCharsets.UTF_8));
		for (ServiceUnitClass su : sa.getServiceUnits()) {
			Map<String, byte[]> suEntries = new LinkedHashMap<String, byte[]>();
			// xbean.xml is put in first, so a resource keyed "xbean.xml" overwrites it.
			suEntries.put("xbean.xml", getXBeanXml(su).getBytes(StandardCharsets.UTF_8));
			for (Map.Entry<String, String> res : su.getResources().entrySet())
				suEntries.put(res.getKey(), res.getValue().getBytes(StandardCharsets.UTF_8));
			// Each unit zip is built completely in memory and then stored as the bytes of a single
			// outer entry.
			ByteArrayOutputStream suZip = new ByteArrayOutputStream();
			zip(suEntries, suZip);
			entries.put(su.getName() + ".zip", suZip.toByteArray());
		}
		// The file stream is closed in finally even when zipping throws; zip only finishes its
		// stream and leaves closing to the caller.
		OutputStream out = new FileOutputStream(zipFile);
		try {
			zip(entries, out);
		} finally {
			out.close();
		}
	}

	/**
	 * Writes one zip entry per map entry, in iteration order. finish() writes the zip's trailing
	 * directory without closing out, so writeZip can read the ByteArrayOutputStream afterwards.
	 */
	private static void zip(Map<String, byte[]> entries, OutputStream out) throws IOException {
		ZipOutputStream zos = new ZipOutputStream(out);
		for (Map.Entry<String, byte[]> entry : entries.entrySet()) {
			zos.putNextEntry(new ZipEntry(entry.getKey()));
			zos.write(entry.getValue());
			zos.closeEntry();
		}
		zos.finish();
	}

	/**
	 * The WSDL of an HTTP endpoint, from the values of
	 * {@link ServiceMixGenerator#getHttpStandardComponentsEndpoints(ServiceAssemblyClass)}.
	 */
	public static String getWsdl(String ep, Map<String, Object> data) {
		// Only the exact string "1.2" selects the SOAP 1.2 binding namespace; any other value, or
		// a missing one, gives SOAP 1.1.
		boolean soap12 = "1.2".equals(data.get("soapVersion"));
		String soapNs = soap12 ? "http://schemas.xmlsoap.org/wsdl/soap12/" : "http://schemas.xmlsoap.org/wsdl/soap/";
		// String.valueOf turns a missing mep into "null", which does not end in "in-only", so a
		// missing value gives request-response. A value ending in "in-only" drops the Response
		// message, the output and the SOAP output body.
		boolean inOut = !String.valueOf(data.get("mep")).endsWith("in-only");
		// The namespace is not passed through esc, so it must already be safe to place in an
		// attribute.
		String ns = (String) data.get("namespace");
		// The escaped endpoint name prefixes every generated name: for example, "Orders" gives
		// OrdersRequest, OrdersResponse, OrdersPortType and OrdersBinding, plus an operation,
		// service and port all named Orders.
		String n = esc(ep);
		StringBuffer sb = new StringBuffer(HEADER);
		sb.append("<wsdl:definitions name=\"" + n + "\" targetNamespace=\"" + ns + "\" xmlns:tns=\"" + ns + "\"\n");
		sb.append("  xmlns:wsdl=\"http://schemas.xmlsoap.org/wsdl/\" xmlns:soap=\"" + soapNs
				+ "\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">\n");
		sb.append("<wsdl:types><xsd:schema targetNamespace=\"" + ns + "\">");
		sb.append("<xsd:element name=\"" + n + "Request\" type=\"xsd:anyType\"/>");
		sb.append("<xsd:element name=\"" + n + "Response\" type=\"xsd:anyType\"/></xsd:schema></wsdl:types>\n");
		sb.append("<wsdl:message name=\"" + n + "Request\"><wsdl:part name=\"body\" element=\"tns:" + n + "Request\"/></wsdl:message>\n");
		if (inOut)
			sb.append("<wsdl:message name=\"" + n + "Response\"><wsdl:part name=\"body\" element=\"tns:" + n + "Response\"/></wsdl:message>\n");
		sb.append("<wsdl:portType name=\"" + n + "PortType\"><wsdl:operation name=\"" + n + "\"><wsdl:input message=\"tns:" + n + "Request\"/>");
		sb.append(inOut ? "<wsdl:output message=\"tns:" + n + "Response\"/>" : "").append("</wsdl:operation></wsdl:portType>\n");
		sb.append("<wsdl:binding name=\"" + n + "Binding\" type=\"tns:" + n + "PortType\">");
		sb.append("<soap:binding style=\"document\" transport=\"http://schemas.xmlsoap.org/soap/http\"/>\n");
		// soapAction and locationURI go through esc, so missing values become empty attributes.
		sb.append("<wsdl:operation name=\"" + n + "\"><soap:operation soapAction=\"" + esc((String) data.get("soapAction")) + "\"/>");
		sb.append("<wsdl:input><soap:body use=\"literal\"/></wsdl:input>");
		sb.append(inOut ? "<wsdl:output><soap:body use=\"literal\"/></wsdl:output>" : "").append("</wsdl:operation></wsdl:binding>\n");
		sb.append("<wsdl:service name=\"" + n + "\"><wsdl:port name=\"" + n + "\" binding=\"tns:" + n + "Binding\">");
		sb.append("<soap:address location=\"" + esc((String) data.get("locationURI")) + "\"/></wsdl:port></wsdl:service>\n");
		sb.append("</wsdl:definitions>\n");
		return sb.toString();
	}

	/** xmlns declarations: sm, foo, and the namespace of every standard component used. */
	private static String getNamespaces(List<ActivationSpecClass> specs) {
		// Keyed by prefix and kept in insertion order: REF's prefix comes first, then each
		// component prefix once. Two components sharing a prefix keep the first position but the
		// last URI. Specs without a standard component add nothing.
		Map<String, String> nms = new LinkedHashMap<String, String>();
		nms.put(ServiceMixGenerator.REF.getNameSpaceName(), ServiceMixGenerator.REF.getNameSpaceValue());
		for (ActivationSpecClass spec : specs) {
			StandardComponentClass std = spec.getComponent().getMonComponentStandard();
			if (std != null)
				nms.put(std.getComponentNamespace().getNameSpaceName(), std.getComponentNamespace().getNameSpaceValue());
		}
		// The foo declaration is a literal outside the map, so it always comes before the map
		// entries.
		StringBuffer sb = new StringBuffer(SERVICE_NS);
		for (Map.Entry<String, String> nm : nms.entrySet())
			sb.append(" xmlns:").append(nm.getKey()).append("=\"").append(nm.getValue()).append("\"");
		return sb.toString();
	}

	/**
	 * Each spec becomes an activationSpec element under its own nameSpaceRef prefix, which must be
	 * non-null, as must the service namespace that qName reads.
	 */
	private static void appendActivationSpecs(StringBuffer sb, List<ActivationSpecClass> specs) {
		sb.append("<sm:activationSpecs>\n");
		for (ActivationSpecClass spec : specs) {
			String p = spec.getNameSpaceRef().getNameSpaceName();
			sb.append("<" + p + ":activationSpec componentName=\"" + esc(spec.getComponentName()) + "\" service=\""
					+ qName(spec.getServiceNamespace(), spec.getServiceName()) + "\"");
			// The destination is optional, but when destinationService is set its namespace must
			// also be set, because qName dereferences it.
			if (spec.getDestinationService() != null)
				sb.append(" destinationService=\"" + qName(spec.getDestinationNamespace(), spec.getDestinationService()) + "\"");
			sb.append(">\n<" + p + ":component>");
			StandardComponentClass std = spec.getComponent().getMonComponentStandard();
			// A standard component is wrapped in component and endpoints elements under its own
			// prefix. Otherwise the component must hold a bean, because getBean dereferences it.
			if (std != null) {
				String c = std.getComponentNamespace().getNameSpaceName();
				sb.append("<" + c + ":component><" + c + ":endpoints>\n").append(getEndpoint(std.getMyJBICompo()));
				sb.append("</" + c + ":endpoints></" + c + ":component>");
			} else
				sb.append(getBean(spec.getComponent().getMonBean()));
			sb.append("</" + p + ":component>\n</" + p + ":activationSpec>\n");
		}
		sb.append("</sm:activationSpecs>\n");
	}

	private static String getBean(LWBeanClass bean) {
		// The class name is written as it is, while property names are escaped.
		StringBuffer sb = new StringBuffer("<bean class=\"" + bean.getClassName() + "\">\n");
		for (PropertyClass prop : bean.getProperties()) {
			sb.append("  <property name=\"" + esc(prop.getName()) + "\"");
			// Only PropertyClass subclasses that implement the marker interface take this branch.
			// Their values are raw XML, inserted unescaped and in order inside the list.
			if (prop instanceof PropertyClassListBean) {
				sb.append("><list>");
				for (String value : prop.getValues())
					sb.append(value);
				sb.append("</list></property>\n");
			} else if (prop.getRef() != null)
				sb.append(" ref=\"" + esc(prop.getRef()) + "\"/>\n");
			else
				sb.append(" value=\"" + esc(prop.getValue()) + "\"/>\n");
		}
		return sb.append("</bean>").toString();
	}

	/** The endpoint element of a standard component; File and RecipientList write their own. */
	private static String getEndpoint(StandardJBIClass jbi) {
		// The escaped value is used both as the service local name under foo and as the endpoint
		// name: "Orders" gives service="foo:Orders" endpoint="Orders".
		String ep = esc(jbi.getEndpointValue());
		String head = " service=\"foo:" + ep + "\" endpoint=\"" + ep + "\"";
		// File and RecipientList models return their own XBean text, so head is not used for them.
		if (jbi instanceof StandardFileClass)
			return ((StandardFileClass) jbi).getXBean();
		if (jbi instanceof StandardEIPRecipientList)
			return ((StandardEIPRecipientList) jbi).getXBean();
		// The checks run in order and the first matching type wins, so a subclass of a type listed
		// earlier takes that earlier branch.
		if (jbi instanceof StandardHttpClass) {
			StandardHttpClass http = (StandardHttpClass) jbi;
			StringBuffer sb = new StringBuffer("<http:endpoint" + head + " role=\"" + http.getProviderRole() + "\" locationURI=\""
					+ esc(http.getLocationURI()) + "\" defaultMep=\"" + http.getDefaultMepValue() + "\" soap=\"" + http.isSoap()
					+ "\" soapVersion=\"" + http.getSoapVersion() + "\" soapAction=\"" + esc(http.getSoapAction()) + "\"");
			// Only the consumer role gets a targetService, built from the http model's service
			// name and namespace.
			if (StandardHttpClass.CONSUMER.equals(http.getProviderRole()))
				sb.append(" targetService=\"" + qName(http.getServiceNamespace(), http.getServiceName()) + "\"");
			if (http.getRelativeWSDLResource() != null)
				sb.append(" wsdlResource=\"" + esc(http.getRelativeWSDLResource()) + "\"");
			sb.append(">");
			// The ssl child is written only when SSL is enabled; the two booleans appear as true
			// or false through string concatenation.
			if (http.isSslEnabled())
				sb.append("<http:ssl><http:sslParameters keyStore=\"" + esc(http.getSslKeyStore()) + "\" keyStorePassword=\""
						+ esc(http.getSslkeystorePassword()) + "\" keyStoreType=\"" + esc(http.getSslkeyStoreType())
						+ "\" trustStore=\"" + esc(http.getSslTrustStore()) + "\" trustStorePassword=\""
						+ esc(http.getSslTrustStorePassword()) + "\" trustStoreType=\"" + esc(http.getSslTrustStoreType())
						+ "\" wantClientAuth=\"" + http.isWantClientAuth() + "\" needClientAuth=\"" + http.isNeedClientAuth()
						+ "\"/></http:ssl>");
			return sb.append("</http:endpoint>\n").toString();
		}
		if (jbi instanceof StandardJMSClass) {
			StandardJMSClass jms = (StandardJMSClass) jbi;
			// When no target service name is set, the targetService attribute is left out
			// entirely.
			String target = jms.getTargetServiceName() == null ? ""
					: " targetService=\"" + qName(jms.getTargetServiceNms(), jms.getTargetServiceName()) + "\"";
			return "<jms:endpoint" + head + " role=\"" + jms.getRole() + "\" defaultMep=\"" + jms.getDefaultMepValue()
					+ "\" destinationStyle=\"" + jms.getDestinationStyle() + "\" jmsProviderDestinationName=\""
					+ esc(jms.getJMSProviderDestinationName()) + "\" jndiConnectionFactoryName=\""
					+ esc(jms.getJndiConnectionFactoryName()) + "\"" + target + "/>\n";
		}
		// The router and the semantic validator write the same drools:endpoint form, each from its
		// own getters.
		if (jbi instanceof StandardRouterClass) {
			StandardRouterClass router = (StandardRouterClass) jbi;
			return "<drools:endpoint" + head + " ruleBaseResource=\"" + esc(router.getRulebaseResource())
					+ "\" defaultTargetService=\"" + qName(router.getTargetNamespace(), router.getTargetName()) + "\"/>\n";
		}
		if (jbi instanceof DroolsSemanticValidatorClass) {
			DroolsSemanticValidatorClass drools = (DroolsSemanticValidatorClass) jbi;
			return "<drools:endpoint" + head + " ruleBaseResource=\"" + esc(drools.getRulebaseResource())
					+ "\" defaultTargetService=\"" + qName(drools.getTargetNamespace(), drools.getTargetName()) + "\"/>\n";
		}
		if (jbi instanceof StandardEIPPipelineClass) {
			StandardEIPPipelineClass pipe = (StandardEIPPipelineClass) jbi;
			// A pipeline sends the exchange first to the transformer target and then to the final
			// target, each as an exchange-target.
			return "<eip:pipeline" + head + ">\n<eip:transformer>" + target(pipe.getTrsfNamespace(), pipe.getTransformeurServiceName())
					+ "</eip:transformer>\n<eip:target>" + target(pipe.getTargetNamespace(), pipe.getTargetServiceName())
					+ "</eip:target>\n</eip:pipeline>\n";
		}
		if (jbi instanceof StandardEIPMessageFilter) {
			StandardEIPMessageFilter filter = (StandardEIPMessageFilter) jbi;
			return "<eip:message-filter" + head + ">\n<eip:target>" + target(filter.getTargetNamespace(), filter.getTargetName())
					+ "</eip:target>\n<eip:filter><eip:xpath-predicate xpath=\"" + esc(filter.getXpathRule())
					+ "\"/></eip:filter>\n</eip:message-filter>\n";
		}
		if (jbi instanceof StandardEIPSplitter) {
			StandardEIPSplitter splitter = (StandardEIPSplitter) jbi;
			return "<eip:xpath-splitter" + head + " xpath=\"" + esc(splitter.getXPathRule()) + "\">\n<eip:target>"
					+ target(splitter.getTargetNamespace(), splitter.getTargetName()) + "</eip:target>\n</eip:xpath-splitter>\n";
		}
		if (jbi instanceof StandardEIPAggregator) {
			StandardEIPAggregator aggr = (StandardEIPAggregator) jbi;
			return "<eip:split-aggregator" + head + " aggregateElementName=\"" + esc(aggr.getAggregateEnvelopeName())
					+ "\" messageElementName=\"" + esc(aggr.getMessageEnvelopeName()) + "\">\n<eip:target>"
					+ target(aggr.getTargetNamespace(), aggr.getTargetName()) + "</eip:target>\n</eip:split-aggregator>\n";
		}
		// Any other endpoint type throws here, and the exception reaches the callers of
		// getServiceMixXml, getXBeanXml and writeZip.
		throw new IllegalArgumentException("No writer for the endpoint " + jbi.getEndpointValue());
	}

	private static String target(NameSpaceClass nms, String name) {
		return "<eip:exchange-target service=\"" + qName(nms, name) + "\"/>";
	}

	private static String qName(NameSpaceClass nms, String name) {
		// Only the local name is escaped; the prefix is written as it is. A null name gives
		// "prefix:" through esc.
		return nms.getNameSpaceName() + ":" + esc(name);
	}

	/** Escapes a text for an XML attribute or element. */
	static String esc(String text) {
		// Null becomes an empty string, so optional values produce empty attributes or elements
		// instead of the text "null".
		if (text == null)
			return "";
		// The ampersand must be replaced first: otherwise the entities added for < and " would be
		// escaped again, turning "a<b" into "a&amp;lt;b".
		return text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}
}
