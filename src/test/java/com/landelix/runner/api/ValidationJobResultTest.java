/*
 * Builds a validation result from the shared job request, adds features and counters, writes it to
 * JSON and parses it back to check that all of them survive.
 */
package com.landelix.runner.api;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class ValidationJobResultTest {

    @Test
    public void aResultBuiltFromItsRequestSurvivesToJson() {
        ValidationJobResult result = new ValidationJobResult(new ValidationJobRequest(MonitoringJobRequestTest.JOB));
        result.addFeature(ScriptFeature.FIREFOX);
        result.addFeature(ScriptFeature.REAL_BROWSER);
        // FIREFOX is added twice but read back once, in first-added order, so the feature list
        // keeps no duplicates.
        result.addFeature(ScriptFeature.FIREFOX);
        result.addPageViews(3);
        result.addRequests(12);
        // One increment reads back as a transaction count of 1.
        result.incTransaction();
        result.setFromQueue("validation.jobs");
        result.setLocation("DC");
        result.setAgentIp("127.0.0.1");

        ValidationJobResult parsed = new ValidationJobResult(result.toJson().toString());
        // The id j1 and the script id sc1 come from the request that the result was built from.
        assertEquals("j1", parsed.getId());
        assertEquals("sc1", parsed.getScriptId());
        assertEquals(Arrays.asList(ScriptFeature.FIREFOX, ScriptFeature.REAL_BROWSER), parsed.getFeatures());
        assertEquals(3, parsed.getPageViews());
        assertEquals(12, parsed.getRequestCount());
        assertEquals(1, parsed.getTransactionCount());
    }
}
