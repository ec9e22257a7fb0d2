package it.eng.graphviz;

/**
 * A node of a GraphViz graph, written as one DOT line: a grey box by default; subclasses set
 * another shape.
 */
public class GNode {

	private String id;

	private String title;

	private String url;

	private String comment;

	private String tooltip;

	/**
	 * Written unquoted after shape=, so it must be a single GraphViz shape name.
	 */
	private String shape = "box";

	public GNode(String id, String title, String url, String comment, String tooltip) {
		this.id = id;
		this.title = title;
		this.url = url;
		this.comment = comment;
		this.tooltip = tooltip;
	}

	public GNode(String id, String title) {
		this(id, title, null, null, null);
	}

	public void setShape(String shape) {
		this.shape = shape;
	}

	/**
	 * Tooltip, URL and comment appear only when set. The two-argument constructor therefore yields
	 * a plain grey box with only a label and a font size.
	 */
	String toDot() {
		StringBuilder sb = new StringBuilder("\"" + id + "\" [label=\"" + title + "\", fontsize=\"8\"");
		if (tooltip != null)
			sb.append(", tooltip=\"" + tooltip + "\"");
		if (url != null)
			sb.append(", URL=\"" + url + "\"");
		if (comment != null)
			sb.append(", comment=\"" + comment + "\"");
		return sb.append(", color=gray, shape=" + shape + "]").toString();
	}
}
