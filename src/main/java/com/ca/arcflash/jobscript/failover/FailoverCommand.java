package com.ca.arcflash.jobscript.failover;

/**
 * Carries out a failover; implemented by the library's caller. executeFailover is called only when
 * preExecuteFailover returns true.
 */
public interface FailoverCommand {
	/**
	 * Returning false skips executeFailover, and the job still ends as Finished.
	 */
	boolean preExecuteFailover(String jobID, FailoverJobScript jobScript, String sessionGUID, boolean automatically);

	/**
	 * automatically is true for a timeout failover and false for scheduleNow.
	 */
	void executeFailover(String jobID, FailoverJobScript jobScript, String sessionGUID, boolean automatically);
}
