/*
 * Keeps process models in step with the metadata database. It rebuilds the stored model of a
 * service assembly and classifies an incoming ProcessModel as new (1), unchanged (2) or
 * restructured (3). calculateProcessModelStatus must run before storeProcessModel, which branches
 * on that status inside one transaction. Status 1 creates version 1 with its structure. Status 3
 * ends the old version, stores a new one, copies rules to it and moves its iter links. Status 2
 * only replaces endpoint properties. Once new structure is stored, getSvgForSa renders the
 * assembly's stored endpoints and flows through GraphViz into an SVG string that is saved with it.
 */
package it.eng.utils;

import it.eng.graphviz.GEndNode;
import it.eng.graphviz.GFlow;
import it.eng.graphviz.GNode;
import it.eng.graphviz.GStartNode;
import it.eng.graphviz.GraphViz;
import it.eng.spagosoa.metadb.api.IMetadbApi;
import it.eng.spagosoa.metadb.model.Endpoint;
import it.eng.spagosoa.metadb.model.IterType;
import it.eng.spagosoa.metadb.model.Property;
import it.eng.spagosoa.metadb.model.Rule;
import it.eng.spagosoa.metadb.model.SaFlow;
import it.eng.spagosoa.metadb.model.ServiceAssembly;
import it.eng.spagosoa.metadb.model.TypeService;

import java.io.ByteArrayOutputStream;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.LogFactory;

public class ProcessModelsUtils {

	/**
	 * Receives progress messages from the constructor and the store methods, and the errors caught
	 * in getSvgForSa.
	 */
	private ILogger logger = null;

	/**
	 * Path to the dot executable, handed to each GraphViz instance built in getSvgForSa.
	 */
	private String graphVizExeLocation = null;

	/**
	 * Temporary folder, handed to each GraphViz instance built in getSvgForSa.
	 */
	private String graphVizTempFolder = null;

	public ProcessModelsUtils(ILogger logger, String graphVizExeLocation, String graphVizTempFolder) {
		this.logger = logger;
		this.graphVizExeLocation = graphVizExeLocation;
		this.graphVizTempFolder = graphVizTempFolder;
		// The logger argument is used right away, so a null logger fails here with a
		// NullPointerException.
		logger.info(" Process Model Utils   -> Constructor");
		logger.info(" GraphViz Dot Location -> [" + graphVizExeLocation + "]");
		logger.info(" GraphViz tmp folder -> [" + graphVizTempFolder + "]");
	}

	public ProcessModelsUtils() {
		// Defaults to a commons-logging logger for this class and fixed Windows paths for dot and
		// the temp folder; the setters can change the paths afterwards.
		this(new CommonsLoggingILoggerAdapter(LogFactory.getLog(ProcessModelsUtils.class)),
				"C:/Programmi/ATT/Graphviz/bin/dot", "C:/tmp");
	}

	/**
	 * This method will load from the metadatabase the endpoints and the flows
	 * of the serviceassembly and create the corresponding model with name,
	 * description
	 * 
	 * @param metadb
	 * @param saInDb
	 * @return ProcessModel
	 */
	public ProcessModel getLastVersionStoredProcessModel(IMetadbApi metadb, ServiceAssembly saInDb) {
		ProcessModel processModel = new ProcessModel();

		List<Endpoint> storedEndpointObjectList = metadb.getEndpointsForServiceAssembly(saInDb);
		for (Endpoint ep : storedEndpointObjectList) {
			processModel.addEndpoint(ep.getNamespace(), ep.getName(), ep.getComponentName(), ep.getTypeService()
					.getValue());
		}

		// Flows are added by endpoint name, read through each flow's source and target Endpoint,
		// so every stored flow needs both endpoints set.
		List<SaFlow> storedFlowsObject = metadb.getSaFlowsForServiceAssembly(saInDb);
		String endpointSource = null;
		String endpointDest = null;
		for (SaFlow saFlow : storedFlowsObject) {
			endpointSource = saFlow.getEndpointByIdEndpointSource().getName();
			endpointDest = saFlow.getEndpointByIdEndpointTarget().getName();
			processModel.addFlow(endpointSource, endpointDest);
		}
		/* Calculate End and Start Endpoints */
		processModel.calculateStartEndpoints();

		return processModel;

	}

