/*
 * Builds diagrams through the editor's own node and connection commands and checks what
 * ServiceMixGenerator makes of them. The outputs checked are the servicemix.xml configuration, the
 * router's rule file, the zipped service assembly with its nested service units, the WSDL of an
 * HTTP endpoint, and which elements the XML model keeps or drops. The add, connect and provider
 * helpers shape each diagram. Each test builds its own Diagram, so tests share only the temporary
 * directory mechanism. The unzip and parse helpers read the generated archives and XML back into
 * maps and DOM documents for the assertions.
 */
package com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norrinor.cimero.pluginEditor.editors.commands.ConnectionCreateCommand;
import com.norrinor.cimero.pluginEditor.editors.commands.NodeCreateCommand;
import com.norrinor.cimero.pluginEditor.editors.model.Diagram;
import com.norrinor.cimero.pluginEditor.editors.model.GeneriqueCimeroModel;
import com.norrinor.cimero.pluginEditor.editors.model.BCModel.BindingComponentModel;
import com.norrinor.cimero.pluginEditor.editors.model.BCModel.FTP;
import com.norrinor.cimero.pluginEditor.editors.model.BCModel.FileBC;
import com.norrinor.cimero.pluginEditor.editors.model.BCModel.JMS;
import com.norrinor.cimero.pluginEditor.editors.model.BCModel.ServiceWeb;
import com.norrinor.cimero.pluginEditor.editors.model.SEModel.Pipeline;
import com.norrinor.cimero.pluginEditor.editors.model.SEModel.RecipientList;
import com.norrinor.cimero.pluginEditor.editors.model.SEModel.Routeur;
import com.norrinor.cimero.pluginEditor.generator.serviceMixGenerator.model.standardModel.ServiceAssemblyClass;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;

/** Generation from diagrams built as the editor builds them. */
class ServiceMixGeneratorTest {

	/**
	 * JUnit creates a fresh directory for each test and deletes it afterwards, so one test's
	 * generated files do not reach another.
	 */
	@TempDir
	Path dir;

	/**
	 * Adds the node by running a NodeCreateCommand, as a user action in the editor would. The name
	 * is set only after the command has executed. The node is returned typed as given, so callers
	 * keep its concrete class without a cast.
	 */
	private static <T extends GeneriqueCimeroModel> T add(Diagram diagram, T node, String name) {
		NodeCreateCommand create = new NodeCreateCommand();
		create.setDiagram(diagram);
		create.setNode(node);
		create.execute();
		node.setPropertyValue(GeneriqueCimeroModel.NAME, name);
		return node;
	}

	/**
	 * Links two nodes through the editor's connection command rather than building a Connection by
	 * hand, so whatever the command does to the source and target is applied here too.
	 */
	private static void connect(GeneriqueCimeroModel source, GeneriqueCimeroModel target) {
		ConnectionCreateCommand connect = new ConnectionCreateCommand();
		connect.setSource(source);
		connect.setTarget(target);
		connect.execute();
	}

	/**
	 * Creates a JMS binding component with INOUT set to 1, a destination of "queue." plus its name
	 * and a fixed connection factory name; "jmsB", for example, gets destination queue.jmsB. The
	 * first test expects this setup to come out as a jms:endpoint with role provider.
	 */
	private static JMS provider(Diagram diagram, String name) {
		JMS jms = add(diagram, new JMS(), name);
		jms.setPropertyValue(BindingComponentModel.INOUT, 1);
		jms.setProviderDestinationName("queue." + name);
		jms.setJndiConnectionFactoryName("jms/cf");
		return jms;
	}

	/** file poller -> router with two XPath rules -> two JMS providers */
	private static Diagram routedFlow() {
		Diagram diagram = new Diagram();
		FileBC poller = add(diagram, new FileBC(), "poller");
		Routeur router = add(diagram, new Routeur(), "router");
		provider(diagram, "jmsA");
		provider(diagram, "jmsB");
		connect(poller, router);
		// NBREGLE tells the router how many rules to read. Each rule's properties are keyed by its
		// number in front of the property name, so rule 1's XPath sits under "1" +
		// COMPARAISONXPATH.
		router.setPropertyValue(Routeur.NBREGLE, "2");
		// Rule 1 sends /order/type = 'T1' to combo index 1 (jmsA), and rule 2 sends 'T2' to index
		// 2 (jmsB); the drl assertions later check both pairs.
		for (int rule = 1; rule <= 2; rule++) {
			router.setPropertyValue(rule + Routeur.Rule.COMPARAISONXPATH, "/order/type = 'T" + rule + "'");
			// destination combo: "", jmsA, jmsB
			router.setPropertyValue(rule + Routeur.Rule.NAMEDEST, String.valueOf(rule));
		}
		return diagram;
	}

