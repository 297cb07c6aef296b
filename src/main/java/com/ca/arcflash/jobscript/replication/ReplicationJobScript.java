/*
 * Replication job script that adds only the caller's ReplicationCommand to the inherited AF guid;
 * the job ID is set on the ReplicationJob instead.
 */
package com.ca.arcflash.jobscript.replication;

import com.ca.arcflash.jobscript.base.JobScript;

import javax.xml.bind.annotation.XmlTransient;

public class ReplicationJobScript extends JobScript {
	private ReplicationCommand replicationCommand = null;

	@XmlTransient
	public ReplicationCommand getReplicationCommand() {
		return replicationCommand;
	}

	public void setReplicationCommand(ReplicationCommand replicationCommand) {
		this.replicationCommand = replicationCommand;
	}
}
