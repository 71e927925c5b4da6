/*
 * Carries a single AgentState value, null until set, as the body of a system message.
 */
package com.landelix.runner.api.messages;

import com.landelix.runner.api.AgentState;

public class SystemMessage {

	AgentState agentState = null;
	
	public AgentState getAgentState() {
		return agentState;
	}

	public void setAgentState(AgentState agentState) {
		this.agentState = agentState;
	}

	
	
}
