/*
 * Maps an XML_NAMESPACE row pairing a prefix with a value of up to 1000 characters under a
 * generated key; the prefix column has no unique constraint, so one prefix can be stored more than
 * once.
 */
package it.eng.spagosoa.metadb.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/** A namespace prefix usable in rule XPaths. */
@Entity
@Table(name = "XML_NAMESPACE")
public class XmlNamespace implements java.io.Serializable {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID_XML_NAMESPACE")
	private Integer idXmlNamespace;

	@Column(name = "PREFIX")
	private String prefix;

	@Column(name = "VALUE", length = 1000)
	private String value;

	public Integer getIdXmlNamespace() {
		return idXmlNamespace;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
