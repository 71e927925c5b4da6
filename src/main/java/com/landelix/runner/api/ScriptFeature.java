/*
 * Pairs each script feature with a string value and converts in both directions.
 */
package com.landelix.runner.api;

public enum ScriptFeature {
    SIMPLE_HTTP_CLIENT("simple_http_client"),
    HEADLESS_BROWSER("headless_browser"),
    REAL_BROWSER("real_browser"),
    FIREFOX("firefox");

    protected String value;

    private ScriptFeature(String value) {
        this.value = value;
    }

    /**
     * Uses an exact, case-sensitive linear match; "firefox" gives FIREFOX, while "Firefox",
     * unknown text and null give null.
     */
    public static ScriptFeature fromValue(String value) {
        if (value == null) {
            return null;
        }
        for (ScriptFeature feature : ScriptFeature.values()) {
            if (feature.value.equals(value)) {
                return feature;
            }
        }
        return null;
    }

    public String toValue() {
        return value;
    }
}
