/*
 * Scene base that tags a scene with a SceneType and keeps the shared engine, taken from the
 * VioletaEngine singleton when the scene is built.
 */
package com.melrator.violeta.app.game.scenes;

import org.andengine.engine.Engine;
import org.andengine.entity.scene.Scene;

public abstract class BaseScene extends Scene {
	private SceneType mSceneType;
	private final Engine mEngine;

	// ===========================================================
	// Constructors
	// ===========================================================
	public BaseScene(SceneType sceneType) {
		this.mSceneType = sceneType;
		// Read once at construction. VioletaEngine.instantiateEngine must already have run, or
		// this stays null.
		this.mEngine = VioletaEngine.getEngine();
	}
	

	// ===========================================================
	// Getter & Setter
	// ===========================================================
	

	public SceneType getSceneType() {
		return this.mSceneType;
	}


	public Engine getEngine() {
		return mEngine;
	}

	
	public abstract void createSceneResources();
	
	public abstract void disposeScene();
	
}