	/**
	 * This method compares flows and endpoints and sets the process model
	 * status: 1 not in database, 2 same structure, 3 different structure
	 * 
	 * @param aProcessModel
	 * @param metadb
	 * @see ProcessModel#setStatus(int)
	 */
	public void calculateProcessModelStatus(ProcessModel aProcessModel, IMetadbApi metadb) {

		// The lookup is by process name alone; a null result means no assembly of that name
		// exists, which gives status 1.
		ServiceAssembly saInDb = metadb.getServiceAssemblyByName(aProcessModel.getProcessName());
		if (saInDb == null) {
			/*
			 * Process is not in db for this reason we must
			 * 
			 * 1. create sa 2. create SA Endpoint 3. calculate and store flows
			 */
			aProcessModel.setStatus(1);
			return;
		}

		/*
		 * This is an existing process and the process is in database
		 * 
		 * We must compare the structure (Flows and End points)
		 * 
		 * In order to compare the structure we must get the structure in DB
		 * (FLOW and ENDPOINTS) from metadatabase and calculate the structure of
		 * the ProcessModel
		 */
		ProcessModel lastVersionStoredProcessModel = getLastVersionStoredProcessModel(metadb, saInDb);

		// Endpoints are compared as the key sets of each model's endpoint map, and flows as the
		// string lists from getTransitionList, so equality is judged by those keys and strings.
		Set<String> thisEndpoints = aProcessModel.getEndpointMap().keySet();
		Set<String> lastVersionStoredEndpoints = lastVersionStoredProcessModel.getEndpointMap().keySet();

		List<String> thisTransitions = aProcessModel.getTransitionList();
		List<String> lastVersionStoredTransitions = lastVersionStoredProcessModel.getTransitionList();

		// Set by any size mismatch or by an item found on only one side; for example, current
		// endpoints {A, B} against stored {A, C} have equal sizes, but B is missing from the
		// stored set, giving status 3.
		boolean structureIsDifferent = false;

		/* Compare the 2 sets of endpoints */
		if (thisEndpoints.size() != lastVersionStoredEndpoints.size()
				|| thisTransitions.size() != lastVersionStoredTransitions.size()) {
			// Endpoints or flow number is different so the structure is
			// different
			structureIsDifferent = true;
		} else {
			/* Endpoint and Transition number are the same */
			for (String ep : thisEndpoints) {
				// Each loop stops at the first missing item, and each later check runs only while
				// no difference has been found.
				if (!lastVersionStoredEndpoints.contains(ep)) {
					structureIsDifferent = true;
					break;
				}
			}
			if (!structureIsDifferent)
				for (String ep : lastVersionStoredEndpoints) {
					System.out.println("Verify if endpoint [" + ep + "] is in structure");
					if (!thisEndpoints.contains(ep)) {
						structureIsDifferent = true;
						break;
					}
				}

			/*
			 * Endpoints are the same verify flows (only if all the previous
			 * tests have success)
			 */
			if (!structureIsDifferent) {
				// Transitions are checked in both directions, so the same flows in a different
				// order still count as equal.
				for (String flStr : thisTransitions) {
					System.out.println("Verify if flStr [" + flStr + "] is in database");
					if (!lastVersionStoredTransitions.contains(flStr)) {
						structureIsDifferent = true;
						break;
					}
				}

				if (!structureIsDifferent)
					for (String flStr : lastVersionStoredTransitions) {
						System.out.println("Verify if flStr [" + flStr + "] is in current model");

						if (!thisTransitions.contains(flStr)) {
							structureIsDifferent = true;
							break;
						}
					}
			}
		}

		// Two models with no endpoints and no flows also end here with status 2.
		if (!structureIsDifferent)
			aProcessModel.setStatus(2);
		else
			aProcessModel.setStatus(3);

	}

