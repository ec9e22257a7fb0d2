/*
 * Lets a component report the data source it needs as a string.
 */
package it.eng.components.cimero;

public interface IRequireDataSourceComponent
{
	public String getDataSource();
}
