/*
 * Schedules Runnables to run later, either through an engine timer registered on a scene or
 * through the Android main-thread handler. postDelayed turns milliseconds into seconds for a
 * TimerHandler whose callback is this object; when it fires, the stored Runnable runs and the
 * timer is unregistered from the stored scene. postDelayedMilliseconds waits on the main looper
 * and then forwards the Runnable to the engine's update thread. getInstance returns a new object
 * on each call, and each object keeps one Runnable and scene in its fields.
 */
package com.melrator.violeta.app.utils;

import android.os.Handler;
import android.os.Looper;

import com.melrator.violeta.app.managers.ResourceManager;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.scene.Scene;

public class AndEngineHandler implements ITimerCallback {

    private Scene mScene;
    private Runnable mRunnable;

    public AndEngineHandler (){

    }

    public static AndEngineHandler getInstance(){
        return new AndEngineHandler();
    }

    public void postDelayed(Scene scene, Runnable runnable, long miliseconds){
        if(scene != null) {
            mRunnable = runnable;
            mScene = scene;
            // The float cast keeps the fraction: 1500 ms becomes 1.5 s, where integer division
            // would give 1.
            float seconds = (((float) miliseconds/1000));
            final TimerHandler delayedTimer = new TimerHandler(seconds,this);
            scene.registerUpdateHandler(delayedTimer);
        }
    }

    @Override
    public void onTimePassed(TimerHandler pTimerHandler) {
        if(mRunnable != null)
            mRunnable.run();
        mScene.unregisterUpdateHandler(pTimerHandler); //Unregister the TimerHandler
    }

    public void runOnAndroidUiThread(Runnable runnable){
        Handler h = new Handler(Looper.getMainLooper());
        h.post(runnable);
    }

    public void postDelayedMilliseconds(Scene scene,Runnable runnable, long miliseconds){
        mRunnable = runnable;
        mScene = scene;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new RunOnUpdateThreadRunnable(mRunnable), miliseconds);
    }

    private class RunOnUpdateThreadRunnable implements Runnable{
        private final Runnable mInnerRunnable;

        public RunOnUpdateThreadRunnable(Runnable runnable){
            mInnerRunnable = runnable;
        }
        @Override
        public void run() {
            ResourceManager.getInstance().getEngine().runOnUpdateThread(mInnerRunnable);
        }
    }

}
