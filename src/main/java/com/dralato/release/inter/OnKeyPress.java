/*
 * Lets a platform's onBackKey handling ask the game to exit.
 */
package com.dralato.release.inter;

public interface OnKeyPress {
    void exitGame();
}
