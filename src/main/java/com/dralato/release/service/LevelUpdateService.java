/*
 * Holds the success and failure callbacks for a level update report.
 */
package com.dralato.release.service;

public class LevelUpdateService {
    public interface LevelUpdateListener {
        void LevelUpdateSuccess();

        void LevelUpdateFail();
    }
}
