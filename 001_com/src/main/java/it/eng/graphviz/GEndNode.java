/*
 * Graph node drawn with the Graphviz Msquare shape, which both constructors set after the GNode
 * constructor runs.
 */
package it.eng.graphviz;

public class GEndNode extends GNode{
        
    public GEndNode(String id, String title, String url, String comment,String tooltip ) {
        super(id, title, url, comment,tooltip);
        setShape("Msquare");
        
    }
    
    public GEndNode(String id,String title) {
        super(id,title);
        setShape("Msquare");
        
    }
}
