/*
 * Tests the job classes along the path a caller takes: a script whose command is a Recorder,
 * JobFactory.create, then schedule, scheduleNow or unschedule on a Quartz scheduler built in
 * @Before and installed through AFJob.setVsbScheduler. Command calls arrive on scheduler threads.
 * The Recorder queues each one, and the test thread blocks in next until a call is there, then
 * compares it with an expected list. Tests that check job status first shut the scheduler down and
 * wait, so every run has returned. The @After shutdown then meets a scheduler that is already shut
 * down.
 */
package com.ca.arcflash.job;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import com.ca.arcflash.ha.model.internal.HAException;
import com.ca.arcflash.ha.modelWebService.MonitorWebServiceErrorCode;
import com.ca.arcflash.job.alert.AlertJob;
import com.ca.arcflash.job.failover.FailoverJob;
import com.ca.arcflash.job.heartbeat.HeartBeatJob;
import com.ca.arcflash.job.replication.ReplicationJob;
import com.ca.arcflash.jobscript.alert.AlertCommand;
import com.ca.arcflash.jobscript.alert.AlertJobScript;
import com.ca.arcflash.jobscript.alert.AlertType;
import com.ca.arcflash.jobscript.base.JobScript;
import com.ca.arcflash.jobscript.failover.FailoverCommand;
import com.ca.arcflash.jobscript.failover.FailoverJobScript;
import com.ca.arcflash.jobscript.heartbeat.HeartBeatCommand;
import com.ca.arcflash.jobscript.heartbeat.HeartBeatJobScript;
import com.ca.arcflash.jobscript.replication.ReplicationCommand;
import com.ca.arcflash.jobscript.replication.ReplicationJobScript;

import java.io.StringWriter;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.xml.bind.JAXBContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.quartz.Scheduler;
import org.quartz.impl.StdSchedulerFactory;
import org.quartz.impl.matchers.GroupMatcher;

/**
 * Each job as a caller joins it: a script with a command that records its calls, JobFactory.create,
 * then schedule on an in-memory Quartz scheduler.
 */
public class AFJobTest {

	/** Records each command call as its method name followed by its arguments. */
	static class Recorder implements HeartBeatCommand, FailoverCommand, ReplicationCommand, AlertCommand {
		/**
		 * The queue is unbounded and thread-safe, because worker threads add calls while the test
		 * thread polls.
		 */
		final BlockingQueue<List<Object>> calls = new LinkedBlockingQueue<List<Object>>();
		/**
		 * preExecuteFailover returns this; false lets a test check that executeFailover is then
		 * skipped.
		 */
		boolean allowFailover = true;

		public void executeHeartBeat(HeartBeatJobScript script) {
			calls.add(asList("executeHeartBeat", script));
		}

		public boolean preExecuteFailover(String jobID, FailoverJobScript script, String sessionGUID,
				boolean automatically) {
			// The boolean is boxed, and lists compare element by element, so the expected lists
			// must hold the same values in the same order.
			calls.add(asList("preExecuteFailover", jobID, script, sessionGUID, automatically));
			return allowFailover;
		}

		public void executeFailover(String jobID, FailoverJobScript script, String sessionGUID, boolean automatically) {
			calls.add(asList("executeFailover", jobID, script, sessionGUID, automatically));
		}

		public void executeReplicate(String jobID, ReplicationJobScript script) {
			calls.add(asList("executeReplicate", jobID, script));
		}

		public void executeAlert(AlertJobScript script, String message, AlertType type) {
			calls.add(asList("executeAlert", script, message, type));
		}

		List<Object> next() throws InterruptedException {
			// Waits at most 10 seconds; a null result fails the test rather than letting it hang.
			List<Object> call = calls.poll(10, TimeUnit.SECONDS);
			assertNotNull("no command call in time", call);
			return call;
		}
	}

	private final Recorder recorder = new Recorder();
	private Scheduler scheduler;

	@Before
	public void createScheduler() throws Exception {
		Properties props = new Properties();
		// Given its own Properties, StdSchedulerFactory does not read the default
		// quartz.properties, so the pool size is set below.
		props.setProperty(StdSchedulerFactory.PROP_SCHED_INSTANCE_NAME, "AFJobTest");
		props.setProperty("org.quartz.threadPool.threadCount", "4");
		scheduler = new StdSchedulerFactory(props).getScheduler();
		// Static, so every job a test creates schedules on this scheduler; it is set again in each
		// test because the previous test's scheduler was shut down.
		AFJob.setVsbScheduler(scheduler);
	}

