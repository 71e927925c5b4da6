package com.landelix.runner.api;

import org.codehaus.jackson.annotate.JsonValue;

public enum JobType {

    /* functional test */
    FunctionalTesting("D"),

    /* validation */
    LegacyValidation("C"),

    /* validation */
    Validation("validation"),

    /* instant test */
    InstantCheck("B"),

    /* performance test load test */
    Browsermob("bm"),

    /* webmetrics */
    Webmetrics("webmetrics");

    private String code;

    private JobType(String code) {
        this.code = code;
    }

    /**
     * Jackson writes a JobType as its code string, for example Validation as "validation" and
     * InstantCheck as "B", not the constant name.
     */
    @JsonValue
    public String code() {
        return code;
    }
}
