/*
 * Runs one quiz stage: it shows each question in a HUD layer and has a SpriteSpawnManager spawn
 * answer and power-up sprites, which call back into this scene through the answer and power-up
 * listener methods. Control flows from onLoadScene (builds the HUD and spawner) to onShowScene
 * (builds the background, or resets state on retry) to onFirstTimeDrawn (starts the life timer),
 * and then cycles through the answer callbacks, startVioletaAction, nextQuestion and showPowerUp.
 * At the end, showStageFinishedLayer stores the score and sends analytics. The counters,
 * mCurrentQuestion and the mGameFinished flag set by the HUD are shared across all these
 * callbacks.
 */
package com.melrator.violeta.app.game.scenes;

import android.app.Activity;

import com.melrator.violeta.app.cons.Constants;
import com.melrator.violeta.app.game.layers.GameSceneHUDLayer;
import com.melrator.violeta.app.game.layers.StageSummaryFinishedLayer;
import com.melrator.violeta.app.listeners.AnimationListenerAdapter;
import com.melrator.violeta.app.listeners.AnswerSpriteClickListener;
import com.melrator.violeta.app.listeners.IGameStateChange;
import com.melrator.violeta.app.listeners.PointsAnimationEndListener;
import com.melrator.violeta.app.listeners.PowerUpSpriteClickListener;
import com.melrator.violeta.app.listeners.PowerUpSpriteEntityMatcher;
import com.melrator.violeta.app.loginmudule.login.Managers.SettingsManager;
import com.melrator.violeta.app.loginmudule.login.cons.UserType;
import com.melrator.violeta.app.loginmudule.login.model.user.UserStatus;
import com.melrator.violeta.app.loginmudule.login.utils.AnalyticsManager;
import com.melrator.violeta.app.loginmudule.login.utils.Logger;
import com.melrator.violeta.app.managers.DatabaseManager;
import com.melrator.violeta.app.managers.ResourceManager;
import com.melrator.violeta.app.managers.SFXManager;
import com.melrator.violeta.app.managers.SceneManager;
import com.melrator.violeta.app.managers.SpriteSpawnManager;
import com.melrator.violeta.app.managers.StageDataManager;
import com.melrator.violeta.app.models.PowerUp;
import com.melrator.violeta.app.models.Question;
import com.melrator.violeta.app.models.Stage;
import com.melrator.violeta.app.models.VioletaAction;
import com.melrator.violeta.app.sprites.AnswerSprite;
import com.melrator.violeta.app.sprites.OnPowerUpCompleted;
import com.melrator.violeta.app.sprites.PowerUpSprite;
import com.melrator.violeta.app.sprites.VioletaSprite;
import com.melrator.violeta.app.sprites.matchers.ContainsStringEntityMatcher;
import com.melrator.violeta.app.sprites.matchers.EmptyEntityModifierMatcher;
import com.melrator.violeta.app.sprites.matchers.EmptyUpdateHandlerMatcher;
import com.melrator.violeta.app.texts.PointsToHudText;
import com.melrator.violeta.app.utils.AndEngineHandler;
import com.melrator.violeta.app.utils.CityNameOrderComparator;
import com.melrator.violeta.app.utils.DataUtils;
import com.melrator.violeta.app.utils.GamePreferences;
import com.melrator.violeta.app.utils.Timer;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.AutoParallaxBackground;
import org.andengine.entity.scene.background.ParallaxBackground;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.BaseTextureRegion;

/**
 * Acts as the listener for both answer and power-up sprites, so every click, threshold and
 * off-screen event from the spawner ends up in this class.
 */
public class GameScene extends ManagedScene implements AnswerSpriteClickListener, PowerUpSpriteClickListener {

