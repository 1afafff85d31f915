/*
 * Holds the callback told when the game exit has succeeded.
 */
package com.dralato.release.service;

public class ExitService {
    public interface GameExitListener {
        void onSuccess();
    }
}
