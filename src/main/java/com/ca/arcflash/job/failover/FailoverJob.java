/*
 * Schedules and runs failover for one AF guid through Quartz. schedule sets up an automatic
 * failover (type "0") that fires once after the script's heartbeat failover timeout. scheduleNow
 * sets up a manual failover (type "1") five seconds out, under a "_NOW" name so the two jobs never
 * share a key. execute reads the scheduled instance back from the data map and marks it Active. It
 * runs executeFailover only if preExecuteFailover returns true, and in every case it ends with the
 * status Finished and the pending flag cleared.
 */
package com.ca.arcflash.job.failover;

import com.ca.arcflash.ha.model.internal.HAException;
import com.ca.arcflash.ha.modelWebService.MonitorWebServiceErrorCode;
import com.ca.arcflash.job.AFJob;
import com.ca.arcflash.job.HAJobStatus;
import com.ca.arcflash.jobscript.failover.FailoverCommand;
import com.ca.arcflash.jobscript.failover.FailoverJobScript;

import java.util.Calendar;
import java.util.Date;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.apache.log4j.Logger;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.quartz.TriggerKey;
import org.quartz.impl.JobDetailImpl;
import org.quartz.impl.triggers.SimpleTriggerImpl;

@XmlRootElement
public class FailoverJob extends AFJob implements Job {

	private static final Logger log = Logger.getLogger(FailoverJob.class);
	public static final String JOB_NAME_PREFIX = "failover";
	public static final String GROUP_FAILOVER = "Failover";
	private static final String FAILOVER_TYPE = "FailoverType";

	/**
	 * Starts true; execute only ever sets it to true again, and only for automatic failovers.
	 */
	private boolean isTimeout = true;
	/**
	 * True only from the moment preExecuteFailover approves a run until execute's finally block.
	 */
	private boolean isPendingToRun = false;

	@XmlTransient
	public FailoverJobScript getJobScript() {
		return (FailoverJobScript) super.getJobScript();
	}

	/**
	 * Passed unchanged to both failover command calls; it defaults to an empty string rather than
	 * null.
	 */
	private String sessionGUID = "";

	public void setSessionGUID(String sessionGUID) {
		this.sessionGUID = sessionGUID;
	}

	@XmlElement
	public String getSessionGUID() {
		return sessionGUID;
	}

	public boolean getPendingToRun() {
		return isPendingToRun;
	}

	public void setPendingToRun(boolean running) {
		this.isPendingToRun = running;
	}

	@Override
	public void execute(JobExecutionContext ctx) throws JobExecutionException {
		// All status and flag changes below go to this stored instance, the one the caller holds,
		// and not to the new instance Quartz runs.
		FailoverJob failoverJob = (FailoverJob) ctx.getJobDetail().getJobDataMap().get(JOBDATAMAP_AFJOB);
		String failoverType = (String) ctx.getJobDetail().getJobDataMap().get(FAILOVER_TYPE);
		try {
			failoverJob.getJobStatus().setStatus(HAJobStatus.Status.Active);

			FailoverJobScript script = failoverJob.getJobScript();
			FailoverCommand failoverCommand = script.getFailoverCommand();
			if (failoverCommand == null) {
				log.debug("There is no failover command for this job!");
				// Returning here still runs the finally block, so the status becomes Finished even
				// when no command was run.
				return;
			}

			// type "0" is the heartbeat-timeout (automatic) failover
			boolean automatically = false;
			// "0" is the value that schedule stores and "1" is the value that scheduleNow stores,
			// so only timeout-triggered runs count as automatic.
			if (failoverType.equals("0")) {
				automatically = true;
				failoverJob.setTimeout(true);
			}

			log.debug("Executing failover command!");
			// preExecuteFailover acts as a gate: when it returns false, executeFailover is skipped
			// and the pending flag never becomes true.
			if (failoverCommand.preExecuteFailover(failoverJob.getJobID(), script, failoverJob.sessionGUID, automatically)) {
				failoverJob.setPendingToRun(true);
				failoverCommand.executeFailover(failoverJob.getJobID(), script, failoverJob.sessionGUID, automatically);
			}
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		} finally {
			// Runs after success, an exception or the early return, so callers never see the
			// status stuck at Active.
			failoverJob.getJobStatus().setStatus(HAJobStatus.Status.Finished);
			failoverJob.setPendingToRun(false);
		}
	}

