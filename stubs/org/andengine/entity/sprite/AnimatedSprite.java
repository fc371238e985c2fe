// Stand-in for AndEngine GLES2's AnimatedSprite: plain, no OpenGL.
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Steps through the tiles, one per frame duration, with the elapsed update time. Tile count and
 * index go through the overridable getTileCount()/setCurrentTileIndex().
 */
public class AnimatedSprite extends TiledSprite {
    private boolean mAnimationRunning;
    private long mFrameDurationMillis;
    private boolean mLoop;
    private IAnimationListener mAnimationListener;
    private float mAnimationSeconds;

    public AnimatedSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
    }

    /** Loops forever. */
    public void animate(final long pFrameDurationEach) {
        this.animate(pFrameDurationEach, true);
    }

    public void animate(final long pFrameDurationEach, final boolean pLoop) {
        this.animate(pFrameDurationEach, pLoop, null);
    }

    /** Starts from the first tile; without loop, runs once and then calls onAnimationFinished. */
    public void animate(final long pFrameDurationEach, final boolean pLoop, final IAnimationListener pAnimationListener) {
        this.mFrameDurationMillis = Math.max(1, pFrameDurationEach);
        this.mLoop = pLoop;
        this.mAnimationListener = pAnimationListener;
        this.mAnimationSeconds = 0;
        this.mAnimationRunning = true;
    }

    public void stopAnimation() {
        this.mAnimationRunning = false;
    }

    @Override
    protected void onManagedUpdate(final float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
        if (this.mAnimationRunning) {
            final int tileCount = Math.max(1, this.getTileCount());
            final long frame = (long) (this.mAnimationSeconds * 1000 / this.mFrameDurationMillis);
            this.mAnimationSeconds += pSecondsElapsed;
            if (!this.mLoop && frame >= tileCount) {
                this.mAnimationRunning = false;
                if (this.mAnimationListener != null) {
                    this.mAnimationListener.onAnimationFinished(this);
                }
                return;
            }
            final int tileIndex = (int) (frame % tileCount);
            if (tileIndex != this.getCurrentTileIndex()) {
                this.setCurrentTileIndex(tileIndex);
            }
        }
    }

    /**
     * The finish callback is all this stub reports; AndEngine's listener also tells of the
     * animation starting, frame changes and each finished loop.
     */
    public interface IAnimationListener {
        void onAnimationFinished(AnimatedSprite pAnimatedSprite);
    }
}
