/*
 * Holds a traceroute job's outcome on top of JobResult: a target host, an optional warning,
 * optional logs and an ordered list of network hops. Each hop has a host and three round-trip
 * times. init reads these from the response object after the base class has read its part. toJson
 * writes them back into the response object the base class produced, keeping the hop order of the
 * JSON array both ways.
 */
package com.landelix.runner.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TraceRouteJobResult extends JobResult {
    /**
     * The round-trip times start at -1, and init overwrites them for every parsed hop because each
     * rtt key is required there.
     */
    public static class NetworkHop {
        String host;
        float rtt1 = -1;
        float rtt2 = -1;
        float rtt3 = -1;

        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public float getRtt1() {
            return rtt1;
        }

        public void setRtt1(float rtt1) {
            this.rtt1 = rtt1;
        }

        public float getRtt2() {
            return rtt2;
        }

        public void setRtt2(float rtt2) {
            this.rtt2 = rtt2;
        }

        public float getRtt3() {
            return rtt3;
        }

        public void setRtt3(float rtt3) {
            this.rtt3 = rtt3;
        }
    }

    protected String wmLogs;
    protected String host;
    protected List<NetworkHop> hops = new ArrayList<NetworkHop>();
    protected String warning;

    public TraceRouteJobResult() {
    }

    public TraceRouteJobResult(String json) throws JSONException {
        init(json);
    }

    protected void init(JSONObject json) throws JSONException {
        super.init(json);

        JSONObject response = json.getJSONObject("response");
        // wm_logs, host and warning are optional; a missing key leaves that field null on a fresh
        // instance.
        if (response.has("wm_logs")) {
            this.setWmLogs(response.getString("wm_logs"));
        }
        if (response.has("host")) {
            this.setHost(response.getString("host"));
        }
        if (response.has("warning")) {
            this.setWarning(response.getString("warning"));
        }
        // Within each hop, host and rtt1 to rtt3 are required; a missing key throws JSONException
        // partway through, and the hops already added stay in the list.
        if (response.has("hops")) {
            JSONArray hops = response.getJSONArray("hops");
            for (int i = 0; i < hops.length(); i++) {
                TraceRouteJobResult.NetworkHop hop = new TraceRouteJobResult.NetworkHop();
                JSONObject h = hops.getJSONObject(i);
                hop.setHost(h.getString("host"));
                // Values are read as double and narrowed to float; for example, 12.3456789 becomes
                // about 12.345679.
                hop.setRtt1((float) h.getDouble("rtt1"));
                hop.setRtt2((float) h.getDouble("rtt2"));
                hop.setRtt3((float) h.getDouble("rtt3"));
                this.addHop(hop);
            }
        }
    }

    /**
     * The base class JSON must contain a response object, otherwise getJSONObject throws
     * JSONException.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject root = super.toJson();

        JSONObject response = root.getJSONObject("response");

        if (wmLogs != null) {
            response.put("wm_logs", wmLogs);
        }
        response.put("host", this.host);
        if (warning != null) {
            response.put("warning", warning);
        }
        // The array is attached before it is filled, and later puts still show up in the output
        // because the same object is mutated; an empty hop list yields an empty array.
        JSONArray hops = new JSONArray();
        response.put("hops", hops);
        for (TraceRouteJobResult.NetworkHop hop : this.hops) {
            JSONObject h = new JSONObject();
            h.put("host", hop.getHost());
            h.put("rtt1", hop.getRtt1());
            h.put("rtt2", hop.getRtt2());
            h.put("rtt3", hop.getRtt3());
            hops.put(h);
        }

        return root;
    }

    public String getWmLogs() {
        return wmLogs;
    }

    public void setWmLogs(String wmLogs) {
        this.wmLogs = wmLogs;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    /**
     * Returns the live list, so changes made through it appear in toJson output.
     */
    public List<NetworkHop> getHops() {
        return hops;
    }

    /**
     * Appends to the end of the list, so hops keep the order in which they were added.
     */
    public void addHop(NetworkHop hop) {
        hops.add(hop);
    }

    public void setWarning(String line) {
        this.warning = line;
    }

    public String getWarning() {
        return this.warning;
    }
}
