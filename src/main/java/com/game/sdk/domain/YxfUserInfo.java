package com.game.sdk.domain;

import java.io.Serializable;

public class YxfUserInfo implements Serializable {
	public String username;
	public String mobile;
	public Long date;
	private String memkey;

	/**
	 * The token is stored in memkey; getToken and setToken both read and write that field.
	 */
	public String getToken() {
		return memkey;
	}

	public void setToken(String token) {
		this.memkey = token;
	}
}
