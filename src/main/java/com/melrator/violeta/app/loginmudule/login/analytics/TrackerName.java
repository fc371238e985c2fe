/*
 * Single-constant enum; APP_TRACKER is its only value.
 */
package com.melrator.violeta.app.loginmudule.login.analytics;

public enum TrackerName {
	APP_TRACKER
}
