/*
 * Enumerates the browser codes an agent can run; only FF3 is built with the preferred flag set.
 */
package com.landelix.runner.api;

public enum AgentBrowser {
    FF3(true),
    IE6(false),
    IE7(false),
    IE8(false),
    SAF3(false),
    SAF4(false),
    CRM2(false),
    CRM3(false),
    OP9(false),
    VU(false);

    private boolean preferred;

    private AgentBrowser(boolean preferred) {
        this.preferred = preferred;
    }

    public boolean isPreferred() {
        return preferred;
    }
}
