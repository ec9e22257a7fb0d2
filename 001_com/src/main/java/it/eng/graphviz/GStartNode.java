/*
 * Graph node drawn with the Graphviz Mdiamond shape, which both constructors set after the GNode
 * constructor runs.
 */
package it.eng.graphviz;

public class GStartNode extends GNode{
        
    public GStartNode(String id, String title, String url, String comment,String tooltip ) {
        super(id, title, url, comment,tooltip);
        setShape("Mdiamond");
    }
    
    public GStartNode(String id,String title) {
        super(id,title);
        setShape("Mdiamond");
        
    }
}
