/*
 * Login success data: the cp token and the user id.
 */
package com.game.sdk.domain;

public class LogincallBack {
    public String cpToken;
    public String userId;
}
