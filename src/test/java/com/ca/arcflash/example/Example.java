/*
 * Drives the library end to end as a caller would, and shows the order of calls it needs. The
 * scheduler is started first and then shared by all four jobs. Each command is set on its script
 * before JobFactory.create, and the job and session IDs are set on the created job before
 * schedule. A latch that counts down four times lets main wait for the command calls, then stop
 * the heartbeat and shut the scheduler down before it reads the failover job's status and writes
 * the job as formatted XML.
 */
package com.ca.arcflash.example;

import com.ca.arcflash.job.JobFactory;
import com.ca.arcflash.job.alert.AlertJob;
import com.ca.arcflash.job.failover.FailoverJob;
import com.ca.arcflash.job.heartbeat.HeartBeatJob;
import com.ca.arcflash.job.replication.ReplicationJob;
import com.ca.arcflash.jobscript.alert.AlertCommand;
import com.ca.arcflash.jobscript.alert.AlertJobScript;
import com.ca.arcflash.jobscript.alert.AlertType;
import com.ca.arcflash.jobscript.failover.FailoverCommand;
import com.ca.arcflash.jobscript.failover.FailoverJobScript;
import com.ca.arcflash.jobscript.heartbeat.HeartBeatJobScript;
import com.ca.arcflash.jobscript.replication.ReplicationJobScript;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.quartz.Scheduler;

/**
 * Plays the library's caller: hands in a command of each kind, schedules the four jobs on the
 * default scheduler and prints what the commands receive, the failover job's status and its XML.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		BasicConfigurator.configure();
		// At WARN, lower-level log lines stay out of the printed command output.
		Logger.getRootLogger().setLevel(Level.WARN);
		// timeout failover, manual failover, replication and alert; the heartbeat fires at once
		CountDownLatch calls = new CountDownLatch(4);

		Scheduler scheduler = FailoverJob.getVsbScheduler();
		scheduler.start();

		HeartBeatJobScript heartBeatScript = new HeartBeatJobScript();
		heartBeatScript.setAFGuid("vm-1");
		heartBeatScript.setHeartBeatMonitorHostName("localhost");
		heartBeatScript.setHeartBeatFrequencyInSeconds(1);
		heartBeatScript.setHeartBeatCommand(
				script -> System.out.println("heartbeat to " + script.getHeartBeatMonitorHostName()));

		FailoverJobScript failoverScript = new FailoverJobScript();
		failoverScript.setAFGuid("vm-1");
		failoverScript.setHeartBeatFailoverTimeoutInSecond(2);
		// FailoverCommand has two methods, so it takes an anonymous class where the other commands
		// use lambdas.
		failoverScript.setFailoverCommand(new FailoverCommand() {
			public boolean preExecuteFailover(String jobID, FailoverJobScript script, String sessionGUID,
					boolean automatically) {
				System.out.println("prepare failover of job " + jobID + ", session " + sessionGUID
						+ ", automatically " + automatically);
				// True lets executeFailover follow; with false the job stops after this call, as
				// AFJobTest's refusing test shows.
				return true;
			}

			public void executeFailover(String jobID, FailoverJobScript script, String sessionGUID,
					boolean automatically) {
				System.out.println("failover of job " + jobID + ", session " + sessionGUID + ", automatically "
						+ automatically);
				// Only this method counts down, once for the timed failover and once for the
				// manual one.
				calls.countDown();
			}
		});

		ReplicationJobScript replicationScript = new ReplicationJobScript();
		replicationScript.setAFGuid("vm-1");
		replicationScript.setReplicationCommand((jobID, script) -> {
			System.out.println("replication of job " + jobID);
			calls.countDown();
		});

		AlertJobScript alertScript = new AlertJobScript();
		alertScript.setAFGuid("vm-1");
		alertScript.setAlertCommand((script, message, type) -> {
			System.out.println(type + " alert: " + message);
			calls.countDown();
		});

		HeartBeatJob heartBeatJob = (HeartBeatJob) JobFactory.create(heartBeatScript);
		FailoverJob failoverJob = (FailoverJob) JobFactory.create(failoverScript);
		// The job ID and session GUID live on the job, not the script, and reach both
		// FailoverCommand methods.
		failoverJob.setJobID("failover-1");
		failoverJob.setSessionGUID("session-1");
		ReplicationJob replicationJob = (ReplicationJob) JobFactory.create(replicationScript);
		replicationJob.setJobID("replication-1");
		AlertJob alertJob = (AlertJob) JobFactory.create(alertScript);

		heartBeatJob.schedule();
		failoverJob.schedule();
		replicationJob.schedule();
		// A second run of the same job, started at once with automatically false, beside the timed
		// one started by schedule.
		failoverJob.scheduleNow();
		// The type and message go straight to executeAlert.
		alertJob.scheduleNow(AlertType.Failover, "a manual failover is scheduled");

		// await returns false if 30 seconds pass first; main still carries on to print the status
		// and the XML.
		if (!calls.await(30, TimeUnit.SECONDS))
			System.out.println("not every job ran in time");
		// The heartbeat repeats until it is unscheduled, so it never counts toward the latch.
		heartBeatJob.unschedule();
		// Waits for running jobs, so the failover job's status is final.
		scheduler.shutdown(true);

		// Read only after shutdown(true) has waited, so the failover runs have already set it.
		System.out.println("failover status: " + failoverJob.getJobStatus().getStatus());
		// The command getters carry @XmlTransient, so the XML holds the script's data, the job ID
		// and the session GUID.
		Marshaller marshaller = JAXBContext.newInstance(FailoverJob.class).createMarshaller();
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
		marshaller.marshal(failoverJob, System.out);
	}
}
