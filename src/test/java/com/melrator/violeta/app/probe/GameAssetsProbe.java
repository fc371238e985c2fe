package com.melrator.violeta.app.probe;

import com.melrator.violeta.app.Start;
import com.melrator.violeta.app.game.scenes.MenuScene;
import com.melrator.violeta.app.managers.SceneManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProbeAssets.class, qualifiers = "w800dp-h480dp-land")
public class GameAssetsProbe {
    @Test
    public void probe() throws Exception {
        System.out.println("[probe] " + Arrays.toString(RuntimeEnvironment.getApplication().getAssets().list("gfx/menu/maps")));
        Start.launchGame();
        Start.waitFor(() -> SceneManager.getInstance().getCurrentScene() instanceof MenuScene);
        System.out.println("[probe] map shown");
    }
}
