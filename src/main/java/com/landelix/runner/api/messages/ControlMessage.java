/*
 * Carries a single Commands value, null until set, as the body of a control message.
 */
package com.landelix.runner.api.messages;

import com.landelix.runner.api.Commands;

public class ControlMessage {

	Commands command = null;
	
	public Commands getCommand() {
		return command;
	}

	public void setCommand(Commands command) {
		this.command = command;
	}
	
	
	
	
}
