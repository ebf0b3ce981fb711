/*
 * Wraps the billing service behind three asynchronous calls: setup, inventory query and purchase.
 * Each call is posted to a main-thread handler, so its listener always runs later on the main
 * thread and never inside the call. All calls share one handler and run in call order, so a query
 * made right after startSetup sees the service that setup obtained. While no service is held,
 * including after dispose, query and purchase report IABHELPER_DISPOSED with a null result.
 */
package com.dorneno.weatherlove.inapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.vending.billing.InAppBillingService;

/**
 * Talks to the store's in-app billing service. Each call answers its listener later on the main
 * thread, as the store's answers arrive asynchronously.
 */
public class IabHelper {
	private static final String TAG = "IabHelper";

	/**
	 * Success code. IabResult.isSuccess compares against it, so every other code counts as
	 * failure.
	 */
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	/**
	 * Reported for calls made while no service is held; being non-zero, it reads as failure.
	 */
	public static final int IABHELPER_DISPOSED = -1;

	private final Context context;
	/**
	 * Bound to the main looper, so listeners run on the main thread whichever thread made the
	 * call.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private InAppBillingService service;
	private boolean debugLogging;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	/**
	 * @param base64PublicKey the app's licence key; the stand-in service signs nothing, so it is
	 * not checked here
	 */
	public IabHelper(Context context, String base64PublicKey) {
		// Only the application context is kept, since the helper can outlive the activity that
		// makes it.
		this.context = context.getApplicationContext();
	}

	public void enableDebugLogging(boolean enable) {
		debugLogging = enable;
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// The service is fetched once and reused by repeated setups until dispose clears
				// it.
				if (service == null) {
					service = InAppBillingService.getInstance(context);
				}
				int response = service.isBillingSupported(context.getPackageName());
				log("Setup: " + response);
				// Response 0 gives the success message. Any other code gives the failure message
				// and keeps that code.
				listener.onIabSetupFinished(new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
						? "Setup successful." : "Billing is not available."));
			}
		});
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (service == null) {
					// A query that runs before setup, or after dispose, answers with a failure and
					// a null inventory.
					listener.onQueryInventoryFinished(new IabResult(IABHELPER_DISPOSED, "Billing is not set up."), null);
					return;
				}
				Inventory inventory = new Inventory();
				// Each owned SKU becomes a Purchase. A repeated SKU replaces the earlier one in
				// the inventory's map.
				for (String sku : service.getPurchases(context.getPackageName())) {
					inventory.addPurchase(new Purchase(sku));
				}
				log("Inventory queried.");
				listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
			}
		});
	}

	public void launchPurchaseFlow(Activity activity, final String sku, int requestCode, final OnIabPurchaseFinishedListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (service == null) {
					listener.onIabPurchaseFinished(new IabResult(IABHELPER_DISPOSED, "Billing is not set up."), null);
					return;
				}
				int response = service.buy(context.getPackageName(), sku);
				log("Purchase of " + sku + ": " + response);
				// Only an OK answer yields a Purchase. Otherwise the listener gets the service's
				// code and null.
				if (response == BILLING_RESPONSE_RESULT_OK) {
					listener.onIabPurchaseFinished(new IabResult(response, "Purchase successful."), new Purchase(sku));
				} else {
					listener.onIabPurchaseFinished(new IabResult(response, "Purchase not completed."), null);
				}
			}
		});
	}

	/**
	 * The purchase flow answers its listener itself, so no activity result belongs to it.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void dispose() {
		// Only the reference is dropped. Calls already queued that run afterwards see null and
		// report IABHELPER_DISPOSED.
		service = null;
	}

	private void log(String message) {
		// Debug lines are written only after enableDebugLogging(true).
		if (debugLogging) {
			Log.d(TAG, message);
		}
	}
}
