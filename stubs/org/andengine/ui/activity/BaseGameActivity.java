// Stand-in for AndEngine GLES2's BaseGameActivity: plain, no OpenGL.
package org.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.view.IRendererListener;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.IGameInterface;

/**
 * Game lifecycle on an Activity. onCreate: onCreateEngineOptions, onCreateEngine (into mEngine),
 * onSetContentView. Each onResume posts to the main looper: the first time, the surface appears
 * (onSurfaceCreated, whose default runs onCreateResources, onCreateScene (its scene goes to the
 * engine), onPopulateScene, onGameCreated through their callbacks; then onSurfaceChanged with the
 * view's size); then, once the game is created, onResumeGame (engine start) if it is paused.
 * onPause calls onPauseGame (engine stop); onDestroy ends the engine's thread.
 */
public abstract class BaseGameActivity extends Activity implements IGameInterface, IRendererListener {
    protected Engine mEngine;
    protected RenderSurfaceView mRenderSurfaceView;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final GLState mGLState = new GLState();
    private boolean mSurfaceCreated;
    private boolean mCreateGameCalled;
    private boolean mGameCreated;
    private boolean mGamePaused = true;
    private boolean mResumed;

    /**
     * Unlike AndEngine, no engine options such as orientation, fullscreen or wake lock are applied
     * to the window here.
     */
    @Override
    protected void onCreate(final Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        this.mEngine = this.onCreateEngine(this.onCreateEngineOptions());
        this.onSetContentView();
    }

    @Override
    public Engine onCreateEngine(final EngineOptions pEngineOptions) {
        return new Engine(pEngineOptions);
    }

    protected void onSetContentView() {
        this.mRenderSurfaceView = new RenderSurfaceView(this, null);
        this.mRenderSurfaceView.setRenderer(this.mEngine, this);
        this.setContentView(this.mRenderSurfaceView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.mResumed = true;
        // AndEngine creates the surface on its GL thread; here a post to the main looper does it,
        // after onResume has returned.
        this.mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!BaseGameActivity.this.mSurfaceCreated) {
                    BaseGameActivity.this.mSurfaceCreated = true;
                    BaseGameActivity.this.onSurfaceCreated(BaseGameActivity.this.mGLState);
                    BaseGameActivity.this.onSurfaceChanged(BaseGameActivity.this.mGLState,
                            BaseGameActivity.this.mRenderSurfaceView.getWidth(), BaseGameActivity.this.mRenderSurfaceView.getHeight());
                }
                BaseGameActivity.this.resumeGameIfPaused();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.mResumed = false;
        if (this.mGameCreated && !this.mGamePaused) {
            this.onPauseGame();
        }
    }

    /**
     * AndEngine also calls onDestroyResources and onGameDestroyed here; this stub only ends the
     * engine.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.mEngine.onDestroy();
    }

    private void resumeGameIfPaused() {
        if (this.mGameCreated && this.mGamePaused && this.mResumed && !this.isFinishing()) {
            this.onResumeGame();
        }
    }

    /**
     * Runs only once and on the main thread; AndEngine reloads resources when a later surface
     * appears, which never happens here.
     */
    @Override
    public void onSurfaceCreated(final GLState pGLState) {
        if (!this.mCreateGameCalled) {
            this.mCreateGameCalled = true;
            this.onCreateGame();
        }
    }

    @Override
    public void onSurfaceChanged(final GLState pGLState, final int pWidth, final int pHeight) {
    }

    private void onCreateGame() {
        final OnPopulateSceneCallback onPopulateSceneCallback = new OnPopulateSceneCallback() {
            @Override
            public void onPopulateSceneFinished() {
                BaseGameActivity.this.onGameCreated();
            }
        };
        final OnCreateSceneCallback onCreateSceneCallback = new OnCreateSceneCallback() {
            @Override
            public void onCreateSceneFinished(final Scene pScene) {
                BaseGameActivity.this.mEngine.setScene(pScene);
                try {
                    BaseGameActivity.this.onPopulateScene(pScene, onPopulateSceneCallback);
                } catch (final IOException e) {
                    throw new RuntimeException("onPopulateScene failed", e);
                }
            }
        };
        final OnCreateResourcesCallback onCreateResourcesCallback = new OnCreateResourcesCallback() {
            @Override
            public void onCreateResourcesFinished() {
                try {
                    BaseGameActivity.this.onCreateScene(onCreateSceneCallback);
                } catch (final IOException e) {
                    throw new RuntimeException("onCreateScene failed", e);
                }
            }
        };
        // Failures are rethrown as RuntimeException, whereas AndEngine logs them with Debug.e and
        // carries on.
        try {
            this.onCreateResources(onCreateResourcesCallback);
        } catch (final IOException e) {
            throw new RuntimeException("onCreateResources failed", e);
        }
    }

    /** Marks the game loaded; onResumeGame follows on the main looper if the activity is resumed. */
    @Override
    public void onGameCreated() {
        this.mGameCreated = true;
        this.mHandler.post(new Runnable() {
            @Override
            public void run() {
                BaseGameActivity.this.resumeGameIfPaused();
            }
        });
    }

    @Override
    public void onResumeGame() {
        this.mEngine.start();
        this.mGamePaused = false;
    }

    @Override
    public void onPauseGame() {
        this.mGamePaused = true;
        this.mEngine.stop();
    }

    public Engine getEngine() {
        return this.mEngine;
    }

    public boolean isGameLoaded() {
        return this.mGameCreated;
    }

    public void runOnUpdateThread(final Runnable pRunnable) {
        this.mEngine.runOnUpdateThread(pRunnable);
    }

    public TextureManager getTextureManager() {
        return this.mEngine.getTextureManager();
    }

    public SoundManager getSoundManager() {
        return this.mEngine.getSoundManager();
    }

    public MusicManager getMusicManager() {
        return this.mEngine.getMusicManager();
    }
}
