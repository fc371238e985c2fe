// Stand-in for AndEngine GLES2's RenderSurfaceView: plain, no OpenGL.
package org.andengine.opengl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.Engine;

/**
 * A plain view in place of the GL surface: it measures itself with the engine's resolution policy
 * and passes its touches to the engine. The activity reports the surface to the renderer listener.
 */
public class RenderSurfaceView extends View {
    private Engine mEngine;
    private IRendererListener mRendererListener;

    public RenderSurfaceView(final Context pContext) {
        super(pContext);
    }

    public RenderSurfaceView(final Context pContext, final AttributeSet pAttrs) {
        super(pContext, pAttrs);
    }

    public void setRenderer(final Engine pEngine, final IRendererListener pRendererListener) {
        this.mEngine = pEngine;
        this.mRendererListener = pRendererListener;
    }

    @Override
    protected void onMeasure(final int pWidthMeasureSpec, final int pHeightMeasureSpec) {
        if (this.mEngine == null) {
            super.onMeasure(pWidthMeasureSpec, pHeightMeasureSpec);
        } else {
            this.mEngine.getEngineOptions().getResolutionPolicy().onMeasure(this, pWidthMeasureSpec, pHeightMeasureSpec);
        }
    }

    /** For resolution policies: setMeasuredDimension is protected in View. */
    public void setMeasuredDimensionProxy(final int pMeasuredWidth, final int pMeasuredHeight) {
        this.setMeasuredDimension(pMeasuredWidth, pMeasuredHeight);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent pMotionEvent) {
        return this.mEngine != null ? this.mEngine.onTouch(this, pMotionEvent) : super.onTouchEvent(pMotionEvent);
    }
}
