package com.b.a.a.api;

/**
 * Billing plan the app registers with; sent to the server as the "Role".
 */
public enum PlanType {
	TimePlan
}
