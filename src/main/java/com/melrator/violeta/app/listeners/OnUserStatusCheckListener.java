/*
 * Empty hook taking a flag when a user status check finishes; override it to react.
 */
package com.melrator.violeta.app.listeners;

public class OnUserStatusCheckListener {

	public void onCheckFinished(boolean moveVioletaPin) {
		
	}

}
