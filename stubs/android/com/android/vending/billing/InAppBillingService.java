package com.android.vending.billing;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the store's in-app billing service (not served by any registry). It always
 * answers unpaid: billing is supported, nothing is owned, and every purchase ends without a
 * payment.
 */
public class InAppBillingService {

	public static final int RESULT_OK = 0;
	public static final int RESULT_USER_CANCELED = 1;

	private static InAppBillingService instance = new InAppBillingService();

	public static InAppBillingService getInstance(Context context) {
		return instance;
	}

	public int isBillingSupported(String packageName) {
		return RESULT_OK;
	}

	/** The SKUs the user owns. */
	public List<String> getPurchases(String packageName) {
		return new ArrayList<String>();
	}

	/** Runs the purchase of the item and returns its response code. */
	public int buy(String packageName, String sku) {
		return RESULT_USER_CANCELED;
	}
}
