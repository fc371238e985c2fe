package com.melrator.violeta.app.listeners;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.melrator.violeta.app.game.scenes.GameScene;
import com.melrator.violeta.app.utils.AndEngineHandler;

public class GameTelePhonyManager {

    private final Context mContext;

    private TelephonyManager mTelephonyManager;

    private Listener mPhoneListener;

    /**
     * Registration has to run on the Android UI thread. The listener is created only when missing,
     * so a resume after a stop gets a fresh one.
     */
    private final Runnable mListeningRunnable = new Runnable() {

        @Override
        public void run() {
            // Stopped before this posted registration ran: nothing is registered.
            if (!mListening) {
                return;
            }
            if (mPhoneListener == null) {
                mPhoneListener = new Listener();
            }
            mTelephonyManager = (TelephonyManager) mContext.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            mTelephonyManager.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

    };

    private volatile boolean mListening = false;
    private GameScene mGameScene;

    /**
     * Creates a manager that starts listening to call states right away.
     *
     * @param context   the Android context used to reach the telephony service
     * @param gameScene the scene to pause on call state changes
     * @return a new manager
     */
    public static GameTelePhonyManager getInstance(Context context, GameScene gameScene) {
        return new GameTelePhonyManager(context, gameScene);
    }

    /**
     * Private constructor, use {@link #getInstance(Context, GameScene)} instead.
     *
     * @param context   the Android context used to reach the telephony service
     * @param gameScene the scene to pause on call state changes
     */
    @SuppressLint("ServiceCast")
    private GameTelePhonyManager(Context context, GameScene gameScene) {
        mContext = context;

        // Listening starts asynchronously, so mTelephonyManager stays null until this posted
        // runnable has run.
        AndEngineHandler.getInstance().runOnAndroidUiThread(mListeningRunnable);

        mListening = true;
        this.mGameScene = gameScene;

    }

    /**
     * Resume the current call state listening
     */
    public void resumeCallStateMonitoring() {

        // This guard keeps repeated resumes from posting the registration again.
        if (!mListening) {
            AndEngineHandler.getInstance().runOnAndroidUiThread(mListeningRunnable);
            mListening = true;
        }
    }

    /**
     * Remove the current call state listening
     */
    public void stopCallStateMonitoring() {
        mListening = false;
        // LISTEN_NONE unregisters the listener. Dropping it afterwards makes the next resume build
        // a new one. Before the posted registration has run there is nothing to unregister.
        if (mTelephonyManager != null) {
            mTelephonyManager.listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
        }
        mPhoneListener = null;
    }

    /**
     * Pauses the game whenever the call state is not idle.
     */
    private class Listener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);

            // Only the idle state leaves the game running. Off-hook, ringing and any unknown state
            // all pause it.
            switch (state) {

                case TelephonyManager.CALL_STATE_IDLE: {

                    break;
                }
                case TelephonyManager.CALL_STATE_OFFHOOK:
                case TelephonyManager.CALL_STATE_RINGING:
                default: {
                    mGameScene.pauseGame();
                    break;
                }
            }

        }
    }
}
