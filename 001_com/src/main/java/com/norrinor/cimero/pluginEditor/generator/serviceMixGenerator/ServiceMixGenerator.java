package com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator;

import com.norrinor.cimero.pluginEditor.editors.model.Diagram;
import com.norrinor.cimero.pluginEditor.editors.model.GeneriqueCimeroModel;
import com.norrinor.cimero.pluginEditor.editors.model.BCModel.BindingComponentModel;
import com.norrinor.cimero.pluginEditor.editors.model.BCModel.FileBC;
import com.norrinor.cimero.pluginEditor.editors.model.BCModel.JMS;
import com.norrinor.cimero.pluginEditor.editors.model.BCModel.ServiceWeb;
import com.norrinor.cimero.pluginEditor.editors.model.SEModel.Aggregator;
import com.norrinor.cimero.pluginEditor.editors.model.SEModel.MessageFilter;
import com.norrinor.cimero.pluginEditor.editors.model.SEModel.Pipeline;
import com.norrinor.cimero.pluginEditor.editors.model.SEModel.RecListAggregator;
import com.norrinor.cimero.pluginEditor.editors.model.SEModel.RecipientList;
import com.norrinor.cimero.pluginEditor.editors.model.SEModel.Routeur;
import com.norrinor.cimero.pluginEditor.editors.model.SEModel.Splitter;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.factory.GenericServiceMixFactory;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.factory.standardFactory.BC.FileBCFactory;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.factory.standardFactory.BC.JMSFactory;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.factory.standardFactory.BC.ServiceWebFactory;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.factory.standardFactory.SE.AggregatorFactory;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.factory.standardFactory.SE.MessageFilterFactory;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.factory.standardFactory.SE.PipelineFactory;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.factory.standardFactory.SE.RecListAggregatorFactory;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.factory.standardFactory.SE.RecipientListFactory;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.factory.standardFactory.SE.RouteurFactory;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.factory.standardFactory.SE.SplitterFactory;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.ActivationSpecClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.NameSpaceClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.StandardComponentClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.global.standardJBIClassImplementation.StandardHttpClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.standardModel.ServiceAssemblyClass;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.standardModel.ServiceUnitClass;
import com.norrinor.cimero.pluginEditor.utils.log.CimeroLog;
import com.norrinor.cimero.pluginEditor.utils.ressources.Ressources;

import it.eng.components.cimero.IRequireDataSourceComponent;
import it.eng.components.citizendb.CitizendDBFactory;
import it.eng.components.citizendb.ICitizenDBComponent;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 * Generation driver: picks one factory per diagram element, builds the ServiceMix model and writes
 * servicemix.xml, the service-assembly zip and the WSDL of the HTTP endpoints. Runs without the
 * workbench: the editor passes the diagram, a name and the path of DataSources.xml.
 */
public class ServiceMixGenerator {

	/** The namespace of the activation specs (ServiceMix configuration). */
	public static final NameSpaceClass REF = new NameSpaceClass("sm", "http://servicemix.apache.org/config/1.0");

	/** The JBI component of the lightweight beans. */
	public static final String LWCONTAINER = "servicemix-lwcontainer";

	public static final String SERVICEMIX_XML = "servicemix.xml";

	/**
	 * The one namespace of every service: the drools routing URIs and the "namespace" value of
	 * each HTTP endpoint both use it, so they must agree.
	 */
	private static final String SERVICE_NS = "http://servicemix.org/cheese";

	/** Custom components (palette items of it.eng.components) and their factories, by class. */
	private static final String[][] CUSTOM_FACTORIES = {
			{ "cimero.Attachment2Base64", "cimero.Attachment2Base64Factory" },
			{ "cimero.AttachmentSplitter", "cimero.AttachmentSplitterFactory" },
			{ "cimero.Base642Attachment", "cimero.Base642AttachmentFactory" },
			{ "cimero.DroolsSemanticValidator", "cimero.DroolsSemanticValidatorFactory" },
			{ "cimero.GenericEnricher", "cimero.GenericEnricherFactory" },
			{ "cimero.GenericGroovyComponent", "cimero.GenericGroovyFactory" },
			{ "cimero.HL7Component", "cimero.HL7ComponentFactory" },
			{ "cimero.SpagoComponent", "cimero.SpagoFactory" },
			{ "demo.CheckCreditComponent", "demo.CheckCreditFactory" },
			{ "demo.CRMNotifierComponent", "demo.CRMNotifierFactory" },
			{ "demo.InvoiceGeneratorComponent", "demo.InvoiceGeneratorFactory" },
			{ "demo.StoreComponent", "demo.StoreFactory" } };

