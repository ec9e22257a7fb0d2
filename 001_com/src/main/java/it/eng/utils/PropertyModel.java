package it.eng.utils;

/**
 * A name/value property of an endpoint, stored with the process model.
 */
public class PropertyModel {

	/**
	 * Both fields start null; nothing here checks them.
	 */
	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
