/*
 * Parses a monitoring job from JSON text, reads its fields through the getters and checks that
 * toJson gives back equivalent JSON. It also checks that missing required data is rejected and
 * that a store flag survives a write and reparse. JOB is a complete request written in
 * single-quoted JSON, which org.json accepts, and other tests reuse it.
 */
package com.landelix.runner.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

public class MonitoringJobRequestTest {
    static final String JOB = "{'id':'j1','job_type':'validation','queued_at':1000,'service_id':'s1',"
            + "'script_type':'selenium','browser':'FF3','script_id':'sc1','script':'open /',"
            + "'timeouts':{'transaction':30000,'page':10000,'item':5000},'files':['a.csv','b.csv'],"
            + "'store':{'har':true,'dom':true},'max_bits_per_second':56000}";

    @Test
    public void parsesAJobAndWritesItBack() {
        MonitoringJobRequest request = new MonitoringJobRequest(JOB);
        assertTrue(request.isValid());
        assertEquals("j1", request.getId());
        assertEquals("s1", request.getServiceId());
        assertEquals("sc1", request.getScriptId());
        assertEquals(30000, request.getTimeoutTransaction());
        assertEquals(10000, request.getTimeoutPage());
        assertEquals(5000, request.getTimeoutItem());
        assertArrayEquals(new String[] {"a.csv", "b.csv"}, request.getFiles());
        assertTrue(request.isStoreHAR() && request.isStoreDOM());
        // Store flags that are absent from the store object read as false.
        assertFalse(request.isStoreHeaders() || request.isStoreBrowserSnapshots() || request.isStoreWMLogs());
        assertEquals(56000, request.getMaxBitsPerSecond());
        // JOB has no result_queue key, yet the getter gives monitoring.results, so the request
        // supplies that name itself.
        assertEquals("monitoring.results", request.getResultQueueName());

        JSONObject json = request.toJson();
        // That supplied queue name is not written back, which keeps the output similar to the
        // input; similar compares contents regardless of key order.
        assertFalse(json.has("result_queue"));
        assertTrue(json.toString(), new JSONObject(JOB).similar(json));
    }

    @Test
    public void requiredKeysAndCompleteTimeoutsAreEnforced() {
        JSONObject noService = new JSONObject(JOB);
        noService.remove("service_id");
        // A missing required key such as service_id fails construction with JSONException rather
        // than leaving a null.
        assertThrows(JSONException.class, () -> new MonitoringJobRequest(noService));

        JSONObject partialTimeouts = new JSONObject(JOB);
        // The timeouts must be complete: dropping only item, one of the three, is also rejected.
        partialTimeouts.getJSONObject("timeouts").remove("item");
        assertThrows(JSONException.class, () -> new MonitoringJobRequest(partialTimeouts));
    }

    @Test
    public void theWMLogsFlagSurvivesToJson() {
        JSONObject job = new JSONObject(JOB);
        job.put("store", new JSONObject().put("wm_logs", true));
        // The job is built, written and parsed again, so wm_logs must survive toJson. Replacing
        // the whole store object drops har, which then reads false.
        MonitoringJobRequest request = new MonitoringJobRequest(new MonitoringJobRequest(job).toJson().toString());
        assertTrue(request.isStoreWMLogs());
        assertFalse(request.isStoreHAR());
    }
}
