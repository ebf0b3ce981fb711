package com.dorneno.weatherlove.inapp;

import java.util.HashMap;
import java.util.Map;

/**
 * The items the user owns, by SKU.
 */
public class Inventory {

	private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	void addPurchase(Purchase purchase) {
		purchases.put(purchase.getSku(), purchase);
	}

	/** Null when the item is not owned. */
	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}
}
