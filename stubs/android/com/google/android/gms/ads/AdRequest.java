/*
 * Stand-in for the Google Mobile Ads AdRequest, which no Maven registry serves.
 * Here it only carries the test device ids the caller names; no ad server is asked for anything.
 */
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AdRequest {

	/** Id a caller adds with Builder.addTestDevice to mark the emulator as a test device. */
	public static final String DEVICE_ID_EMULATOR = "emulator";

	private final List<String> testDevices;

	private AdRequest(Builder builder) {
		testDevices = Collections.unmodifiableList(new ArrayList<String>(builder.testDevices));
	}

	@Override
	public String toString() {
		return "AdRequest" + testDevices;
	}

	public static final class Builder {

		private final List<String> testDevices = new ArrayList<String>();

		public Builder() {
		}

		public Builder addTestDevice(String deviceId) {
			testDevices.add(deviceId);
			return this;
		}

		public AdRequest build() {
			return new AdRequest(this);
		}
	}
}
