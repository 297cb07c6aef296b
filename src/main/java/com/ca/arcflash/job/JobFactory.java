package com.ca.arcflash.job;

import com.ca.arcflash.job.alert.AlertJob;
import com.ca.arcflash.job.failover.FailoverJob;
import com.ca.arcflash.job.heartbeat.HeartBeatJob;
import com.ca.arcflash.job.replication.ReplicationJob;
import com.ca.arcflash.jobscript.alert.AlertJobScript;
import com.ca.arcflash.jobscript.base.JobScript;
import com.ca.arcflash.jobscript.failover.FailoverJobScript;
import com.ca.arcflash.jobscript.heartbeat.HeartBeatJobScript;
import com.ca.arcflash.jobscript.replication.ReplicationJobScript;

import java.lang.reflect.Method;

/**
 * Factory class for creating various types of jobs <br>
 * 
 */
public class JobFactory {

	/**
	 * Factory method of create job
	 * 
	 * @param jobScript
	 *            - job script
	 * @return - AF job
	 */
	public static AFJob create(JobScript jobScript) {
		// Dispatches on the runtime class of the script, so only the exact classes with an
		// overload below resolve.
		Class<? extends JobScript> c = jobScript.getClass();
		try {
			// A script subclass with no matching overload makes getDeclaredMethod throw; the error
			// is printed and null is returned. A null script throws here before the try.
			Method m = JobFactory.class.getDeclaredMethod("create", Class.forName(c.getName()));
			// Static overload, so the receiver is null.
			return (AFJob) m.invoke(null, jobScript);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Callers must handle null when no overload matched or the call failed.
		return null;
	}

	/**
	 * Factory method of create failover job
	 * 
	 * @param jobScript
	 *            - failover job script
	 * @return - failover job
	 */
	public static FailoverJob create(FailoverJobScript jobScript) {
		FailoverJob failoverJob = new FailoverJob();
		failoverJob.setJobScript(jobScript);
		return failoverJob;
	}

	/**
	 * Factory method of create heart beat job
	 * 
	 * @param jobScript
	 *            - heart beat job script
	 * @return - heart beat job
	 */
	public static HeartBeatJob create(HeartBeatJobScript jobScript) {
		HeartBeatJob heartBeatJob = new HeartBeatJob();
		heartBeatJob.setJobScript(jobScript);
		return heartBeatJob;
	}

	/**
	 * Factory method of create replication job
	 * 
	 * @param jobScript
	 *            - replication job script
	 * @return - replication job
	 */
	public static ReplicationJob create(ReplicationJobScript jobScript) {
		ReplicationJob replicationJob = new ReplicationJob();
		replicationJob.setJobScript(jobScript);
		return replicationJob;
	}
	
	/**
	 * Factory method of create alert job
	 * 
	 * @param jobScript
	 *            - alert job script
	 * @return - alert job
	 */
	public static AlertJob create(AlertJobScript jobScript) {
		AlertJob alertJob = new AlertJob();
		alertJob.setJobScript(jobScript);
		return alertJob;
	}	
}