	/**
	 * Writes each endpoint of the model with its properties, then every flow, for the given
	 * assembly; it neither opens nor commits a transaction, leaving that to the caller.
	 */
	public void storeProcessStructure(IMetadbApi metadb, ProcessModel aProcessModel, ServiceAssembly aServiceAssembly)
			throws Throwable {

		Map<String, EndpointModel> endpointMap = aProcessModel.getEndpointMap();
		List<String> flows = aProcessModel.getTransitionList();

		Set<String> setEndpointNames = endpointMap.keySet();
		EndpointModel epModel = null;
		for (String e : setEndpointNames) {
			logger.info("Storing [" + e + "] for Process[" + aProcessModel.getProcessName() + " ver. "
					+ aServiceAssembly.getSaVersion() + "]");
			epModel = endpointMap.get(e);
			// The endpoint is stored before its properties, because storePropertyAndLinkToEndpoint
			// links each property to that stored endpoint.
			Endpoint ep = this.createEndpointFromEndpointModel(metadb, aServiceAssembly, epModel);
			metadb.storeEndPoint(ep);

			for (PropertyModel pm : epModel.getProperties()) {
				Property prop = this.createPropertyFromPropertyModel(pm);
				// A null here means the property model had a null value; it is logged and skipped
				// rather than stored.
				if (prop != null)
					metadb.storePropertyAndLinkToEndpoint(prop, ep);
				else
					logger.warning("Property [" + pm.getName() + "] of endpoint [" + epModel.getEndpointname()
							+ "] IS NULL");
			}
		}

		String source = null;
		String target = null;
		String[] tokens = null;
		// Flows are written only after all endpoints, and storeFlow receives endpoint names, so
		// the named endpoints are already in place when each flow is stored.
		for (String flow : flows) {
			// Each transition is expected as source->target with one wrapping character on each
			// side of each name; for "A"->"B" the tokens are "A" and "B", and stripping the first
			// and last character gives source A and target B. A string without -> leaves one token
			// and fails on tokens[1].
			tokens = flow.split("->");
			source = tokens[0].substring(1, tokens[0].length() - 1);
			target = tokens[1].substring(1, tokens[1].length() - 1);
			System.out.println("Source ->" + source);
			System.out.println("Target ->" + target);

			metadb.storeFlow(aServiceAssembly, source, target);
		}

	}

	/**
	 * Renders the assembly from what the database holds, not from a ProcessModel, and returns an
	 * empty string on any exception, which callers treat as nothing to store.
	 */
	public String getSvgForSa(IMetadbApi meta, ServiceAssembly sa) {
		try {
			// The time-based suffix keeps graph names distinct across calls.
			GraphViz gv = new GraphViz("graph" + System.currentTimeMillis());
			gv.setDotExeLocation(this.getGraphVizExeLocation());
			gv.setTempDirLocation(this.getGraphVizTempFolder());

			gv.startGraph();

			List eps = meta.getEndpointsForServiceAssembly(sa);

			Endpoint ep = null;
			// Nodes are keyed and labelled by endpoint id. An endpoint marked start becomes a
			// start node; otherwise one marked end becomes an end node, so start wins when both
			// flags are set.
			for (Iterator endpointIterator = eps.iterator(); endpointIterator.hasNext();) {
				ep = (Endpoint) endpointIterator.next();
				if (ep.isIsStart())
					gv.addNode(new GStartNode("" + ep.getIdEndpoint(), ep.getIdEndpoint() + ""));
				else if (ep.isIsEnd())
					gv.addNode(new GEndNode("" + ep.getIdEndpoint(), ep.getIdEndpoint() + ""));
				else
					gv.addNode(new GNode("" + ep.getIdEndpoint(), ep.getIdEndpoint() + ""));
			}

			List<SaFlow> flows = meta.getSaFlowsForServiceAssembly(sa);
			SaFlow saFlow = null;

			for (Iterator flowIterator = flows.iterator(); flowIterator.hasNext();) {
				saFlow = (SaFlow) flowIterator.next();
				// Edges use the endpoint ids from the flow's id, so they match the node names
				// added above.
				gv.addFlow(new GFlow("" + saFlow.getId().getIdEndpointSource(),
						"" + saFlow.getId().getIdEndpointTarget()));
			}

			gv.endGraph();

			// The bytes returned for the dot source are turned into a String below with the
			// platform default charset.
			byte[] img = gv.getGraph(gv.getDotSource());

			String svg = null;
			ByteArrayOutputStream bos = (new ByteArrayOutputStream());

			bos.write(img);
			bos.flush();

			svg = bos.toString();

			bos.close();
			// Everything before the first <svg tag is dropped and an XML declaration put in its
			// place; if <svg is absent, indexOf gives -1, substring throws, and the catch makes
			// the method return an empty string.
			String svgPart = svg.substring(svg.indexOf("<svg"));
			String svgWithoutDTD = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + svgPart;

			return svgWithoutDTD;
		} catch (Exception e) {
			logger.error("Exception in getting SVG For Process" + sa.getName(), e);
		}
		return "";

	}

