/*
 * Carries transaction and step timeouts, which Jackson maps to the JSON keys transaction and step.
 */
package com.landelix.runner.api;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Getter and setter detection is turned off, so Jackson binds only the annotated fields, and
 * renaming an accessor does not change the JSON.
 */
@JsonAutoDetect(getterVisibility=Visibility.NONE, isGetterVisibility=Visibility.NONE, setterVisibility=Visibility.NONE)
public class TimeoutSettings {

	@JsonProperty(value = "transaction")
    protected long transactionTimeout;

	/**
	 * Defaults to -1 when step is absent, whereas transactionTimeout defaults to 0.
	 */
	@JsonProperty(value = "step")
	protected long stepTimeout = -1;

	public long getTransactionTimeout() {
		return transactionTimeout;
	}

	public void setTransactionTimeout(long transactionTimeout) {
		this.transactionTimeout = transactionTimeout;
	}

	public long getStepTimeout() {
		return stepTimeout;
	}

	public void setStepTimeout(long stepTimeout) {
		this.stepTimeout = stepTimeout;
	}
}
