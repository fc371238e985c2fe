// Stand-in for AndEngine GLES2's ParallaxBackground: plain, no OpenGL.
package org.andengine.entity.scene.background;

import java.util.ArrayList;

import org.andengine.entity.IEntity;

/** Holds layers that would scroll by parallax value times their factor. */
public class ParallaxBackground extends Background {
    /**
     * Layers are only kept in this stub, unlike AndEngine, which draws each layer shifted by the
     * parallax value times its factor.
     */
    private final ArrayList<ParallaxEntity> mParallaxEntities = new ArrayList<ParallaxEntity>();
    protected float mParallaxValue;

    public ParallaxBackground(final float pRed, final float pGreen, final float pBlue) {
        super(pRed, pGreen, pBlue);
    }

    public void attachParallaxEntity(final ParallaxEntity pParallaxEntity) {
        this.mParallaxEntities.add(pParallaxEntity);
    }

    public void setParallaxValue(final float pParallaxValue) {
        this.mParallaxValue = pParallaxValue;
    }

    public static class ParallaxEntity {
        final float mParallaxFactor;
        final IEntity mEntity;

        public ParallaxEntity(final float pParallaxFactor, final IEntity pEntity) {
            this.mParallaxFactor = pParallaxFactor;
            this.mEntity = pEntity;
        }
    }
}
