/*
 * Maps the join row between an attribute and a catalog, keyed by both ids, with a position that
 * orders the catalog's attributes and a visible flag.
 */
package it.eng.spagosoa.metadb.model;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/** An attribute listed in a catalog, with its position and visibility. */
@Entity
@Table(name = "ATTRIBUTE_CATALOG")
public class AttributeCatalog implements java.io.Serializable {

	/**
	 * The embedded key is the only writer of ID_ATTRIBUTE and ID_CATALOG.
	 */
	@EmbeddedId
	private AttributeCatalogId id;

	/**
	 * Read-only mapping of the column the key already writes; without insertable and updatable
	 * false the column would be mapped twice.
	 */
	@ManyToOne
	@JoinColumn(name = "ID_ATTRIBUTE", insertable = false, updatable = false)
	private Attribute attribute;

	@ManyToOne
	@JoinColumn(name = "ID_CATALOG", insertable = false, updatable = false)
	private Catalog catalog;

	@Column(name = "ORDER_CRITERIA")
	private Integer orderCriteria;

	@Column(name = "VISIBLE")
	private Boolean visible;

	/**
	 * No-argument constructor that Hibernate uses to build loaded rows.
	 */
	public AttributeCatalog() {
	}

	public AttributeCatalog(Attribute attribute, Catalog catalog, Integer orderCriteria, Boolean visible) {
		// Both arguments must already have ids, since the key is built from them.
		this.id = new AttributeCatalogId(attribute.getIdAttribute(), catalog.getIdCatalog());
		this.attribute = attribute;
		this.catalog = catalog;
		this.orderCriteria = orderCriteria;
		this.visible = visible;
	}

	public AttributeCatalogId getId() {
		return id;
	}

	public Attribute getAttribute() {
		return attribute;
	}

	public Integer getOrderCriteria() {
		return orderCriteria;
	}

	public void setOrderCriteria(Integer orderCriteria) {
		this.orderCriteria = orderCriteria;
	}

	public Boolean getVisible() {
		return visible;
	}

	public void setVisible(Boolean visible) {
		this.visible = visible;
	}
}
