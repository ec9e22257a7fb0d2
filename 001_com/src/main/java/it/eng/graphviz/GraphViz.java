package it.eng.graphviz;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Builds the DOT source of a directed graph and renders it to SVG with the GraphViz dot program.
 */
public class GraphViz {

	private String graphName;

	private String dotExeLocation;

	private String tempDirLocation;

	/**
	 * Append-only. Call startGraph, then nodes and flows, then endGraph, in that order, or dot
	 * rejects the source.
	 */
	private StringBuilder graph = new StringBuilder();

	public GraphViz(String graphName) {
		this.graphName = graphName;
	}

	public void setDotExeLocation(String dotExeLocation) {
		this.dotExeLocation = dotExeLocation;
	}

	public void setTempDirLocation(String tempDirLocation) {
		this.tempDirLocation = tempDirLocation;
	}

	public void startGraph() {
		graph.append("digraph " + graphName + " {\n");
	}

	public void addNode(GNode node) {
		graph.append(node.toDot()).append(";\n");
	}

	public void addFlow(GFlow flow) {
		graph.append(flow.toDot()).append(";\n");
	}

	public void endGraph() {
		graph.append("}\n");
	}

	public String getDotSource() {
		return graph.toString();
	}

	/**
	 * Writes the DOT source to a temporary file in the temp folder, runs dot -Tsvg on it and
	 * returns the SVG bytes.
	 */
	public byte[] getGraph(String dotSource) throws IOException, InterruptedException {
		// Renders the passed text, not this builder, so pass getDotSource() to draw the graph
		// built here.
		File dot = File.createTempFile("graph", ".dot", new File(tempDirLocation));
		File svg = new File(dot.getPath() + ".svg");
		try {
			Files.write(dot.toPath(), dotSource.getBytes(StandardCharsets.UTF_8));
			Process p = new ProcessBuilder(dotExeLocation, "-Tsvg", dot.getPath(), "-o", svg.getPath())
					.redirectErrorStream(true).start();
			// The output is drained before waitFor so a full pipe cannot stall dot. Merged stderr
			// becomes the exception text.
			String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			if (p.waitFor() != 0)
				throw new IOException("dot failed: " + out);
			return Files.readAllBytes(svg.toPath());
		} finally {
			dot.delete();
			svg.delete();
		}
	}
}
