/*
 * Parses a traceroute result with three hops from JSON text and checks that the hops and their
 * three round-trip times come back in order, both through the getters and through toJson. It also
 * checks that a hop missing one of its times is rejected.
 */
package com.landelix.runner.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Test;

public class TraceRouteJobResultTest {
    static final String TRACE = "{'id':'t1','from_queue':'traceroute.jobs','response':{'location':'SF',"
            + "'agent_id':'ag1','agent_ip':'127.0.0.1','start_time':1000,'duration':40,'host':'example.com','hops':["
            + "{'host':'h1','rtt1':1.5,'rtt2':2,'rtt3':2.5},{'host':'h2','rtt1':3,'rtt2':3,'rtt3':3},"
            + "{'host':'h3','rtt1':4,'rtt2':4.5,'rtt3':5}]}}";

    @Test
    public void parsesHopsAndWritesThemBack() {
        TraceRouteJobResult result = new TraceRouteJobResult(TRACE);
        assertEquals("example.com", result.getHost());
        assertEquals(3, result.getHops().size());
        assertEquals("h2", result.getHops().get(1).getHost());
        // The getter gives rtt3 as a float. 2.5 is exact in binary, so a delta of zero holds.
        assertEquals(2.5f, result.getHops().get(0).getRtt3(), 0f);

        JSONArray hops = result.toJson().getJSONObject("response").getJSONArray("hops");
        assertEquals(3, hops.length());
        assertEquals("h3", hops.getJSONObject(2).getString("host"));
        // 4.5 is read back from the written JSON as a double with the same exact value.
        assertEquals(4.5, hops.getJSONObject(2).getDouble("rtt2"), 0);
    }

    @Test
    public void aHopWithoutItsThirdTimeIsRejected() {
        // Removing rtt3 from the last hop makes construction throw, so each hop needs all three
        // times.
        assertThrows(JSONException.class, () -> new TraceRouteJobResult(TRACE.replace(",'rtt3':5}", "}")));
    }
}
