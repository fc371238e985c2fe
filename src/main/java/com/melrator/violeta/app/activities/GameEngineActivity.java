/*
 * Extends the AndEngine game activity with three things: restarting the engine across pause and
 * resume, rotating the scene to keep fixed orientations upright, and a generic helper that runs
 * work off the main thread. startEngineIfScheduled reaches the engine through the ResourceManager
 * singleton rather than the inherited mEngine. It is called after engine creation, on activity
 * resume and on game resume.
 */
package com.melrator.violeta.app.activities;

import android.os.AsyncTask;

import com.melrator.violeta.app.game.scenes.ManagedScene;
import com.melrator.violeta.app.managers.ResourceManager;
import com.melrator.violeta.app.managers.SceneManager;

import java.util.concurrent.Callable;

import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.opengl.util.GLState;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.call.Callback;
import org.andengine.util.debug.Debug;
import org.andengine.util.exception.CancelledException;

public abstract class GameEngineActivity extends BaseGameActivity {


    /**
     * Set by onResumeGame once the superclass has resumed an existing engine, and cleared by the
     * next startEngineIfScheduled after it starts the engine.
     */
    private boolean scheduleEngineStart = false;
    private ManagedScene mCurrentScene;

    @Override
    public Engine onCreateEngine(final EngineOptions pEngineOptions) {
        Engine engine = super.onCreateEngine(pEngineOptions);
        startEngineIfScheduled();

        return engine;
    }

    @Override
    public void onGameCreated() {
        super.onGameCreated();
    }

    @Override
    protected synchronized void onResume() {
        super.onResume();
        startEngineIfScheduled();
    }

    @Override
    public synchronized void onPauseGame() {
        mCurrentScene = ResourceManager.getInstance().getEngine() != null ? (ManagedScene) SceneManager.getInstance().getCurrentScene() : null;
        super.onPauseGame();
    }

    private void startEngineIfScheduled() {
        if (scheduleEngineStart) {
            ResourceManager.getInstance().getEngine().start();
            // This branch only runs when the flag is true, so toggling always clears it and later
            // calls fall through to the running check.
            scheduleEngineStart = !scheduleEngineStart;
        } else if (ResourceManager.getInstance().getEngine() != null && !ResourceManager.getInstance().getEngine().isRunning()) {
            ResourceManager.getInstance().getEngine().start();
        }
    }

    @Override
    public synchronized void onSurfaceCreated(GLState pGLState) {
        super.onSurfaceCreated(pGLState);
        ensureCorrectOrientation(mRenderSurfaceView.getWidth(), mRenderSurfaceView.getHeight());
    }

    @Override
    public synchronized void onSurfaceChanged(GLState pGLState, final int pWidth, final int pHeight) {
        super.onSurfaceChanged(pGLState, pWidth, pHeight);
        ensureCorrectOrientation(pWidth, pHeight);

    }

    @Override
    public synchronized void onResumeGame() {
        if (mEngine != null) {
            super.onResumeGame();
            scheduleEngineStart = true;
        }

        // Runs even when mEngine is null, so the fallback branch can still start an engine held by
        // ResourceManager.
        startEngineIfScheduled();
    }

    private void ensureCorrectOrientation(final int pWidth, final int pHeight) {
        // Rotates the scene when the surface disagrees with a fixed orientation; for example
        // PORTRAIT_FIXED with a 1280x720 surface has width > height, giving rotation 90, while
        // 720x1280 resets it to 0.
        if (mEngine.getEngineOptions().getScreenOrientation() == ScreenOrientation.PORTRAIT_FIXED && pWidth > pHeight ||
                mEngine.getEngineOptions().getScreenOrientation() == ScreenOrientation.LANDSCAPE_FIXED && pHeight > pWidth) {
            mEngine.getScene().setRotation(90);
        } else
            mEngine.getScene().setRotation(0);
    }

    /**
     * Runs pCallable on an AsyncTask worker thread and hands the outcome to the post-execute step.
     * pCallback gets the result when nothing was caught. Otherwise pExceptionCallback gets the
     * exception, or the exception is only logged when that callback is null.
     */
    public static <T> void doAsync(final Callable<T> pCallable, final Callback<T> pCallback, final Callback<Exception> pExceptionCallback) {
        new AsyncTask<Void, Void, T>() {
            private Exception mException = null;

            @Override
            public void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            public T doInBackground(Void... params) {
                T result = null;
                try {
                    // Exceptions are stored rather than thrown, so the result stays null and
                    // onPostExecute takes the error path.
                    result = pCallable.call();
                } catch (Exception e) {
                    mException = e;
                }
                return result;
            }

            @Override
            public void onPostExecute(T result) {
                if (isCancelled()) {
                    mException = new CancelledException();
                }

                if (mException == null) {
                    pCallback.onCallback(result);
                } else {
                    if (pExceptionCallback == null) {
                        Debug.e("Error", mException);

                    } else {
                        pExceptionCallback.onCallback(mException);
                    }
                }

                super.onPostExecute(result);
            }
        }.execute((Void[]) null);

    }

}
