/*
 * Lifecycle states an agent moves through, from startup to stop.
 */
package com.landelix.runner.api;

public enum AgentState {
    STARTING, RUNNING, PAUSING, PAUSED, RESUMING, REBOOTING, STOPPING, STOPPED
}
