/*
 * Maps an ITER_TYPE_SERVICE_ASSEMBLY row pairing one ServiceAssembly with one IterType under a
 * composite key and storing an ORDER_CRITERIA number for that pair.
 */
package it.eng.spagosoa.metadb.model;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/** A process (service assembly version) in an iter type, with its position. */
@Entity
@Table(name = "ITER_TYPE_SERVICE_ASSEMBLY")
public class IterTypeServiceAssembly implements java.io.Serializable {

	@EmbeddedId
	private IterTypeServiceAssemblyId id;

	/**
	 * Both join columns are read-only here because the embedded id writes the same columns; the
	 * constructor fills the key and these links from the same two entities.
	 */
	@ManyToOne
	@JoinColumn(name = "ID_ASSEMBLY", insertable = false, updatable = false)
	private ServiceAssembly serviceAssembly;

	@ManyToOne
	@JoinColumn(name = "ID_ITER_TYPE", insertable = false, updatable = false)
	private IterType iterType;

	@Column(name = "ORDER_CRITERIA")
	private Integer orderCriteria;

	public IterTypeServiceAssembly() {
	}

	public IterTypeServiceAssembly(ServiceAssembly serviceAssembly, IterType iterType, Integer orderCriteria) {
		// Both entities must already hold their generated ids, since the key is built from them.
		this.id = new IterTypeServiceAssemblyId(serviceAssembly.getIdAssembly(), iterType.getIdIterType());
		this.serviceAssembly = serviceAssembly;
		this.iterType = iterType;
		this.orderCriteria = orderCriteria;
	}

	public IterTypeServiceAssemblyId getId() {
		return id;
	}

	public Integer getOrderCriteria() {
		return orderCriteria;
	}

	public void setOrderCriteria(Integer orderCriteria) {
		this.orderCriteria = orderCriteria;
	}
}
