/*
 * Extends the common job request with what a monitoring run needs: the service and account it
 * belongs to, the script and its type, the browser, timeouts, attached files, which artifacts to
 * keep and a bandwidth cap. Construction from a string or JSONObject goes through the inherited
 * init chain to the overriding init(JSONObject), which reads the base keys first and sets isValid
 * only at the end. toJson mirrors that layout, writing sections only when they differ from the
 * defaults init assumes, and getResultQueueName supplies MonitoringJobResult.QUEUE_NAME when no
 * queue was given.
 */
package com.landelix.runner.api;

import com.landelix.core.util.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MonitoringJobRequest extends JobRequest {

    /* key for account that owns the script */
    protected String accountId;

    /* key for the service that this script monitors */
    protected String serviceId;

    /* service name */
    protected String serviceName;

    /* name */
    protected String name;

    /* type of script */
    protected String scriptType;

    /* browser to run script with */
    protected String browser;

    /* key for the script to execute */
    protected String scriptId;

    /* script to execute */
    protected String script;

    /* max time to wait for full script */
    protected int timeoutTransaction = -1;

    /* max time to wait for individual pages */
    protected int timeoutPage = -1;

    /* max time to wait for a request */
    protected int timeoutItem = -1;

    /* files for the script */
    protected String[] files;

    /* flag indicating that the full HAR for the script should be saved off */
    protected boolean storeHAR;

    /* flag indicating that the DOM should be saved off */
    protected boolean storeDOM;

    /* flag indicating that snapshots should be saved off */
    protected boolean storeBrowserSnapshots;

    /* flag indicating that headers should be saved off */
    protected boolean storeHeaders;

    /* flag indicating that WM logs should be saved off */
    protected boolean storeWMLogs;

    /* flag indicating if object is valid/initialized */
    protected boolean isValid;

    /* max bandwidth consumption */
    protected int maxBitsPerSecond;

    /**
     * JobRequest.init(String) parses the text and calls init(JSONObject), which dispatches to the
     * override here, so both base and monitoring keys are read; malformed text or a missing
     * required key throws JSONException.
     */
    public MonitoringJobRequest(String job) throws JSONException {
        init(job);
    }

    public MonitoringJobRequest(JSONObject json) throws JSONException {
        init(json);
    }


    /**
     * Leaves isValid false and every timeout at -1 until setters fill the fields.
     */
    public MonitoringJobRequest() {
    }

    protected void init(JSONObject json) throws JSONException {
        // Base keys are read first, so a missing id or job_type fails before any monitoring field
        // is touched.
        super.init(json);

        // service_id, script_type and browser are required; getString throws JSONException if one
        // is missing.
        serviceId = json.getString("service_id");
        scriptType = json.getString("script_type");
        browser = json.getString("browser");

        if (json.has("service_name")) {
            serviceName = json.getString("service_name");
        }

        if (json.has("account_id")) {
            accountId = json.getString("account_id");
        }

        if (json.has("script_id")) {
            scriptId = json.getString("script_id");
        }

        if (json.has("script")) {
            script = json.getString("script");
        }

        // If the timeouts object is present, transaction, page and item must all be there;
        // otherwise each stays at -1, meaning unset.
        if (json.has("timeouts")) {
            JSONObject timeoutJson = json.getJSONObject("timeouts");
            timeoutTransaction = timeoutJson.getInt("transaction");
            timeoutPage = timeoutJson.getInt("page");
            timeoutItem = timeoutJson.getInt("item");
        }

        if (json.has("files")) {
            JSONArray filesJson = json.getJSONArray("files");
            // The array is sized from the JSON array and filled in order; an absent key leaves
            // files null.
            files = new String[filesJson.length()];
            for (int i = 0; i < filesJson.length(); i++) {
                files[i] = filesJson.getString(i);
            }
        }

        if (json.has("store")) {
            // Each flag keeps its false default when its key is missing, so an empty store object
            // changes nothing.
            JSONObject storeJson = json.getJSONObject("store");
            if (storeJson.has("har")) {
                storeHAR = storeJson.getBoolean("har");
            }

            if (storeJson.has("screenshots")) {
                storeBrowserSnapshots = storeJson.getBoolean("screenshots");
            }

            if (storeJson.has("dom")) {
                storeDOM = storeJson.getBoolean("dom");
            }

            if (storeJson.has("headers")) {
                storeHeaders = storeJson.getBoolean("headers");
            }

            if (storeJson.has("wm_logs")) {
                storeWMLogs = storeJson.getBoolean("wm_logs");
            }
        }

        if (json.has("max_bits_per_second")) {
            maxBitsPerSecond = json.getInt("max_bits_per_second");
        }

        // Reached only if every read above succeeded, so an exception leaves isValid false.
        isValid = true;
    }

    public JSONObject toJson() throws JSONException {
        // org.json's put removes the key for a null value, so optional strings such as
        // service_name that were never set are left out rather than written as null.
        JSONObject root = super.toJson();

        root.put("service_id", serviceId);
        root.put("service_name", serviceName);
        root.put("script_type", scriptType);
        root.put("browser", browser);
        root.put("account_id", accountId);
        root.put("script_id", scriptId);
        root.put("script", script);

        // build the timeout json object
        if (timeoutTransaction > -1 || timeoutPage > -1 || timeoutItem > -1) {
            JSONObject json = new JSONObject();
            if (timeoutTransaction > -1) {
                json.put("transaction", timeoutTransaction);
            }

            if (timeoutPage > -1) {
                json.put("page", timeoutPage);
            }

            if (timeoutItem > -1) {
                json.put("item", timeoutItem);
            }

            root.put("timeouts", json);
        }

        // dump the files section
        if (files != null && files.length > 0) {
            JSONArray json = new JSONArray();
            for (int i = 0; i < files.length; i++) {
                json.put(files[i]);
            }
            root.put("files", json);
        }

        // Only true flags are written because init treats a missing key as false; with none set,
        // the store object is skipped.
        if (storeHAR || storeBrowserSnapshots || storeDOM || storeHeaders || storeWMLogs) {
            JSONObject json = new JSONObject();

            if (storeHAR) {
                json.put("har", true);
            }

            if (storeBrowserSnapshots) {
                json.put("screenshots", true);
            }

            if (storeDOM) {
                json.put("dom", true);
            }

            if (storeHeaders) {
                json.put("headers", true);
            }

            if (storeWMLogs) {
                json.put("wm_logs", true);
            }

            root.put("store", json);
        }

        // Zero or negative caps are omitted; init leaves the field at 0 when the key is missing.
        if (maxBitsPerSecond > 0) {
            root.put("max_bits_per_second", maxBitsPerSecond);
        }

        return root;
    }

    public String getScriptId() {
        return scriptId;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getScript() {
        return script;
    }

    public String getScriptType() {
        return scriptType;
    }

    public String getBrowser() {
        return browser;
    }

    /**
     * Returns false whatever the request holds.
     */
    public boolean isSuccess() {
        return false;
    }

    public int getTimeoutTransaction() {
        return timeoutTransaction;
    }

    public int getTimeoutPage() {
        return timeoutPage;
    }

    public int getTimeoutItem() {
        return timeoutItem;
    }

    public String[] getFiles() {
        return files;
    }

    /**
     * Falls back to MonitoringJobResult.QUEUE_NAME when TextUtils.stringSet rejects the stored
     * name; toJson inherited from JobRequest writes the raw field, so the fallback never appears
     * in the serialized result_queue.
     */
    @Override
    public String getResultQueueName() {
        if (!TextUtils.stringSet(resultQueueName)) {
            return MonitoringJobResult.QUEUE_NAME;
        }

        return resultQueueName;
    }

    public boolean isStoreHAR() {
        return storeHAR;
    }

    public boolean isStoreBrowserSnapshots() {
        return storeBrowserSnapshots;
    }

    public boolean isStoreHeaders() {
        return storeHeaders;
    }

    public boolean isValid() {
        return isValid;
    }

    public boolean isStoreDOM() {
        return storeDOM;
    }

    public boolean isStoreWMLogs() {
        return storeWMLogs;
    }

    @Override
    public String getJobType() {
        return jobType;
    }

    @Override
    public void setJobType(String jobType) {
        this.jobType = jobType;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setScriptType(String scriptType) {
        this.scriptType = scriptType;
    }

    public void setBrowser(String browser) {
        this.browser = browser;
    }

    public void setScriptId(String scriptId) {
        this.scriptId = scriptId;
    }

    public void setScript(String script) {
        this.script = script;
    }

    /**
     * Any value of -1 or below counts as unset in toJson.
     */
    public void setTimeoutTransaction(int timeoutTransaction) {
        this.timeoutTransaction = timeoutTransaction;
    }

    public void setTimeoutPage(int timeoutPage) {
        this.timeoutPage = timeoutPage;
    }

    public void setTimeoutItem(int timeoutItem) {
        this.timeoutItem = timeoutItem;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    /**
     * Stores the caller's array as is, so later changes to it show up in toJson.
     */
    public void setFiles(String[] files) {
        this.files = files;
    }

    public void setStoreHAR(boolean storeHAR) {
        this.storeHAR = storeHAR;
    }

    public void setStoreDOM(boolean storeDOM) {
        this.storeDOM = storeDOM;
    }

    public void setStoreBrowserSnapshots(boolean storeBrowserSnapshots) {
        this.storeBrowserSnapshots = storeBrowserSnapshots;
    }

    public void setStoreHeaders(boolean storeHeaders) {
        this.storeHeaders = storeHeaders;
    }

    public void setStoreWMLogs(boolean storeWMLogs) {
        this.storeWMLogs = storeWMLogs;
    }

    /**
     * Only init sets this field; with no setter, a request built with the no-argument constructor
     * keeps 0 and toJson omits the key.
     */
    public int getMaxBitsPerSecond() {
        return maxBitsPerSecond;
    }

}
