package com.prileno.login;

/** One stored analytics payload and how often sending it failed. */
final class PendingRecord {
	/** Same limit as HeaderAgent.maxRetries. */
	private static final int MAX_RETRIES = 8;

	private final int id;
	private final String payload;
	private final int retries;

	PendingRecord(int id, String payload, int retries) {
		this.id = id;
		this.payload = payload;
		this.retries = retries;
	}

	final int getId() {
		return id;
	}

	final String getPayload() {
		return payload;
	}

	final boolean isValid() {
		return retries < MAX_RETRIES;
	}
}
