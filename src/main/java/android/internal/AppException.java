package android.internal;

/**
 * Keeps its text in a public field as well as the superclass message.
 */
public final class AppException extends RuntimeException {

	public String message;

	/**
	 * Stores the error message.
	 * 
	 * @param message
	 */
	AppException(String message) {
		this.message = message;

	}

}
