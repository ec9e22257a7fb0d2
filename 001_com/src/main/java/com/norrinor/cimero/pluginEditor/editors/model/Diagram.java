package com.norrinor.cimero.pluginEditor.editors.model;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Diagram document data model class
 */
public class Diagram extends Element
{
	public static final String NODES = "nodes"; //$NON-NLS-1$

	/**
	 * Class for Serializable interface
	 */
	static final long serialVersionUID = 1L;
	
	// association des noeud aux connections
	private List<GeneriqueCimeroModel> lstCimeroObject = new ArrayList<GeneriqueCimeroModel>();
	
	// association au fichier editor
	private String cimeroDiagramName = ""; //$NON-NLS-1$
	
	// nom du noeud sélectionné
	private String currentSelectedNode = null; 
	
	final public void addNode(GeneriqueCimeroModel node) throws Exception
	{
        if (!this.lstCimeroObject.add(node))
		{
			throw new Exception("erreur lors de l'ajout de l'element node dans le diagram"); //$NON-NLS-1$
		}
		fireStructureChange(NODES, this.lstCimeroObject);
	}

	/**
	 * A node's connections are removed before the node leaves the list. Listeners are then
	 * notified with the updated list.
	 */
	final public void removeNode(GeneriqueCimeroModel node)
	{
		// suppression des connections (dès que c'est un noeud "connectable")
		//input
		if (node.isEntryConnection())
		{
			node.removeAllInput();
		}
		//output
		if (node.isOutputConnection())
		{
			node.removeAllOutput();
		}

		this.lstCimeroObject.remove(node);
		
		fireStructureChange(NODES, this.lstCimeroObject);
	}

	final public List<GeneriqueCimeroModel> getLstCimeroObject()
	{
		// This returns the live list, not a copy, so changes made through it fire no structure
		// change.
		return lstCimeroObject;
	}
	
	final public GeneriqueCimeroModel getGeneriqueModel(String name)
	{
		// Returns the first node with exactly this name, or null if none matches. A null name
		// throws a NullPointerException.
		for (int i = 0; i < lstCimeroObject.size(); i++)
		{
			GeneriqueCimeroModel tmp = lstCimeroObject.get(i);
			if (name.compareTo(tmp.getName()) == 0)
			{
				return tmp;
			}
		}
		return null;
	}

	/**
	 * Returns a stream of the serialized Diagram.
	 * @return
	 *         a stream representing the diagram
	 * @throws IOException
	 */
	final public InputStream getAsStream() throws IOException
	{

		// Serializes the whole diagram, including its nodes, into memory and returns a fresh
		// stream over those bytes.
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		
		ObjectOutputStream out = null;
		out = new ObjectOutputStream(os);
		out.writeObject(this);
		out.close();

		InputStream istream = new ByteArrayInputStream(os.toByteArray());
		os.close();
		return istream;
	}

	/**
	 * Constructs the diagram from serialized stream
	 * @param istream the input stream
	 * @return the Diagram
	 * @throws IOException
	 */
	public static Diagram makeFromStream(InputStream istream) throws IOException, ClassNotFoundException
	{
		Diagram diagram = null;

		
			ObjectInputStream ois;
			ois = new ObjectInputStream(istream);

			// A stream holding anything other than a Diagram throws a ClassCastException, and the
			// stream is then left open.
			diagram = (Diagram) ois.readObject();
			ois.close();
		
		
		return diagram;
	}

	final public String getCimeroDiagramName()
	{
		return cimeroDiagramName;
	}

	final public void setCimeroDiagramName(String cimeroDiagramNameParam)
	{
		this.cimeroDiagramName = cimeroDiagramNameParam;
	}

	public String getCurrentSelectedNode()
	{
		return currentSelectedNode;
	}

	public void setCurrentSelectedNode(String currentSelectedNode)
	{
		this.currentSelectedNode = currentSelectedNode;
	}
}
