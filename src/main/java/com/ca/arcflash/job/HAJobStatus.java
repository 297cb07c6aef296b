/*
 * Mutable state of a job: one of five Status values, plus a progress percentage and message. A new
 * instance starts Pending at 0 percent with a null message.
 */
package com.ca.arcflash.job;

public class HAJobStatus {

	public static enum Status {
		Pending, Active, Finished, Failed, Canceled
	};

	private Status status;
	private int progressInPercentage = 0;
	private String progressMessage = null;

	public HAJobStatus() {
		setStatus(Status.Pending);
		setProgressInPercentage(0);
		setProgressMessage(null);
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public int getProgressInPercentage() {
		return progressInPercentage;
	}

	/**
	 * No range check is made, so any int is stored as given.
	 */
	public void setProgressInPercentage(int progressInPercentage) {
		this.progressInPercentage = progressInPercentage;
	}

	public String getProgressMessage() {
		return progressMessage;
	}

	public void setProgressMessage(String progress) {
		this.progressMessage = progress;
	}

}
