package com.melrator.violeta.app.probe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GameAssetsProbe {
    @Test
    public void probe() throws Exception {
        android.content.res.AssetManager am = RuntimeEnvironment.getApplication().getAssets();
        for (String p : new String[]{"", "gfx", "gfx/menu/maps", "gfx/menu/maps/map1", "gfx/game/city_backgrounds"}) {
            System.out.println("[probe] '" + p + "' -> " + Arrays.toString(am.list(p)));
        }
    }
}
