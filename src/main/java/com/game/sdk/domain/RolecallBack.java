/*
 * Role callback payload: public code and message fields.
 */
package com.game.sdk.domain;

public class RolecallBack {
    public int code;
    public String msg;
}
