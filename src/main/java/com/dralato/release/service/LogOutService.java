package com.dralato.release.service;

public class LogOutService {
    /** Log-out success reaches the callback through GameSDKApi's log-out listener, not through this. */
    public interface GameLogoutListener {
    }
}
