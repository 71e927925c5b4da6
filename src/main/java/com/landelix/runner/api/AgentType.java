/*
 * Whether an agent is run by hand or automatically.
 */
package com.landelix.runner.api;

public enum AgentType {
    MANUAL, AUTO;

    public boolean isManual() {
        return this == MANUAL;
    }
}
