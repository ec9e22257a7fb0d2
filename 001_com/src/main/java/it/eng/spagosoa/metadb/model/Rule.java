/*
 * Maps a RULE row: a description, two large-object expressions, a MEP state number, a usage
 * number, a validity window as two timestamps and an optional many-to-one Attribute. The entity
 * stores these as given and checks none of them, neither the meaning of the numbers nor that
 * startDate comes before endDate.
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

/** An XPath rule: usage 0 extracts data into its attribute, usage 1 determines an iter type. */
@Entity
@Table(name = "RULE")
public class Rule implements java.io.Serializable {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID_RULE")
	private Integer idRule;

	@Column(name = "DESCRIPTION", length = 1000)
	private String description;

	/**
	 * Both expressions are large objects, so they are not limited like DESCRIPTION, which is
	 * declared 1000 characters long.
	 */
	@Lob
	@Column(name = "EXPR")
	private String expr;

	@Lob
	@Column(name = "CONDITION_EXPR")
	private String conditionExpr;

	/**
	 * mepState and ruleUsage are Integer wrappers, so an empty column reads back as null rather
	 * than 0, and a caller that compares them to an int must check for null before unboxing.
	 */
	@Column(name = "MEP_STATE")
	private Integer mepState;

	@Column(name = "RULE_USAGE")
	private Integer ruleUsage;

	/**
	 * TemporalType.TIMESTAMP keeps the time of day as well as the date; either bound may be null.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "START_DATE")
	private Date startDate;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "END_DATE")
	private Date endDate;

	@ManyToOne
	@JoinColumn(name = "ID_ATTRIBUTE")
	private Attribute attribute;

	public Integer getIdRule() {
		return idRule;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getExpr() {
		return expr;
	}

	public void setExpr(String expr) {
		this.expr = expr;
	}

	public String getConditionExpr() {
		return conditionExpr;
	}

	public void setConditionExpr(String conditionExpr) {
		this.conditionExpr = conditionExpr;
	}

	public Integer getMepState() {
		return mepState;
	}

	public void setMepState(Integer mepState) {
		this.mepState = mepState;
	}

	public Integer getRuleUsage() {
		return ruleUsage;
	}

	public void setRuleUsage(Integer ruleUsage) {
		this.ruleUsage = ruleUsage;
	}

	public Date getStartDate() {
		return startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public Attribute getAttribute() {
		return attribute;
	}

	public void setAttribute(Attribute attribute) {
		this.attribute = attribute;
	}
}
