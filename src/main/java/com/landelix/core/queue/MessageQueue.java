package com.landelix.core.queue;

/**
 * The handle of a message queue, held by ActiveQueue.
 */
public interface MessageQueue {
}
