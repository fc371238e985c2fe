/*
 * Places a question's answer sprites just beyond the camera's right edge in three rows, registers
 * them for touch, and later tears them down. attachAnswerSprites builds the sprites through
 * AnswerSpriteFactory, then gives each a tag, a row and a random offscreen x, and listens through
 * an OffscreenDelegate. ensureQuestionsOffScreen re-places only the sprites that have not yet
 * entered the screen. As a PowerUpApplicable it accepts only HINT: applyPowerUp just records the
 * power-up, and the next attachAnswerSprites call uses it by detaching one incorrect answer. The
 * click listener must be set before attachPowerUpSprite, which hands it to each new power-up
 * sprite.
 */
package com.melrator.violeta.app.managers;

import com.melrator.violeta.app.game.scenes.ManagedScene;
import com.melrator.violeta.app.listeners.PowerUpSpriteClickListener;
import com.melrator.violeta.app.loginmudule.login.utils.Logger;
import com.melrator.violeta.app.models.ImageQuestion;
import com.melrator.violeta.app.models.PowerUp;
import com.melrator.violeta.app.models.PowerUpType;
import com.melrator.violeta.app.models.Question;
import com.melrator.violeta.app.models.VioletaAction;
import com.melrator.violeta.app.sprites.AnswerSprite;
import com.melrator.violeta.app.sprites.OnPowerUpCompleted;
import com.melrator.violeta.app.sprites.PowerUpApplicable;
import com.melrator.violeta.app.sprites.PowerUpSprite;
import com.melrator.violeta.app.sprites.matchers.EmptyUpdateHandlerMatcher;
import com.melrator.violeta.app.utils.DataUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.andengine.entity.IEntity;
import org.andengine.util.IMatcher;
import org.andengine.util.adt.list.SmartList;

public class SpriteSpawnManager implements PowerUpApplicable {

	/**
	 * Selects sprites whose isCorrectAnswer is false, so the hint can only remove a wrong answer.
	 */
	private static final IMatcher<AnswerSprite> ONLY_INCCORRECT_ANSWER_SPRITE_MATCHER = new IMatcher<AnswerSprite>() {
		@Override
		public boolean matches(AnswerSprite pEntity) {
			return !pEntity.isCorrectAnswer();
		}
	};
	/**
	 * Base for per-index tags: the third sprite (index 2) gets 902.
	 */
	private static int ANSWER_TAG = 900;
	private final ManagedScene mScene;
	private final OffscreenDelegate mOffscreenDelegate;
	/**
	 * Set by applyPowerUp and cleared at the end of the next attachAnswerSprites, so a hint
	 * affects exactly one question.
	 */
	private boolean mShouldApplyPowerUpOnQuestions = false;
	private PowerUp mCurrentPowerUp = null;
	private Question mCurrentQuestion;
	private SmartList<AnswerSprite> mSprites;
	private PowerUpSpriteClickListener mPowerUpSpriteClickListener;
	private Random mRandomizer = new Random();
	/**
	 * Search direction for the hint's incorrect-answer lookup, randomized so either end of the
	 * list may lose a sprite.
	 */
	private boolean mFromTheBackOfTheSpriteList;

	public SpriteSpawnManager(ManagedScene gameScene) {
		mScene = gameScene;
		mOffscreenDelegate = new OffscreenDelegate(mScene);
	}

	private void prepareSprite(Question question) {
		mCurrentQuestion = question;
		mSprites = AnswerSpriteFactory.newInstance(question);
	}

	public void attachAnswerSprites(Question currentQuestion) {
		// Recenters the camera first, because the offscreen x computed below depends on the camera
		// center.
		ensureLeftCenter();
		prepareSprite(currentQuestion);
		mOffscreenDelegate.reset();
		if (!DataUtils.isCollectionEmptyOrNull(mSprites)) {
			int startingYPosition = (int) getStartingYPositionOfAnswerSprite(currentQuestion);
			int spaceBetweenSprites = getSpaceBetweenAnswers(currentQuestion);
			for (int i = 0; i < mSprites.size(); i++) {
				AnswerSprite sprite = mSprites.get(i);
				sprite.setTag(ANSWER_TAG + i);
				// ensureDisposed later finds answer sprites by this name prefix; index 1 gives the
				// class's simple name followed by "1".
				sprite.setUserData(AnswerSprite.class.getSimpleName() + i);
				int y = generateAnswerSpriteY(sprite, i, startingYPosition, spaceBetweenSprites);
				// Random extra in [0, 2 × width) staggers arrival: a 100-wide sprite gets 0–199
				// extra pixels. Random.nextInt throws if the bound is not positive, so the sprite
				// width must be at least 1.
				float extra = mRandomizer.nextInt((int) sprite.getWidth() * 2);
				int rightOffScreenCoordinate = (int) (getRightOffscreenCoordinate(sprite) + extra);
				sprite.setPosition(rightOffScreenCoordinate, y);
				sprite.setOnAnswerSpriteListener(mOffscreenDelegate);
				mScene.registerTouchArea(sprite);
				mScene.attachChild(sprite);
			}
			// Reorders children by z-index so the newly attached sprites draw in the right layer.
			mScene.sortChildren();
		}
		if (mShouldApplyPowerUpOnQuestions) {
			if (mCurrentPowerUp.getPowerUpType() == PowerUpType.HINT) {
				// The hint removes one incorrect answer, leaving two on screen
				mOffscreenDelegate.setAnswerSpriteCount(2);
				// The chosen sprite is only detached from the scene; it stays in mSprites and
				// keeps its touch-area registration.
				AnswerSprite firstFoundChild = mSprites.getFirstFoundChild(ONLY_INCCORRECT_ANSWER_SPRITE_MATCHER, mFromTheBackOfTheSpriteList);
				if(firstFoundChild != null){
					mScene.detachChild(firstFoundChild);
				}
			}
		}
		mShouldApplyPowerUpOnQuestions = false;
	}

