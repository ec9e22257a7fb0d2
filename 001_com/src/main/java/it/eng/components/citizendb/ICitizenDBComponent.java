/*
 * Declares the name and service id that CitizendDBFactory reads.
 */
package it.eng.components.citizendb;

import it.eng.components.cimero.IRequireDataSourceComponent;

public interface ICitizenDBComponent extends IRequireDataSourceComponent{
	String getName();
	String getCitizenDBService();
}