	/**
	 * Stores the process model according to its status
	 * 
	 * @param metadb
	 * @param aProcessModel
	 * @throws Throwable
	 */
	public void storeProcessModel(IMetadbApi metadb, ProcessModel aProcessModel) throws Throwable {

		logger.info("-> Storing ProcessModel [" + aProcessModel.getProcessName() + "]");
		try {
			// One transaction covers the whole store; any Throwable below rolls it back and is
			// rethrown.
			metadb.openTx();
			ServiceAssembly sa = null;
			// The status must already be set by calculateProcessModelStatus; a status other than
			// 1, 2 or 3 stores nothing and simply commits.
			if (aProcessModel.getStatus() == 1) {
				logger.info("-> Process [" + aProcessModel.getProcessName() + "] IS NOT IN DATABASE");

				/* store process for first time on database */
				sa = this.createNewSa(metadb, aProcessModel.getProcessName(), aProcessModel.getProcessDescription());
				logger.info("-> Created The First Version for Process [" + aProcessModel.getProcessName() + "]");

				/*
				 * store endponts and flows for the process
				 */
				logger.info("-> Storing The First Version for Process [" + aProcessModel.getProcessName()
						+ "] Structure ");
				// The structure is stored before the SVG is built, because getSvgForSa reads the
				// endpoints and flows back from metadb for this assembly.
				this.storeProcessStructure(metadb, aProcessModel, sa);

				logger.info("-> Storing SVG For Process [" + aProcessModel.getProcessName() + "]");
				String svg = this.getSvgForSa(metadb, sa);
				// An empty string from getSvgForSa means rendering failed, so the SVG is skipped
				// with a warning while the rest of the transaction still commits.
				if (svg != null && svg.trim().length() > 0) {
					metadb.storeSvgForSA(sa, svg);
				} else {
					logger.warning("-> SVG Not Stored [" + aProcessModel.getProcessName()
							+ "] results in a empty image ");
				}

				logger.info("-> Finished to store [" + aProcessModel.getProcessName() + "] With Success ");
			}
			/*
			 * Process is already in database but the structure is different we
			 * must:
			 * 
			 * 1. Invalidate the old sa setting enddate 2. Create new version of
			 * the sa 2. Assign to the new version of sa the endpoint 3. Create
			 * new flows for this new version of sa
			 */

			else if (aProcessModel.getStatus() == 3) {
				logger.info("-> Process [" + aProcessModel.getProcessName()
						+ "] IS ALREADY IN DATABASE WITH DIFFERENT STRUCTURE ");
				// The old assembly is fetched again by name, since calculateProcessModelStatus
				// does not keep it.
				ServiceAssembly saInDatabase = metadb.getServiceAssemblyByName(aProcessModel.getProcessName());
				logger.info("-> In Database  Process [" + aProcessModel.getProcessName() + " ver. "
						+ saInDatabase.getSaVersion() + "]");
				logger.info("-> Invalidating [" + aProcessModel.getProcessName() + " ver. " + saInDatabase.getSaVersion()
						+ "] setting end date ");
				Date current = new Date();
				// The end date is set before createNewSaVersion, which copies it as the new
				// version's start date, so the two versions meet at the same instant.
				saInDatabase.setEnddate(current);
				sa = this.createNewSaVersion(metadb, aProcessModel.getProcessName(),
						aProcessModel.getProcessDescription(), saInDatabase);
				logger.info("-> Created New Version [" + aProcessModel.getProcessName() + " ver. " + sa.getSaVersion()
						+ "]");
				logger.info("-> Storing New Version [" + aProcessModel.getProcessName() + " ver. " + sa.getSaVersion()
						+ "] Structure ");
				/*
				 * store the nodes and flows of the new version of sa
				 */
				this.storeProcessStructure(metadb, aProcessModel, sa);

				/*
				 * Copy rules for the new version of endpoints for those that
				 * are common among the new version and the old one
				 */
				logger.info("-> Copying Rules Form [" + aProcessModel.getProcessName() + " ver. "
						+ saInDatabase.getSaVersion() + "] to [" + aProcessModel.getProcessName() + " ver. "
						+ sa.getSaVersion() + "]");
				// Rules are copied after the new structure is stored, because copyRules looks up
				// the new version's endpoints by name.
				this.copyRules(metadb, saInDatabase, sa);

				/*
				 * 1. We must move all the relation between process and iter
				 * from the old version to the new one.
				 * 
				 * 2. calculate SVG for new version and store into database
				 * 
				 * 3. Commit and End
				 */
				logger.info("-> Update the reference in Iter Type Realtions ");
				// Every iter type tied to the old version is moved: it is unlinked from the old
				// assembly, then linked to the new one.
				List<IterType> itTypes = metadb.getIterTypeForServiceAssembly(saInDatabase);
				IterType it = null;
				for (Iterator itTypeIterator = itTypes.iterator(); itTypeIterator.hasNext();) {
					it = (IterType) itTypeIterator.next();

					/* remove previous version from It Type Realtions */
					logger.info("-> Remove [" + saInDatabase.getName() + " ver. " + saInDatabase.getSaVersion()
							+ "] from Iter [" + it.getName() + "]");
					metadb.unlinkServiceAssemblyIterType(saInDatabase, it);

					/* add new version to It Type Realtions */
					logger.info("-> Add [" + sa.getName() + " ver. " + sa.getSaVersion() + "] to Iter [" + it.getName()
							+ "]");
					metadb.linkServiceAssemblyToIterType(sa, it);

				}

				logger.info("-> Storing SVG For Process [" + aProcessModel.getProcessName() + " ver. "
						+ sa.getSaVersion() + "]");
				String svg = this.getSvgForSa(metadb, sa);
				if (svg != null && svg.trim().length() > 0)
					metadb.storeSvgForSA(sa, svg);
				else
					logger.warning("-> SVG Not Stored [" + aProcessModel.getProcessName()
							+ "] results in a empty image ");
				logger.info("-> Versioning Finished With Success ");

			}

			/*
			 * Same structure: update the endpoint properties of the existing
			 * sa without changing the version of the serviceassembly
			 */
			if (aProcessModel.getStatus() == 2) {
				logger.info("-> Process [" + aProcessModel.getProcessName()
						+ "] IS ALREADY IN DATABASE WITH DIFFERENT STRUCTURE ");

				// Same structure keeps the existing assembly, version, endpoints and flows; only
				// properties are replaced.
				ServiceAssembly saInDatabase = metadb.getServiceAssemblyByName(aProcessModel.getProcessName());
				List<Endpoint> eps = metadb.getEndpointsForServiceAssembly(saInDatabase);
				
				Map<String,EndpointModel> endpointMap = aProcessModel.getEndpointMap();
				EndpointModel epModel = null;
				
				
				for (Endpoint ep : eps) {
					// All existing properties of the endpoint are deleted first, then rewritten
					// from the model entry of the same name, so properties dropped from the model
					// also disappear from the database.
					metadb.deleteAllEndpointProperty(ep);
					epModel = endpointMap.get(ep.getName());
					for (PropertyModel pm : epModel.getProperties()) {
						Property prop = this.createPropertyFromPropertyModel(pm);
						if (prop != null)
							metadb.storePropertyAndLinkToEndpoint(prop, ep);
						else
							logger.warning("Property [" + pm.getName() + "] of endpoint [" + epModel.getEndpointname()
									+ "] IS NULL");
					}
				}
				
			}

			metadb.commitAndClose();

		} catch (Throwable e) {
			// Rolls back everything done in this call, including any new assembly or version,
			// before rethrowing the original Throwable.
			metadb.rollBackAndClose();
			throw e;
		}

	}