	private void disposeAll() {
		if (!DataUtils.isCollectionEmptyOrNull(mSprites)) {
			for (int i = 0; i < mSprites.size(); i++) {
				AnswerSprite s = mSprites.get(i);
				if (s != null) {
					s.removeListeners();
					s.setVisible(false);
					s.setClickable(false);
					s.setCorrectAnswer(false);
					mScene.detachChild(s);
					s.unregisterUpdateHandlers(EmptyUpdateHandlerMatcher.EMPTY);
					s.dispose();
				}
			}
		}
	}

	/**
	 * With the camera centered by ensureLeftCenter, an 800-wide camera and a 100-wide sprite give
	 * 400 + 400 + 100 = 900.
	 */
	public static float getRightOffscreenCoordinate(AnswerSprite sprite) {
		ensureLeftCenter();
		float cameraWidth = ResourceManager.getInstance().getCamera().getWidth();
		float cameraCenter = ResourceManager.getInstance().getCamera().getCenterX();
		return (cameraWidth / 2) + cameraCenter + sprite.getWidth();
	}

	private static void ensureLeftCenter() {
		ResourceManager.getInstance()
				.getCamera()
				.setCenterDirect(
						ResourceManager.getInstance().mCameraWidth / 2.0F,
						ResourceManager.getInstance().mCameraHeight / 2.0F);
	}

	/**
	 * Row comes from (i + 1) % 3, which also picks the grab animation. With start 227, height 60
	 * and space 20: i=0 → middle (307), i=1 → bottom (387), i=2 → top (227), and i=3 repeats the
	 * middle.
	 */
	private int generateAnswerSpriteY(AnswerSprite sprite, int i,
			int startingYPosition, int spaceBetweenSprites) {
		int y = 0;
		switch ((i + 1) % 3) {
			case 0:
				y = startingYPosition;
				sprite.setVioletaAction(new VioletaAction(VioletaAction.State.WALK_GRAB_UP));
				break;
			case 1:
				y = (int) (startingYPosition + sprite.getHeight() + spaceBetweenSprites);
				sprite.setVioletaAction(new VioletaAction(VioletaAction.State.WALK_GRAB_MIDDLE));
				break;
			case 2:
				y = (int) (startingYPosition + (sprite.getHeight() * 2) + (spaceBetweenSprites * 2));
				sprite.setVioletaAction(new VioletaAction(VioletaAction.State.WALK_GRAB_DOWN));
				break;
			default:
				break;
		}
		return y;
	}

	private float getStartingYPositionOfAnswerSprite(Question question) {
		return (question instanceof ImageQuestion) ? 204.0F
				: 227.0F;
	}

	public void ensureQuestionsOffScreen() {
		if (!DataUtils.isCollectionEmptyOrNull(mSprites)) {
			// Iterates from the last sprite and skips any already on screen. The rest get a fresh
			// row and x. Image questions scatter up to 2 × width, text questions only up to width
			// / 2.
			int startingYPosition = (int) getStartingYPositionOfAnswerSprite(mCurrentQuestion);
			int spaceBetweenSprites = getSpaceBetweenAnswers(mCurrentQuestion);
			for (int i = mSprites.size() - 1; i >= 0; i--) {
				AnswerSprite sprite = mSprites.get(i);
				if (hasEnteredScreen(sprite.getX())) {
					continue;
				}
				int y = generateAnswerSpriteY(sprite, i, startingYPosition, spaceBetweenSprites);
				float extra = mRandomizer
						.nextInt((mCurrentQuestion instanceof ImageQuestion) ? (int) sprite.getWidth() * 2
								: (int) (sprite.getWidth() / 2));
				int rightOffScreenCoordinate = (int) (getRightOffscreenCoordinate(sprite) + extra);
				sprite.setPosition(rightOffScreenCoordinate, y);
			}
		}
	}