    private Stage mStage;
    /**
     * Selects the reset branch of onLoadScene and onShowScene instead of the first-time build
     * branch.
     */
    private boolean mIsRetry = false;
    private List<Question> mQuestions;
    private Question mCurrentQuestion;
    private GameSceneHUDLayer mGameSceneHUDLayer;
    private List<PowerUp> mPowerUps;
    private SpriteSpawnManager mSpawnSpriteManager;
    private Timer mLifeBarTimer;
    private GamePreferences mGamePreferences;
    private StageDataManager mStageDataManager;
    /**
     * Play time summed over earlier running segments; mStageStartTimeMillis marks where the
     * current segment began.
     */
    private long mStageDurationMillis = 0;
    private long mStageStartTimeMillis = 0;
    private AutoParallaxBackground mAutoParallaxBackground;
    private VioletaSprite mVioletaSprite;
    private PointsToHudText mPointsToHudText;
    /**
     * Set by the HUD callback below, but only acted on at the next nextQuestion or showPowerUp, so
     * a running catch animation is allowed to finish first.
     */
    private boolean mGameFinished = false;

    /**
     * When the floating points text finishes, the HUD total is refreshed and the reference is
     * dropped, so a retry won't try to detach text that is already gone.
     */
    private PointsAnimationEndListener mPointsAnimationEndListener = new PointsAnimationEndListener() {

        @Override
        public void onPointsAnimationEnd() {
            mGameSceneHUDLayer.updatePoints();
            mPointsToHudText = null;
        }
    };

    /**
     * Shared by the three power-up targets in startVioletaCatchingThePowerUp; each of them reports
     * completion through this sound.
     */
    OnPowerUpCompleted onPowerUpCompleted = new OnPowerUpCompleted() {
        @Override
        public void onPowerUpCompleted() {
            SFXManager.getInstance().playPowerUpCompleted();
        }
    };

    private IGameStateChange mGameStateChanged = new IGameStateChange() {
        @Override
        public void onGameFinished() {
            mGameFinished = true;
        }
    };

    /**
     * Counts down once per wrong click on the current question; a correct click while it still
     * equals the maximum counts as a first-try answer.
     */
    private int mRetries = Constants.MAX_RETRIES;
    /**
     * Correct answers given while no power-up is active; startVioletaAction offers a power-up when
     * this reaches 5.
     */
    private int mPowerUpAppearCounter = 0;
    /**
     * Starts at 1 because onLoadScene already shows question 0; it is always the current
     * question's index plus one.
     */
    private int mNumberOfQuestionsAppeared = 1;
    private int mNumberOfCorrectAnswers = 0;
    private int mNumberOfIncorrectAnswers = 0;
    private int mNumberOfNotAnswered = 0;
    private int mNumberOfCorrectAnswers1stTry = 0;
    /**
     * Counts every correct answer after at least one wrong click, not only answers on exactly the
     * second try.
     */
    private int mNumberOfCorrectAnswers2ndTry = 0;

    /**
     * The question list must not be empty, because onLoadScene and the retry path read element 0
     * directly.
     */
    public GameScene(Stage stage, List<Question> questionList, boolean isRetry) {
        this.mStage = stage;
        this.mIsRetry = isRetry;
        this.mStageDataManager = StageDataManager.getInstance();
        this.mQuestions = questionList;
        this.mPowerUps = mStageDataManager.getPowerUpsForStage(mStage);
        SFXManager.getInstance().initializeAudiosForStage(mQuestions);
        this.mGamePreferences = new GamePreferences(getContext());
    }

    @Override
    public Scene onLoadingScreenLoadAndShown() {
        // Returning null means this scene shows no loading screen.
        return null;
    }

    @Override
    public void onLoadingScreenUnloadAndHidden() {
    }

