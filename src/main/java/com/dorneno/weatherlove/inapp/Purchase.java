package com.dorneno.weatherlove.inapp;

/**
 * An item the user has bought.
 */
public class Purchase {

	private final String sku;

	public Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
