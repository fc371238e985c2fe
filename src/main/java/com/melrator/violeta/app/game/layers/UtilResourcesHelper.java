/*
 * Tracks which stage's assets are loaded and frees the previous stage's city background textures
 * when a different stage becomes current. unloadGameResourcesForStage compares the current stage
 * with StageDataManager's last played stage by id. It unloads for the old stage only when the ids
 * differ, and always records the current stage as last played.
 */
package com.melrator.violeta.app.game.layers;

import com.melrator.violeta.app.game.scenes.GameScene;
import com.melrator.violeta.app.loginmudule.login.utils.Logger;
import com.melrator.violeta.app.managers.ResourceManager;
import com.melrator.violeta.app.managers.SceneManager;
import com.melrator.violeta.app.managers.StageDataManager;
import com.melrator.violeta.app.models.Stage;
import com.melrator.violeta.app.utils.DataUtils;

import java.util.List;
import java.util.Map;

import org.andengine.opengl.texture.region.BaseTextureRegion;

public class UtilResourcesHelper {

	public static void unloadGameResourcesForStage(final Stage currentStage) {
		final StageDataManager stageDataManager = StageDataManager.getInstance();
		final Stage lastPlayedStage = stageDataManager.getLastPlayedStage();

		// With no last played stage, as on a first call, nothing is unloaded; the stage is only
		// recorded.
		if (lastPlayedStage != null) {
			final int currentStageId = currentStage.getStageId();
			final int lastStageId = lastPlayedStage.getStageId();
			if (currentStageId != lastStageId) {
				attemptToUnloadAllResourcesForStage(lastPlayedStage);
			}
		}

		stageDataManager.setLastPlayedStage(currentStage);
	}

	private static void attemptToUnloadAllResourcesForStage(final Stage stage) {

		// Strips the image extension, e.g. "park.png" becomes "park", and then looks up every
		// texture key starting with "city_bg_park".
		final String imgName = stage.getCity().getBackgroundImage().replace(".jpg", "").replace(".png", "")
				.replace(".webp", "");

		List<Map.Entry<String, BaseTextureRegion>> numberTextureRegions = ResourceManager.getInstance()
				.getTexturesStartingWith("city_bg_" + imgName);

		if (!DataUtils.isCollectionEmptyOrNull(numberTextureRegions)) {
			((GameScene) SceneManager.getInstance().getCurrentScene()).unloadGameEntities();
			ResourceManager.getInstance().unloadGameResources();

			// Walks the matches from last to first. Each key is removed from ResourceManager, and
			// its texture is unloaded when the removal returns a region.
			for (int j = numberTextureRegions.size() - 1; j >= 0; j--) {
				Map.Entry<String, BaseTextureRegion> textureEntry = numberTextureRegions.get(j);
				String resourceName = textureEntry.getKey();
				BaseTextureRegion region = ResourceManager.getInstance().removeTexture(resourceName);
				if (region != null) {
					region.getTexture().unload();
				}

				Logger.doLog("City Background Image" + resourceName + "is Unloaded");
			}

			ResourceManager.getInstance().removeAllCharacters();
			
			System.gc();
		}
	}

}
