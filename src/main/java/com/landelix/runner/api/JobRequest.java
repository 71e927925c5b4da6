/*
 * Holds the common fields of a queued job and converts them to and from org.json objects; Jackson
 * sees only the annotated fields, since the annotation hides getters and setters. init(String)
 * parses text and hands the object to init(JSONObject), which subclasses override, and toJson
 * builds the matching map.
 */
package com.landelix.runner.api;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.json.JSONException;
import org.json.JSONObject;

@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE
)
public class JobRequest {
    @JsonProperty
    protected String id;

    @JsonProperty("job_type")
    protected String jobType;

    @JsonProperty("result_queue")
    protected String resultQueueName;

    @JsonProperty("queued_at")
    protected long queuedAt;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJobType() {
        return jobType;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }

    public String getResultQueueName() {
        return resultQueueName;
    }

    public void setResultQueueName(String resultQueueName) {
        this.resultQueueName = resultQueueName;
    }

    public long getQueuedAt() {
        return queuedAt;
    }

    public void setQueuedAt(long queuedAt) {
        this.queuedAt = queuedAt;
    }

    protected void init(String job) throws JSONException {
        JSONObject json = new JSONObject(job);

        init(json);
    }

    /**
     * id and job_type must be present or getString throws JSONException; queued_at and
     * result_queue are optional and keep their current values when absent.
     */
    protected void init(JSONObject json) throws JSONException {
        id = json.getString("id");
        jobType = json.getString("job_type");

        if (json.has("queued_at")) {
            queuedAt = json.getLong("queued_at");
        }

        if (json.has("result_queue")) {
            resultQueueName = json.getString("result_queue");
        }

    }

    public JSONObject toJson() throws JSONException {
        JSONObject root = new JSONObject();

        root.put("id", id);
        root.put("job_type", jobType);
        root.put("result_queue", resultQueueName);

        // queuedAt defaults to 0, so it is written as 0 even when never set; only a negative value
        // is left out.
        if (queuedAt >= 0) {
            root.put("queued_at", queuedAt);
        }

        return root;
    }

}
