package it.eng.graphviz;

/** An edge of a GraphViz graph, from one node id to another. */
public class GFlow {

	private String sourceId;

	private String targetId;

	public GFlow(String sourceId, String targetId) {
		this.sourceId = sourceId;
		this.targetId = targetId;
	}

	/**
	 * Quoting both ids keeps ones with spaces or dots a single DOT identifier.
	 */
	String toDot() {
		return "\"" + sourceId + "\"->\"" + targetId + "\"";
	}
}
