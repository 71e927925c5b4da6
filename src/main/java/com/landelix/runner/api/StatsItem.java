/*
 * Serializable record of one test run: its name, type, elapsed time, success flag and run date.
 * The values are set by a constructor and can be changed through setters.
 */
package com.landelix.runner.api;

import java.io.Serializable;
import java.util.Date;

public class StatsItem implements Serializable {
    // test name
    private String name;
    // test type
    private String type;
    // elapsed time of the test
    private long elapsed;
    // true or false depending on success of the test
    private boolean success;
    // the date the job was run
    private Date runDate;

    public StatsItem(String name, String type, long elapsed, boolean success, Date runDate) {
        this.name = name;
        this.type = type;
        this.elapsed = elapsed;
        this.success = success;
        this.runDate = runDate;
    }

    /**
     * Works like the five-argument constructor but leaves name null; setName can fill it in later.
     */
    public StatsItem(String type, long elapsed, boolean success, Date runDate) {
        this.type = type;
        this.elapsed = elapsed;
        this.success = success;
        this.runDate = runDate;
    }

    public long getElapsed() {
        return elapsed;
    }

    public void setElapsed(long elapsed) {
        this.elapsed = elapsed;
    }

    public Date getRunDate() {
        return runDate;
    }

    public void setRunDate(Date runDate) {
        this.runDate = runDate;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
