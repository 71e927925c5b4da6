/*
 * Names the five control commands, such as REBOOT and PAUSE, that a ControlMessage can carry.
 */
package com.landelix.runner.api;

public enum Commands {
	REBOOT, RESTART, STOP, RESUME, PAUSE;
}
