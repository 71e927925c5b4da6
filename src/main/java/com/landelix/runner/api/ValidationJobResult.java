/*
 * Records the outcome of validating a script: detected script features, counts of page views,
 * requests and transactions, a screenshot flag and the script id. It converts these to and from
 * JSON on top of the parent result. init reads each key only when present, so missing keys keep
 * their defaults, and toJson writes them flat at the root beside the parent's fields. Counters can
 * be set outright or grown with addPageViews, addRequests and incTransaction.
 */
package com.landelix.runner.api;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ValidationJobResult extends JobResult {

    /**
     * Holds each feature at most once when filled through addFeature; init and setFeatures do not
     * check for repeats.
     */
    protected Vector<ScriptFeature> features = new Vector<ScriptFeature>();
    protected boolean screenshotTaken = false;
    protected long transactionCount = 0l;
    protected long pageViews = 0l;
    protected long requestCount = 0l;
    protected String scriptId;

    public ValidationJobResult() {
    }

    public ValidationJobResult(String result) throws JSONException {
        init(result);
    }

    /**
     * Takes the script id straight from the request's field after init(jobRequest) has run.
     */
    public ValidationJobResult(ValidationJobRequest jobRequest) {
        init(jobRequest);
        this.scriptId = jobRequest.scriptId;
    }

    protected void init(JSONObject json) throws JSONException {
        super.init(json);
        if(json.has("page_views")) {
            this.pageViews = json.getLong("page_views");
        }
        if(json.has("request_count")) {
            this.requestCount = json.getLong("request_count");
        }
        if(json.has("screenshot_taken")) {
            this.screenshotTaken = json.getBoolean("screenshot_taken");
        }
        // Read with getInt, so the value passes through int before it is widened to the long
        // field.
        if(json.has("transaction_count")) {
            this.transactionCount = json.getInt("transaction_count");
        }
        // Each string is mapped through ScriptFeature.fromValue, and toJson writes feature.value
        // back, so the two must stay inverse.
        if(json.has("features")) {
            JSONArray featuresJson = json.getJSONArray("features");
            for(int i = 0; i < featuresJson.length(); i++) {
                this.features.add(ScriptFeature.fromValue(featuresJson.getString(i)));
            }
        }
        if(json.has("script_id")) {
            this.scriptId = json.getString("script_id");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject root = super.toJson();
        root.put("page_views", this.pageViews);
        root.put("request_count", this.requestCount);
        root.put("screenshot_taken", this.screenshotTaken);
        root.put("transaction_count", this.transactionCount);
        // script_id is always put; in org.json a null value removes the key rather than writing
        // null.
        root.put("script_id", this.scriptId);
        // features is left out when empty; init then keeps the empty vector.
        if (features.size() > 0) {
            JSONArray json = new JSONArray();
            for (ScriptFeature feature : this.features) {
                json.put(feature.value);
            }
            root.put("features", json);
        }
        return root;
    }

    public Vector<ScriptFeature> getFeatures() {
        return features;
    }

    public void setFeatures(Vector<ScriptFeature> features) {
        this.features = features;
    }

    /**
     * contains relies on ScriptFeature equality, so adding the same feature twice keeps one entry.
     */
    public void addFeature(ScriptFeature feature) {
        if (!this.features.contains(feature)) {
            this.features.add(feature);
        }
    }

    public void setScreenshotTaken(boolean screenshotTaken) {
        this.screenshotTaken = screenshotTaken;
    }

    public boolean isScreenshotTaken() {
        return this.screenshotTaken;
    }

    public long getTransactionCount() {
        return this.transactionCount;
    }

    public void setTransactionCount(long transactionCount) {
        this.transactionCount = transactionCount;
    }

    /**
     * Accumulates: from 0, addPageViews(3) then addPageViews(2) gives 5, whereas setPageViews
     * replaces the total.
     */
    public void addPageViews(int pageViews) {
        this.pageViews += pageViews;
    }

    public long getPageViews() {
        return this.pageViews;
    }

    public void addRequests(int requests) {
        this.requestCount += requests;
    }

    public long getRequestCount() {
        return requestCount;
    }

    public void incTransaction() {
        this.transactionCount += 1;
    }

    public void setPageViews(int pageViews) {
        this.pageViews = pageViews;
    }

    public void setRequestCount(int requestCount) {
        this.requestCount = requestCount;
    }

    public String getScriptId() {
        return scriptId;
    }

    public void setScriptId(String scriptId) {
        this.scriptId = scriptId;
    }
}
