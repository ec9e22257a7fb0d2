package com.norrinor.cimero.pluginEditor.utils.ressources;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.osgi.framework.Bundle;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.norrinor.cimero.pluginEditor.utils.log.CimeroLog;

/**
 * Reads an XML file and answers XPath queries on it (the current document).
 */
public class Ressources
{
	private Document document = null;

	/** Parses the XML file at this file-system path and keeps it as the current document. */
	public void setDocument(String filePath)
	{
		try
		{
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(filePath));
		} catch (Exception e)
		{
			// The document is cleared so that later queries return EMPTY instead of answering from
			// a file read earlier.
			document = null;
			CimeroLog.errorLog("Cannot read the XML file " + filePath, e); //$NON-NLS-1$
		}
	}

	/** The nodes of the current document that the expression selects (empty on error). */
	public NodeList getXPathNodeSet(String xpath)
	{
		try
		{
			// With no document, whether never set or failed to parse, the result is EMPTY and no
			// error is logged.
			if (document != null)
			{
				return (NodeList) XPathFactory.newInstance().newXPath().evaluate(xpath, document, XPathConstants.NODESET);
			}
		} catch (XPathExpressionException e)
		{
			CimeroLog.errorLog("Invalid XPath " + xpath, e); //$NON-NLS-1$
		}
		return EMPTY;
	}

	/**
	 * One shared empty list with no state, returned whenever there is nothing to select.
	 */
	private static final NodeList EMPTY = new NodeList()
	{
		public Node item(int index)
		{
			return null;
		}

		public int getLength()
		{
			return 0;
		}
	};

	/**
	 * Reads a file shipped in the plug-in (the class path outside the platform), keeps it as the
	 * current document and returns the text of each node the expression selects.
	 */
	public List<String> getStringNodeList(String bundlePath, String xpath)
	{
		List<String> result = new ArrayList<String>();
		// The document is cleared first, so a failed read leaves no earlier document current.
		document = null;
		try
		{
			URL url = null;
			Bundle bundle = CimeroLog.getBundle();
			if (bundle != null)
			{
				url = bundle.getEntry(bundlePath);
			}
			// Outside the platform, or when the bundle has no such entry, the path is resolved on
			// the class path, where a leading '/' makes it absolute.
			if (url == null)
			{
				url = Ressources.class.getResource(bundlePath);
			}
			// url is still null when the file is found in neither place. The resulting exception
			// is caught below, and an empty list is returned.
			InputStream in = url.openStream();
			try
			{
				document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
			} finally
			{
				in.close();
			}
		} catch (Throwable e)
		{
			CimeroLog.errorLog("Cannot read the plug-in file " + bundlePath, e); //$NON-NLS-1$
			return result;
		}
		NodeList nodes = getXPathNodeSet(xpath);
		for (int i = 0; i < nodes.getLength(); i++)
		{
			// For an element, the text content joins all of its descendant text before trimming.
			result.add(nodes.item(i).getTextContent().trim());
		}
		return result;
	}

	/** true if the expression is a well-formed XPath expression */
	public static boolean testXPath(String expr)
	{
		try
		{
			// Compiling needs no document; the expression is not evaluated.
			XPathFactory.newInstance().newXPath().compile(expr);
			return true;
		} catch (XPathExpressionException e)
		{
			return false;
		}
	}
}
