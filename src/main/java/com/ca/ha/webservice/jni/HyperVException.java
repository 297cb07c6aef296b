package com.ca.ha.webservice.jni;

/**
 * Raised by the native Hyper-V calls through HyperVJNI.throwHyperVException.
 */
public class HyperVException extends Exception {

	/**
	 * Fixed so serialized exceptions stay readable when the class changes.
	 */
	private static final long serialVersionUID = 1L;

	private int errorCode;

	public HyperVException(String message, int errorCode) {
		super(message);
		this.errorCode = errorCode;
	}
}
