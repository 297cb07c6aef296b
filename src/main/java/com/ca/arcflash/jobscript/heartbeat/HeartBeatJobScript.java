/*
 * Heartbeat job script holding the monitor host name, the send frequency in seconds, a generate
 * type and the caller's HeartBeatCommand; @XmlTransient on the command's getter keeps it out of
 * JAXB XML.
 */
package com.ca.arcflash.jobscript.heartbeat;

import com.ca.arcflash.jobscript.base.JobScript;

import javax.xml.bind.annotation.XmlTransient;

public class HeartBeatJobScript extends JobScript {
	// 1 and 2 are the manual conversion types, for which no heartbeat is sent.
	private int generateType = 0;
	/**
	 * The command gets the whole script, so it reads this name from there, as Example's printing
	 * lambda does.
	 */
	private String heartBeatMonitorHostName = null;
	/**
	 * The tests set 1 and expect repeated command calls about a second apart until the job is
	 * unscheduled.
	 */
	private int heartBeatFrequencyInSeconds = 0;
	private HeartBeatCommand heartBeatCommand = null;

	public int getGenerateType() {
		return generateType;
	}

	public void setGenerateType(int generateType) {
		this.generateType = generateType;
	}

	public String getHeartBeatMonitorHostName() {
		return heartBeatMonitorHostName;
	}

	public void setHeartBeatMonitorHostName(String heartBeatMonitorHostName) {
		this.heartBeatMonitorHostName = heartBeatMonitorHostName;
	}

	public int getHeartBeatFrequencyInSeconds() {
		return heartBeatFrequencyInSeconds;
	}

	public void setHeartBeatFrequencyInSeconds(int heartBeatFrequencyInSeconds) {
		this.heartBeatFrequencyInSeconds = heartBeatFrequencyInSeconds;
	}

	@XmlTransient
	public HeartBeatCommand getHeartBeatCommand() {
		return heartBeatCommand;
	}

	public void setHeartBeatCommand(HeartBeatCommand heartBeatCommand) {
		this.heartBeatCommand = heartBeatCommand;
	}
}
