package com.landelix.runner.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request to validate a script; it carries what a monitoring request does.
 */
public class ValidationJobRequest extends MonitoringJobRequest {

    public ValidationJobRequest(String job) throws JSONException {
        super(job);
    }

    public ValidationJobRequest(JSONObject json) throws JSONException {
        super(json);
    }
}
