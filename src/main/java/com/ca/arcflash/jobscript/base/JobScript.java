package com.ca.arcflash.jobscript.base;

import com.ca.arcflash.jobscript.alert.AlertJobScript;
import com.ca.arcflash.jobscript.failover.FailoverJobScript;
import com.ca.arcflash.jobscript.heartbeat.HeartBeatJobScript;
import com.ca.arcflash.jobscript.replication.ReplicationJobScript;

import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * Base class of the job scripts; the AF guid names the Quartz jobs scheduled for a script.
 */
@XmlSeeAlso({ HeartBeatJobScript.class, FailoverJobScript.class, ReplicationJobScript.class, AlertJobScript.class })
public abstract class JobScript {
	// Null until set; scripts of different kinds may share one guid.
	private String afGuid = null;

	// JAXB writes this property as <AFGuid>, the name it derives from the getter.
	public String getAFGuid() {
		return afGuid;
	}

	public void setAFGuid(String afGuid) {
		this.afGuid = afGuid;
	}
}
