/*
 * Holds the outcome of a transaction run: an ordered list of steps, the browser, the paused time,
 * a screenshot flag and free-form user data. It converts this to and from JSON on top of the
 * parent result. The JSON constructor calls init, which lets the parent fill the common fields
 * first and then reads the transaction-specific ones from the nested "response" object. toJson
 * mirrors this by extending the parent's output in place. Totals such as bytes and object count
 * are summed from the steps on each call rather than stored.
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

public class TransactionJobResult extends JobResult {

    protected String accountId;
    protected String browser;
    protected boolean screenshotTaken;
    protected long pausedDuration;

    public static class Page {

        public long startTime;
        public long duration;
        public long onLoad = 0;
        public int httpStatusCode;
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
     * One step of the transaction as read from or written to an entry of the JSON step array;
     * numeric fields stay zero when their key is absent.
     */
    public static class Step {

        public String url = "";
        public long bytes;
        public long startTime;
        public long duration;
        public long pausedDuration;
        public int objectCount;
        public Map<String, String> nameValuePairs = new HashMap<String, String>();
        public String domFile = "";
        public String snapshotFile = "";

    }

    /**
     * Filled by init in array order; getTotalBytes and getTotalObjectCount sum over it.
     */
    protected List<Step> steps = new ArrayList<Step>();
    /**
     * Top-level user data, kept apart from each step's own map.
     */
    protected Map<String, String> nameValuePairs = new HashMap<String, String>();

    public TransactionJobResult() {
    }

    public TransactionJobResult(JSONObject json) throws JSONException {
        init(json);
    }

    /**
     * Only "response" and its "browser" are required, since getJSONObject and getString throw
     * JSONException when a key is missing; every other key is optional and leaves its field at the
     * default.
     */
    protected void init(JSONObject json) throws JSONException {
        super.init(json);
        JSONObject response = json.getJSONObject("response");
        this.browser = response.getString("browser");
        if(response.has("paused_duration")) {
            this.pausedDuration = response.getLong("paused_duration");
        }
        if(response.has("user_data")) {
            JSONObject userData = response.getJSONObject("user_data");
            Iterator it = userData.keys();
            while (it.hasNext()) {
                String key = (String) it.next();
                nameValuePairs.put(key, userData.getString(key));
            }
        }
        // When "steps" is absent, "pages" is read into the same Step shape, and if neither exists
        // getJSONArray throws; toJson always writes "steps", so a "pages" payload comes back out
        // as "steps".
        JSONArray steps = null;
        if(response.has("steps")) {
            steps = response.getJSONArray("steps");
        } else {
            steps = response.getJSONArray("pages");
        }
        // Appends to the field this.steps; the local array only shadows its name inside this
        // method.
        for(int i = 0; i < steps.length(); i++) {
            JSONObject s = steps.getJSONObject(i);
            Step step = new Step();
            if (s.has("url")) {
                step.url = s.getString("url");
            }
            if(s.has("bytes")) {
                step.bytes = s.getLong("bytes");
            }
            if(s.has("start_time")) {
                step.startTime = s.getLong("start_time");
            }
            if(s.has("duration")) {
                step.duration = s.getLong("duration");
            }
            if(s.has("paused_duration")) {
                step.pausedDuration = s.getLong("paused_duration");
            }
            if(s.has("dom")) {
                step.domFile = s.getString("dom");
            }
            if(s.has("snapshot")) {
                step.snapshotFile = s.getString("snapshot");
            }
            if(s.has("object_count")) {
                step.objectCount = s.getInt("object_count");
            }
            if(s.has("user_data")) {
                JSONObject userData = s.getJSONObject("user_data");
                Iterator it = userData.keys();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    step.nameValuePairs.put(key, userData.getString(key));
                }
            }
            this.steps.add(step);
        }
        // The flag is read only when the error object has both a message and a screenshot key;
        // otherwise screenshotTaken keeps its current value, false on a new object.
        if(response.has("error")) {
            JSONObject error = response.getJSONObject("error");
            if (error.has("message") && error.has("screenshot")) {
                this.screenshotTaken = error.getBoolean("screenshot");
            }
        }
    }

    /**
     * Assumes the parent's JSON already contains a "response" object, else getJSONObject throws;
     * paused_duration is written even when zero.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject root = super.toJson();
        JSONObject response = root.getJSONObject("response");
        response.put("browser", this.browser);
        response.put("paused_duration", this.pausedDuration);
        // user_data is omitted when empty, which init reads back as an empty map.
        if (this.nameValuePairs.size() > 0) {
            JSONObject userData = new JSONObject();
            for (String key : this.nameValuePairs.keySet()) {
                userData.put(key, this.nameValuePairs.get(key));
            }
            response.put("user_data", userData);
        }
        JSONArray steps = new JSONArray();
        for(Step step : this.steps) {
            JSONObject s = new JSONObject();
            s.put("url", step.url);
            s.put("bytes", step.bytes);
            s.put("start_time", step.startTime);
            s.put("duration", step.duration);
            s.put("paused_duration", step.pausedDuration);
            // dom and snapshot are written only when TextUtils.stringSet accepts them, while url
            // is always written.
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
        // The screenshot flag is written only if the parent already produced an error object, so
        // it survives a round trip only for results that carry an error.
        if(response.has("error")) {
            JSONObject error = response.getJSONObject("error");
            error.put("screenshot", this.screenshotTaken);
            response.put("error", error);
        }
        return root;
    }

    public List<Step> getSteps() {
        return steps;
    }

    public void setScreenshotTaken(boolean screenshotTaken) {
        this.screenshotTaken = screenshotTaken;
    }

    /**
     * Stores the Date as epoch milliseconds in the inherited startTime; a null Date throws
     * NullPointerException.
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

    public String getBrowser() {
        return this.browser;
    }

    public boolean isScreenshotTaken() {
        return this.screenshotTaken;
    }

    /**
     * Example: startTime 1000 and duration 250 give 1250, in milliseconds when the start came from
     * setStartTime.
     */
    public long getEndTime() {
        return this.startTime + this.duration;
    }

    public long getPausedDuration() {
        return this.pausedDuration;
    }

    public Map<String, String> getNameValuePairs() {
        return nameValuePairs;
    }

    public void setBrowser(String browser) {
        this.browser = browser;
    }

    public void setPausedDuration(long pausedDuration) {
        this.pausedDuration = pausedDuration;
    }

    /**
     * Sums step bytes: steps of 100 and 250 bytes give 350, and an empty list gives 0.
     */
    public long getTotalBytes() {
        long total = 0;
        if (this.steps == null) return total;
        for(Iterator iter = this.steps.iterator(); iter.hasNext();) {
            Step step = (Step) iter.next();
            total += step.bytes;
        }
        return total;
    }

    /**
     * Sums step object counts as an int; 0 when there are no steps.
     */
    public int getTotalObjectCount() {
        int count = 0;
        if (this.steps == null) return count;
        for(Iterator iter = this.steps.iterator(); iter.hasNext();) {
            Step step = (Step) iter.next();
            count += step.objectCount;
        }
        return count;
    }

    public List<Page> getPages() {
        return null;
    }

}
