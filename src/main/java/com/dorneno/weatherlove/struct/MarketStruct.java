/*
 * Holds one market entry: a tag, title and message resource ids, and a purchased flag. Only the
 * purchased flag can change after construction.
 */
package com.dorneno.weatherlove.struct;

import java.io.Serializable;

public class MarketStruct implements Serializable {

	private static final long serialVersionUID = 1L;

	private int titleResid;
	private int messageResId;
	private boolean purchased;
	private String tag;

	/**
	 * The argument order differs from the field order: the tag comes first, then the two resource
	 * ids.
	 */
	public MarketStruct(String tag, int titleResId, int messageResId, boolean purchased) {
		this.tag = tag;
		this.titleResid = titleResId;
		this.messageResId = messageResId;
		this.purchased = purchased;
	}

	public int getTitleResid() {
		return titleResid;
	}

	public int getMessageResId() {
		return messageResId;
	}

	public void setPurchased(boolean purchased) {
		this.purchased = purchased;
	}

	public boolean isPurchased() {
		return purchased;
	}

	public String getTag() {
		return tag;
	}
}
