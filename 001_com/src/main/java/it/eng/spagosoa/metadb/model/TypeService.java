/*
 * Maps a TYPE_SERVICE row: a generated key and a value string the column constraint makes unique,
 * so each kind appears once and other entities refer to it through ID_TYPE_SERVICE.
 */
package it.eng.spagosoa.metadb.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/** Reference value for the kind of a service assembly or endpoint ("GENERIC", ...). */
@Entity
@Table(name = "TYPE_SERVICE")
public class TypeService implements java.io.Serializable {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID_TYPE_SERVICE")
	private Integer idTypeService;

	@Column(name = "VALUE", unique = true)
	private String value;

	public Integer getIdTypeService() {
		return idTypeService;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
