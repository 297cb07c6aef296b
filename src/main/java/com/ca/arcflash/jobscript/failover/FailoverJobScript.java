/*
 * Failover job script holding the heartbeat timeout and the caller's FailoverCommand;
 * @XmlTransient on the command's getter keeps it out of JAXB XML.
 */
package com.ca.arcflash.jobscript.failover;

import com.ca.arcflash.jobscript.base.JobScript;

import javax.xml.bind.annotation.XmlTransient;

public class FailoverJobScript extends JobScript {
	/**
	 * Seconds; the tests schedule jobs with 0 and with 1 and expect each failover to fire on its
	 * own, with automatically true.
	 */
	private int heartBeatFailoverTimeoutInSecond = 0;
	private FailoverCommand failoverCommand = null;

	public int getHeartBeatFailoverTimeoutInSecond() {
		return heartBeatFailoverTimeoutInSecond;
	}

	public void setHeartBeatFailoverTimeoutInSecond(int heartBeatFailoverTimeoutInSecond) {
		this.heartBeatFailoverTimeoutInSecond = heartBeatFailoverTimeoutInSecond;
	}

	@XmlTransient
	public FailoverCommand getFailoverCommand() {
		return failoverCommand;
	}

	public void setFailoverCommand(FailoverCommand failoverCommand) {
		this.failoverCommand = failoverCommand;
	}
}
