/*
 * Receives one text result, either the value or a failure message.
 */
package com.dralato.release.inter;

public interface StringCallBack {
    void onSuccess(String result);

    void onFail(String msg);
}
