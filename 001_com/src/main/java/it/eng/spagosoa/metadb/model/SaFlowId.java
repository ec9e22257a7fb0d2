/*
 * Composite key of a flow with value equality over the two endpoint ids; the order counts, so a
 * key of source 1 and target 2 differs from source 2 and target 1, and the flows A to B and B to A
 * are separate rows.
 */
package it.eng.spagosoa.metadb.model;

import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/** Key of a flow: source and target endpoint ids. */
@Embeddable
public class SaFlowId implements java.io.Serializable {

	@Column(name = "ID_ENDPOINT_SOURCE")
	private Integer idEndpointSource;

	@Column(name = "ID_ENDPOINT_TARGET")
	private Integer idEndpointTarget;

	public SaFlowId() {
	}

	public SaFlowId(Integer idEndpointSource, Integer idEndpointTarget) {
		this.idEndpointSource = idEndpointSource;
		this.idEndpointTarget = idEndpointTarget;
	}

	public Integer getIdEndpointSource() {
		return idEndpointSource;
	}

	public Integer getIdEndpointTarget() {
		return idEndpointTarget;
	}

	public boolean equals(Object o) {
		return o instanceof SaFlowId && Objects.equals(idEndpointSource, ((SaFlowId) o).idEndpointSource)
				&& Objects.equals(idEndpointTarget, ((SaFlowId) o).idEndpointTarget);
	}

	public int hashCode() {
		return Objects.hash(idEndpointSource, idEndpointTarget);
	}
}
