package com.ca.arcflash.jobscript.heartbeat;

/**
 * Sends one heartbeat to the monitor host; implemented by the library's caller.
 */
public interface HeartBeatCommand {
	/**
	 * Called once per frequency period until the heartbeat job is unscheduled.
	 */
	void executeHeartBeat(HeartBeatJobScript jobScript);
}