	private Diagram diagram;

	private String name;

	private String dataSourcesPath;

	/**
	 * LinkedHashMap keeps diagram order for the written files and beans. A repeated key replaces
	 * the earlier value, so there is one bean per datasource id and one file per router name.
	 */
	private Map<String, String> drlFiles = new LinkedHashMap<String, String>();

	private Map<String, String> dataSourceBeans = new LinkedHashMap<String, String>();

	/**
	 * @param diagram the diagram to generate
	 * @param name the name of the service assembly (the .cimero file name without extension)
	 * @param dataSourcesPath the DataSources.xml file (a "file:" prefix is allowed)
	 */
	public ServiceMixGenerator(Diagram diagram, String name, String dataSourcesPath) {
		this.diagram = diagram;
		this.name = name;
		this.dataSourcesPath = dataSourcesPath;
	}

	/**
	 * Builds one activation spec per element (two for a Pipeline or a GenericEnricher), the rule
	 * file of each Routeur and the datasource beans. An invalid element gives nothing unless force is
	 * set. Every failure is logged with the element's name.
	 * @return the activation specs, or null when an element has no factory or its generation fails
	 */
	public List<ActivationSpecClass> createXMLModel(boolean force) {
		List<ActivationSpecClass> specs = new ArrayList<ActivationSpecClass>();
		// Both maps are cleared on every call. generateXml and getServiceAssemblyClassModel read
		// them right after this method, and stale entries from an earlier run would leak in.
		drlFiles.clear();
		dataSourceBeans.clear();
		boolean ok = true;
		for (GeneriqueCimeroModel elt : diagram.getLstCimeroObject()) {
			try {
				GenericServiceMixFactory factory = getFactory(elt);
				// A missing factory fails the whole run, but the loop goes on, so every bad
				// element is logged in one pass.
				if (factory == null) {
					CimeroLog.errorLog("No generator exists for the element " + elt.getName() + " ("
							+ elt.getClass().getSimpleName() + ")", null);
					ok = false;
					continue;
				}
				ActivationSpecClass acti = factory.createXMLModel(elt, force);
				// Null means invalid and not forced. The element is skipped with a warning and the
				// run does not fail.
				if (acti == null) {
					CimeroLog.warningLog("The element " + elt.getName() + " is not valid: nothing is generated for it");
					continue;
				}
				specs.add(acti);
				// GenericEnricher is matched by class name because it shares no type with
				// Pipeline. A null provider is silently left out.
				if (elt instanceof Pipeline || elt.getClass().getName().equals("it.eng.components.cimero.GenericEnricher")) {
					ActivationSpecClass http = createHttpProvider(elt, force);
					if (http != null)
						specs.add(http);
				}
				if (elt instanceof Routeur)
					drlFiles.put(elt.getName() + ".drl", getDrl((Routeur) elt));
				if (elt instanceof IRequireDataSourceComponent) {
					String id = ((IRequireDataSourceComponent) elt).getDataSource();
					// getDataSourceBean throws when the id is missing from DataSources.xml, and
					// the catch below then fails this element.
					dataSourceBeans.put(id, getDataSourceBean(id));
				}
			} catch (Exception e) {
				CimeroLog.errorLog("The generation of the element " + elt.getName() + " failed: " + e.getMessage(), e);
				ok = false;
			}
		}
		// One failure discards every spec built so far.
		return ok ? specs : null;
	}

	/** @return the datasource bean definitions of the last createXMLModel */
	public final List<String> getDataSourceBeans() {
		// A copy, in the order the datasource ids were first seen.
		return new ArrayList<String>(dataSourceBeans.values());
	}

