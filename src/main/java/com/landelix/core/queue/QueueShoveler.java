package com.landelix.core.queue;

/**
 * Moves messages from one queue to another; held by ActiveQueue.
 */
public class QueueShoveler {
}
