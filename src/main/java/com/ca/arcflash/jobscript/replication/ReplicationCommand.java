package com.ca.arcflash.jobscript.replication;

/**
 * Runs one replication; implemented by the library's caller.
 */
public interface ReplicationCommand {
	/**
	 * jobID is the one set on ReplicationJob; the script needs no AF guid.
	 */
	void executeReplicate(String jobID, ReplicationJobScript jobScript);
}