	@Override
	public void schedule() {
		// Named "failover_<guid>" in the Failover group, the same key that unschedule deletes.
		String failoverJobName = JOB_NAME_PREFIX + "_" + getJobScript().getAFGuid();
		JobDetailImpl failoverJobDetail = new JobDetailImpl(failoverJobName, GROUP_FAILOVER, FailoverJob.class);
		failoverJobDetail.getJobDataMap().put(JOBDATAMAP_AFJOB, this);
		failoverJobDetail.getJobDataMap().put(FAILOVER_TYPE, "0");

		try {
			Calendar cal = Calendar.getInstance();
			// The trigger time is the timeout added to now, so a timeout of 60 fires 60 seconds
			// after this call, and 0 fires immediately.
			cal.add(Calendar.SECOND, getJobScript().getHeartBeatFailoverTimeoutInSecond());
			Trigger trigger = new SimpleTriggerImpl(failoverJobDetail.getName() + POSTFIX_TRIGGER, GROUP_FAILOVER,
					cal.getTime());
			getVsbScheduler().scheduleJob(failoverJobDetail, trigger);
		} catch (SchedulerException e) {
			log.error("schedule failover job fails. jobName:" + failoverJobName + ". error :" + e.getMessage(), e);
		}
	}

	public void scheduleNow() throws HAException {
		// The "_NOW" suffix gives a key separate from the timeout job's, so both can be scheduled
		// at once.
		String failoverJobName = JOB_NAME_PREFIX + "_" + getJobScript().getAFGuid() + "_NOW";
		JobDetailImpl failoverJobDetail = new JobDetailImpl(failoverJobName, GROUP_FAILOVER, FailoverJob.class);
		failoverJobDetail.getJobDataMap().put(JOBDATAMAP_AFJOB, this);
		failoverJobDetail.getJobDataMap().put(FAILOVER_TYPE, "1");

		try {
			Trigger trigger = new SimpleTriggerImpl(failoverJobDetail.getName() + POSTFIX_TRIGGER, GROUP_FAILOVER,
					new Date(new Date().getTime() + 5 * 1000));
			getVsbScheduler().scheduleJob(failoverJobDetail, trigger);
		} catch (SchedulerException e) {
			log.error("scheduleNow failover job fails, jobDetail:" + failoverJobName + ". error :" + e.getMessage(), e);
			// Unlike schedule, a scheduling failure here is rethrown to the caller as an
			// HAException with a failover-schedule error code.
			throw new HAException(e.getMessage(), MonitorWebServiceErrorCode.Common_Failover_Schedule);
		}
	}

	@Override
	public void unschedule() {
		String failoverJobName = JOB_NAME_PREFIX;
		try {
			failoverJobName += "_" + getJobScript().getAFGuid();

			Scheduler scheduler = getVsbScheduler();
			// Removes the trigger and then the job, both keyed "failover_<guid>" in the Failover
			// group. A "_NOW" job is left in place, and failures are logged only.
			scheduler.unscheduleJob(new TriggerKey(failoverJobName, GROUP_FAILOVER));
			scheduler.deleteJob(new JobKey(failoverJobName, GROUP_FAILOVER));
		} catch (SchedulerException e) {
			log.error("Unschedule failover job fails, " + failoverJobName + ". error :" + e.getMessage(), e);
		}
	}

	public void setTimeout(boolean flag) {
		this.isTimeout = flag;
	}

	public boolean isTimeout() {
		return isTimeout;
	}

}
