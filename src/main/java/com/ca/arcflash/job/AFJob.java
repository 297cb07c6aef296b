/*
 * Abstract base for the HA jobs that Quartz runs, holding a job script, a status and an ID that
 * are serialized as XML elements. It also holds one static scheduler that all these jobs share.
 * The alert and failover jobs store themselves in the Quartz job data map under JOBDATAMAP_AFJOB
 * and build trigger names with POSTFIX_TRIGGER.
 */
package com.ca.arcflash.job;

import com.ca.arcflash.job.alert.AlertJob;
import com.ca.arcflash.job.failover.FailoverJob;
import com.ca.arcflash.job.heartbeat.HeartBeatJob;
import com.ca.arcflash.job.replication.ReplicationJob;
import com.ca.arcflash.jobscript.base.JobScript;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;

import org.quartz.Job;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.impl.StdSchedulerFactory;

/**
 * Base job class of AF job <br>
 * 
 */
@XmlSeeAlso({ ReplicationJob.class, FailoverJob.class, HeartBeatJob.class, AlertJob.class })
public abstract class AFJob implements Job {
	private JobScript jobScript = null;
	// A new job starts Pending at 0 percent, from the HAJobStatus constructor, until setJobStatus
	// replaces it.
	private HAJobStatus jobStatus = new HAJobStatus();
	private String jobID = null;
	
	
	// Appended to a job detail name to form its trigger name, for example "failover_g1" becomes
	// "failover_g1Trigger".
	public static final String POSTFIX_TRIGGER = "Trigger";
	// Quartz runs execute on a new instance, so the scheduling instance is stored under this key
	// for execute to read back.
	public static final String JOBDATAMAP_AFJOB = "AFJob";
	// Static, so one setVsbScheduler call applies to every job in the JVM.
	public static Scheduler vsbScheduler = null;
	
	
	@XmlElement
	public String getJobID() {
		return jobID;
	}

	@XmlElement
	public JobScript getJobScript() {
		return jobScript;
	}

	@XmlElement
	public HAJobStatus getJobStatus() {
		return jobStatus;
	}

	
	public void setJobID(String jobID) {
		this.jobID = jobID;
	}

	public void setJobStatus(HAJobStatus jobStatus) {
		this.jobStatus = jobStatus;
	}

	public void setJobScript(JobScript jobScript) {
		this.jobScript = jobScript;
	}
	

	public static void setVsbScheduler(Scheduler scheduler) {
		vsbScheduler = scheduler;
	}

	public static Scheduler getVsbScheduler() throws SchedulerException {
		// A null field falls back to Quartz's default scheduler, which can itself throw
		// SchedulerException.
		return vsbScheduler != null ? vsbScheduler : StdSchedulerFactory.getDefaultScheduler();
	}
	
	public abstract void schedule();
	
	public abstract void unschedule();

}
