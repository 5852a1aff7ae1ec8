/*
 * Holds the outcome of an auth request: its HTTP status, server message, token and user id.
 */
package com.telroria.app.datastructure;

import com.ralnolia.pive.R;

import java.net.HttpURLConnection;

public class AuthResponse {
	private final int mStatusCode;
	private final String mMessage;
	private final String mToken;
	private final String mUserId;
	
	public AuthResponse(int status, String message, String token, String userId) {
		mStatusCode = status;
		mMessage = message;
		mToken = token;
		mUserId = userId;
	}

	public boolean isOK() {
		return  mStatusCode == HttpURLConnection.HTTP_OK;
	}
	
	/**
	 * Maps known server message codes to string resources. It returns 0 for an unknown or null
	 * message, so callers must check before using the value as a resource id.
	 */
	public int getErrorMessageResId() {
		if ("wrong_password".equals(mMessage)) return R.string.wrong_password;
		if ("email_existed".equals(mMessage)) return R.string.existed_email;
		if ("username_existed".equals(mMessage)) return R.string.username_existed;
		if ("signup_failed".equals(mMessage)) return R.string.signup_failed;
		return 0;
	}
	
	public String getToken() {
		return mToken;
	}
	
	public String getUserId() {
		return mUserId;
	}
}