	@After
	public void shutdownScheduler() throws Exception {
		// Waits for running jobs, so no command call leaks into the next test.
		scheduler.shutdown(true);
	}

	private HeartBeatJob heartBeatJob(String guid, int generateType) {
		HeartBeatJobScript script = new HeartBeatJobScript();
		script.setAFGuid(guid);
		script.setGenerateType(generateType);
		// One second, so two runs fit well inside next's 10-second wait.
		script.setHeartBeatFrequencyInSeconds(1);
		script.setHeartBeatCommand(recorder);
		return (HeartBeatJob) JobFactory.create(script);
	}

	private FailoverJob failoverJob(int timeoutInSeconds) {
		FailoverJobScript script = new FailoverJobScript();
		script.setAFGuid("vm-1");
		script.setHeartBeatFailoverTimeoutInSecond(timeoutInSeconds);
		script.setFailoverCommand(recorder);
		FailoverJob job = (FailoverJob) JobFactory.create(script);
		// The job and session IDs are set on the job; the failover tests expect "J1" and "S1" in
		// both command calls.
		job.setJobID("J1");
		job.setSessionGUID("S1");
		return job;
	}

	private ReplicationJob replicationJob(String jobID) {
		ReplicationJobScript script = new ReplicationJobScript();
		script.setReplicationCommand(recorder);
		ReplicationJob job = (ReplicationJob) JobFactory.create(script);
		job.setJobID(jobID);
		return job;
	}

	@Test
	public void factoryCreatesTheJobOfEachScript() {
		JobScript[] scripts = { new HeartBeatJobScript(), new FailoverJobScript(), new ReplicationJobScript(),
				new AlertJobScript() };
		Class<?>[] jobs = { HeartBeatJob.class, FailoverJob.class, ReplicationJob.class, AlertJob.class };
		for (int i = 0; i < scripts.length; i++) {
			AFJob job = JobFactory.create(scripts[i]);
			assertEquals(jobs[i], job.getClass());
			assertSame(scripts[i], job.getJobScript());
		}
		// A script of no known subclass gives null rather than a job.
		assertNull(JobFactory.create(new JobScript() {
		}));
	}

	@Test
	public void heartBeatRepeatsUntilUnscheduledAndSkipsManualConversion() throws Exception {
		HeartBeatJob job = heartBeatJob("vm-1", 0);
		HeartBeatJob manual1 = heartBeatJob("vm-2", 1);
		HeartBeatJob manual2 = heartBeatJob("vm-3", 2);
		job.schedule();
		manual1.schedule();
		manual2.schedule();
		// The triggers were added before start, so they begin to fire only now.
		scheduler.start();

		// Both calls come from the generate-type-0 job; generate types 1 and 2 put nothing in the
		// queue.
		assertEquals(asList("executeHeartBeat", job.getJobScript()), recorder.next());
		assertEquals(asList("executeHeartBeat", job.getJobScript()), recorder.next());

		// Stops its repeats.
		job.unschedule();
		// Longer than the frequency: the manual conversion jobs fire again meanwhile.
		assertNull(recorder.calls.poll(1500, TimeUnit.MILLISECONDS));
	}

	@Test
	public void failoverRunsOnHeartBeatTimeout() throws Exception {
		FailoverJob job = failoverJob(1);
		scheduler.start();
		job.schedule();

		assertEquals(asList("preExecuteFailover", "J1", job.getJobScript(), "S1", true), recorder.next());
		assertEquals(asList("executeFailover", "J1", job.getJobScript(), "S1", true), recorder.next());
		// Waits for the run to return, so the status read below is final.
		scheduler.shutdown(true);
		assertEquals(HAJobStatus.Status.Finished, job.getJobStatus().getStatus());
		assertFalse(job.getPendingToRun());
	}

	@Test
	public void failoverStopsWhenThePreStepRefuses() throws Exception {
		recorder.allowFailover = false;
		// A timeout of 0 still lets the failover fire.
		FailoverJob job = failoverJob(0);
		scheduler.start();
		job.schedule();

		assertEquals("preExecuteFailover", recorder.next().get(0));
		scheduler.shutdown(true);
		// After the waiting shutdown, an empty queue proves executeFailover never ran; the status
		// is still Finished, not Failed.
		assertTrue(recorder.calls.isEmpty());
		assertEquals(HAJobStatus.Status.Finished, job.getJobStatus().getStatus());
	}