	private static Document parse(InputStream in) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Namespace awareness is needed because the assertions look elements up by namespace URI
		// (activationSpec, the SOAP 1.2 address); without it getElementsByTagNameNS would match
		// nothing.
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder().parse(in);
	}

	/**
	 * Reads each zip entry fully into memory, keyed by entry name. ZipInputStream.readAllBytes
	 * stops at the end of the current entry, so each value holds exactly one entry's bytes.
	 */
	private static Map<String, byte[]> unzip(InputStream in) throws Exception {
		Map<String, byte[]> entries = new HashMap<String, byte[]>();
		ZipInputStream zip = new ZipInputStream(in);
		for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry())
			entries.put(entry.getName(), zip.readAllBytes());
		return entries;
	}

	@Test
	void routedFlowGivesServiceMixXmlAndServiceAssembly() throws Exception {
		ServiceMixGenerator generator = new ServiceMixGenerator(routedFlow(), "flow", "DataSources.xml");
		assertTrue(generator.generateXml(dir.toFile(), false));
		String xml = Files.readString(dir.resolve("servicemix.xml"));
		Document doc = parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		// Four activation specs, one per node: poller, router, jmsA and jmsB.
		assertEquals(4, doc.getElementsByTagNameNS("http://servicemix.apache.org/config/1.0", "activationSpec").getLength());
		// The poller's spec names the router as its destination service, following the drawn
		// connection.
		assertTrue(xml.contains("componentName=\"poller\" service=\"foo:poller\" destinationService=\"foo:router\""));
		assertTrue(xml.contains("<file:poller service=\"foo:poller\""));
		// a new poller deletes its files (FileBC's append flag no longer overwrites the delete flag)
		assertTrue(xml.contains("deleteFile=\"true\""));
		// The router becomes a drools endpoint whose rule base is the generated router.drl, with
		// jmsA as its default target.
		assertTrue(xml.contains("<drools:endpoint service=\"foo:router\" endpoint=\"router\" ruleBaseResource=\"classpath:router.drl\" defaultTargetService=\"foo:jmsA\"/>"));
		assertTrue(xml.contains("<jms:endpoint service=\"foo:jmsB\" endpoint=\"jmsB\" role=\"provider\""));
		assertTrue(Files.exists(dir.resolve("router.drl")));

		// getJarFile derives the archive name from the diagram file: flow.cimero gives
		// flowJar.zip.
		File zip = ServiceMixGenerator.getJarFile(dir.resolve("flow.cimero").toFile());
		assertEquals("flowJar.zip", zip.getName());
		assertTrue(generator.generateJar(zip, false));
		Map<String, byte[]> sa = unzip(Files.newInputStream(zip.toPath()));
		Document jbi = parse(new ByteArrayInputStream(sa.get("META-INF/jbi.xml")));
		// Three service units for four nodes: one each for file and drools, while both JMS
		// providers share the servicemix-jms unit.
		assertEquals(3, jbi.getElementsByTagName("service-unit").getLength());
		for (String component : new String[] { "servicemix-file", "servicemix-drools", "servicemix-jms" }) {
			assertTrue(new String(sa.get("META-INF/jbi.xml"), StandardCharsets.UTF_8).contains(component));
			// Each unit is a zip nested in the assembly, named flow-<component>-su.zip. Its
			// xbean.xml must parse, and parse throws if it is not well-formed.
			Map<String, byte[]> su = unzip(new ByteArrayInputStream(sa.get("flow-" + component + "-su.zip")));
			parse(new ByteArrayInputStream(su.get("xbean.xml")));
			if (component.equals("servicemix-drools")) {
				String drl = new String(su.get("router.drl"), StandardCharsets.UTF_8);
				// The drl must pair each rule's XPath test with a jbi.route to the service of the
				// provider chosen for that rule.
				assertTrue(drl.contains("in.xpath(\"/order/type = 'T1'\")")
						&& drl.contains("jbi.route(\"service:http://servicemix.org/cheese/jmsA\")"));
				assertTrue(drl.contains("in.xpath(\"/order/type = 'T2'\")")
						&& drl.contains("jbi.route(\"service:http://servicemix.org/cheese/jmsB\")"));
			}
		}
	}

	@Test
	void serviceWebGetsItsWsdlButNotThePipelineProvider() throws Exception {
		// A web service feeds a pipeline that forwards to JMS. The pipeline's location URI becomes
		// a provider HTTP endpoint named enrichHttp, yet only the web service, orders, counts as
		// an HTTP endpoint that gets a WSDL.
		Diagram diagram = new Diagram();
		ServiceWeb ws = add(diagram, new ServiceWeb(), "orders");
		ws.setHostNameAdress("http://localhost:8192/orders/");
		Pipeline pipeline = add(diagram, new Pipeline(), "enrich");
		pipeline.setLocationURI("http://localhost:8080/enrich");
		JMS jms = provider(diagram, "out");
		connect(ws, pipeline);
		connect(pipeline, jms);

		// getServiceAssemblyClassModel builds the assembly model in memory without writing files,
		// so single service units can be rendered through ServiceMixWriter.
		ServiceAssemblyClass sa = new ServiceMixGenerator(diagram, "ws", "DataSources.xml").getServiceAssemblyClassModel(false);
		assertNotNull(sa);
		String http = ServiceMixWriter.getXBeanXml(sa.getServiceUnit("servicemix-http", null));
		assertTrue(http.contains("<http:endpoint service=\"foo:enrichHttp\" endpoint=\"enrichHttp\" role=\"provider\" locationURI=\"http://localhost:8080/enrich\""));
		Map<String, Map<String, Object>> endpoints = ServiceMixGenerator.getHttpStandardComponentsEndpoints(sa);
		assertEquals("[orders]", endpoints.keySet().toString());
		Entry<String, Map<String, Object>> orders = endpoints.entrySet().iterator().next();
		// The WSDL is written to the temporary directory, and its SOAP 1.2 address must carry the
		// web service's host name address unchanged.
		File wsdl = ServiceMixGenerator.generateWSDLForHttpEndpoint(dir.toFile(), orders.getKey(), orders.getValue());
		Document doc = parse(Files.newInputStream(wsdl.toPath()));
		assertEquals("http://localhost:8192/orders/",
				doc.getElementsByTagNameNS("http://schemas.xmlsoap.org/wsdl/soap12/", "address").item(0).getAttributes()
						.getNamedItem("location").getNodeValue());
	}

	@Test
	void elementWithoutFactoryFailsWithItsName() throws Exception {
		// An FTP element, which the generator has no factory for, must make generation return
		// false even when forced. The error printed must name the element, and no servicemix.xml
		// may be left behind.
		Diagram diagram = new Diagram();
		FTP ftp = add(diagram, new FTP(), "myFtpSource");
		connect(ftp, provider(diagram, "out"));
		// System.err is swapped for a buffer to capture the message and restored in finally, so a
		// failing assertion does not leave later output going into the buffer.
		PrintStream err = System.err;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setErr(new PrintStream(log, true));
		try {
			assertFalse(new ServiceMixGenerator(diagram, "ftp", "DataSources.xml").generateXml(dir.toFile(), true));
		} finally {
			System.setErr(err);
		}
		assertTrue(log.toString().contains("myFtpSource"));
		assertFalse(Files.exists(dir.resolve("servicemix.xml")));
	}

	@Test
	void invalidElementGivesNothingUnlessForced() {
		// Clearing the poller's FILE property makes it invalid. Without force, createXMLModel
		// drops the poller and keeps only out; with force, both are kept, in the order they were
		// added.
		Diagram diagram = new Diagram();
		FileBC poller = add(diagram, new FileBC(), "poller");
		connect(poller, provider(diagram, "out"));
		poller.setPropertyValue(FileBC.FILE, "");
		ServiceMixGenerator generator = new ServiceMixGenerator(diagram, "flow", "DataSources.xml");
		assertEquals("[out]", names(generator, false));
		assertEquals("[poller, out]", names(generator, true));
	}

	@Test
	void pollerWithoutPeriodAndRecipientListWithUnsetDestinationAreRefused() {
		// An empty PERIOD invalidates the poller. A recipient list that declares two destinations
		// but sets only the first is refused as well, so only the JMS provider remains.
		Diagram diagram = new Diagram();
		FileBC poller = add(diagram, new FileBC(), "poller");
		RecipientList list = add(diagram, new RecipientList(), "list");
		connect(poller, list);
		provider(diagram, "out");
		poller.setPropertyValue(FileBC.PERIOD, "");
		list.setPropertyValue(RecipientList.NBREGLE, "2");
		// destination combo: "", out; destination 2 stays unset
		list.setPropertyValue("1" + RecipientList.Destination.NAMEDEST, "1");
		assertEquals("[out]", names(new ServiceMixGenerator(diagram, "flow", "DataSources.xml"), false));
	}

	/**
	 * Joins the component names of the activation specs that createXMLModel returns, in their
	 * order, into the form "[a, b]", so a whole list is compared at once; an empty model gives
	 * "[]".
	 */
	private static String names(ServiceMixGenerator generator, boolean force) {
		StringBuilder sb = new StringBuilder();
		generator.createXMLModel(force).forEach(spec -> sb.append(sb.length() == 0 ? "" : ", ").append(spec.getComponentName()));
		return "[" + sb + "]";
	}
}
