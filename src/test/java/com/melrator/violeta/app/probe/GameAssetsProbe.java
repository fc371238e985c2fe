package com.melrator.violeta.app.probe;

import com.melrator.violeta.app.Start;
import com.melrator.violeta.app.game.scenes.MenuScene;
import com.melrator.violeta.app.managers.SceneManager;
import com.melrator.violeta.app.sprites.MapHelperLoader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class GameAssetsProbe {
    @Test
    public void probe() throws Exception {
        MapHelperLoader mhl = MapHelperLoader.getInstance(new MenuScene());
        Field f = MapHelperLoader.class.getDeclaredField("mMapList");
        f.setAccessible(true);
        f.set(mhl, Arrays.asList("map1", "map2", "map3", "map4", "map5", "map6", "map7", "map8"));
        Start.launchGame();
        Start.waitFor(() -> SceneManager.getInstance().getCurrentScene() instanceof MenuScene);
        System.out.println("[probe] map shown");
    }
}
