/*
 * Parses a reply into a code and an optional token holder, keeping no other fields.
 */
package com.dralato.release.platform;

import org.json.JSONObject;

/**
 * Reads a release-server reply {"code":0,"message":"","data":{"token":"..."}}. Text it cannot
 * parse gives isSuc() false.
 */
public class GetNewToken {
    /**
     * -1 means nothing was parsed; only code 0 together with a data object counts as success.
     */
    private int code = -1;
    private Data data;

    public GetNewToken(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // A missing code keeps -1, so isSuc() is false.
            code = object.optInt("code", -1);
            JSONObject dataJson = object.optJSONObject("data");
            if (dataJson != null) {
                data = new Data();
                // A data object without a token gives an empty token rather than null, and isSuc()
                // is still true.
                data.token = dataJson.optString("token");
            }
        } catch (Exception e) {
            code = -1;
        }
    }

    public boolean isSuc() {
        return code == 0 && data != null;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
