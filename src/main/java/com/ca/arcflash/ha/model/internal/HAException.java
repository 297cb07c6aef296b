/*
 * Checked exception that carries a string error code, such as
 * MonitorWebServiceErrorCode.Common_Failover_Schedule, beside its message.
 */
package com.ca.arcflash.ha.model.internal;

public class HAException extends Exception {

	private static final long serialVersionUID = 1L;

	private final String errorCode;

	public HAException(String message, String errorCode) {
		super(message);
		this.errorCode = errorCode;
	}

	public String getErrorCode() {
		return errorCode;
	}
}
