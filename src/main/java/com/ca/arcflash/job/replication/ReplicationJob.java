/*
 * Runs replication as one-shot Quartz jobs whose work happens on a separate thread. schedule()
 * gives each run a unique job name in a group per job ID, stores this instance in the job data map
 * and fires it at once. execute() reads that instance back and starts a VirtualStandbyRunnable,
 * which calls runVSBJob and through it the script's ReplicationCommand. unschedule() lists the
 * triggers left in the group and removes them.
 */
package com.ca.arcflash.job.replication;

import com.ca.arcflash.job.AFJob;
import com.ca.arcflash.jobscript.replication.ReplicationCommand;
import com.ca.arcflash.jobscript.replication.ReplicationJobScript;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.apache.log4j.Logger;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.quartz.TriggerKey;
import org.quartz.impl.JobDetailImpl;
import org.quartz.impl.matchers.GroupMatcher;
import org.quartz.impl.triggers.SimpleTriggerImpl;

@XmlRootElement
public class ReplicationJob extends AFJob {

	private static final Logger log = Logger.getLogger(ReplicationJob.class);

	/**
	 * schedule() builds the group name from JOB_NAME_REPLICATION and unschedule() builds it from
	 * GROUP_FLASH_REPLICATION, so both constants must keep the same value.
	 */
	public static final String GROUP_FLASH_REPLICATION = "Replication";
	public static final String JOB_NAME_REPLICATION = "Replication";
	public static final String REPLICATION_JOBID_PREFIX = "REP_";

	@Override
	public void schedule() {
		// The millisecond suffix keeps repeated runs apart: job ID 7 at time 12345 gives
		// Replication_7_12345 in group Replication_7. Two calls in the same millisecond would
		// produce the same name, and Quartz rejects the second.
		String jobName = JOB_NAME_REPLICATION + "_" + getJobID() + "_" + System.currentTimeMillis();
		String groupName = JOB_NAME_REPLICATION + "_" + getJobID();
		JobDetailImpl jdetail = new JobDetailImpl(jobName, groupName, ReplicationJob.class);
		jdetail.getJobDataMap().put(JOBDATAMAP_AFJOB, this);
		log.info("Schedule replication job " + jobName);
		try
		{
			// The start time is now and there is no repeat count, so the trigger fires once
			// immediately.
			SimpleTriggerImpl trigger = new SimpleTriggerImpl(jdetail.getName() + POSTFIX_TRIGGER, groupName, new Date());
			Scheduler sched = getVsbScheduler();
			sched.scheduleJob(jdetail, trigger);
		}
		catch (SchedulerException e)
		{
			log.error("Schedule replication job fails, name:" + jobName + ". error:" + e.getMessage(), e);
		}

	}

	/**
	 * Collects the names of the triggers currently in the group and returns an empty array, never
	 * null, when the group has none.
	 */
	public static String[] getTriggerNames(Scheduler sched, String triggerGroupName) throws SchedulerException
	{
		List<String> triggerNameList = new ArrayList<String>();

		Set<TriggerKey> triggerKeys = sched.getTriggerKeys(GroupMatcher.groupEquals(triggerGroupName));

		if (triggerKeys != null)
		{
			for (Iterator<TriggerKey> keyIter = triggerKeys.iterator(); keyIter.hasNext();)
			{
				TriggerKey key = keyIter.next();
				Trigger trigger = sched.getTrigger(key);
				// A one-shot trigger that fired and was removed after listing is skipped.
				if (trigger != null)
					triggerNameList.add(trigger.getKey().getName());
			}
		}
		return triggerNameList.toArray(new String[0]);
	} 

	@Override
	public void unschedule() {
		String groupName = GROUP_FLASH_REPLICATION + "_" + getJobID();
		try
		{
			Scheduler sched = getVsbScheduler();
			String[] allJobNames = getTriggerNames(sched, groupName);
			if (allJobNames != null)
			{
				for (String jobName : allJobNames)
				{
					sched.unscheduleJob(new TriggerKey(jobName, groupName));
					sched.deleteJob(new JobKey(jobName, groupName));
				}
			}
		}
		catch (SchedulerException e)
		{
			log.error("Unschedule replication job fails, error:" + e.getMessage(), e);
		}
	}

	/**
	 * Runs on the worker thread; a script without a command is only logged, so nothing is
	 * replicated.
	 */
	public void runVSBJob(ReplicationJobScript jobScript) {
		ReplicationCommand rc = jobScript.getReplicationCommand();
		if (rc != null)
		{
			rc.executeReplicate(getJobID(), jobScript);
		}
		else
		{
			log.error("There is no replication command for the jobscript: " + jobScript);
		}
	}

	class VirtualStandbyRunnable implements Runnable {

		ReplicationJob replicationJob;
		ReplicationJobScript jobScript;

		public VirtualStandbyRunnable(ReplicationJob job, ReplicationJobScript script) {
			this.replicationJob = job;
			this.jobScript = script;
		}

		@Override
		public void run() {
			log.debug("A vsb job is started.");
			try
			{
				// Catches everything so a failure is logged instead of ending the thread with an
				// uncaught exception.
				replicationJob.runVSBJob(jobScript);
			}
			catch (Exception e) {
				log.error("Fail to run vsb job.", e);
			}
			log.debug("A vsb job ends.");
		}
	}

	public void execute(JobExecutionContext ctx) throws JobExecutionException {
		try
		{
			ReplicationJob job = (ReplicationJob) ctx.getJobDetail().getJobDataMap().get(JOBDATAMAP_AFJOB);
			ReplicationJobScript jobScript = job.getJobScript();
			// A new thread is started for each firing, so execute() returns at once and Quartz
			// considers the job done while replication is still running.
			Thread vsbThread = new Thread(new VirtualStandbyRunnable(job, jobScript));
			vsbThread.start();
		}
		catch (Exception e)
		{
			log.error("Unschedule replication job fails. error:" + e.getMessage(), e);
		}
	}

	@Override
	@XmlTransient
	public ReplicationJobScript getJobScript()
	{
		return (ReplicationJobScript) super.getJobScript();
	}
}
