package com.ca.arcflash.ha.modelWebService;

/**
 * Error codes handed back to callers in HAException.
 */
public class MonitorWebServiceErrorCode {
	// Quartz refused to schedule a manual failover.
	public static final String Common_Failover_Schedule = "Common_Failover_Schedule";
}
