/*
 * Job script that carries the caller's AlertCommand; @XmlTransient on the getter keeps the command
 * out of JAXB XML.
 */
package com.ca.arcflash.jobscript.alert;

import com.ca.arcflash.jobscript.base.JobScript;

import javax.xml.bind.annotation.XmlTransient;

public class AlertJobScript extends JobScript {
	private AlertCommand alertCommand = null;

	@XmlTransient
	public AlertCommand getAlertCommand() {
		return alertCommand;
	}

	public void setAlertCommand(AlertCommand alertCommand) {
		this.alertCommand = alertCommand;
	}
}
