/*
 * Builds the in-game HUD: a pause button at the top left, the points area at the top right, the
 * question area between them and the life bar under the points area. The game scene drives it
 * through updatePoints, the life-bar methods and updateQuestion. Power-ups are routed to the
 * points area or to the life bar. Pausing pauses the GameScene duration timer, shows a PausedLayer
 * through SceneManager and toggles the music; resuming hides that layer and restarts the timer.
 */
package com.melrator.violeta.app.game.layers;

import com.melrator.violeta.app.game.scenes.GameScene;
import com.melrator.violeta.app.listeners.IGameStateChange;
import com.melrator.violeta.app.managers.ResourceManager;
import com.melrator.violeta.app.managers.SFXManager;
import com.melrator.violeta.app.managers.SceneManager;
import com.melrator.violeta.app.models.FillMissingWordQuestion;
import com.melrator.violeta.app.models.PowerUp;
import com.melrator.violeta.app.models.PowerUpType;
import com.melrator.violeta.app.models.Question;
import com.melrator.violeta.app.models.Stage;
import com.melrator.violeta.app.sprites.GrowButton;
import com.melrator.violeta.app.sprites.LifeBarSprite;
import com.melrator.violeta.app.sprites.OnPowerUpCompleted;
import com.melrator.violeta.app.sprites.PointsAreaSprite;
import com.melrator.violeta.app.sprites.PowerUpApplicable;
import com.melrator.violeta.app.sprites.QuestionAreaMultiTextSprite;
import com.melrator.violeta.app.utils.TextUtils;

import org.andengine.engine.camera.hud.HUD;

/**
 * HUD layer displayed by the game scene
 * Displays points, life bar and question
 */
public class GameSceneHUDLayer extends HUD implements QuestionAnswerNotifier, PowerUpApplicable {

    private final Stage mStage;
    private int mStageId;

    private final int START_POSITITON_QUESTION_AREA = 112;
    private PointsAreaSprite mPointsAreaSprite;

    private QuestionAreaMultiTextSprite mQuestionAreaSprite;

    private LifeBarSprite mLifeBarSprite;
    private final GrowButton mPauseButton;

    private Question mCurrentQuestion;

    /**
     * The points area must be positioned first, because the question area's width and x position
     * and the life bar's position are all derived from it.
     */
    public GameSceneHUDLayer(final Stage stage) {
        super();

        mStageId = stage.getStageId();
        mStage = stage;

        mPauseButton = new GrowButton(15, 13,
                ResourceManager.getInstance().mPause);
        mPauseButton.setOnClickListener(mPauseButtonClickListener);
        mPauseButton.setZIndex(1);
        attachChild(mPauseButton);
        registerTouchArea(mPauseButton);

        mPointsAreaSprite = new PointsAreaSprite();
        // Subtracting the points area's width from the camera width right-aligns it.
        mPointsAreaSprite.setPosition(ResourceManager.getInstance().mCameraWidth - mPointsAreaSprite.getAreaWidth(),
                10);
        attachChild(mPointsAreaSprite);

        mQuestionAreaSprite = new QuestionAreaMultiTextSprite();
        // The question area fills the gap between the pause button and the points area. Its x
        // works out to the pause button's width plus 15. For a 1280 camera, a 300-wide points area
        // and an 80-wide pause button: width = 885 and x = 980 - 885 = 95, exactly where the
        // button ends (15 + 80).
        mQuestionAreaSprite.setWidth(ResourceManager.getInstance().mCameraWidth - mPointsAreaSprite.getAreaWidth() - mPauseButton.getWidth() - 15);
        mQuestionAreaSprite.setPosition(mPointsAreaSprite.getX() - mQuestionAreaSprite.getWidth(),
                -3);
        attachChild(mQuestionAreaSprite);

        mLifeBarSprite = new LifeBarSprite();
        mLifeBarSprite.setPosition(mPointsAreaSprite.getX(),
                mPointsAreaSprite.getY() + mPointsAreaSprite.getHeight());

        attachChild(mLifeBarSprite);
    }

    public PointsAreaSprite getPointsAreaSprite() {
        return mPointsAreaSprite;
    }

    public void updateLifeProgression(int progressPercent) {
        mLifeBarSprite.decreaseLifeBarAndCheckPowerUp();
    }

    public void incorrectAnswerLifeBarDecrease() {
        mLifeBarSprite.decreaseLifeBarOnIncorrectAnswer();
    }

    /**
     * The points earned for one answer are added to the running total; for example, 120 + 10
     * becomes 130.
     */
    public void updatePoints() {
        mPointsAreaSprite.setPoints(mPointsAreaSprite.getPoints() + mPointsAreaSprite.getPointsForAnswer());
    }

    public int getPoints() {
        return mPointsAreaSprite.getPoints();
    }

    public int getPointsForAnswer() {
        return mPointsAreaSprite.getPointsForAnswer();
    }

    @Override
    public void applyPowerUp(PowerUp powerUp, OnPowerUpCompleted powerUpCompleted) {
        if (mPointsAreaSprite.isPowerUpApplicable(powerUp)) {
            mPointsAreaSprite.applyPowerUp(powerUp, powerUpCompleted);
        } else {
            mLifeBarSprite.applyPowerUp(powerUp, powerUpCompleted);
        }
    }

