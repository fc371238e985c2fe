/*
 * Callback with one method, run when a timed power-up finishes.
 */
package com.melrator.violeta.app.sprites;

public interface OnPowerUpCompleted {
    public void onPowerUpCompleted();
}
