/*
 * Generic callback: a typed result on success, text on failure.
 */
package com.game.sdk.domain;

public interface IBaseCallBack<T> {

    void onSuccess(T params);

    void onFail(String msg);
}