	/**
	 * Writes servicemix.xml and the rule files of the routers into folder.
	 * @return false when the generation failed (see the log)
	 */
	public boolean generateXml(File folder, boolean force) throws IOException {
		List<ActivationSpecClass> specs = createXMLModel(force);
		if (specs == null)
			return false;
		// drlFiles is read after createXMLModel has filled it, so this call must come after the
		// one above.
		write(new File(folder, SERVICEMIX_XML), ServiceMixWriter.getServiceMixXml(specs, getDataSourceBeans()));
		for (Map.Entry<String, String> drl : drlFiles.entrySet())
			write(new File(folder, drl.getKey()), drl.getValue());
		return true;
	}

	/**
	 * The service assembly: one service unit per JBI component; the rule files go to the drools
	 * unit, the datasource beans to the lightweight container unit.
	 * @return null when the generation failed (see the log)
	 */
	public ServiceAssemblyClass getServiceAssemblyClassModel(boolean force) {
		List<ActivationSpecClass> specs = createXMLModel(force);
		if (specs == null)
			return null;
		ServiceAssemblyClass sa = new ServiceAssemblyClass(name, "Service assembly of " + name);
		for (ActivationSpecClass spec : specs) {
			StandardComponentClass std = spec.getComponent().getMonComponentStandard();
			// A spec without a standard component goes to the lightweight container unit. The
			// others go to "servicemix-" plus their namespace name, e.g. "http" gives
			// "servicemix-http".
			ServiceUnitClass su = (std == null) ? sa.getServiceUnit(LWCONTAINER, REF)
					: sa.getServiceUnit("servicemix-" + std.getComponentNamespace().getNameSpaceName(), std.getComponentNamespace());
			su.getActivationSpecs().add(spec);
		}
		// The rule files go to the unit named after RouteurFactory's namespace.
		if (!drlFiles.isEmpty())
			sa.getServiceUnit("servicemix-" + RouteurFactory.NAMESPACENAME,
					new NameSpaceClass(RouteurFactory.NAMESPACENAME, RouteurFactory.NAMESPACEVALUE)).getResources().putAll(drlFiles);
		if (!dataSourceBeans.isEmpty())
			sa.getServiceUnit(LWCONTAINER, REF).getBeans().addAll(dataSourceBeans.values());
		return sa;
	}

	/**
	 * Writes the service-assembly zip.
	 * @return false when the generation failed (see the log)
	 */
	public boolean generateJar(File zipFile, boolean force) throws IOException {
		ServiceAssemblyClass sa = getServiceAssemblyClassModel(force);
		if (sa == null)
			return false;
		ServiceMixWriter.writeZip(sa, zipFile);
		return true;
	}

	/** @return the zip of a .cimero file: "dir/a.cimero" gives "dir/aJar.zip" */
	public static File getJarFile(File cimeroFile) {
		String fileName = cimeroFile.getName();
		// "> 0" keeps a leading-dot name whole: ".cimero" gives ".cimeroJar.zip", while
		// "a.b.cimero" gives "a.bJar.zip".
		if (fileName.lastIndexOf('.') > 0)
			fileName = fileName.substring(0, fileName.lastIndexOf('.'));
		return new File(cimeroFile.getParentFile(), fileName + "Jar.zip");
	}

	/**
	 * The HTTP endpoints of a service assembly, except the providers made for a pipeline.
	 * @return endpoint name to its values: service, namespace, locationURI, soap, soapVersion,
	 *         soapAction, role, mep
	 */
	public static Map<String, Map<String, Object>> getHttpStandardComponentsEndpoints(ServiceAssemblyClass sa) {
		Map<String, Map<String, Object>> endpoints = new LinkedHashMap<String, Map<String, Object>>();
		for (ServiceUnitClass su : sa.getServiceUnits()) {
			for (ActivationSpecClass spec : su.getActivationSpecs()) {
				StandardComponentClass std = spec.getComponent().getMonComponentStandard();
				if (std == null || !(std.getMyJBICompo() instanceof StandardHttpClass))
					continue;
				StandardHttpClass http = (StandardHttpClass) std.getMyJBICompo();
				// Providers generated for a pipeline or an enricher get no WSDL of their own.
				if (http.isCreatedByPipeline())
					continue;
				Map<String, Object> values = new LinkedHashMap<String, Object>();
				values.put("service", http.getEndpointValue());
				values.put("namespace", SERVICE_NS);
				values.put("locationURI", http.getLocationURI());
				values.put("soap", http.isSoap());
				values.put("soapVersion", http.getSoapVersion());
				values.put("soapAction", http.getSoapAction());
				values.put("role", http.getProviderRole());
				values.put("mep", http.getDefaultMepValue());
				// Endpoints are keyed by name, so a later endpoint with the same name replaces an
				// earlier one.
				endpoints.put(http.getEndpointValue(), values);
			}
		}
		return endpoints;
	}

