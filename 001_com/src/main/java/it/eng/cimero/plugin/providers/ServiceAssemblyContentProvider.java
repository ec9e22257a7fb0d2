package it.eng.cimero.plugin.providers;

import org.eclipse.jface.viewers.ArrayContentProvider;

/**
 * Supplies the rows of a table whose input is a java.util.List, one row per element.
 */
public class ServiceAssemblyContentProvider extends ArrayContentProvider {
}
