/*
 * Maps a row of the CATALOG table to a persistent entity holding a name and two nullable Boolean
 * flags, keyed by a value the database generates on insert.
 */
package it.eng.spagosoa.metadb.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/** A catalog: an ordered list of attributes (ATTRIBUTE_CATALOG). */
@Entity
@Table(name = "CATALOG")
public class Catalog implements java.io.Serializable {

	/**
	 * The key has a getter but no setter, so it stays null on a new object until the persistence
	 * provider inserts the row and reads back the identity value the database assigned.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID_CATALOG")
	private Integer idCatalog;

	@Column(name = "NAME")
	private String name;

	@Column(name = "VISIBLE")
	private Boolean visible;

	@Column(name = "MANDATORY")
	private Boolean mandatory;

	public Integer getIdCatalog() {
		return idCatalog;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Boolean getVisible() {
		return visible;
	}

	public void setVisible(Boolean visible) {
		this.visible = visible;
	}

	public Boolean getMandatory() {
		return mandatory;
	}

	public void setMandatory(Boolean mandatory) {
		this.mandatory = mandatory;
	}
}
