/*
 * Composite key of ID_ATTRIBUTE and ID_CATALOG, compared by value so a key built afresh finds an
 * existing row.
 */
package it.eng.spagosoa.metadb.model;

import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/** Key of an attribute-in-catalog row. */
@Embeddable
public class AttributeCatalogId implements java.io.Serializable {

	@Column(name = "ID_ATTRIBUTE")
	private Integer idAttribute;

	@Column(name = "ID_CATALOG")
	private Integer idCatalog;

	public AttributeCatalogId() {
	}

	public AttributeCatalogId(Integer idAttribute, Integer idCatalog) {
		this.idAttribute = idAttribute;
		this.idCatalog = idCatalog;
	}

	public Integer getIdAttribute() {
		return idAttribute;
	}

	public Integer getIdCatalog() {
		return idCatalog;
	}

	public boolean equals(Object o) {
		// Equal when both ids match, with null matching null.
		return o instanceof AttributeCatalogId && Objects.equals(idAttribute, ((AttributeCatalogId) o).idAttribute)
				&& Objects.equals(idCatalog, ((AttributeCatalogId) o).idCatalog);
	}

	public int hashCode() {
		// Hashes the same two fields equals compares, so equal keys always hash alike.
		return Objects.hash(idAttribute, idCatalog);
	}
}
