/*
 * Maps one ENDPOINT row: name, namespace, component name and description, a description,
 * many-to-one links to a TypeService and a ServiceAssembly, a stored version number, start and end
 * flags, and a many-to-many set of Rule entities. The table constraint allows a given NAME only
 * once per ID_ASSEMBLY value, so endpoints may share a name only under different assemblies. The
 * key is generated by the database, and the rule links are edited through the live set getRules
 * returns.
 */
package it.eng.spagosoa.metadb.model;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

/** An endpoint of one service assembly version; rules are linked through ENDPOINT_RULE. */
@Entity
@Table(name = "ENDPOINT", uniqueConstraints = @UniqueConstraint(columnNames = { "ID_ASSEMBLY", "NAME" }))
public class Endpoint implements java.io.Serializable {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID_ENDPOINT")
	private Integer idEndpoint;

	@Column(name = "NAME")
	private String name;

	@Column(name = "NAMESPACE")
	private String namespace;

	@Column(name = "COMPONENT_NAME")
	private String componentName;

	// Only the two description columns declare a length of 1000; NAME, NAMESPACE and
	// COMPONENT_NAME take the JPA default of 255.
	@Column(name = "COMPONENT_DESCRIPTION", length = 1000)
	private String componentDescription;

	@Column(name = "DESCRIPTION", length = 1000)
	private String description;

	@ManyToOne
	@JoinColumn(name = "ID_TYPE_SERVICE")
	private TypeService typeService;

	@ManyToOne
	@JoinColumn(name = "ID_ASSEMBLY")
	private ServiceAssembly serviceAssembly;

	// The version is stored here as well as being reachable through serviceAssembly, and the
	// entity does not copy one into the other, so whoever sets the assembly sets this to match.
	@Column(name = "SA_VERSION")
	private Long saVersion;

	@Column(name = "IS_START")
	private boolean isStart;

	@Column(name = "IS_END")
	private boolean isEnd;

	// Starts as an empty set and has no setter, so callers add and remove on the returned set;
	// this side owns ENDPOINT_RULE, so those edits are what gets written, and since Rule does not
	// override equals or hashCode the set tells rules apart by object identity.
	@ManyToMany
	@JoinTable(name = "ENDPOINT_RULE", joinColumns = @JoinColumn(name = "ID_ENDPOINT"), inverseJoinColumns = @JoinColumn(name = "ID_RULE"))
	private Set<Rule> rules = new HashSet<Rule>();

	public Integer getIdEndpoint() {
		return idEndpoint;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNamespace() {
		return namespace;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

	public String getComponentName() {
		return componentName;
	}

	public void setComponentName(String componentName) {
		this.componentName = componentName;
	}

	public String getComponentDescription() {
		return componentDescription;
	}

	public void setComponentDescription(String componentDescription) {
		this.componentDescription = componentDescription;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public TypeService getTypeService() {
		return typeService;
	}

	public void setTypeService(TypeService typeService) {
		this.typeService = typeService;
	}

	public ServiceAssembly getServiceAssembly() {
		return serviceAssembly;
	}

	public void setServiceAssembly(ServiceAssembly serviceAssembly) {
		this.serviceAssembly = serviceAssembly;
	}

	public Long getSaVersion() {
		return saVersion;
	}

	public void setSaVersion(Long saVersion) {
		this.saVersion = saVersion;
	}

	// The mapping annotations sit on the fields, so JPA uses field access and these accessor names
	// have no effect on the columns.
	public boolean isIsStart() {
		return isStart;
	}

	public void setIsStart(boolean isStart) {
		this.isStart = isStart;
	}

	public boolean isIsEnd() {
		return isEnd;
	}

	public void setIsEnd(boolean isEnd) {
		this.isEnd = isEnd;
	}

	public Set<Rule> getRules() {
		return rules;
	}
}
