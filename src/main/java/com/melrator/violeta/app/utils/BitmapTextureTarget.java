/*
 * Picasso target that turns each loaded Bitmap into an engine TextureRegion through
 * ResourceManager and hands it to onBitmapTextureLoaded for subclasses to use; the failure and
 * placeholder callbacks do nothing.
 */
package com.melrator.violeta.app.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.melrator.violeta.app.managers.ResourceManager;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import org.andengine.opengl.texture.region.TextureRegion;

public class BitmapTextureTarget implements Target {
    private String mKey;

    public BitmapTextureTarget(){

    }

    public BitmapTextureTarget(String key){
        mKey = key;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        TextureRegion bitmapTexture = ResourceManager.getInstance().getBitmapTextureRegion(bitmap);
        onBitmapTextureLoaded(bitmapTexture,from);
    }

    /**
     * Empty hook to override for using the texture region; Picasso's load source is passed along
     * unchanged.
     */
    public void onBitmapTextureLoaded(TextureRegion bitmapTexture, Picasso.LoadedFrom from) {

    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {

    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {

    }
}
