/*
 * Stand-in for the 500px Android SDK's AccessToken, which no Maven registry serves.
 * Here it holds an OAuth token and its secret and can be kept in a Bundle (Parcelable).
 */
package com.fivehundredpx.api.auth;

import android.os.Parcel;
import android.os.Parcelable;

public class AccessToken implements Parcelable {

	private final String token;
	private final String tokenSecret;

	public AccessToken(String token, String tokenSecret) {
		this.token = token;
		this.tokenSecret = tokenSecret;
	}

	private AccessToken(Parcel in) {
		token = in.readString();
		tokenSecret = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(token);
		dest.writeString(tokenSecret);
	}

	public static final Parcelable.Creator<AccessToken> CREATOR = new Parcelable.Creator<AccessToken>() {
		@Override
		public AccessToken createFromParcel(Parcel in) {
			return new AccessToken(in);
		}

		@Override
		public AccessToken[] newArray(int size) {
			return new AccessToken[size];
		}
	};

	/** Names the token but never the secret, as callers log it. */
	@Override
	public String toString() {
		return "AccessToken[" + token + "]";
	}
}