    @Override
    public boolean isPowerUpActive() {
        // The HUD counts as having an active power-up if either sprite reports one.
        return mPointsAreaSprite.isPowerUpActive() || mLifeBarSprite.isPowerUpActive();
    }

    public void deactivatePowerUp() {
        mPointsAreaSprite.deactivatePowerUp();
    }

    public boolean hasPowerUpTimePassed() {
        return mPointsAreaSprite.hasPowerUpTimePassed();
    }

    public void updateQuestionText(String questionText) {
    }

    public void updateQuestion(Question question) {
        mCurrentQuestion = question;
        mQuestionAreaSprite.setQuestion(question);
    }

    /**
     * Everything from the first '<' to the last '>' is replaced by underlining built for the
     * correct answer. For example, "I <am> here" loses "<am>". If the text has no '<', indexOf
     * returns -1 and substring throws.
     */
    private String processQuestionText(Question question) {

        String questionText = question.getQuestionText();

        if (question instanceof FillMissingWordQuestion) {

            FillMissingWordQuestion fillMissingWordQuestion = (FillMissingWordQuestion) question;
            String delete = questionText.substring(questionText.indexOf('<'), questionText.lastIndexOf('>') + 1);

            questionText = questionText.replace(delete,
                    TextUtils.generatedUnderlineForString(fillMissingWordQuestion.getCorrectAnswer()));
        }

        return questionText;
    }

    /**
     * The HUD's height is the life bar's y plus 15, and the life bar sits directly under the
     * points area.
     */
    public float getHUDHeight() {
        return mLifeBarSprite.getY() + 15;
    }

    @Override
    public void onQuestionAnsweredCorrect() {
        if (mCurrentQuestion != null && mCurrentQuestion instanceof FillMissingWordQuestion) {
            mQuestionAreaSprite.onQuestionAnsweredCorrect();
        }

    }

    @Override
    public void onQuestionAnsweredWrong() {
    }

    public void setCorrectAnimationOngoing(boolean isOngoing) {
        mLifeBarSprite.setCorrectAnswerAnimationOngoing(isOngoing);
    }


    @Override
    public boolean isPowerUpApplicable(PowerUp powerUp) {
        // Returns true only for the eight listed freeze, timewarp, double-points and shield types,
        // and false for null.
        return powerUp != null
                && (powerUp.getPowerUpType() == PowerUpType.FREEZE ||
                powerUp.getPowerUpType() == PowerUpType.FREEZE_UPGRADED ||
                powerUp.getPowerUpType() == PowerUpType.TIMEWARP ||
                powerUp.getPowerUpType() == PowerUpType.TIMEWARP_UPGRADED ||
                powerUp.getPowerUpType() == PowerUpType.DOUBLEPOINTS ||
                powerUp.getPowerUpType() == PowerUpType.DOUBLEPOINTS_UPGRADED ||
                powerUp.getPowerUpType() == PowerUpType.SHIELD ||
                powerUp.getPowerUpType() == PowerUpType.SHIELD_UPGRADED);
    }

    public void setOnGameStateChangeCallback(IGameStateChange listener) {
        mLifeBarSprite.setOnGameStateChangeCallback(listener);
    }

    /**
     * The layer receives the pause button's centre. The stage timer stops before the paused layer
     * appears. The cast requires the current scene to be a GameScene.
     */
    public void pauseGame() {

        PausedLayer pausedLayer = new PausedLayer(mStage,
                mPauseButton.getX() + mPauseButton.getWidth() / 2f,
                mPauseButton.getY() + mPauseButton.getHeight() / 2f);

        ((GameScene) SceneManager.getInstance().getCurrentScene()).pauseStageDurationTimer();
        SceneManager.getInstance().showLayer(pausedLayer, false, true, true);
        SFXManager.getInstance().toggleBackgroundMusic();
    }

    /**
     * The layer is hidden first, and then the scene, which must be a GameScene, resumes its stage
     * timer.
     */
    public void resumeGame() {
        SceneManager.getInstance().hideLayer();
        ((GameScene) SceneManager.getInstance().getCurrentScene()).resumeStageDurationTimer();
    }

    /**
     * The check against isLayerShown stops repeated taps from stacking several paused layers.
     */
    private GrowButton.OnClickListener mPauseButtonClickListener = new GrowButton.OnClickListener() {
        @Override
        public void onClick() {
            // prevent multiple instances of paused screen
            if (!SceneManager.getInstance().isLayerShown()) {
                pauseGame();
            }

        }
    };

    public void detachQuestionArea() {
        setQuestionAreaVisibility(false);
    }

    public void attachQuestionArea() {
        setQuestionAreaVisibility(true);
    }

    private void setQuestionAreaVisibility(boolean visibility) {
        if (mQuestionAreaSprite != null) {
            mQuestionAreaSprite.setVisible(visibility);
        }
    }

    public LifeBarSprite getLifeBar() {
        return mLifeBarSprite;
    }

    /**
     * Sets the points back to 0 and asks the life bar to reset itself.
     */
    public void resetHudData() {
        getPointsAreaSprite().setPoints(0);
        getLifeBar().resetLifeBar();
    }
}
