package com.melrator.violeta.app.probe;

import android.content.res.AssetManager;
import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager10;

@Implements(value = AssetManager.class, minSdk = 29)
public class ProbeAssets extends ShadowArscAssetManager10 {
    @Implementation
    protected static String[] nativeList(long ptr, String path) throws IOException {
        String[] all = ShadowArscAssetManager10.nativeList(ptr, path);
        if (all == null) return null;
        Set<String> names = new LinkedHashSet<>();
        for (String n : all) names.add(n.contains("/") ? n.substring(0, n.indexOf('/')) : n);
        return names.toArray(new String[0]);
    }
}
