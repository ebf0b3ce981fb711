/*
 * Stand-in for the 500px Android SDK's XAuth500pxTask, which no Maven registry serves.
 * Here no sign-in service exists, so the task signs nobody in: it always reports onFail. The
 * caller then keeps no access token, and the photo search goes on with the consumer key alone
 * (PxApi(String consumerKey)), which is all it needs.
 */
package com.fivehundredpx.api.tasks;

import android.os.AsyncTask;

import com.fivehundredpx.api.FiveHundredException;
import com.fivehundredpx.api.auth.AccessToken;

public class XAuth500pxTask extends AsyncTask<String, Void, AccessToken> {

	public interface Delegate {
		void onSuccess(AccessToken result);

		void onFail(FiveHundredException e);
	}

	private final Delegate delegate;

	public XAuth500pxTask(Delegate delegate) {
		this.delegate = delegate;
	}

	/** params: consumer key, consumer secret, user name (e-mail), password */
	@Override
	protected AccessToken doInBackground(String... params) {
		return null;
	}

	@Override
	protected void onPostExecute(AccessToken result) {
		if (delegate == null) {
			return;
		}
		if (result != null) {
			delegate.onSuccess(result);
		} else {
			delegate.onFail(new FiveHundredException("Sign-in is not available; using the consumer key only"));
		}
	}
}
