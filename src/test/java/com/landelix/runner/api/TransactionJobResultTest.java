/*
 * Reads the shared monitoring result as a TransactionJobResult, which takes the same response
 * layout. It checks the step totals, the browser and the steps, agent id and error screenshot flag
 * written back by toJson.
 */
package com.landelix.runner.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

public class TransactionJobResultTest {

    @Test
    public void parsesAResultAndWritesItBack() {
        TransactionJobResult result = new TransactionJobResult(new JSONObject(MonitoringJobResultTest.RESULT));
        // 350 and 7 are the byte and object sums of the two steps.
        assertEquals(350, result.getTotalBytes());
        assertEquals(7, result.getTotalObjectCount());
        assertEquals("FF3", result.getBrowser());

        JSONObject response = result.toJson().getJSONObject("response");
        assertEquals(2, response.getJSONArray("steps").length());
        assertEquals("ag1", response.getString("agent_id"));
        assertTrue(response.getJSONObject("error").getBoolean("screenshot"));
    }
}
