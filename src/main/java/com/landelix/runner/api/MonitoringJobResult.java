/*
 * Holds the outcome of a monitoring run and converts it to and from JSON on top of the JobResult
 * base class. Both init and toJson let the base class handle its part first. They then read or
 * write the service id, the account id and a response object carrying the browser, paused time,
 * logs, user data and an ordered list of steps. Each step has its own timings, bytes, object
 * count, file names and user data, and the totals methods sum over that list. The screenshot flag
 * travels inside the response's error object, so it moves only when that object is present.
 */
package com.landelix.runner.api;

import com.landelix.core.util.TextUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MonitoringJobResult extends JobResult {
    public static class Page {
        public int httpStatusCode;
        public long startTime;
        public long duration;
        public long onLoad = 0;
        public int objectCount = 0;
        public int objectMissingCount = 0;
        public int objectErrorCount = 0;
        public String url = "";
        public String title = "";
        public int bytesSent = 0;
        public long bytes = 0;
        public long bytesUncompressed = 0;
        public long totalBytes = 0;
        public long totalBytesUncompressed = 0;
        public Map<String, String> nameValuePairs = new HashMap<String, String>();
        public String domFile = "";
        public String snapshotFile = "";
    }

    /**
     * One entry of the steps array; init leaves any field whose key is absent at its default, and
     * toJson always writes url, bytes, start_time, duration and object_count for every step.
     */
    public static class Step {
        public long startTime;
        public long pausedDuration;
        public long duration;
        public String url = "";
        public long bytes;
        public int objectCount;
        public Map<String, String> nameValuePairs = new HashMap<String, String>();
        public String domFile = "";
        public String snapshotFile = "";
    }

    public static String QUEUE_NAME = "monitoring.results";

    protected String serviceId;
    protected String accountId;
    protected boolean screenshotTaken;
    protected String browser;
    protected long pausedDuration;
    protected String wmLogs;
    /**
     * Kept in the order of the JSON array, and toJson writes the steps back in that same order.
     */
    protected List<Step> steps = new ArrayList<Step>();
    protected Map<String, String> nameValuePairs = new HashMap<String, String>();

    public MonitoringJobResult() {
    }

    /**
     * Parses through init, which throws JSONException when a required key is missing: service_id,
     * response, response.browser, or both steps and pages.
     */
    public MonitoringJobResult(JSONObject json) throws JSONException {
        this();
        init(json);
    }

    protected void init(JSONObject json) throws JSONException {
        // The base class reads its own fields first; everything after this is specific to
        // monitoring results.
        super.init(json);
        this.serviceId = json.getString("service_id");
        if (json.has("account_id")) {
            this.accountId = json.getString("account_id");
        }

        // Both response and its browser key are required here, since getJSONObject and getString
        // throw when the key is absent.
        JSONObject response = json.getJSONObject("response");
        this.browser = response.getString("browser");
        if (response.has("wm_logs")) {
            wmLogs = response.getString("wm_logs");
        }
        // When the key is absent pausedDuration keeps its default of 0, and toJson will still
        // write paused_duration as 0.
        if (response.has("paused_duration")) {
            this.pausedDuration = response.getLong("paused_duration");
        }

        // Each user_data entry is copied as a string into nameValuePairs under the same key.
        if (response.has("user_data")) {
            JSONObject userData = response.getJSONObject("user_data");
            String key = null;
            for (Iterator keys = userData.keys(); keys.hasNext();) {
                key = (String) keys.next();
                this.nameValuePairs.put(key, userData.getString(key));
            }
        }

        // Whichever key supplies the array, toJson always writes it back under steps, so a
        // document read from pages comes out with steps instead; with neither key getJSONArray
        // throws JSONException.
        JSONArray steps = null;
        if (response.has("steps")) {
            steps = response.getJSONArray("steps");
        } else {
            // Fall back to the "pages" key when "steps" is absent
            steps = response.getJSONArray("pages");
        }
        for (int i = 0; i < steps.length(); i++) {
            JSONObject s = steps.getJSONObject(i);
            Step step = new Step();
            // Every step key is optional; for example, a step with only url and duration 350 ends
            // up with bytes 0, start time 0 and object count 0.
            if (s.has("url")) {
                step.url = s.getString("url");
            }
            if (s.has("bytes")) {
                step.bytes = s.getLong("bytes");
            }
            if (s.has("start_time")) {
                step.startTime = s.getLong("start_time");
            }
            if (s.has("duration")) {
                step.duration = s.getLong("duration");
            }
            if (s.has("paused_duration")) {
                step.pausedDuration = s.getLong("paused_duration");
            }
            if (s.has("dom")) {
                step.domFile = s.getString("dom");
            }
            if (s.has("snapshot")) {
                step.snapshotFile = s.getString("snapshot");
            }
            if (s.has("object_count")) {
                step.objectCount = s.getInt("object_count");
            }
            if (s.has("user_data")) {
                JSONObject userData = s.getJSONObject("user_data");
                String key = null;
                for (Iterator keys = userData.keys(); keys.hasNext();) {
                    key = (String) keys.next();
                    step.nameValuePairs.put(key, userData.getString(key));
                }
            }

            this.steps.add(step);
        }

        // The flag is taken only when the error object has both message and screenshot; with
        // screenshot but no message, screenshotTaken stays unchanged (false on a fresh instance).
        if (response.has("error")) {
            JSONObject error = response.getJSONObject("error");
            if(error.has("message") && error.has("screenshot")) {
                this.screenshotTaken = error.getBoolean("screenshot");
            }
        }
    }

    /**
     * The base class JSON must already contain a response object, otherwise getJSONObject throws
     * JSONException.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject root = super.toJson();
        root.put("service_id", this.serviceId);
        root.put("account_id", this.accountId);

        JSONObject response = root.getJSONObject("response");
        response.put("browser", this.browser);
        // pausedDuration is 0 unless it was set, so paused_duration 0 is written by default; only
        // a negative value leaves the key out.
        if (pausedDuration >= 0) {
            response.put("paused_duration", pausedDuration);
        }

        // user_data is written only when entries exist, so an empty map produces no key, and init
        // treats that key as optional.
        if (nameValuePairs.size() > 0) {
            JSONObject userData = new JSONObject();
            for (String key : nameValuePairs.keySet()) {
                userData.put(key, nameValuePairs.get(key));
            }
            response.put("user_data", userData);
        }

        if (wmLogs != null) {
            response.put("wm_logs", wmLogs);
        }
        JSONArray steps = new JSONArray();
        for (Step step : this.steps) {
            JSONObject s = new JSONObject();
            s.put("url", step.url);
            s.put("bytes", step.bytes);
            s.put("start_time", step.startTime);
            s.put("duration", step.duration);
            // Step paused time follows the same rule as the result-level value: it is omitted only
            // when negative.
            if (step.pausedDuration >= 0) {
                s.put("paused_duration", step.pausedDuration);
            }
            // dom and snapshot are included only when TextUtils.stringSet accepts the file name.
            if (TextUtils.stringSet(step.domFile)) {
                s.put("dom", step.domFile);
            }
            if (TextUtils.stringSet(step.snapshotFile)) {
                s.put("snapshot", step.snapshotFile);
            }
            s.put("object_count", step.objectCount);
            if (step.nameValuePairs.size() > 0) {
                JSONObject userData = new JSONObject();
                for (String key : step.nameValuePairs.keySet()) {
                    userData.put(key, step.nameValuePairs.get(key));
                }
                s.put("user_data", userData);
            }
            steps.put(s);
        }

        response.put("steps", steps);
        // screenshot is written only into an error object the base class already produced; without
        // one, the flag is not serialized at all.
        if(response.has("error")) {
            JSONObject error = response.getJSONObject("error");
            error.put("screenshot", this.screenshotTaken);
            response.put("error", error);
        }

        return root;
    }

    public String getBrowser() {
        return this.browser;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setScreenshotTaken(boolean screenshotTaken) {
        this.screenshotTaken = screenshotTaken;
    }

    public boolean isScreenshotTaken() {
        return screenshotTaken;
    }

    /**
     * Stores the time as epoch milliseconds; a null date throws NullPointerException.
     */
    public void setStartTime(Date time) {
        this.startTime = time.getTime();
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public String getErrorType() {
        return this.errorType;
    }

    /**
     * Returns the live list, so adding or removing steps here changes what toJson and the totals
     * methods see.
     */
    public List<Step> getSteps() {
        return steps;
    }

    /**
     * Uses startTime and duration held by the base class; for example, start 1000 and duration 250
     * give 1250.
     */
    public long getEndTime() {
        return this.startTime + this.duration;
    }

    public long getPausedDuration() {
        return this.pausedDuration;
    }

    /**
     * Returns the live map, so entries put here are emitted as user_data by toJson.
     */
    public Map<String, String> getNameValuePairs() {
        return nameValuePairs;
    }

    public void setBrowser(String browser) {
        this.browser = browser;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }
    
    public void setPausedDuration(long pausedDuration) {
        this.pausedDuration = pausedDuration;
    }

    public String getWMLogs() {
        return this.wmLogs;
    }

    public void setWMLogs(String wmLogs) {
        this.wmLogs = wmLogs;
    }
    
    /**
     * Sums bytes across the steps; for example, steps of 1200 and 800 bytes give 2000, and an
     * empty list gives 0.
     */
    public long getTotalBytes() {
        long total = 0;
        if(steps == null) {
            return total;
        }
        
        for(Iterator iter = steps.iterator(); iter.hasNext();) {
            Step step = (Step)iter.next();
            total += step.bytes;
        }
        return total;
    }
    
    /**
     * Uses the same traversal as getTotalBytes but adds into an int; for example, steps with 15
     * and 27 objects give 42.
     */
    public int getTotalObjectCount() {
        int count = 0;
        if(steps == null) {
            return count;
        }
        
        for(Iterator iter = steps.iterator(); iter.hasNext();) {
            Step step = (Step)iter.next();
            count += step.objectCount;
        }
        return count;
    }

    public List<Page> getPages() {
        return null;
    }
}
