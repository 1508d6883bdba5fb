/*
 * Wraps an EventListener so that each event is first reported to AutoTestSender under the current
 * operation name and then passed on to the wrapped listener unchanged.
 */
package com.prileno.login;

import com.prileno.woa.android.callback.EventListener;

public final class LogListenerWrapper implements EventListener {
	private EventListener delegate;

	public LogListenerWrapper(EventListener delegate) {
		// Wrapping a wrapper takes its inner listener, so nesting never reports an event twice.
		if (delegate instanceof LogListenerWrapper) {
			this.delegate = ((LogListenerWrapper) delegate).delegate;
		} else
			this.delegate = delegate;
	}

	@Override
	public final void onEvent(int code, String message, String uuid, String sessionId) {
		String[] names = { AutoTestSender.CODE_KEY, "message", "uuid",
				"sessionId" };
		Object[] values = { Integer.valueOf(code), message, uuid, sessionId };
		AutoTestSender.sendEvent(AutoTestSender.CURRENT_OP_NAME,
				AutoTestSender.CALLBACK, false, names, values);
		this.delegate.onEvent(code, message, uuid, sessionId);
	}
}
