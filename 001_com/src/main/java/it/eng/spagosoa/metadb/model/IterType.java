/*
 * Maps an ITER_TYPE row with a database-generated key, a name the column constraint makes unique,
 * a description, an optional many-to-one Rule through ID_RULE, and a many-to-many set of Attribute
 * entities.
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

/** An iter type: ordered processes (ITER_TYPE_SERVICE_ASSEMBLY), attributes and a determination rule. */
@Entity
@Table(name = "ITER_TYPE")
public class IterType implements java.io.Serializable {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID_ITER_TYPE")
	private Integer idIterType;

	@Column(name = "NAME", unique = true)
	private String name;

	@Column(name = "DESCRIPTION", length = 1000)
	private String description;

	@ManyToOne
	@JoinColumn(name = "ID_RULE")
	private Rule rule;

	/**
	 * Starts empty and has no setter; callers edit the returned set, and because this side owns
	 * ITER_TYPE_ATTRIBUTE those edits become inserts and deletes there on flush.
	 */
	@ManyToMany
	@JoinTable(name = "ITER_TYPE_ATTRIBUTE", joinColumns = @JoinColumn(name = "ID_ITER_TYPE"), inverseJoinColumns = @JoinColumn(name = "ID_ATTRIBUTE"))
	private Set<Attribute> attributes = new HashSet<Attribute>();

	public Integer getIdIterType() {
		return idIterType;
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

	public Rule getRule() {
		return rule;
	}

	public void setRule(Rule rule) {
		this.rule = rule;
	}

	public Set<Attribute> getAttributes() {
		return attributes;
	}
}
