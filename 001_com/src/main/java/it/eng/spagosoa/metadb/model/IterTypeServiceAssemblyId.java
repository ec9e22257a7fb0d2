/*
 * Composite key made of an assembly id and an iter type id, with value-based equals and hashCode
 * as JPA needs for an embedded id, so two keys holding the same pair match in the persistence
 * context.
 */
package it.eng.spagosoa.metadb.model;

import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/** Key of a process-in-iter-type row. */
@Embeddable
public class IterTypeServiceAssemblyId implements java.io.Serializable {

	@Column(name = "ID_ASSEMBLY")
	private Integer idAssembly;

	@Column(name = "ID_ITER_TYPE")
	private Integer idIterType;

	public IterTypeServiceAssemblyId() {
	}

	public IterTypeServiceAssemblyId(Integer idAssembly, Integer idIterType) {
		this.idAssembly = idAssembly;
		this.idIterType = idIterType;
	}

	public Integer getIdAssembly() {
		return idAssembly;
	}

	public Integer getIdIterType() {
		return idIterType;
	}

	/**
	 * Objects.equals treats two null fields as equal, so two keys built with the no-argument
	 * constructor compare equal.
	 */
	public boolean equals(Object o) {
		return o instanceof IterTypeServiceAssemblyId
				&& Objects.equals(idAssembly, ((IterTypeServiceAssemblyId) o).idAssembly)
				&& Objects.equals(idIterType, ((IterTypeServiceAssemblyId) o).idIterType);
	}

	public int hashCode() {
		return Objects.hash(idAssembly, idIterType);
	}
}
