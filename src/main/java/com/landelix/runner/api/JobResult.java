package com.landelix.runner.api;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The result of one job run. In JSON, everything except id and from_queue is nested under a
 * response object.
 */
public class JobResult {

    /* the id of the result */
    protected String resultId;

    /* source queue */
    protected String fromQueue;

    /* which location the script ran from */
    protected String location;

    /* which agent ran the script */
    protected String agentId;

    /* the ip address the script ran on */
    protected String agentIp;

    /* type of error message */
    protected String errorType;

    /* error message - null if successful */
    protected String errorMessage;

    /* line number that the error appeared on */
    protected int errorLineNumber;

    /* stack trace */
    protected String stackTrace;

    /* start time of script execution */
    protected long startTime;

    /* duration of script execution */
    protected long duration;

    /**
     * Links the result to its request by copying the request id.
     */
    protected void init(JobRequest jobRequest) {
        this.resultId = jobRequest.getId();
    }

    protected void init(String job) throws JSONException {
        JSONObject json = new JSONObject(job);

        init(json);
    }

    /**
     * id, from_queue, response, location, agent_ip, start_time and duration are required; a
     * missing one throws JSONException.
     */
    protected void init(JSONObject json) throws JSONException {
        resultId = json.getString("id");
        fromQueue = json.getString("from_queue");

        JSONObject response = json.getJSONObject("response");

        location = response.getString("location");
        // agent_guid wins when both keys are present, but toJson always writes agent_id.
        if (response.has("agent_guid")) {
            agentId = response.getString("agent_guid");
        } else if (response.has("agent_id")) {
            agentId = response.getString("agent_id");
        }
        agentIp = response.getString("agent_ip");
        startTime = response.getLong("start_time");
        duration = response.getLong("duration");

        if (response.has("error")) {
            JSONObject error = response.getJSONObject("error");
            // An error object without a message is ignored entirely: type, stacktrace and line_num
            // are not read, and isSuccess stays true.
            if (error.has("message")) {
                errorMessage = error.getString("message");
            } else { // a bit odd, no message
                return;
            }
            if (error.has("type")) {
                errorType = error.getString("type");
            }
            if (error.has("stacktrace")) {
                stackTrace = error.getString("stacktrace");
            }
            if (error.has("line_num")) {
                errorLineNumber = error.getInt("line_num");
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject root = new JSONObject();

        root.put("id", resultId);
        root.put("from_queue", fromQueue);

        JSONObject response = new JSONObject();
        root.put("response", response);
        response.put("location", location);
        response.put("agent_id", agentId);
        response.put("agent_ip", agentIp);
        response.put("start_time", startTime);
        response.put("duration", duration);

        // The error block is written only when errorMessage is non-empty, so a type or stack trace
        // set without a message is not output.
        if (!isSuccess()) {
            JSONObject error = new JSONObject();
            error.put("type", errorType);
            error.put("message", errorMessage);
            error.put("stacktrace", stackTrace);
            // Zero, the default, means no line number, so line_num is left out.
            if (errorLineNumber > 0) {
                error.put("line_num", errorLineNumber);
            }
            response.put("error", error);
        }

        return root;
    }

    /**
     * Null and empty messages both count as success, whatever errorType holds.
     */
    public boolean isSuccess() {
        return errorMessage == null || errorMessage.isEmpty();
    }

    public String getResultId() {
        return resultId;
    }

    /**
     * Set total time required to run tests.  This call will overwrite the current
     * duration
     *
     * @param totalTimeRun in milliseconds
     */
    public void setTotalTimeRun(long totalTimeRun) {
        this.duration = totalTimeRun;
    }

    /**
     * Add to the total time required to run test.
     *
     * @param runTime in milliseconds
     */
    public void addRunTime(long runTime) {
        this.duration += runTime;
    }

    /**
     * Set the start time of the script.
     *
     * @param time
     */
    public void setStartTime(Date time) {
        // Stored as epoch milliseconds; a null Date throws NullPointerException.
        this.startTime = time.getTime();
    }

    /**
     * Set the error message if the script didn't run successfully.
     *
     * @param errorMessage
     */
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * Set the error type if the script didn't run successfully.
     *
     * @param errorType
     */
    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getErrorType() {
        return errorType;
    }

    public void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }

    public void setResultId(String resultId) {
        this.resultId = resultId;
    }

    public void setFromQueue(String fromQueue) {
        this.fromQueue = fromQueue;
    }

    public String getFromQueue() {
        return fromQueue;
    }

    public String getAgentId() {
        return agentId;
    }

    public String getAgentIp() {
        return agentIp;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Derived rather than stored. For example, a start of 1000 ms plus a duration of 250 ms gives
     * 1250.
     */
    public long getEndTime() {
        return startTime + duration;
    }

    public int getErrorLineNumber() {
        return errorLineNumber;
    }

    public String getStackTrace() {
        return stackTrace;
    }

    public long getDuration() {
        return duration;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public void setAgentIp(String agentIp) {
        this.agentIp = agentIp;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setErrorLineNumber(int errorLineNumber) {
        this.errorLineNumber = errorLineNumber;
    }

    public String getLocation() {
        return location;
    }

    /**
     * setId and setResultId both write resultId.
     */
    public void setId(String id) {
        this.resultId = id;
    }

    public String getId() {
        return resultId;
    }
}
