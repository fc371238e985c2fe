// Stand-in for AndEngine GLES2's Engine: plain, no OpenGL.
package org.andengine.engine;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.UpdateHandlerList;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.debug.Debug;

/**
 * Runs the game on its own update thread (a daemon, started by start(), ended by stop()). Each
 * tick, with the real seconds elapsed: queued runnables, engine update handlers, the camera (and
 * its HUD), the scene; then one draw pass over the scene and the HUD, in which nothing is drawn.
 * A tick holds the engine's lock; touches are dispatched under the same lock.
 */
public class Engine implements View.OnTouchListener {
    private static final long TICK_MILLIS_DEFAULT = 16;

    private final EngineOptions mEngineOptions;
    private final Camera mCamera;
    private Scene mScene;
    private final UpdateHandlerList mUpdateHandlers = new UpdateHandlerList();
    private final ArrayList<Runnable> mUpdateThreadRunnables = new ArrayList<Runnable>();
    private final GLState mGLState = new GLState();

    private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
    private final TextureManager mTextureManager = new TextureManager();
    private final FontManager mFontManager = new FontManager();
    private final SoundManager mSoundManager = new SoundManager();
    private final MusicManager mMusicManager = new MusicManager();

    long mTickMillis = TICK_MILLIS_DEFAULT;
    private volatile Thread mUpdateThread;

    public Engine(final EngineOptions pEngineOptions) {
        this.mEngineOptions = pEngineOptions;
        this.mCamera = pEngineOptions.getCamera();
    }

    public EngineOptions getEngineOptions() {
        return this.mEngineOptions;
    }

    public Camera getCamera() {
        return this.mCamera;
    }

    public Scene getScene() {
        return this.mScene;
    }

    /** Null leaves the engine without a scene. */
    public void setScene(final Scene pScene) {
        this.mScene = pScene;
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return this.mVertexBufferObjectManager;
    }

    public TextureManager getTextureManager() {
        return this.mTextureManager;
    }

    public FontManager getFontManager() {
        return this.mFontManager;
    }

    public SoundManager getSoundManager() {
        return this.mSoundManager;
    }

    public MusicManager getMusicManager() {
        return this.mMusicManager;
    }

    public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
        this.mUpdateHandlers.add(pUpdateHandler);
    }

    public void unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
        this.mUpdateHandlers.remove(pUpdateHandler);
    }

    /** Runs the runnable on the update thread at the start of the next tick. */
    public void runOnUpdateThread(final Runnable pRunnable) {
        this.runOnUpdateThread(pRunnable, true);
    }

    /** Queued for the next tick either way; a stopped engine runs it once started again. */
    public void runOnUpdateThread(final Runnable pRunnable, final boolean pOnlyWhenEngineRunning) {
        synchronized (this.mUpdateThreadRunnables) {
            this.mUpdateThreadRunnables.add(pRunnable);
        }
    }

    // Update thread

    public synchronized void start() {
        if (this.mUpdateThread == null) {
            final Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    Engine.this.runUpdateThread();
                }
            }, "UpdateThread");
            thread.setDaemon(true);
            this.mUpdateThread = thread;
            thread.start();
        }
    }

    public void stop() {
        this.mUpdateThread = null;
    }

    public boolean isRunning() {
        return this.mUpdateThread != null;
    }

    public void onDestroy() {
        this.stop();
    }

    private void runUpdateThread() {
        final Thread thread = Thread.currentThread();
        long lastTick = System.nanoTime();
        try {
            while (this.mUpdateThread == thread) {
                final long now = System.nanoTime();
                synchronized (this) {
                    if (this.mUpdateThread != thread) {
                        break;
                    }
                    this.onUpdate(now - lastTick);
                }
                lastTick = now;
                final long sleepMillis = this.mTickMillis - (System.nanoTime() - now) / 1000000;
                Thread.sleep(Math.max(1, sleepMillis));
            }
        } catch (final InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (final RuntimeException | Error e) {
            Debug.e("UpdateThread failed", e);
            if (this.mUpdateThread == thread) {
                this.mUpdateThread = null;
            }
            throw e;
        }
    }

    /**
     * One tick, as the update thread runs it: the update with the elapsed time, then the draw
     * pass. Holds the engine's lock.
     */
    public synchronized void onUpdate(final long pNanosecondsElapsed) {
        this.onUpdateScene(pNanosecondsElapsed / 1e9f);
        this.onDrawFrame();
    }

    private void onUpdateScene(final float pSecondsElapsed) {
        final ArrayList<Runnable> runnables;
        synchronized (this.mUpdateThreadRunnables) {
            runnables = new ArrayList<Runnable>(this.mUpdateThreadRunnables);
            this.mUpdateThreadRunnables.clear();
        }
        for (final Runnable runnable : runnables) {
            runnable.run();
        }
        this.mUpdateHandlers.onUpdate(pSecondsElapsed);
        this.mCamera.onUpdate(pSecondsElapsed);
        final Scene scene = this.mScene;
        if (scene != null) {
            scene.onUpdate(pSecondsElapsed);
        }
    }

    private void onDrawFrame() {
        final Scene scene = this.mScene;
        if (scene != null) {
            scene.onDraw(this.mGLState, this.mCamera);
        }
        final HUD hud = this.mCamera.getHUD();
        if (hud != null) {
            hud.onDraw(this.mGLState, this.mCamera);
        }
    }

    // Touch

    /**
     * A touch in camera coordinates: the HUD gets it first; if it does not take it, the scene gets
     * it in scene coordinates (the camera's offset added).
     */
    public synchronized boolean onTouchEvent(final TouchEvent pTouchEvent) {
        final HUD hud = this.mCamera.getHUD();
        if (hud != null && hud.onSceneTouchEvent(pTouchEvent)) {
            return true;
        }
        final Scene scene = this.mScene;
        return scene != null && scene.onSceneTouchEvent(pTouchEvent.offset(this.mCamera.getXMin(), this.mCamera.getYMin()));
    }

    /** A touch on the surface view, scaled from view pixels to camera coordinates. */
    @Override
    public boolean onTouch(final View pView, final MotionEvent pMotionEvent) {
        final float scaleX = pView.getWidth() > 0 ? this.mCamera.getWidth() / pView.getWidth() : 1;
        final float scaleY = pView.getHeight() > 0 ? this.mCamera.getHeight() / pView.getHeight() : 1;
        final int index = pMotionEvent.getActionIndex();
        final TouchEvent touchEvent = TouchEvent.obtain(pMotionEvent.getX(index) * scaleX, pMotionEvent.getY(index) * scaleY,
                pMotionEvent.getActionMasked(), pMotionEvent.getPointerId(index), pMotionEvent);
        this.onTouchEvent(touchEvent);
        return true;
    }
}