	@Test
	public void unscheduledFailoverNeverFires() throws Exception {
		FailoverJob job = failoverJob(1);
		job.schedule();
		job.unschedule();
		// The scheduler was never started, so nothing fired; no trigger is left in any group.
		assertTrue(scheduler.getTriggerKeys(GroupMatcher.anyTriggerGroup()).isEmpty());
	}

	@Test
	public void manualFailoverIsNotAutomatic() throws Exception {
		// Sixty seconds exceeds next's wait, so the calls below can only come from scheduleNow.
		FailoverJob job = failoverJob(60);
		scheduler.start();
		job.scheduleNow();

		assertEquals(asList("preExecuteFailover", "J1", job.getJobScript(), "S1", false), recorder.next());
		assertEquals(asList("executeFailover", "J1", job.getJobScript(), "S1", false), recorder.next());
	}

	@Test
	public void manualFailoverOnAShutDownSchedulerThrows() throws Exception {
		// Shut down without ever starting, so scheduling fails, and scheduleNow reports that as
		// HAException with Common_Failover_Schedule.
		scheduler.shutdown();
		try {
			failoverJob(60).scheduleNow();
			fail("HAException expected");
		} catch (HAException e) {
			assertEquals(MonitorWebServiceErrorCode.Common_Failover_Schedule, e.getErrorCode());
		}
	}

	@Test
	public void replicationRunsTheCommandWithTheJobID() throws Exception {
		ReplicationJob job = replicationJob("J1");
		scheduler.start();
		job.schedule();

		assertEquals(asList("executeReplicate", "J1", job.getJobScript()), recorder.next());
	}

	@Test
	public void replicationUnscheduleRemovesEveryRunOfItsJobID() throws Exception {
		ReplicationJob job = replicationJob("J1");
		job.schedule();
		// Run names carry the time in milliseconds.
		Thread.sleep(5);
		// Scheduling the same job again adds a second run; it does not replace the first.
		job.schedule();
		replicationJob("J2").schedule();
		// Runs are looked up by "Replication_" plus the job ID, so J2's run is not counted with
		// J1's.
		assertEquals(2, ReplicationJob.getTriggerNames(scheduler, "Replication_J1").length);

		// Removes both J1 runs and leaves J2's in place.
		job.unschedule();
		assertEquals(0, ReplicationJob.getTriggerNames(scheduler, "Replication_J1").length);
		assertEquals(1, ReplicationJob.getTriggerNames(scheduler, "Replication_J2").length);
	}

	@Test
	public void alertPassesMessageAndType() throws Exception {
		AlertJobScript script = new AlertJobScript();
		script.setAFGuid("vm-1");
		script.setAlertCommand(recorder);
		scheduler.start();
		((AlertJob) JobFactory.create(script)).scheduleNow(AlertType.Replication, "replication failed");

		// scheduleNow takes the type before the message, but executeAlert receives them in the
		// other order, after the script.
		assertEquals(asList("executeAlert", script, "replication failed", AlertType.Replication), recorder.next());
	}

	@Test
	public void failoverJobIsWrittenAsXmlWithoutItsCommand() throws Exception {
		FailoverJob job = failoverJob(30);
		// Set directly, so the XML shows a status other than the one a new job starts with.
		job.getJobStatus().setStatus(HAJobStatus.Status.Failed);
		StringWriter xml = new StringWriter();
		JAXBContext.newInstance(FailoverJob.class).createMarshaller().marshal(job, xml);

		String text = xml.toString();
		// The job ID, status and session GUID come from the job; the AF guid and the timeout come
		// from its script.
		for (String part : new String[] { "<jobID>J1</jobID>", "<status>Failed</status>", "<sessionGUID>S1</sessionGUID>",
				"<AFGuid>vm-1</AFGuid>", "<heartBeatFailoverTimeoutInSecond>30</heartBeatFailoverTimeoutInSecond>" })
			assertTrue(text, text.contains(part));
		// No command appears, because each command getter is @XmlTransient.
		assertFalse(text, text.contains("Command"));
	}
}