	/** Writes folder/&lt;endpoint&gt;.wsdl and returns it. */
	public static File generateWSDLForHttpEndpoint(File folder, String endpoint, Map<String, Object> values) throws IOException {
		File wsdl = new File(folder, endpoint + ".wsdl");
		write(wsdl, ServiceMixWriter.getWsdl(endpoint, values));
		return wsdl;
	}

	/** The factory of an element, or null when none exists. */
	private GenericServiceMixFactory getFactory(GeneriqueCimeroModel elt) throws Exception {
		// a binding component that is a flow source is built in mep mode
		if (elt instanceof FileBC)
			return new FileBCFactory(REF, elt.isOutput());
		if (elt instanceof JMS)
			return new JMSFactory(REF, elt.isOutput());
		if (elt instanceof ServiceWeb)
			return new ServiceWebFactory(REF, elt.isOutput());
		// First match wins, so a subclass must be tested before its superclass.
		if (elt instanceof Aggregator)
			return new AggregatorFactory(REF);
		if (elt instanceof RecListAggregator)
			return new RecListAggregatorFactory(REF);
		if (elt instanceof MessageFilter)
			return new MessageFilterFactory(REF);
		if (elt instanceof Splitter)
			return new SplitterFactory(REF);
		if (elt instanceof RecipientList)
			return new RecipientListFactory(REF);
		if (elt instanceof Pipeline)
			return new PipelineFactory(REF);
		if (elt instanceof Routeur)
			return new RouteurFactory(REF);
		if (elt instanceof ICitizenDBComponent)
			return new CitizendDBFactory(REF);
		// Custom factories are loaded by reflection and need a public constructor taking a
		// NameSpaceClass. A missing class or constructor throws to the caller, which fails that
		// element.
		for (String[] custom : CUSTOM_FACTORIES) {
			if (elt.getClass().getName().equals("it.eng.components." + custom[0]))
				return (GenericServiceMixFactory) Class.forName("it.eng.components." + custom[1])
						.getConstructor(NameSpaceClass.class).newInstance(REF);
		}
		return null;
	}

	/**
	 * The HTTP provider "&lt;name&gt;Http" that a Pipeline or a GenericEnricher calls (the two have
	 * the same accessors but no common type).
	 */
	private ActivationSpecClass createHttpProvider(GeneriqueCimeroModel elt, boolean force) throws Exception {
		ServiceWeb sw = new ServiceWeb(elt.getName() + PipelineFactory.HTTPSUFFIXE);
		if (sw.setOutput(false))
			sw.setInput(true);
		// Read by reflection: the element needs public no-argument getLocationURI, isSoapRequest,
		// getSoapVersion and getSoapAction, or NoSuchMethodException fails the element.
		sw.setHostNameAdress((String) elt.getClass().getMethod("getLocationURI").invoke(elt));
		sw.setSoapRequest((Boolean) elt.getClass().getMethod("isSoapRequest").invoke(elt));
		sw.setSoapVersion((String) elt.getClass().getMethod("getSoapVersion").invoke(elt));
		sw.setSoapAction((String) elt.getClass().getMethod("getSoapAction").invoke(elt));
		// combo index 2: IN-OUT
		sw.setPropertyValue(BindingComponentModel.FLAG_INPUT_OUTPUT, 2);
		// getHttpStandardComponentsEndpoints leaves out HTTP components flagged
		// isCreatedByPipeline.
		sw.setCreatedByPipeline(true);
		// false: this provider is never built as a flow source.
		return new ServiceWebFactory(REF, false).createXMLModel(sw, force);
	}

