/*
 * Login failure details: a numeric code and message text.
 */
package com.game.sdk.domain;

public class LoginErrorMsg {
    public int code;
    public String msg;
}
