package it.eng.utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A process (flow) as registered in the metadb: its endpoints by name and its transitions, each
 * written "[source]->[target]". Status: 1 not in the database, 2 same structure, 3 changed.
 */
public class ProcessModel {

	private String processName;

	private String processDescription;

	private int status;

	private Map<String, EndpointModel> endpointMap = new LinkedHashMap<String, EndpointModel>();

	private List<String> transitionList = new ArrayList<String>();

	private List<String[]> flows = new ArrayList<String[]>();

	public EndpointModel addEndpoint(String namespace, String endpointName, String componentName, String typeService) {
		EndpointModel ep = new EndpointModel(namespace, endpointName, componentName, typeService);
		// A second endpoint with the same name replaces the first, keeping the first one's
		// insertion position.
		endpointMap.put(endpointName, ep);
		return ep;
	}

	public void addFlow(String source, String target) {
		// SA_FLOW is keyed by its two endpoints, so parallel connections make one flow.
		if (transitionList.contains("[" + source + "]->[" + target + "]"))
			return;
		transitionList.add("[" + source + "]->[" + target + "]");
		flows.add(new String[] { source, target });
	}

	/** Start endpoints have no incoming flow, end endpoints no outgoing flow. */
	public void calculateStartEndpoints() {
		// Everything is reset first, so calling this again after new flows gives a fresh result.
		for (EndpointModel ep : endpointMap.values()) {
			ep.start = true;
			ep.end = true;
		}
		// Flows naming an endpoint not in the map are skipped. Example: A->B and B->C make A start
		// only, C end only, B neither. An endpoint with no flows is both.
		for (String[] flow : flows) {
			if (endpointMap.containsKey(flow[0]))
				endpointMap.get(flow[0]).end = false;
			if (endpointMap.containsKey(flow[1]))
				endpointMap.get(flow[1]).start = false;
		}
	}

	public Map<String, EndpointModel> getEndpointMap() {
		return endpointMap;
	}

	public List<String> getTransitionList() {
		return transitionList;
	}

	public String getProcessName() {
		return processName;
	}

	public void setProcessName(String processName) {
		this.processName = processName;
	}

	public String getProcessDescription() {
		return processDescription;
	}

	public void setProcessDescription(String processDescription) {
		this.processDescription = processDescription;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
