// Stand-in for AndEngine GLES2's FillResolutionPolicy: plain, no OpenGL.
package org.andengine.engine.options.resolutionpolicy;

import android.view.View;

import org.andengine.opengl.view.RenderSurfaceView;

/** The surface fills the space it is given. */
public class FillResolutionPolicy implements IResolutionPolicy {
    public FillResolutionPolicy() {
    }

    @Override
    public void onMeasure(final RenderSurfaceView pRenderSurfaceView, final int pWidthMeasureSpec, final int pHeightMeasureSpec) {
        pRenderSurfaceView.setMeasuredDimensionProxy(View.MeasureSpec.getSize(pWidthMeasureSpec), View.MeasureSpec.getSize(pHeightMeasureSpec));
    }
}
