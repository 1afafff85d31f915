/*
 * Holds a logged-in user's name, mobile, date and token; only the token is private.
 */
package com.game.sdk.domain;

import java.io.Serializable;

public class YxfUserInfo implements Serializable {
	public String username;
	public String mobile;
	public Long date;
	private String token;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