    @Override
    public void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);
    }

    @Override
    public void onLoadScene() {
        new SettingsManager(ResourceManager.getInstance().getContext()).updateLocale(mGamePreferences.getLanguage());
        if (!mIsRetry) {
            ResourceManager.getInstance().getCamera().setCenterDirect(ResourceManager.getInstance().mCameraWidth / 2f, ResourceManager.getInstance().mCameraHeight / 2f);
            AnalyticsManager.sendSceneView("Stage", String.valueOf(mStage.getStageId()));
            addVioletaSprite();
            // Disposes a HUD left over from an earlier run before the new one is assigned.
            detachHudIfPresent();

            mGameSceneHUDLayer = new GameSceneHUDLayer(mStage);
            mGameSceneHUDLayer.setOnGameStateChangeCallback(mGameStateChanged);
            ResourceManager.getInstance().getEngine().getCamera().setHUD(mGameSceneHUDLayer);
            // The first question goes on screen right away; its answer sprites only appear on the
            // life timer's first tick.
            mCurrentQuestion = mQuestions.get(0);
            mGameSceneHUDLayer.updateQuestion(mCurrentQuestion);
            mSpawnSpriteManager = new SpriteSpawnManager(this);
            mSpawnSpriteManager.setOnPowerUpSpriteClickListener(this);


        }
    }

    /**
     * A live HUD is disposed and the stage clock restarted; when there is no live HUD, the
     * camera's HUD is cleared instead.
     */
    private void detachHudIfPresent() {
        if (mGameSceneHUDLayer != null && !mGameSceneHUDLayer.isDisposed()) {
            mGameSceneHUDLayer.dispose();
            mStageStartTimeMillis = System.currentTimeMillis();
        } else {
            ResourceManager.getInstance().getEngine().getCamera().setHUD(null);
        }
    }

    private void addVioletaSprite() {
        // Created only once per scene lifetime; unloadGameEntities nulls it so that the next
        // first-time load builds a new one.
        if (mVioletaSprite == null) {
            mVioletaSprite = new VioletaSprite(new VioletaAction(VioletaAction.State.WALK_GRAB_WALK));
            // Fixed x of 22 and a y scaled to the camera, for example a height of 480 gives about
            // 181.
            mVioletaSprite.getSprite().setPosition(22f, ResourceManager.getInstance().mCameraHeight / 2.65f);
            mVioletaSprite.setZIndex(1000);
            attachChild(mVioletaSprite.getSprite());
        }
    }

    /**
     * Replays load and show; with mIsRetry false this rebuilds the HUD and background, and with it
     * true it takes the reset path.
     */
    public void attemptToRestoreScene() {
        onLoadScene();
        onShowScene();
    }

    @Override
    public void onShowScene() {
        ResourceManager.getInstance().getCamera().setCenterDirect(ResourceManager.getInstance().mCameraWidth / 2f, ResourceManager.getInstance().mCameraHeight / 2f);
        // Music is prepared on every show, whether first run or retry.
        SFXManager.getInstance().prepareAndPlayGameMusic();
        if (!mIsRetry) {
            //update last opened stage
            UserStatus userStatus = DatabaseManager.getUserStatus(ResourceManager.getInstance().getContext());
            //If user is logged in or purchased the game update last played stage
            if (userStatus != null && userStatus.getUserStatus() != UserType.GUEST.getIntValue() || mGamePreferences.isPurchased()) {
                mStageDataManager.updateLastPlayedStage(mStage.getStageOrder());
                mStageDataManager.updateLastOpenedStage(mStage.getStageOrder());
            }

            // Strips the file extension to get a texture prefix, for example "x.png" becomes "x"
            // and matches textures named "city_bg_x...".
            String backgroundImageStartingText = mStage.getCity().getBackgroundImage()
                    .replace(".jpg", "").replace(".png", "").replace(".webp", "");

            List<Map.Entry<String, BaseTextureRegion>> backgroundTextures = ResourceManager.getInstance().getTexturesStartingWith("city_bg_" + backgroundImageStartingText);
            // Sorting puts the background pieces in their left-to-right order before they are laid
            // out.
            Collections.sort(backgroundTextures, new CityNameOrderComparator());
            // The last argument is the parallax change per second that drives the automatic
            // scrolling.
            mAutoParallaxBackground = new AutoParallaxBackground(0, 0, 0, 10f); // r, g, b

            // An empty container sprite that holds all background pieces, so they scroll together
            // as one parallax entity.
            Sprite backgroundSprite = new Sprite(0, 0, ResourceManager.getInstance().mEmptySpace, ResourceManager.getInstance().getEngine().getVertexBufferObjectManager());
            int nextCityBackgroundPosition = 0;
            for (Map.Entry<String, BaseTextureRegion> texture : backgroundTextures) {
                BaseTextureRegion backgroundTexture = texture.getValue();
                Sprite citybackgroundSprite = new Sprite(nextCityBackgroundPosition, 0, backgroundTexture, ResourceManager.getInstance().getEngine().getVertexBufferObjectManager());
                // Pieces are placed end to end, for example widths 800 and 600 place them at x 0
                // and 800, and the container width grows to 1400.
                nextCityBackgroundPosition = (int) (nextCityBackgroundPosition + citybackgroundSprite.getWidth());
                backgroundSprite.attachChild(citybackgroundSprite);
                backgroundSprite.setWidth(nextCityBackgroundPosition);
            }
            mAutoParallaxBackground.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(-13.5f, backgroundSprite));
            setBackground(mAutoParallaxBackground);
        } else {
            mGameFinished = false;
            mRetries = Constants.MAX_RETRIES;
            mPowerUpAppearCounter = 0;
            mNumberOfQuestionsAppeared = 1;
            mNumberOfCorrectAnswers = 0;
            mNumberOfIncorrectAnswers = 0;
            mNumberOfNotAnswered = 0;
            mNumberOfCorrectAnswers1stTry = 0;
            mNumberOfCorrectAnswers2ndTry = 0;
            mCurrentQuestion = mQuestions.get(0);

            // Answer sprites are matched by their class's simple name and power-up sprites by
            // their own matcher, so only gameplay sprites are removed and Violeta and the
            // background stay.
            detachChildren(new ContainsStringEntityMatcher(AnswerSprite.class.getSimpleName()));
            detachChildren(new PowerUpSpriteEntityMatcher());
            mSpawnSpriteManager.cancelCurrentPowerUpIfExists();
            detachHudIfPresent();
            // Stops and removes a points animation that is still in flight, so it can't land on
            // the new HUD.
            if (mPointsToHudText != null) {
                mPointsToHudText.unregisterEntityModifiers(EmptyEntityModifierMatcher.EMPTY);
                mPointsToHudText.detachSelf();
            }

            mGameSceneHUDLayer = new GameSceneHUDLayer(mStage);
            mGameSceneHUDLayer.setOnGameStateChangeCallback(mGameStateChanged);
            ResourceManager.getInstance().getEngine().getCamera().setHUD(mGameSceneHUDLayer);
            mGameSceneHUDLayer.updateQuestion(mCurrentQuestion);
            // The timer is reset and unregistered here; the only place it is registered is
            // onFirstTimeDrawn.
            mLifeBarTimer.reset();
            unregisterUpdateHandler(mLifeBarTimer);
            mAutoParallaxBackground.setParallaxValue(0);
            mSpawnSpriteManager.dispose();
            mVioletaSprite.resetVioletaSprite();
        }
        // Both branches restart the stage clock at the moment the scene is shown.
        mStageStartTimeMillis = System.currentTimeMillis();
    }

    /**
     * Builds a new 0.1 s timer each call, so the firstTick flag starts false for each stage run.
     */
    private Timer addTimerHandler() {
        mLifeBarTimer = new Timer(0.1f, new Timer.ITimerCallback() {
            boolean firstTick = false;

            @Override
            public void onTick() {
                if (!firstTick) {
                    // The first tick attaches the current question's answers on the update thread,
                    // so the scene graph is not changed in the middle of an update pass.
                    ResourceManager.getInstance().getEngine().runOnUpdateThread(new Runnable() {
                        @Override
                        public void run() {
                            mSpawnSpriteManager.attachAnswerSprites(mCurrentQuestion);
                            mSpawnSpriteManager.ensureQuestionsOffScreen();
                            mGameSceneHUDLayer.updateLifeProgression(0);
                        }
                    }, true);

                    firstTick = true;
                } else {
                    // Later ticks only push the life bar update to the HUD.
                    mGameSceneHUDLayer.updateLifeProgression(0);
                }
            }
        });
        return mLifeBarTimer;
    }

    @Override
    public void onHideScene() {
        ResourceManager.getInstance().getEngine().getCamera().setHUD(null);
        SFXManager.getInstance().pauseMusic();
        Logger.doLog("Game scene onHideScene()");
    }

    @Override
    public void onUnloadScene() {

        detachHudIfPresent();
        Logger.doLog("Game scene onUnloadScene()");
    }

    /**
     * Full teardown of sprites, modifiers, touch areas, update handlers and background modifiers;
     * Violeta is nulled so that the next first-time load re-adds her.
     */
    public void unloadGameEntities() {
        mVioletaSprite.getSprite().dispose();
        mVioletaSprite = null;
        mSpawnSpriteManager.dispose();
        this.detachChildren();
        this.clearEntityModifiers();
        this.clearTouchAreas();
        this.clearUpdateHandlers();
        this.getBackground().clearBackgroundModifiers();
    }

    private void sendOnCompleteStageEvents() {
        // Dimensions and metrics are keyed by AnalyticsManager's integer ids; metrics are sent as
        // floats.
        HashMap<Integer, String> dimensions = new HashMap<Integer, String>();
        dimensions.put(AnalyticsManager.DIMENSION_STAGE_ID, String.valueOf(mStage.getStageOrder()));
        dimensions.put(AnalyticsManager.DIMENSION_STAGE_IS_RETRY, String.valueOf(mIsRetry));

        HashMap<Integer, Float> metrics = new HashMap<Integer, Float>();
        metrics.put(AnalyticsManager.METRIC_STAGE_SCORE, (float) mGameSceneHUDLayer.getPoints());
        metrics.put(AnalyticsManager.METRIC_TOTAL_SCORE, (float) mStageDataManager.getTotalScore());
        metrics.put(AnalyticsManager.METRIC_QUESTION_CORRECT_ANSWERS, (float) mNumberOfCorrectAnswers);
        metrics.put(AnalyticsManager.METRIC_QUESTION_INCORRECT_ANSWERS, (float) mNumberOfIncorrectAnswers);
        metrics.put(AnalyticsManager.METRIC_QUESTION_NOT_ANSWERS, (float) mNumberOfNotAnswered);
        metrics.put(AnalyticsManager.METRIC_QUESTION_CORRECT_ANSWERS_1_TRY, (float) mNumberOfCorrectAnswers1stTry);
        metrics.put(AnalyticsManager.METRIC_QUESTION_CORRECT_ANSWERS_2_TRY, (float) mNumberOfCorrectAnswers2ndTry);
        metrics.put(AnalyticsManager.METRIC_STAGE_TOTAL_QUESTIONS_SHOWN, (float) mNumberOfQuestionsAppeared);
        // toSeconds truncates, for example 65,900 ms becomes 65 s.
        float stageDurationSeconds = TimeUnit.MILLISECONDS.toSeconds(mStageDurationMillis);
        metrics.put(AnalyticsManager.METRIC_STAGE_DURATION, stageDurationSeconds);

        AnalyticsManager.sendEvent("On Complete Stage", "", dimensions, metrics);
    }

    @Override
    public void releaseResources() {
    }

    @Override
    public void onFirstTimeDrawn() {
        registerUpdateHandler(addTimerHandler());
        mSpawnSpriteManager.ensureQuestionsOffScreen();
        SFXManager.getInstance().playContentQuestionSound(mCurrentQuestion);
    }

    /**
     * Updates the view with the next question or stage finished
     */
    public void nextQuestion() {
        // Three outcomes: the HUD reported the game finished, the last question was already shown,
        // or the next question is loaded. The finished flag is cleared after the layer is shown so
        // it can't fire twice.
        mGameSceneHUDLayer.attachQuestionArea();
        if (mGameFinished) {
            showStageFinishedLayer();
            mGameFinished = false;
        } else if (mNumberOfQuestionsAppeared >= mQuestions.size()) {
            showStageFinishedLayer();
            mGameFinished = false;
        } else {
            mNumberOfQuestionsAppeared++;
            mRetries = Constants.MAX_RETRIES;
            // The counter is incremented first, so appeared minus one is the new question's index.
            mCurrentQuestion = mQuestions.get(mNumberOfQuestionsAppeared - 1);
            mGameSceneHUDLayer.updateQuestion(mCurrentQuestion);
            // Old answer sprites are disposed before the new ones are attached.
            mSpawnSpriteManager.dispose();
            mSpawnSpriteManager.attachAnswerSprites(mCurrentQuestion);
            SFXManager.getInstance().playContentQuestionSound(mCurrentQuestion);
        }
    }

    private void showStageFinishedLayer() {
        // Adds the last running segment to the stage duration before it is reported.
        mStageDurationMillis = mStageDurationMillis + (System.currentTimeMillis() - mStageStartTimeMillis);
        int stageScore = mGameSceneHUDLayer.getPoints();
        int numberOfDiamonds = StageDataManager.calculateDiamonds(mStage.getCorrectAnswersThreshold(), mNumberOfCorrectAnswers, mNumberOfQuestionsAppeared);
        mStageDataManager.updateStageScore(mStage, stageScore, mNumberOfCorrectAnswers, mNumberOfQuestionsAppeared);
        StageSummaryFinishedLayer stageFinished = new StageSummaryFinishedLayer(mStage, stageScore, mNumberOfCorrectAnswers, mNumberOfQuestionsAppeared,
                numberOfDiamonds, mStageDataManager.getWebPromotionText(mStage));
        // A percentage of correct answers out of those shown, for example 7 of 10 gives 70, which
        // is compared to the stage threshold.
        int questionsAnsweredPercentage = Math.round(((float) mNumberOfCorrectAnswers / (float) mNumberOfQuestionsAppeared) * 100);

        UserStatus userStatus = DatabaseManager.getUserStatus(getContext());
        // Progress is unlocked only when a user status exists, the threshold is met and the user
        // isn't disabled; the score itself is stored above regardless.
        if (userStatus != null && questionsAnsweredPercentage >= mStage.getCorrectAnswersThreshold()
                && userStatus.getUserStatus() != UserType.DISABLED.getIntValue()) {

            StageDataManager.getInstance().updateMaxPlayedStage(mStage.getStageOrder());
        }
        // The summary layer is shown before analytics are sent, using the same counters.
        SceneManager.getInstance().showLayer(stageFinished, false, true, true);
        sendOnCompleteStageEvents();
    }


    public void showPowerUp() {
        // Picks a random power-up from the stage's list; with no power-ups it moves straight to
        // the next question.
        if (mGameFinished) {
            showStageFinishedLayer();
            mGameFinished = false;
        } else if (!DataUtils.isCollectionEmptyOrNull(mPowerUps)) {
            Random rand = new Random();
            int randomIndex = rand.nextInt(mPowerUps.size());
            PowerUp powerUp = mPowerUps.get(randomIndex);
            if (powerUp != null) {
                mGameSceneHUDLayer.detachQuestionArea();
                SFXManager.getInstance().playIncommingPowerUpSound();
                // Upgrades only when the total score is strictly above the power-up's upgrade
                // score.
                if (mStageDataManager.getTotalScore() > powerUp.getScoreForUpgrade()) {
                    powerUp.upgradePowerUpType(powerUp.getPowerUpType());
                }
                mSpawnSpriteManager.attachPowerUpSprite(powerUp);
            }
        } else {
            nextQuestion();
        }
    }

    @Override
    public void onAnswerClicked(AnswerSprite sprite) {
        // A correct click locks the other answers and removes the wrong ones; a wrong click uses
        // up one retry for this question.
        if (sprite.isCorrectAnswer()) {
            mNumberOfCorrectAnswers++;
            if (mRetries == Constants.MAX_RETRIES) {
                mNumberOfCorrectAnswers1stTry++;
            } else {
                mNumberOfCorrectAnswers2ndTry++;
            }
            mGameSceneHUDLayer.setCorrectAnimationOngoing(true);
            sprite.markCorrect();
            mSpawnSpriteManager.makeAnswersNotClickable();
            mSpawnSpriteManager.disposeIncorrectSprites(sprite);
            // Correct answers only count toward the next power-up while none is active.
            if (!isPowerUpActive()) {
                // correct answers only count towards the next power up while none is active
                mPowerUpAppearCounter++;
            }
            mGameSceneHUDLayer.onQuestionAnsweredCorrect();
            SFXManager.getInstance().playCorrectAnswerSound();
            sprite.accelerate();
        } else {
            mNumberOfIncorrectAnswers++;
            mRetries--;
            SFXManager.getInstance().playWrongAnswerSound();
            sprite.markWrong();
            checkWrongAnswerRetries();
        }
    }

    /**
     * When retries reach 0 the player loses life, the answers are cleared and play moves to the
     * next question with a full retry count.
     */
    private void checkWrongAnswerRetries() {
        if (mRetries == 0) {
            mGameSceneHUDLayer.incorrectAnswerLifeBarDecrease();
            mSpawnSpriteManager.dispose();
            mRetries = Constants.MAX_RETRIES;
            nextQuestion();
        }
    }

    @Override
    public void onAnswerSpriteIsOffScreen(AnswerSprite answeredSprite) {
        mNumberOfNotAnswered++;
        nextQuestion();
    }

    @Override
    public void onAnswerAtThreshold(AnswerSprite answerSprite) {
        // Once an answer reaches the threshold, the other answers are removed and only the reached
        // sprite stays.
        mSpawnSpriteManager.disposeIncorrectSprites(answerSprite);
    }

    @Override
    public void onStartCatchingTheAnswer(AnswerSprite answerSprite) {
        startVioletaAction(answerSprite);
    }

    /**
     * Detaching runs on the update thread so the child list isn't changed while entities are being
     * updated.
     */
    private void detachSpriteFromScene(final Sprite sprite) {
        ResourceManager.getInstance().getEngine().runOnUpdateThread(new Runnable() {

            @Override
            public void run() {
                sprite.unregisterUpdateHandlers(EmptyUpdateHandlerMatcher.EMPTY);
                detachChild(sprite);
            }
        });
    }

    @Override
    public void startVioletaCatchingThePowerUp(PowerUpSprite powerUpSprite) {
        mVioletaSprite.setAction(powerUpSprite.getVioletaAction(), new AnimationListenerAdapter() {
            @Override
            public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
                super.onAnimationFinished(pAnimatedSprite);
                mGameSceneHUDLayer.setCorrectAnimationOngoing(false);

                final PowerUp pup = powerUpSprite.getPowerUp();
                if (mVioletaSprite.isPowerUpApplicable(pup)) {
                    mVioletaSprite.applyPowerUp(pup, onPowerUpCompleted);
                }
                if (mGameSceneHUDLayer.isPowerUpApplicable(pup)) {
                    mGameSceneHUDLayer.applyPowerUp(pup, onPowerUpCompleted);
                }
                if (mSpawnSpriteManager.isPowerUpApplicable(pup)) {
                    mSpawnSpriteManager.applyPowerUp(pup, onPowerUpCompleted);
                }
                SFXManager.getInstance().playSoundEffect(powerUpSprite.getPowerUp().getPowerUpType().getPowerUpSound());
                // Violeta goes back to walking and the quiz continues whichever targets took the
                // power-up.
                mVioletaSprite.setAction(new VioletaAction(VioletaAction.State.WALK_GRAB_WALK));
                nextQuestion();
            }
        });
    }

    private void startVioletaAction(final AnswerSprite sprite) {
        // Plays the catch animation chosen by the answer sprite, then cleans up the caught sprite
        // and picks what comes next.
        mVioletaSprite.setAction(sprite.getVioletaAction(), new AnimationListenerAdapter() {
            @Override
            public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
                super.onAnimationFinished(pAnimatedSprite);
                sprite.unregisterUpdateHandlers(EmptyUpdateHandlerMatcher.EMPTY);
                detachSpriteFromScene(sprite);
                sprite.dispose();
                // When the stage is already over, points are written straight to the HUD with no
                // floating animation.
                if (mGameFinished) {
                    mGameSceneHUDLayer.updatePoints();
                } else {
                    attachPointsAnimation(sprite);
                }
                mGameSceneHUDLayer.setCorrectAnimationOngoing(false);
                mVioletaSprite.setAction(new VioletaAction(VioletaAction.State.WALK_GRAB_WALK));
                // The fifth counted correct answer resets the counter and offers a power-up; any
                // other catch first ends an expired power-up and then loads the next question.
                if (mPowerUpAppearCounter == 5) {
                    mPowerUpAppearCounter = 0;
                    showPowerUp();
                } else {
                    deactivatePowerUp();
                    nextQuestion();
                }
            }
        });
        // Runs right away, before the animation ends, so a power-up sprite on screen is cancelled
        // as soon as a catch begins.
        mSpawnSpriteManager.cancelCurrentPowerUpIfExists();
    }

    /**
     * Power-up expiry is checked only here, between questions, and only ends it once its time has
     * passed.
     */
    private void deactivatePowerUp() {
        if (mGameSceneHUDLayer.isPowerUpActive() && mGameSceneHUDLayer.hasPowerUpTimePassed()) {
            mGameSceneHUDLayer.deactivatePowerUp();
        }
    }

    @Override
    public void onPowerUpClicked(PowerUpSprite sprite) {
        sprite.getPowerUp();
        // Marks the HUD busy as on a correct answer, then speeds the clicked sprite up by a factor
        // of 4 toward Violeta.
        mGameSceneHUDLayer.setCorrectAnimationOngoing(true);
        sprite.setIsClicked(true);
        sprite.accelerate(4f);
    }

    @Override
    public void onPowerUpSpriteIsOffScreen(PowerUpSprite powerUpSprite) {
        detachChild(powerUpSprite);
        nextQuestion();
    }

    @Override
    public void onPowerUpThreshold(final PowerUpSprite sprite) {
        // The power-up sprite is removed 200 ms after it reaches the threshold.
        AndEngineHandler.getInstance().postDelayed(this, new Runnable() {

            @Override
            public void run() {
                detachChild(sprite);

            }
        }, 200);
    }

    /**
     * True while any of the three targets still has a power-up running.
     */
    public boolean isPowerUpActive() {
        return mVioletaSprite.isPowerUpActive() || mGameSceneHUDLayer.isPowerUpActive() || mSpawnSpriteManager.isPowerUpActive();
    }

    private void attachPointsAnimation(AnswerSprite sprite) {
        int points = mGameSceneHUDLayer.getPointsForAnswer();
        mPointsToHudText = new PointsToHudText(points, mPointsAnimationEndListener);

        // The text starts at Violeta's horizontal center and at the caught answer's vertical
        // center, for example x 22 and width 100 give a start x of 72.
        float pointsStartPositionX = mVioletaSprite.getSprite().getX() + (mVioletaSprite.getSprite().getWidth() / 2f);
        float pointsStartPositionY = sprite.getY() + sprite.getHeight() / 2f;
        mPointsToHudText.setPosition(pointsStartPositionX, pointsStartPositionY);
        attachChild(mPointsToHudText);
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {

        // Exceptions thrown while updating the scene are logged and swallowed, so the update loop
        // keeps running on the next frame.
        try {
            super.onManagedUpdate(pSecondsElapsed);
        } catch (Exception e) {
            Logger.doLogException(e);
        }


    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
    }

    public void pauseGame() {
        // The HUD is null before the first load, so pausing early does nothing.
        if (mGameSceneHUDLayer != null) {
            mGameSceneHUDLayer.pauseGame();
        }
    }

    /**
     * Must alternate with resumeStageDurationTimer; two pauses in a row would add the same segment
     * twice.
     */
    public void pauseStageDurationTimer() {
        mStageDurationMillis = mStageDurationMillis + (System.currentTimeMillis() - mStageStartTimeMillis);
    }

    public void resumeGame() {
        // Music is toggled here, not explicitly resumed, so it relies on the earlier pause having
        // turned it off.
        SFXManager.getInstance().toggleBackgroundMusic();
        mGameSceneHUDLayer.resumeGame();
    }

    public void resumeStageDurationTimer() {
        mStageStartTimeMillis = System.currentTimeMillis();
    }

    public void setIsRetry(boolean isRetry) {
        this.mIsRetry = isRetry;
    }

    /**
     * The new list is used from the next show; the retry path in onShowScene reads its first
     * element, so it must not be empty.
     */
    public void setQuestions(List<Question> mQuestions) {
        this.mQuestions = mQuestions;
        SFXManager.getInstance().initializeAudiosForStage(mQuestions);
    }

    public Sprite getVioletaSprite() {
        return mVioletaSprite.getSprite();
    }

}
