/*
 * Maps an attribute row: a generated integer id, a unique name and an integer type code.
 */
package it.eng.spagosoa.metadb.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/** A named data attribute; rules extract into it, catalogs and iter types list it. */
@Entity
@Table(name = "ATTRIBUTE")
public class Attribute implements java.io.Serializable {

	/**
	 * IDENTITY generation leaves the id null until the row is inserted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID_ATTRIBUTE")
	private Integer idAttribute;

	/**
	 * getAttributeByName expects at most one row per name, which this constraint keeps when
	 * Hibernate generates the schema.
	 */
	@Column(name = "NAME", unique = true)
	private String name;

	@Column(name = "TYPE")
	private int type;

	public Integer getIdAttribute() {
		return idAttribute;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
