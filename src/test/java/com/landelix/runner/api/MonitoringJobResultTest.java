/*
 * Parses a monitoring result and checks the totals, end time and flags it derives from the steps
 * and the error. It then checks what toJson writes back, including the fallback to a pages array
 * and the case of an error without a message.
 */
package com.landelix.runner.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

public class MonitoringJobResultTest {
    static final String RESULT = "{'id':'r1','from_queue':'monitoring.jobs','service_id':'s1','response':{"
            + "'location':'DC','agent_id':'ag1','agent_ip':'127.0.0.1','start_time':1000,'duration':250,"
            + "'browser':'FF3','user_data':{'k':'v'},'steps':["
            + "{'url':'http://a/','bytes':100,'object_count':3,'dom':'d1.html'},"
            + "{'url':'http://b/','bytes':250,'object_count':4}],"
            + "'error':{'message':'timed out','type':'timeout','screenshot':true}}}";

    @Test
    public void parsesAResultAndWritesItBack() {
        MonitoringJobResult result = new MonitoringJobResult(new JSONObject(RESULT));
        // Totals add up across the steps: bytes 100 + 250 = 350, and objects 3 + 4 = 7.
        assertEquals(350, result.getTotalBytes());
        assertEquals(7, result.getTotalObjectCount());
        // An error that has a message makes the result a failure, and its screenshot flag reads
        // through isScreenshotTaken.
        assertFalse(result.isSuccess());
        assertTrue(result.isScreenshotTaken());
        assertEquals("v", result.getNameValuePairs().get("k"));
        // The end time is the start plus the duration: 1000 + 250 = 1250.
        assertEquals(1250, result.getEndTime());

        JSONObject response = result.toJson().getJSONObject("response");
        JSONArray steps = response.getJSONArray("steps");
        assertEquals(2, steps.length());
        assertEquals("d1.html", steps.getJSONObject(0).getString("dom"));
        // The second step had no dom, and none is written for it.
        assertFalse(steps.getJSONObject(1).has("dom"));
        assertEquals("timed out", response.getJSONObject("error").getString("message"));
        assertTrue(response.getJSONObject("error").getBoolean("screenshot"));
    }

    @Test
    public void stepsAreReadFromPagesWhenAbsentAndOneOfThemIsRequired() {
        JSONObject json = new JSONObject(RESULT);
        JSONObject response = json.getJSONObject("response");
        // The same steps moved under pages still give 350 bytes, so pages is read when steps is
        // absent. With neither key, construction throws.
        response.put("pages", response.remove("steps"));
        assertEquals(350, new MonitoringJobResult(json).getTotalBytes());

        response.remove("pages");
        assertThrows(JSONException.class, () -> new MonitoringJobResult(json));
    }

    @Test
    public void anErrorWithoutAMessageLeavesASuccess() {
        JSONObject json = new JSONObject(RESULT);
        // Without a message the error is ignored entirely: success is true, the screenshot flag
        // reads false although it was true, and no error object is written.
        json.getJSONObject("response").getJSONObject("error").remove("message");
        MonitoringJobResult result = new MonitoringJobResult(json);
        assertTrue(result.isSuccess());
        assertFalse(result.isScreenshotTaken());
        assertFalse(result.toJson().getJSONObject("response").has("error"));
    }
}
