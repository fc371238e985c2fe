/*
 * The kinds of scene a BaseScene can be tagged with.
 */
package com.melrator.violeta.app.game.scenes;

public enum SceneType {
	MAIN_MENU, STAGE;
}
