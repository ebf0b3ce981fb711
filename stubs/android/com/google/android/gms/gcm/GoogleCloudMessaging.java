/*
 * Stand-in for Google Cloud Messaging's GoogleCloudMessaging, which no Maven registry serves.
 * Here there is no messaging server: register makes a registration id on this machine (random,
 * UUID based) and keeps it for the life of the process, so repeated calls answer the same id.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

	private static GoogleCloudMessaging instance;

	private String registrationId;

	private GoogleCloudMessaging() {
	}

	public static synchronized GoogleCloudMessaging getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleCloudMessaging();
		}
		return instance;
	}

	/**
	 * Returns the registration id of this installation. Throws IOException when no sender id is
	 * given, as there is then nothing to register with.
	 */
	public synchronized String register(String... senderIds) throws IOException {
		if (senderIds == null || senderIds.length == 0) {
			throw new IOException("No sender id given");
		}
		for (String senderId : senderIds) {
			if (senderId == null || senderId.length() == 0) {
				throw new IOException("Empty sender id");
			}
		}
		if (registrationId == null) {
			registrationId = "local-" + UUID.randomUUID().toString();
		}
		return registrationId;
	}
}
