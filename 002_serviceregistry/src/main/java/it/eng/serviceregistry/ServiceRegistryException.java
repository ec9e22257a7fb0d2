package it.eng.serviceregistry;

/**
 * Failure of a registry operation (registry or taxonomy-value database).
 */
public class ServiceRegistryException extends Exception {

	private static final long serialVersionUID = 1L;

	public ServiceRegistryException(String message) {
		super(message);
	}

	public ServiceRegistryException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * With only a cause, the message becomes the cause's toString, or null when there is no cause.
	 */
	public ServiceRegistryException(Throwable cause) {
		super(cause);
	}

}
