/*
 * Declares reads of a runner's statistics and job items, plus a boolean ping.
 */
package com.landelix.runner.api;

import java.util.List;

public interface RunnerService {
    Stats getStatistics();
    Stats getRollingStatistics(int minutes);
    List<StatsItem> getItems();
    List<StatsItem> getMaxItems(int minutes);
    boolean ping();
}
