/*
 * Shows the end-of-stage summary panel over the game scene, records the player's progress, and
 * sends the player on to the next screen. onLoadLayer works out the correct-answer percentage and
 * compares it with the stage's threshold. Based on the purchase flag and the stored user status,
 * it may unlock the next stage in StageDataManager, and it sends progress when a positive login id
 * exists. It then builds the panel with its texts, diamonds and buttons. The next-level button
 * goes through the purchase flag and user status, then to checkUserStatus, the login activity or
 * showNextStageOrCitySummary. Each exit path calls onHideLayer, whose slide-out handler finally
 * asks SceneManager to hide the layer.
 */
package com.melrator.violeta.app.game.layers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.melrator.violeta.app.R;
import com.melrator.violeta.app.activities.GameActivity;
import com.melrator.violeta.app.activities.LoginActivity;
import com.melrator.violeta.app.game.scenes.GameScene;
import com.melrator.violeta.app.game.scenes.MenuScene;
import com.melrator.violeta.app.loginmudule.login.api.LoginApi;
import com.melrator.violeta.app.loginmudule.login.cons.Constants;
import com.melrator.violeta.app.loginmudule.login.cons.UserType;
import com.melrator.violeta.app.loginmudule.login.model.Operator;
import com.melrator.violeta.app.loginmudule.login.model.user.Status;
import com.melrator.violeta.app.loginmudule.login.model.user.UserStatus;
import com.melrator.violeta.app.loginmudule.login.utils.AnalyticsManager;
import com.melrator.violeta.app.loginmudule.login.utils.Logger;
import com.melrator.violeta.app.managers.DatabaseManager;
import com.melrator.violeta.app.managers.ResourceManager;
import com.melrator.violeta.app.managers.SFXManager;
import com.melrator.violeta.app.managers.SceneManager;
import com.melrator.violeta.app.managers.StageDataManager;
import com.melrator.violeta.app.models.Question;
import com.melrator.violeta.app.models.Stage;
import com.melrator.violeta.app.models.UserDbWrapper;
import com.melrator.violeta.app.sprites.GrowButton;
import com.melrator.violeta.app.utils.DataUtils;
import com.melrator.violeta.app.utils.GamePreferences;
import com.melrator.violeta.app.utils.MainThread;
import com.melrator.violeta.app.utils.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.HorizontalAlign;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class StageSummaryFinishedLayer extends ManagedLayer {

	/**
	 * Set in onLoadLayer: true when this stage's order equals the number of stages, e.g. order 20
	 * with 20 stages. When it is true, no stage is unlocked and showNextStageOrCitySummary does
	 * not move the menu pin.
	 */
	private boolean mIsOnLastStage;

	private final Stage mStage;
	private final int mStagePoints;
	private final int mNumberOfCorrectAnswers;
	private final int mNumberOfTotalQuestions;
	/**
	 * Also sets how many diamond sprites are drawn. For a guest on stage 1, a non-zero count
	 * unlocks stage 2.
	 */
	private int mNumberOfDimondsAchieved;
	private String mWebPromotionText;
	/**
	 * Registered by onShowLayer and onHideLayer; each handler unregisters itself once the layer
	 * has reached its target Y.
	 */
	protected IUpdateHandler mSlideIn;
	protected IUpdateHandler mSlideOut;
	private GamePreferences mGamePreferences;

	public StageSummaryFinishedLayer(final Stage stage, final int stagePoints, final int numberOfCorrectAnswers,
			int numberOfTouatlQuestions, int numberOfDiamondsAchieved, String webPromotionText) {
		// If the layer is above the screen, it snaps to Y 0 in a single update. On the next update
		// Y is no longer negative, so the handler removes itself.
		mSlideIn = new IUpdateHandler() {

			@Override
			public void onUpdate(final float pSecondsElapsed) {
				if (getY() < 0) {
					setPosition(getX(), 0);
				} else {
					StageSummaryFinishedLayer.this.unregisterUpdateHandler(this);
				}
			}

			@Override
			public void reset() {
			}
		};

		// Moves the layer to minus the camera height, just above the visible area. On the
		// following update the handler removes itself and calls hideLayer, so the layer is hidden
		// only after it has left the screen.
		mSlideOut = new IUpdateHandler() {

			@Override
			public void onUpdate(final float pSecondsElapsed) {
				if (getY() > -ResourceManager.getInstance().mCameraHeight) {
					setPosition(getX(), -ResourceManager.getInstance().mCameraHeight);
				} else {
					StageSummaryFinishedLayer.this.unregisterUpdateHandler(this);
					SceneManager.getInstance().hideLayer();
				}
			}

			@Override
			public void reset() {
			}
		};
		mStage = stage;
		mStagePoints = stagePoints;
		mNumberOfCorrectAnswers = numberOfCorrectAnswers;
		mNumberOfDimondsAchieved = numberOfDiamondsAchieved;
		mNumberOfTotalQuestions = numberOfTouatlQuestions;
		mWebPromotionText = webPromotionText;
		mGamePreferences = new GamePreferences(ResourceManager.getInstance().getContext());
	}

	/**
	 * Replays the same stage. It starts the slide-out, then shows a LoadingLayer on the current
	 * scene, cast to GameScene, with this stage's sorted questions.
	 */
	private GrowButton.OnClickListener mReloadClickListener = new GrowButton.OnClickListener() {

		@Override
		public void onClick() {
			onHideLayer();
			List<Question> questions = StageDataManager.getInstance().getSortedQuestionsForStage(mStage);
			LoadingLayer loadingLayer = new LoadingLayer((GameScene) SceneManager.getInstance().getCurrentScene(),
					mStage, 0.0f, 2.0f, questions, true);
			SceneManager.getInstance().showLayer(loadingLayer, false, true, true);
		}
	};

	@Override
	public void onLoadLayer() {
		super.onLoadLayer();

		AnalyticsManager.sendSceneView("Stage Summary", String.valueOf(mStage.getStageId()));

		SFXManager.getInstance().pauseMusic();
		SFXManager.getInstance().playStageSummarySoundSound();

		final Context context = ResourceManager.getInstance().getContext();

		// E.g. 7 of 10 gives 70, and 2 of 3 gives 66.7, rounded up to 67.
		double percentOfAnsweredCorrectAnswer = mNumberOfCorrectAnswers * 100.0 / mNumberOfTotalQuestions;
		// With zero total questions the value is NaN (or infinity if answers are non-zero). NaN
		// fails the threshold check below, so the next stage stays locked.
		percentOfAnsweredCorrectAnswer = Math.ceil(percentOfAnsweredCorrectAnswer);

		mIsOnLastStage = mStage.getStageOrder() == StageDataManager.getInstance().getStages().size();

		final UserStatus userStatus = DatabaseManager.getUserStatus(context);

		// Decides both the unlock below and whether the next-level button is created, e.g. 67
		// against a threshold of 70 fails.
		boolean isNextStageAvailable = percentOfAnsweredCorrectAnswer >= mStage.getCorrectAnswersThreshold();

		// update the last player stage for NON-GUEST
		if (!mIsOnLastStage && isNextStageAvailable && (mGamePreferences.isPurchased() || 
			(userStatus != null && (userStatus.getUserStatus() != UserType.GUEST.getIntValue() 
				&& (userStatus.getUserStatus() != UserType.DISABLED.getIntValue()))))) {
			// Runs only when this is not the last stage, the threshold was met, and either the
			// game is purchased or the stored status is neither guest nor disabled. A null status
			// passes only through the purchase flag.
			StageDataManager.getInstance().updateLastPlayedStage(mStage.getStageOrder() + 1);
		}

		// update the last player start for GUEST
		if (userStatus != null && (userStatus.getUserStatus() == UserType.GUEST.getIntValue())) {
			// Guests can only unlock stage 2, from stage 1. For them, earning any diamond counts
			// instead of the percentage threshold.
			if ((mStage.getStageOrder() == 1) && (mNumberOfDimondsAchieved != 0)) {
				StageDataManager.getInstance().updateLastPlayedStage(mStage.getStageOrder() + 1);
			}
		}

		UserDbWrapper userDbWrapper = DatabaseManager.getCurrentUser(ResourceManager.getInstance().getContext());
		int loginId = userDbWrapper.getLoginId();
		
		// Only positive login ids report progress. The value sent is the max played stage order
		// minus one, read after the updates above.
		if (loginId > 0) {
			DataUtils.sendProgressToServer(loginId, userDbWrapper.getMaxPlayedStageOrder() - 1, mStagePoints);
		}

		final Rectangle whiteBackgroundLayer = new Rectangle(0, 0, ResourceManager.getInstance().mCameraWidth,
				ResourceManager.getInstance().mCameraHeight, ResourceManager.getInstance().getEngine()
						.getVertexBufferObjectManager());
		// Half alpha dims the scene behind. The panel is a child of this rectangle, so it moves
		// with the layer.
		whiteBackgroundLayer.setAlpha(0.5f);

		final Sprite stageSummaryBackground = new Sprite(0, 0, ResourceManager.getInstance().mStageFinished,
				ResourceManager.getInstance().getEngine().getVertexBufferObjectManager());

		// Centers the panel in the camera. All later child positions are relative to the panel.
		float startX = (ResourceManager.getInstance().mCameraWidth / 2) - (stageSummaryBackground.getWidth() / 2);
		float startY = (ResourceManager.getInstance().mCameraHeight / 2) - (stageSummaryBackground.getHeight() / 2);

		stageSummaryBackground.setPosition(startX, startY);

		whiteBackgroundLayer.attachChild(stageSummaryBackground);

		attachChild(whiteBackgroundLayer);

		final Sprite stageSummaryBackgroundFlower = new Sprite(0, 0, ResourceManager.getInstance().mStageSummaryFlower,
				ResourceManager.getInstance().getEngine().getVertexBufferObjectManager());

		startX = (stageSummaryBackground.getWidth() / 2) - (stageSummaryBackgroundFlower.getWidth() / 2);
		startY = (stageSummaryBackground.getHeight() / 2) - (stageSummaryBackgroundFlower.getHeight() / 2);

		stageSummaryBackgroundFlower.setPosition(startX, startY);

		stageSummaryBackground.attachChild(stageSummaryBackgroundFlower);

		String stageOrderText = context.getString(R.string.t_056) + " " + mStage.getStageOrder();
		final Text title = new Text(0, 0, ResourceManager.getInstance().fontDefault, stageOrderText, ResourceManager
				.getInstance().getEngine().getVertexBufferObjectManager());
		// Centered horizontally using the text's measured width; Y 80 is a fixed offset inside the
		// panel image.
		title.setPosition(stageSummaryBackground.getWidth() / 2 - (title.getWidth() / 2), 80);

		stageSummaryBackground.attachChild(title);

		final String stagePointsStr = mStagePoints + " " + context.getString(R.string.t_057);
		final Text points = new Text(280, 230, ResourceManager.getInstance().fontDefault, stagePointsStr, ResourceManager
				.getInstance().getEngine().getVertexBufferObjectManager());
		stageSummaryBackground.attachChild(points);

		final String stageAnswers = mNumberOfCorrectAnswers + " / " + mNumberOfTotalQuestions + " " + context.getString(R.string.t_058);
		final Text answers = new Text(0, 0, ResourceManager.getInstance().fontDefault, stageAnswers, ResourceManager
				.getInstance().getEngine().getVertexBufferObjectManager());
		answers.setPosition(stageSummaryBackground.getWidth() / 2 - (answers.getWidth() / 2), 270);
		stageSummaryBackground.attachChild(answers);

		// adding the strip at this point, since we need it for diamonds
		// positions
		final Sprite stripWhite = new Sprite(0, 0, ResourceManager.getInstance().mStripWhite, ResourceManager
				.getInstance().getEngine().getVertexBufferObjectManager());
		stripWhite.setPosition((stageSummaryBackground.getWidth() / 2 - stripWhite.getWidth() / 2), 140);
		stageSummaryBackground.attachChild(stripWhite);

		// diamonds are placed side by side, vertically centered on the strip
		float nextDiamondX = 250;
		final List<Sprite> diamonds = new ArrayList<Sprite>(mNumberOfDimondsAchieved);

		// Each diamond starts at the right edge of the previous one, beginning at X 250. For
		// example, 60-pixel diamonds land at 250, 310 and 370. Y starts at the strip's middle and
		// is then raised by half the diamond's height to center it.
		for (int i = 0; i < mNumberOfDimondsAchieved; i++) {
			Sprite tempDiamond = new Sprite(nextDiamondX, stripWhite.getY() + (stripWhite.getHeight() / 2),
					ResourceManager.getInstance().mStageDiamond, ResourceManager.getInstance().getEngine()
							.getVertexBufferObjectManager());
			tempDiamond.setPosition(tempDiamond.getX(), tempDiamond.getY() - (tempDiamond.getHeight() / 2));

			diamonds.add(tempDiamond);
			stageSummaryBackground.attachChild(tempDiamond);
			nextDiamondX = tempDiamond.getX() + tempDiamond.getWidth();
		}

		// button option panel
		final GrowButton homeButton = new GrowButton(0, 0, ResourceManager.getInstance().mHome);
		float homeButtonPositionX;
		// With a next button, home is placed at a quarter of the panel width plus 35. Without it,
		// home sits 1.25 button widths left of center. If all widths are w, home spans
		// center−1.25w to center−0.25w and reload spans center+0.25w to center+1.25w, so the pair
		// is centered.
		if (isNextStageAvailable) {
			homeButtonPositionX = stageSummaryBackground.getWidth() / 4 + 35;
		} else {
			homeButtonPositionX = stageSummaryBackground.getWidth() / 2 - 5 * homeButton.getWidth() / 4;
		}

		// The button's top is half a button height plus 30 below the panel's middle.
		homeButton.setPosition(homeButtonPositionX, (stageSummaryBackground.getHeight() / 2) + (homeButton.getHeight() / 2)
				+ 30);
		// Unloads the previous stage's resources if needed, slides out, and opens a new MenuScene
		// without moving the pin.
		homeButton.setOnClickListener(new GrowButton.OnClickListener() {

			@Override
			public void onClick() {
				UtilResourcesHelper.unloadGameResourcesForStage(mStage);
				onHideLayer();
				SceneManager.getInstance().getMenuScene().setMoveVioletaPin(false);
				SceneManager.getInstance().showScene(new MenuScene());
			}
		});
		stageSummaryBackground.attachChild(homeButton);
		// Buttons are children of the panel but their touch areas are registered on this layer;
		// without this they get no touch events.
		registerTouchArea(homeButton);

		final GrowButton reloadButton = new GrowButton(0, 0, ResourceManager.getInstance().mReload);
		reloadButton.setOnClickListener(mReloadClickListener);
		// Placed half a button width after home's right edge, at the same Y; the next-level button
		// follows the same rule after reload.
		reloadButton.setPosition(
				homeButton.getX() + homeButton.getWidth() + (reloadButton.getWidth() / 2), homeButton.getY());

		stageSummaryBackground.attachChild(reloadButton);
		registerTouchArea(reloadButton);

		if (isNextStageAvailable) {
			final GrowButton nextLevel = new GrowButton(0, 0, ResourceManager.getInstance().mNextLevel);
			// Purchase is checked first. Otherwise a missing stored status sends the player to
			// login, and any other status is handled by checkUserStatus.
			nextLevel.setOnClickListener(new GrowButton.OnClickListener() {

				@Override
				public void onClick() {
					final Context context = ResourceManager.getInstance().getContext();
					GamePreferences gamePreferences = new GamePreferences(context);
					UserStatus userStatus = DatabaseManager.getUserStatus(context);
					
					if (gamePreferences.isPurchased()) {
						showNextStageOrCitySummary();
					} else if (userStatus == null){
						goToLoginScreen(context, false);
					} else {
						checkUserStatus(context, userStatus.getUserStatus());
					}
				}
			});

			nextLevel.setPosition(reloadButton.getX() + reloadButton.getWidth() + (nextLevel.getWidth() / 2),
					reloadButton.getY());

			stageSummaryBackground.attachChild(nextLevel);
			registerTouchArea(nextLevel);
		}

		// inserted here to get the correct w for the phrase
		Text promptPhraseText = new Text(0, 0, ResourceManager.getInstance().fontSettingsLabel,
				TextUtils.getNormalizedText(ResourceManager.getInstance().fontSettingsLabel, mWebPromotionText,
						stageSummaryBackground.getWidth() - 140), new TextOptions(HorizontalAlign.CENTER),
						ResourceManager.getInstance().getEngine().getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				//analytics
				AnalyticsManager.sendEvent("Web Promotion Click", "", "", 0L);
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		};
		// The phrase was wrapped to the panel width minus 140 before the Text was made, so
		// getWidth is final when centering. Purchased players get Y 410, others 430.
		int promotionTextYPos = mGamePreferences.isPurchased() ? 410 : 430;
		promptPhraseText.setPosition(stageSummaryBackground.getWidth() / 2 - (promptPhraseText.getWidth() / 2),
				promotionTextYPos);
		
		// Registering the text makes its onAreaTouched override fire, which sends the analytics
		// event before the default handling.
		registerTouchArea(promptPhraseText);

		stageSummaryBackground.attachChild(promptPhraseText);
	}

	private void correctDiamondsPosition(final Sprite stripe, final List<Sprite> diamonds) {
		if (diamonds.size() == 1) {
			final Sprite leftSprite = diamonds.get(0);
			leftSprite.setPosition(stripe.getX() + stripe.getWidth() / 2 - leftSprite.getWidth() / 2, leftSprite.getY());
		} else if (diamonds.size() == 2) {
			if (diamonds.size() == 1) {
				Sprite leftDiamond = diamonds.get(0);
				Sprite rightDiamond = diamonds.get(1);

				float middleDiamondX = (stripe.getX() + stripe.getWidth() / 2);
				leftDiamond.setPosition(middleDiamondX - leftDiamond.getWidth()/2, leftDiamond.getY());

				rightDiamond.setPosition(middleDiamondX + rightDiamond.getWidth()/2, rightDiamond.getY());
			}
		} else {
			final Sprite leftSprite = diamonds.get(0);
			final Sprite rightSprite = diamonds.get(1);
			final Sprite middleSprite = diamonds.get(2);
			final float middleDiamondX = stripe.getX() + stripe.getWidth() / 2;
			middleSprite.setPosition(middleDiamondX - middleSprite.getWidth() / 2, leftSprite.getY());
			rightSprite.setPosition(middleSprite.getX() + rightSprite.getWidth()
					+ middleSprite.getWidth() / 2, rightSprite.getY());

			leftSprite.setPosition(middleSprite.getX() - rightSprite.getWidth() - middleSprite.getWidth()
					/ 2, leftSprite.getY());
		}
	}

	/**
	 * Maps the status to an action. Purchased, or any unmatched status, continues. Guest goes to
	 * login, and canceled goes to login with the canceled flag. Disabled shows a blocking dialog
	 * when this stage is at or beyond the max played stage order, and continues otherwise. The
	 * purchase check here uses mGamePreferences, created in the constructor.
	 */
	private void checkUserStatus(final Context context, int userStatus) {
		if (mGamePreferences.isPurchased()) {
			showNextStageOrCitySummary();
		} else if (userStatus == UserType.GUEST.getIntValue()) {
			goToLoginScreen(context, false);
		} else if (userStatus == UserType.CANCELED.getIntValue()) {
			goToLoginScreen(context, true);
		} else if (userStatus == UserType.DISABLED.getIntValue()) {
			final UserDbWrapper userDbWrapper = DatabaseManager.getCurrentUser(context);
			if (mStage.getStageOrder() >= userDbWrapper.getMaxPlayedStageOrder()) {
				// The dialog is built on the Android UI thread rather than on the engine thread
				// that handles the touch.
				MainThread.runOnAndroidUiThread(new Runnable() {
					@Override
					public void run() {
						showStageDisabledDialog(context.getString(R.string.t_047));
					}
				});
			} else {
				showNextStageOrCitySummary();
			}
		} else {
			showNextStageOrCitySummary();
		}
	}

	/**
	 * The neutral button opens a new MenuScene. This path does not call onHideLayer.
	 */
	private void showStageDisabledDialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ResourceManager.getInstance().getContext());
		builder.setMessage(msg).setNeutralButton(ResourceManager.getInstance().getContext().getString(R.string.t_029),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialogInterface, int i) {
						SceneManager.getInstance().showScene(new MenuScene());
					}
				});
		showDialog(builder.create());
	}

	/**
	 * Shows the dialog directly when already on the main looper's thread; otherwise it posts the
	 * show call to the UI thread.
	 */
	public void showDialog(final AlertDialog dialog) {
		if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
			MainThread.runOnAndroidUiThread(new Runnable() {
				@Override
				public void run() {
					dialog.show();
				}
			});
		} else {
			dialog.show();
		}
	}

	/**
	 * Slides out, unloads resources, then picks the next screen by stage order. Orders divisible
	 * by 5 show the city summary for this stage, e.g. 10. Others, e.g. 7, return to a new
	 * MenuScene and move the pin unless this was the last stage.
	 */
	public void showNextStageOrCitySummary() {
		onHideLayer();
		UtilResourcesHelper.unloadGameResourcesForStage(mStage);

		// if it is 5-th stage show city summary otherwise show map screen
		// activity
		if ((mStage.getStageOrder() % 5) == 0) {
			CitySummaryFinishedLayer citySummaryFinishedLayer = new CitySummaryFinishedLayer(mStage);
			SceneManager.getInstance().showLayer(citySummaryFinishedLayer, false, true, true);
		} else {
			if (mIsOnLastStage) {
				SceneManager.getInstance().getMenuScene().setMoveVioletaPin(false);
			} else {
				SceneManager.getInstance().getMenuScene().setMoveVioletaPin(true);
			}
			SceneManager.getInstance().showScene(new MenuScene());
		}
	}

	/**
	 * Sends the stage points only when the game is not purchased and a stored status exists that
	 * is not guest. Success or failure is only logged.
	 */
	private void sendPointsToApi(final Context context) {
		final GamePreferences gamePreferences = new GamePreferences(context);
		if (!gamePreferences.isPurchased()) {
			final UserStatus currentUserStatus = DatabaseManager.getUserStatus(context);
			if (currentUserStatus != null && (currentUserStatus.getUserStatus() != UserType.GUEST.getIntValue())) {
				final UserDbWrapper userDbWrapper = DatabaseManager.getCurrentUser(context);
				LoginApi.getInstance().sendScore(userDbWrapper.getLoginId(), String.valueOf(mStagePoints), new Callback<Status>() {
					@Override
					public void success(Status status, Response response) {
						Logger.doLog("points send: success");
					}

					@Override
					public void failure(RetrofitError error) {
						Logger.doLog("points send: failure");
					}
				});
			}
		}

	}

	/**
	 * Slides out, then opens LoginActivity for a result. It passes the current operator when
	 * present, a userCanceled marker when canceled, and a false debug flag. The context is cast to
	 * GameActivity to read the operator.
	 */
	private void goToLoginScreen(final Context context, final boolean canceled) {
		onHideLayer();
		final Intent intent = new Intent(context, LoginActivity.class);
		Operator operator = ((GameActivity) ResourceManager.getInstance().getContext()).getCurrentOperator();
		if (operator != null) {
			intent.putExtra("com.melrator.violeta.INITIALIZATION", operator);
		}
		if (canceled) {
			intent.putExtra("userCanceled", "");
		}
		intent.putExtra("debug_mode_field", false);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		// Request code LOGIN_PURCHASE is what the activity's result handler receives for this screen.
		ResourceManager.getInstance().getContext().startActivityForResult(intent, Constants.LOGIN_PURCHASE);
		// Together with FLAG_ACTIVITY_NO_ANIMATION, the zero transitions suppress the activity
		// switch animation.
		ResourceManager.getInstance().getContext().overridePendingTransition(0, 0);
		UtilResourcesHelper.unloadGameResourcesForStage(mStage);
	}

	@Override
	public void onShowLayer() {
		registerUpdateHandler(mSlideIn);
		// Requests a garbage collection once the layer starts sliding in.
		System.gc();
	}

	@Override
	public void onHideLayer() {
		registerUpdateHandler(mSlideOut);
	}
}
