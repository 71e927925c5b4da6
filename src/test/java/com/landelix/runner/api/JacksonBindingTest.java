/*
 * Checks how Jackson's ObjectMapper handles the API types: which keys a job request writes, how a
 * partial TimeoutSettings is read, and how a JobType is written.
 */
package com.landelix.runner.api;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;

public class JacksonBindingTest {
    private final ObjectMapper mapper = new ObjectMapper();

    @Test
    public void aJobRequestIsWrittenByItsAnnotatedFieldsOnly() throws Exception {
        JobRequest request = new MonitoringJobRequest(MonitoringJobRequestTest.JOB);
        Map<?, ?> json = mapper.readValue(mapper.writeValueAsString(request), Map.class);
        // Only these four keys appear, although the request holds many more fields. result_queue
        // is among them even though toJson leaves it out.
        assertEquals(new HashSet<>(Arrays.asList("id", "job_type", "result_queue", "queued_at")), json.keySet());
        assertEquals("j1", json.get("id"));
        assertEquals(1000, json.get("queued_at"));
    }

    @Test
    public void timeoutSettingsKeepTheStepDefault() throws Exception {
        TimeoutSettings settings = mapper.readValue("{\"transaction\":30000}", TimeoutSettings.class);
        assertEquals(30000, settings.getTransactionTimeout());
        // Only transaction is given, so an absent step key reads as -1.
        assertEquals(-1, settings.getStepTimeout());
    }

    @Test
    public void aJobTypeIsWrittenAsItsCode() throws Exception {
        assertEquals("\"validation\"", mapper.writeValueAsString(JobType.Validation));
    }
}