	/** The drools rule file of a router: one rule per connected rule of the model. */
	private String getDrl(Routeur routeur) {
		StringBuffer sb = new StringBuffer("package org.apache.servicemix.drools\n\n");
		sb.append("import org.apache.servicemix.drools.model.Exchange;\n\n");
		sb.append("global org.apache.servicemix.drools.model.JbiHelper jbi;\n");
		for (Routeur.Rule rule : routeur.getMaLstRule()) {
			// A rule without a connection, or whose connection is no longer one of the router's,
			// produces nothing.
			if (rule.getConn() == null || !routeur.isConnectionExistInOut(rule.getConn()))
				continue;
			String test;
			// Example: value "A", property "type" and DIFFERENT give
			// !"A".equals(in.getInternalMessage().getProperty("type")).
			if (rule.isTypeRule())
				test = (Routeur.Rule.DIFFERENT.equals(rule.getTypeComparaison()) ? "!" : "") + "\""
						+ drl(rule.getValueRule()) + "\".equals(in.getInternalMessage().getProperty(\""
						+ drl(rule.getValuePropertyName()) + "\"))";
			else
				test = "in.xpath(\"" + drl(rule.getXPathRule()) + "\")";
			// The number is the rule's 1-based position in the full list, skipped rules included,
			// so numbers can have gaps: rules 1 and 3 when rule 2 has no connection.
			sb.append("\nrule \"" + drl(routeur.getName()) + " " + (routeur.getMaLstRule().indexOf(rule) + 1) + "\"\n");
			sb.append("\twhen\n\t\tme : Exchange( status == Exchange.ACTIVE, in : in != null )\n");
			sb.append("\t\teval( " + test + " )\n\tthen\n");
			sb.append("\t\tjbi.route(\"service:" + SERVICE_NS + "/" + drl(rule.getConn().getTarget().getName()) + "\");\nend\n");
		}
		return sb.toString();
	}

	private static String drl(String text) {
		// Backslashes are escaped first; the reverse order would double the backslash put before
		// each quote. a"b\ becomes a\"b\\.
		return text.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	/** The Spring bean of a datasource of DataSources.xml. */
	private String getDataSourceBean(String id) throws Exception {
		String path = dataSourcesPath;
		// "file:/x/DataSources.xml" becomes "/x/DataSources.xml".
		if (path.startsWith("file:"))
			path = path.substring("file:".length());
		Ressources ressource = new Ressources();
		ressource.setDocument(path);
		NodeList nodeList = ressource.getXPathNodeSet("/DATASOURCES/DATASOURCE");
		for (int i = 0; i < nodeList.getLength(); i++) {
			NamedNodeMap attributes = nodeList.item(i).getAttributes();
			// The first DATASOURCE with a matching id wins.
			if (attributes.getNamedItem("id") != null && attributes.getNamedItem("id").getNodeValue().equals(id))
				return "<bean id=\"" + ServiceMixWriter.esc(id)
						+ "\" class=\"org.springframework.jdbc.datasource.DriverManagerDataSource\">"
						+ "<property name=\"driverClassName\" value=\"" + attribute(attributes, "driver") + "\"/>"
						+ "<property name=\"url\" value=\"" + attribute(attributes, "url") + "\"/>"
						+ "<property name=\"username\" value=\"" + attribute(attributes, "user") + "\"/>"
						+ "<property name=\"password\" value=\"" + attribute(attributes, "password") + "\"/></bean>";
		}
		throw new Exception("The datasource " + id + " is not defined in " + path);
	}

	private static String attribute(NamedNodeMap attributes, String attrName) {
		// A missing attribute becomes an empty value.
		return attributes.getNamedItem(attrName) == null ? "" : ServiceMixWriter.esc(attributes.getNamedItem(attrName).getNodeValue());
	}

	private static void write(File file, String content) throws IOException {
		// Always UTF-8; an existing file is overwritten.
		Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
	}
}
