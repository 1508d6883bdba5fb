/*
 * An abstract base with no members over the raw AsyncTask type; subclasses supply the background
 * work.
 */
package com.prileno.login;

import android.os.AsyncTask;

public abstract class AsyncTaskBase extends AsyncTask {

	public AsyncTaskBase() {
	}

}
