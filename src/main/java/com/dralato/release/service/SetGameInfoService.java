/*
 * Holds the success and failure callback for setting game info.
 */
package com.dralato.release.service;

public class SetGameInfoService {
    public interface SetGameInfoListener {
        void onSuccess();

        void onFail(String msg);
    }
}
