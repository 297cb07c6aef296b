/*
 * Fires alerts on demand through Quartz. scheduleNow builds a uniquely named job detail that
 * carries this instance, the alert type and the message, with a trigger that fires once at the
 * current time. Quartz then calls execute on a new instance, which reads these values back and
 * passes them to the script's AlertCommand. schedule does nothing, so alerts run only through
 * scheduleNow, and scheduling errors are logged rather than thrown.
 */
package com.ca.arcflash.job.alert;

import com.ca.arcflash.job.AFJob;
import com.ca.arcflash.jobscript.alert.AlertCommand;
import com.ca.arcflash.jobscript.alert.AlertJobScript;
import com.ca.arcflash.jobscript.alert.AlertType;

import java.util.Date;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import org.apache.log4j.Logger;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.quartz.impl.JobDetailImpl;
import org.quartz.impl.triggers.SimpleTriggerImpl;

@XmlRootElement
public class AlertJob extends AFJob {
	public static final String GROUP_FLASH_ALERT = "Alert";
	private static final String JOBDATAMAP_ALERT_MESSAGE = "AlertMessage";
	private static final String JOBDATAMAP_ALERT_TYPE = "AlertType";

	private static final Logger log = Logger.getLogger(AlertJob.class);

	@XmlTransient
	public AlertJobScript getJobScript() {
		return (AlertJobScript) super.getJobScript();
	}

	@Override
	public void schedule() {
	}

	public void scheduleNow(AlertType alertType, String alertMessage) {
		String jobName = GROUP_FLASH_ALERT;

		if (getJobScript() != null) {
			// The AF guid is added only when a script is set, so with no script the name is
			// "Alert_" plus the timestamp.
			jobName += "_" + getJobScript().getAFGuid();
		}

		// The millisecond timestamp keeps repeated alerts for one guid under distinct job keys,
		// for example "Alert_g1_1234" and "Alert_g1_1290", which Quartz needs because job keys
		// must be unique.
		jobName += "_" + System.currentTimeMillis();

		JobDetailImpl alertJobDetail = new JobDetailImpl(jobName, GROUP_FLASH_ALERT, AlertJob.class);
		alertJobDetail.getJobDataMap().put(JOBDATAMAP_AFJOB, this);
		alertJobDetail.getJobDataMap().put(JOBDATAMAP_ALERT_MESSAGE, alertMessage);
		alertJobDetail.getJobDataMap().put(JOBDATAMAP_ALERT_TYPE, alertType);

		try {
			// A SimpleTriggerImpl with a start time and no repeat count fires once, here right
			// away.
			Trigger trigger = new SimpleTriggerImpl(alertJobDetail.getName() + POSTFIX_TRIGGER, GROUP_FLASH_ALERT,
					new Date());
			getVsbScheduler().scheduleJob(alertJobDetail, trigger);
		} catch (SchedulerException e) {
			log.error("Schedule alert job fails, job name: " + jobName + ". error :" + e.getMessage(), e);
		}
	}

	@Override
	public void execute(JobExecutionContext ctx) throws JobExecutionException {
		try {
			// These values come from the data map, not from this instance, because Quartz created
			// this instance fresh.
			AlertJob job = (AlertJob) ctx.getJobDetail().getJobDataMap().get(JOBDATAMAP_AFJOB);
			String message = (String) ctx.getJobDetail().getJobDataMap().get(JOBDATAMAP_ALERT_MESSAGE);
			AlertType type = (AlertType) ctx.getJobDetail().getJobDataMap().get(JOBDATAMAP_ALERT_TYPE);

			AlertJobScript script = job.getJobScript();
			AlertCommand alertCommand = script.getAlertCommand();
			if (alertCommand != null)
				alertCommand.executeAlert(script, message, type);
			else
				log.error("No HeartBeatCommand is set!!!");
		} catch (Exception e) {
			// Any failure, including a null script, is logged here, so Quartz sees a normal
			// completion.
			log.error("Execute alert job fails. error :" + e.getMessage(), e);
		}
	}

	@Override
	public void unschedule() {
		String jobName = GROUP_FLASH_ALERT;
		try {

			if (getJobScript() != null) {
				jobName += "_" + getJobScript().getAFGuid();
			}

			Scheduler scheduler = getVsbScheduler();
			// Deletes the job keyed "Alert" or "Alert_<guid>" in the Alert group, a name with no
			// timestamp part.
			scheduler.deleteJob(new JobKey(jobName, GROUP_FLASH_ALERT));

		} catch (SchedulerException e) {
			log.error("Unschedule alert job fails, job name: " + jobName + ". error :" + e.getMessage(), e);
		}
	}

}
