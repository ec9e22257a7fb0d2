/*
 * Demo entry point that hand-writes DOT statements for six gray nodes and their edges into a
 * GraphViz builder. It prints the assembled source, then passes it to getGraph and writes the
 * result to a file.
 */
package it.eng.graphviz;

import java.io.File;

public class Proba {
    
    public static void main(String[] args) {
        
            Proba p = new Proba();
            p.start();
	}

    private void start() {
            GraphViz gv = new GraphViz();
            gv.addln(gv.start_graph());

            // Node 99 uses the Mdiamond shape, as GStartNode does, while the other nodes are
            // boxes.
            gv.addln("99 [label=\"99\", fontsize=\"8\", tooltip=\"Detail\", URL=\"null\", color=gray, shape=Mdiamond]");
            gv.addln("100 [label=\"100\", fontsize=\"8\", tooltip=\"Detail\", URL=\"null\", color=gray, shape=box]");
            gv.addln("101 [label=\"101\", fontsize=\"8\", tooltip=\"Detail\", URL=\"null\", color=gray, shape=box]");
            gv.addln("102 [label=\"102\", fontsize=\"8\", tooltip=\"Detail\", URL=\"null\", color=gray, shape=box]");
            gv.addln("103 [label=\"103\", fontsize=\"8\", tooltip=\"Detail\", URL=\"null\", color=gray, shape=box]");
            gv.addln("104 [label=\"104\", fontsize=\"8\", tooltip=\"Detail\", URL=\"null\", color=gray, shape=box]");
            
            // Nodes 99 and 101 point at each other, so the graph has a cycle.
            gv.addln("99->101");
            gv.addln("101->99");        
                     
            gv.addln("100->104");
            gv.addln("101->102");
            gv.addln("102->100");
            gv.addln("103->101");
            gv.addln("104->103");

            gv.addln(gv.end_graph());
            System.out.println(gv.getDotSource());

            File out = new File("C:/tmp/outgv.svg"); 
            // getDotSource is read after end_graph was added, so the source written here includes
            // the closing statement.
            gv.writeGraphToFile(gv.getGraph(gv.getDotSource()), out);
    }	
}
