/*
 * Receives the change in the camera center's X (previous minus current) and the new center X.
 */
package com.melrator.violeta.app.listeners;

public interface OnCameraScrolledListener {

	public void onCameraScrolled(float diffX, int currentCenterX);

}