	/**
	 * For each endpoint of the previous version that has a same-named endpoint in the new version,
	 * links the old endpoint's rules to the new one; an endpoint found in only one version gets
	 * nothing copied.
	 */
	protected void copyRules(IMetadbApi metadb, ServiceAssembly saPrevVersion, ServiceAssembly saNewVersion) {
		List<Endpoint> endpointOfPreviousVersion = metadb.getEndpointsForServiceAssembly(saPrevVersion);
		for (Endpoint prevEp : endpointOfPreviousVersion) {
			logger.info(" Verify if the new version of SA [" + saNewVersion.getName() + "] has an endpoint called ["
					+ prevEp.getName() + "]");
			Endpoint newVersionEp = metadb.getEndpointByName(saNewVersion, prevEp.getName());
			if (newVersionEp != null) {
				logger.info(" The new version of SA [" + saNewVersion.getName() + "] HAS AN endpoint called ["
						+ prevEp.getName() + "] WE MUST COPY RULES ");
				List<Rule> rules = metadb.getRulesForEndpoint(prevEp);
				for (Rule rule : rules) {
					// No new Rule is built here; each rule returned for the old endpoint is passed
					// as is to linkRuleToEndpoint.
					metadb.linkRuleToEndpoint(rule, newVersionEp);
				}
			} else {
				logger.info(" The new version of SA [" + saNewVersion.getName()
						+ "] DOES NOT HAS AN endpoint called [" + prevEp.getName() + "]");
			}
		}
	}

