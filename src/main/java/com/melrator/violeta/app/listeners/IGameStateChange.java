/*
 * Single callback invoked to signal that a game has finished.
 */
package com.melrator.violeta.app.listeners;

public interface IGameStateChange {
    public void onGameFinished();
}
