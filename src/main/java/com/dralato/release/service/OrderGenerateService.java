/*
 * Holds the callbacks for order generation, each carrying a message string.
 */
package com.dralato.release.service;

public class OrderGenerateService {
    public interface OrderGenerateListener {
        void onSuccess(String msg);

        void onFail(String msg);
    }
}
