/*
 * Sends periodic heartbeats to a monitor host through Quartz. schedule() registers a job named
 * from the script's AF guid, stores this instance in the job data map and fires it repeatedly at
 * the script's frequency. Each firing runs execute(), which reads that stored instance back, skips
 * manual conversions and passes the script to its HeartBeatCommand. unschedule() rebuilds the same
 * job name to remove the job.
 */
package com.ca.arcflash.job.heartbeat;

import com.ca.arcflash.job.AFJob;
import com.ca.arcflash.jobscript.heartbeat.HeartBeatCommand;
import com.ca.arcflash.jobscript.heartbeat.HeartBeatJobScript;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.apache.log4j.Logger;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SimpleTrigger;
import org.quartz.TriggerKey;
import org.quartz.impl.JobDetailImpl;
import org.quartz.impl.triggers.SimpleTriggerImpl;

/**
 * Flash heartbeat job
 * 
 */
@XmlRootElement
public class HeartBeatJob extends AFJob
{
	/**
	 * The prefix and the group share one value, and schedule() and unschedule() must build
	 * identical job names or removal finds nothing.
	 */
	public static final String JOB_NAME_PREFIX = "HeartBeat";

	public static final String GROUP_FLASH_HEARTBEAT = "HeartBeat";

	private static final Logger log = Logger.getLogger(HeartBeatJob.class);

	/**
	 * 
	 * @see org.quartz.Job#execute(org.quartz.JobExecutionContext)
	 */
	public void execute(JobExecutionContext ctx) throws JobExecutionException
	{
		// Declared before the try so the catch can name the host; it is still empty when the
		// failure happens before the script is read.
		String monitorHostname = "";
		try
		{
			// The job instance is read back from the data map under the same JOBDATAMAP_AFJOB key
			// that schedule() stores it under, so Quartz's fresh instance delegates to the scheduled
			// one.
			HeartBeatJob job = (HeartBeatJob) ctx.getJobDetail().getJobDataMap().get(JOBDATAMAP_AFJOB);
			HeartBeatJobScript jobScript = job.getJobScript();

			// generate types 1 and 2 are the manual conversion types
			if (jobScript.getGenerateType() == 1
					|| jobScript.getGenerateType() == 2)
			{
				log.info("Skip HeartBeatJob for manual conversion.");
				return;
			}
			
			monitorHostname = jobScript.getHeartBeatMonitorHostName();
			HeartBeatCommand heartBeatCommand = jobScript.getHeartBeatCommand();
			if (heartBeatCommand != null)
			{
				heartBeatCommand.executeHeartBeat(jobScript);
			}
			else
			{
				log.error("No HeartBeatCommand is set!!!");
			}
		}
		catch (Exception e)
		{
			// Errors are logged and swallowed, so Quartz treats the firing as finished and the
			// repeating trigger keeps firing.
			log.error("Failed to execute heart beat to monitor " + monitorHostname + e.getMessage());
		}
	}

	/**
	 * @see com.ca.arcflash.job.AFJob#schedule()
	 */
	@Override
	public void schedule()
	{
		// There is one job per AF guid: scheduling the same guid again makes Quartz refuse the
		// duplicate, and that error is only logged below.
		String heartBeatJobName = JOB_NAME_PREFIX + "_" + this.getJobScript().getAFGuid();
		JobDetailImpl jdetail = new JobDetailImpl(heartBeatJobName, GROUP_FLASH_HEARTBEAT, HeartBeatJob.class);
		jdetail.getJobDataMap().put(JOBDATAMAP_AFJOB, this);

		try
		{
			// The 1000L factor turns seconds into milliseconds in long arithmetic, so 30 seconds
			// gives a 30000 ms repeat interval.
			SimpleTriggerImpl trigger = new SimpleTriggerImpl(jdetail.getName() + POSTFIX_TRIGGER, GROUP_FLASH_HEARTBEAT,
					SimpleTrigger.REPEAT_INDEFINITELY, getJobScript().getHeartBeatFrequencyInSeconds() * 1000L);
			
			Scheduler sched = getVsbScheduler();
			sched.scheduleJob(jdetail, trigger);
		}
		catch (Exception e)
		{
			log.error("Schedule heart beat fails. heartBeatJobName:" + heartBeatJobName + ". error:" + e.getMessage(),
					e);
		}
	}

	/**
	 * @see com.ca.arcflash.job.AFJob#unschedule()
	 */
	@Override
	public void unschedule()
	{
		try
		{
			String heartBeatJobName = JOB_NAME_PREFIX + "_" + this.getJobScript().getAFGuid();
			Scheduler sched = getVsbScheduler();
			sched.unscheduleJob(new TriggerKey(heartBeatJobName, GROUP_FLASH_HEARTBEAT));
			sched.deleteJob(new JobKey(heartBeatJobName, GROUP_FLASH_HEARTBEAT));
		}
		catch (SchedulerException e)
		{
			log.error("Unschedule heart beat fails. " + e.getMessage(), e);
		}
	}

	/* (non-Javadoc)
	 * @see com.ca.arcflash.job.AFJob#getJobScript()
	 */
	@XmlTransient
	@Override
	public HeartBeatJobScript getJobScript()
	{
		return (HeartBeatJobScript) super.getJobScript();
	}
}