	/**
	 * Treats the camera's left edge as 0, which holds once ensureLeftCenter has centered the
	 * camera at half its width.
	 */
	private boolean hasEnteredScreen(float x) {
		return x < ResourceManager.getInstance().getCamera().getWidth();
	}

	private int getSpaceBetweenAnswers(Question question) {
		return question instanceof ImageQuestion ? 10 : 20;
	}

	public void attachPowerUpSprite(PowerUp powerUpType) {
		PowerUpSprite powerUpSprite = new PowerUpSprite(powerUpType);
		// Unlike answers, the power-up sprite starts fully inside the screen, its right edge flush
		// with the camera's right edge.
		int rightOffScreenCoordinate = (int) (ResourceManager.getInstance().getCamera().getWidth() - powerUpSprite.getWidth());
		int y = powerUpSprite.generatePowerUpSpriteY();
		powerUpSprite.setPosition(rightOffScreenCoordinate, y);
		powerUpSprite.setOnPowerUpSpriteClickListener(mPowerUpSpriteClickListener);
		mScene.registerTouchArea(powerUpSprite);
		mScene.attachChild(powerUpSprite);
		mScene.sortChildren();
	}

	public void dispose() {
		if (!DataUtils.isCollectionEmptyOrNull(mSprites)) {
			// Each sprite is unhooked, detached and disposed. ensureDisposed runs before clear
			// because it walks the same list. Its isDisposed check skips sprites already disposed
			// here.
			for (AnswerSprite s : mSprites) {
				s.removeListeners();
				s.setCorrectAnswer(false);
				s.unregisterUpdateHandlers(EmptyUpdateHandlerMatcher.EMPTY);
				mScene.unregisterTouchArea(s);
				mScene.detachChild(s);
				s.dispose();
			}
			ensureDisposed();
			mSprites.clear();
		}
	}

	public void makeAnswersNotClickable() {
		// Requires attachAnswerSprites to have run first, since mSprites is not null-checked.
		for (AnswerSprite sprite : mSprites) {
			sprite.setClickable(false);
		}
	}

	/**
	 * Keeps only the given sprite, matched by equals, and disposes every other one. Removal
	 * happens after the loop so the indexed walk is not shifted.
	 */
	public void disposeIncorrectSprites(AnswerSprite sprite) {
		List<AnswerSprite> toRemove = new ArrayList<AnswerSprite>();
		for (int i = 0; i < mSprites.size(); i++) {
			AnswerSprite as = mSprites.get(i);
			if (!sprite.equals(as)) {
				as.setCorrectAnswer(false);
				mScene.unregisterTouchArea(as);
				as.unregisterUpdateHandlers(EmptyUpdateHandlerMatcher.EMPTY);
				mScene.detachChild(as);
				as.dispose();
				toRemove.add(as);
			}
		}
		mSprites.removeAll(toRemove);
	}

	private void ensureDisposed() {
		Object tag;
		for (int i = 0; i < mSprites.size(); i++) {
			IEntity child = mSprites.get(i);
			tag = child.getUserData();
			// Skips any entity whose user data is not a String containing the AnswerSprite name
			// set in attachAnswerSprites.
			if (tag == null || !(tag instanceof String) || !((String) tag).contains(AnswerSprite.class.getSimpleName())) {
				continue;
			}
			disposeSelf(child);
		}
	}

	private void disposeSelf(IEntity child) {
		try {
			if (!child.isDisposed()) {
				child.dispose();
			}
		} catch (Exception e) {
			Logger.doLogException(e);
		}
	}

	public void setOnPowerUpSpriteClickListener(PowerUpSpriteClickListener listener) {
		mPowerUpSpriteClickListener = listener;
	}

	@Override
	public boolean isPowerUpApplicable(PowerUp powerUp) {
		return powerUp.getPowerUpType() == PowerUpType.HINT;
	}

	@Override
	public void applyPowerUp(PowerUp powerUp, OnPowerUpCompleted onPowerUpCompleted) {
		mShouldApplyPowerUpOnQuestions = true;
		mCurrentPowerUp = powerUp;
		mFromTheBackOfTheSpriteList = mRandomizer.nextBoolean();
	}

	@Override
	public boolean isPowerUpActive() {
		// Stays true after the hint has been applied, until cancelCurrentPowerUpIfExists clears
		// the power-up.
		return mCurrentPowerUp != null;
	}

	public void cancelCurrentPowerUpIfExists() {
		mCurrentPowerUp = null;
	}
}
