/*
 * Maps a PROPERTY row: a code, a large-object value and a many-to-one link to an Endpoint through
 * ID_ENDPOINT, under a database-generated key that has no getter.
 */
package it.eng.spagosoa.metadb.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/** A configuration property (code, value) of an endpoint. */
@Entity
@Table(name = "PROPERTY")
public class Property implements java.io.Serializable {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID_PROPERTY")
	private Integer idProperty;

	@Column(name = "CODE")
	private String code;

	@Lob
	@Column(name = "VALUE")
	private String value;

	@ManyToOne
	@JoinColumn(name = "ID_ENDPOINT")
	private Endpoint endpoint;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public Endpoint getEndpoint() {
		return endpoint;
	}

	public void setEndpoint(Endpoint endpoint) {
		this.endpoint = endpoint;
	}
}
