/*
 * Maps a SERVICE_ASSEMBLY row: name, description, version number, a many-to-one TypeService, start
 * and end timestamps, a state number, two UDDI strings and an SVG drawing. The table constraint on
 * NAME and SA_VERSION lets a name repeat only with different version numbers, for example name
 * "order" stored with versions 1 and 2. The key is generated by the database on insert and has no
 * setter.
 */
package it.eng.spagosoa.metadb.model;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;

/** One version of a registered process (service assembly); enddate is set when a newer version replaces it. */
@Entity
@Table(name = "SERVICE_ASSEMBLY", uniqueConstraints = @UniqueConstraint(columnNames = { "NAME", "SA_VERSION" }))
public class ServiceAssembly implements java.io.Serializable {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID_ASSEMBLY")
	private Integer idAssembly;

	@Column(name = "NAME")
	private String name;

	@Column(name = "DESCRIPTION", length = 1000)
	private String description;

	// The entity never increments the version; whoever stores a new row picks a number not yet
	// used for that name, or the insert breaks the unique constraint.
	@Column(name = "SA_VERSION")
	private Long saVersion;

	@ManyToOne
	@JoinColumn(name = "ID_TYPE_SERVICE")
	private TypeService typeService;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "STARTDATE")
	private Date startdate;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "ENDDATE")
	private Date enddate;

	// A nullable number whose values this entity neither defines nor checks.
	@Column(name = "STATE")
	private Integer state;

	@Column(name = "UDDI_NAME")
	private String uddiName;

	@Column(name = "UDDI_ORG")
	private String uddiOrg;

	// Held as a large object, so a whole drawing fits without the default column length.
	@Lob
	@Column(name = "SVG")
	private String svg;

	public Integer getIdAssembly() {
		return idAssembly;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Long getSaVersion() {
		return saVersion;
	}

	public void setSaVersion(Long saVersion) {
		this.saVersion = saVersion;
	}

	public TypeService getTypeService() {
		return typeService;
	}

	public void setTypeService(TypeService typeService) {
		this.typeService = typeService;
	}

	public Date getStartdate() {
		return startdate;
	}

	public void setStartdate(Date startdate) {
		this.startdate = startdate;
	}

	public Date getEnddate() {
		return enddate;
	}

	public void setEnddate(Date enddate) {
		this.enddate = enddate;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public String getUddiName() {
		return uddiName;
	}

	public void setUddiName(String uddiName) {
		this.uddiName = uddiName;
	}

	public String getUddiOrg() {
		return uddiOrg;
	}

	public void setUddiOrg(String uddiOrg) {
		this.uddiOrg = uddiOrg;
	}

	public String getSvg() {
		return svg;
	}

	public void setSvg(String svg) {
		this.svg = svg;
	}
}
