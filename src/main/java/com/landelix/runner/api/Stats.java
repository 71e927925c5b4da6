/*
 * Serializable holder for job run statistics. It keeps success, failure and run counts, the
 * minimum, maximum, total and average elapsed time, and the last run dates. It also holds a window
 * with start and end times and a usage figure, nested Stats per type, and a free-form key/value
 * map. Every value is set from outside and nothing derives one value from another, so the average
 * is not recomputed when the total or run count changes.
 */
package com.landelix.runner.api;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Stats implements Serializable {
    private long successes;
    private long failures;
    private long runCount;
    private long minElapsedTime;
    private long maxElapsedTime;
    private long totalElapsedTime;
    private long averageElapsedTime;
    private Date lastJobRun;
    private Date lastSuccessfulJobRun;
    /**
     * Nested Stats keyed by type; it is null until setStatsByType is called.
     */
    private Map<String, Stats> statsByType;
    private Date startTime;
    private Date endTime;
    private float usage;
    /**
     * Created lazily by put, so it stays null on an instance that was never given an extra value.
     */
    private Map<String, Object> keyValuePairs;

    public long getSuccesses() {
        return successes;
    }

    public void setSuccesses(long successes) {
        this.successes = successes;
    }

    public long getFailures() {
        return failures;
    }

    public void setFailures(long failures) {
        this.failures = failures;
    }

    public long getRunCount() {
        return runCount;
    }

    public void setRunCount(long runCount) {
        this.runCount = runCount;
    }

    public long getMinElapsedTime() {
        return minElapsedTime;
    }

    public void setMinElapsedTime(long minElapsedTime) {
        this.minElapsedTime = minElapsedTime;
    }

    public long getMaxElapsedTime() {
        return maxElapsedTime;
    }

    public void setMaxElapsedTime(long maxElapsedTime) {
        this.maxElapsedTime = maxElapsedTime;
    }

    public long getTotalElapsedTime() {
        return totalElapsedTime;
    }

    public void setTotalElapsedTime(long totalElapsedTime) {
        this.totalElapsedTime = totalElapsedTime;
    }

    public Date getLastJobRun() {
        return lastJobRun;
    }

    public void setLastJobRun(Date lastJobRun) {
        this.lastJobRun = lastJobRun;
    }

    public Map<String, Stats> getStatsByType() {
        return statsByType;
    }

    public void setStatsByType(Map<String, Stats> statsByType) {
        this.statsByType = statsByType;
    }

    public long getAverageElapsedTime() {
        return averageElapsedTime;
    }

    public void setAverageElapsedTime(long averageElapsedTime) {
        this.averageElapsedTime = averageElapsedTime;
    }

    /**
     * May return null when put was never called, whereas get handles that case itself.
     */
    public Map<String, Object> getKeyValuePairs() {
        return keyValuePairs;
    }

    /**
     * Creates the map on first use; putting a repeated key overwrites the earlier value.
     */
    public void put(String key, Object value) {
        if (keyValuePairs == null) {
            keyValuePairs = new HashMap<>();
        }
        keyValuePairs.put(key, value);
    }

    /**
     * Returns null both for a missing key and when no map exists yet, so the two cases cannot be
     * told apart.
     */
    public Object get(String key) {
        if (keyValuePairs == null) {
            return null;
        } else {
            return keyValuePairs.get(key);
        }
    }

    public Date getLastSuccessfulJobRun() {
        return lastSuccessfulJobRun;
    }

    public void setLastSuccessfulJobRun(Date lastSuccessfulJobRun) {
        this.lastSuccessfulJobRun = lastSuccessfulJobRun;
    }

    /**
     * Statistics Start Time
     */
    public void setStartTime(Date date) { 
        startTime = date;
    }
    public Date getStartTime() {
        return startTime;
    }
    
    /**
     * Statistics Usage
     */
    public void setUsage(float usage) { 
        this.usage = usage;
    }
    public float getUsage() {
        return usage;
    }

	/**
	 * Statistics End Time
	 */
	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date date) {
		this.endTime = date;
	}
}
