package com.dralato.release.platform;

public class FunctionSupport {
    /** The channel supports log-out, so the platform registers its log-out listener. */
    public static boolean supportLogOut = true;
}
