/*
 * Checked exception carrying a message and a long error code.
 */
package com.ca.ha.webservice.jni;

public class VMwareException extends Exception  {
	
	private static final long serialVersionUID = -3047632489703780211L;
	
	private  String errorMsg;
	
	private  long errorCode;

	public VMwareException(String errorMsg, long errorCode)
	{
		this.errorMsg = errorMsg;
		this.errorCode = errorCode;
	}
	
	@Override
	public String toString(){
		// For example, the message disk busy with code 5 prints as [Error Message:"disk busy"
		// Error Code:"5"].
		return "[Error Message:\"" + errorMsg + "\" Error Code:\"" + errorCode + "\"" + "]";
	}
}