	/**
	 * First version of a process: type GENERIC, state 1, version 1 and a start date of now, stored
	 * at once so that later endpoints can refer to it.
	 */
	protected ServiceAssembly createNewSa(IMetadbApi metadb, String processName, String ProcessDescription) {
		TypeService ts = metadb.getTypeServiceWithValue("GENERIC");

		ServiceAssembly aServiceAssembly = new ServiceAssembly();
		aServiceAssembly.setTypeService(ts);
		aServiceAssembly.setName(processName);
		aServiceAssembly.setDescription(ProcessDescription);

		aServiceAssembly.setStartdate(new Date());
		aServiceAssembly.setState(1);
		aServiceAssembly.setSaVersion(1L);
		metadb.storeServiceAssembly(aServiceAssembly);
		return aServiceAssembly;
	}

	protected ServiceAssembly createNewSaVersion(IMetadbApi metadb, String processName, String ProcessDescription,
			ServiceAssembly saInDatabase) {

		ServiceAssembly aServiceAssembly = new ServiceAssembly();
		aServiceAssembly.setTypeService(saInDatabase.getTypeService());
		aServiceAssembly.setName(processName);
		aServiceAssembly.setDescription(ProcessDescription);
		aServiceAssembly.setStartdate(saInDatabase.getEnddate());
		aServiceAssembly.setState(saInDatabase.getState());
		// The version is the old one plus one, so 3 becomes 4; type, state, UDDI name and UDDI
		// organisation carry over.
		aServiceAssembly.setSaVersion(saInDatabase.getSaVersion() + 1L);

		aServiceAssembly.setUddiName(saInDatabase.getUddiName());
		aServiceAssembly.setUddiOrg(saInDatabase.getUddiOrg());

		metadb.storeServiceAssembly(aServiceAssembly);
		return aServiceAssembly;
	}

	/**
	 * Builds the endpoint but does not store it; storeProcessStructure stores it. The type service
	 * is looked up by the model's type value, the version comes from the assembly, and both
	 * descriptions are generated from names.
	 */
	protected Endpoint createEndpointFromEndpointModel(IMetadbApi metadb, ServiceAssembly aServiceAssembly,
			EndpointModel epModel) {
		Endpoint ep = new Endpoint();
		TypeService ts = metadb.getTypeServiceWithValue(epModel.getTypeService());

		ep.setComponentName(epModel.getComponentName());
		ep.setComponentDescription("Description for Component [" + ep.getComponentName() + "]");

		ep.setServiceAssembly(aServiceAssembly);

		ep.setName(epModel.getEndpointname());
		ep.setNamespace(epModel.getNamespace());

		ep.setSaVersion(aServiceAssembly.getSaVersion());
		ep.setDescription("Description for [" + epModel.getEndpointname() + "]");

		ep.setIsEnd(epModel.isEnd());
		ep.setIsStart(epModel.isStart());
		ep.setTypeService(ts);
		return ep;
	}

	protected Property createPropertyFromPropertyModel(PropertyModel pm) {
		Property prop = null;
		// Only the value is checked: a null value yields null, while an empty string still yields
		// a property.
		if (pm.getValue() != null) {
			prop = new Property();
			prop.setCode(pm.getName());
			prop.setValue(pm.getValue());
		}
		return prop;
	}

	/**
	 * Copies the name and value into a new PropertyModel, with no null check.
	 */
	public static PropertyModel createPropertyModel(String propName, String propValue) {
		PropertyModel prop = new PropertyModel();
		prop.setName(propName);
		prop.setValue(propValue);
		return prop;
	}

	public ILogger getLogger() {
		return logger;
	}

	public void setLogger(ILogger logger) {
		this.logger = logger;
	}

	public String getGraphVizExeLocation() {
		return graphVizExeLocation;
	}

	public void setGraphVizExeLocation(String graphVizExeLocation) {
		this.graphVizExeLocation = graphVizExeLocation;
	}

	public String getGraphVizTempFolder() {
		return graphVizTempFolder;
	}

	public void setGraphVizTempFolder(String graphVizTempFolder) {
		this.graphVizTempFolder = graphVizTempFolder;
	}

}
