package com.dralato.release.api;

public class Url {
    /**
     * Release server, ending with "/". The system property sdk.release.url, when set, replaces it.
     */
    public static String BASE_URL = System.getProperty("sdk.release.url") != null
            ? System.getProperty("sdk.release.url") : "https://release.sdk.example/";
}
