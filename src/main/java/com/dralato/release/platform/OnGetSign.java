/*
 * Callback that receives a sign string as a single value.
 */
package com.dralato.release.platform;

public interface OnGetSign {
    void get(String sign);
}
