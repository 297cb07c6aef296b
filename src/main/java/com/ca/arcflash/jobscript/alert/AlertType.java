package com.ca.arcflash.jobscript.alert;

/**
 * The kind of job an alert is about.
 */
public enum AlertType {
	/**
	 * Passed as is to AlertCommand.executeAlert as the alert's type.
	 */
	HeartBeat, Failover, Replication
}
