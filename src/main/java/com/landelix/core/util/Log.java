package com.landelix.core.util;

/**
 * A class's logger. ActiveQueue and AgentLocation hold one; nothing in this library logs through
 * it yet.
 */
public class Log {
}
