/*
 * Maps an SA_FLOW row linking a source Endpoint to a target Endpoint, keyed by the pair of their
 * ids, so a given source and target pair can be stored only once.
 */
package it.eng.spagosoa.metadb.model;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/** A flow (transition) between two endpoints of the same service assembly version. */
@Entity
@Table(name = "SA_FLOW")
public class SaFlow implements java.io.Serializable {

	@EmbeddedId
	private SaFlowId id;

	/**
	 * Both join columns are read-only because the embedded SaFlowId writes them; the constructor
	 * takes both endpoints and needs their ids already generated.
	 */
	@ManyToOne
	@JoinColumn(name = "ID_ENDPOINT_SOURCE", insertable = false, updatable = false)
	private Endpoint endpointByIdEndpointSource;

	@ManyToOne
	@JoinColumn(name = "ID_ENDPOINT_TARGET", insertable = false, updatable = false)
	private Endpoint endpointByIdEndpointTarget;

	public SaFlow() {
	}

	public SaFlow(Endpoint source, Endpoint target) {
		this.id = new SaFlowId(source.getIdEndpoint(), target.getIdEndpoint());
		this.endpointByIdEndpointSource = source;
		this.endpointByIdEndpointTarget = target;
	}

	public SaFlowId getId() {
		return id;
	}

	public Endpoint getEndpointByIdEndpointSource() {
		return endpointByIdEndpointSource;
	}

	public Endpoint getEndpointByIdEndpointTarget() {
		return endpointByIdEndpointTarget;
	}
}
