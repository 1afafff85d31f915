/*
 * Builds the GET URLs for NetHandle's release requests by adding a map of parameters to a base
 * URL.
 */
package com.dralato.release.net.newnet.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class NetTextUtils {

    /**
     * Appends the map as URL-encoded query parameters; a null value is sent empty.
     */
    public static String getRqstUrl(String url, HashMap<String, String> params) {
        StringBuilder sb = new StringBuilder(url);
        char sep = url.contains("?") ? '&' : '?';
        try {
            // The parameter order follows HashMap iteration, which is not specified.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String value = entry.getValue() == null ? "" : entry.getValue();
                sb.append(sep).append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(value, "UTF-8"));
                sep = '&';
            }
        } catch (UnsupportedEncodingException e) {
            // Java guarantees UTF-8 support, so this wrap only turns the checked exception into an
            // unchecked one.
            throw new RuntimeException(e);
        }
        return sb.toString();
    }
}
