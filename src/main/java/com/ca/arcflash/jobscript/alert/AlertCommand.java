package com.ca.arcflash.jobscript.alert;

/**
 * Sends one alert; implemented by the library's caller.
 */
public interface AlertCommand {
	/**
	 * Receives the message and type given to AlertJob.scheduleNow, unchanged.
	 */
	void executeAlert(AlertJobScript jobScript, String message, AlertType type);
}
