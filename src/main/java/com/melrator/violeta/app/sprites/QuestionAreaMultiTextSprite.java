/*
 * Shows a question centred in its placeholder box. For fill-in-the-missing-word questions, it lays
 * out the text before the blank, a yellow blank and the text after it on one line. setQuestion
 * first detaches and disposes the previous texts, then builds new ones. When the answer is
 * correct, the blank stays as an underline and the correct word is placed over it. getQuestionText
 * rebuilds the string from whichever pieces exist. Low-density screens use dashes instead of
 * underlines, double padding and fixed pixel nudges.
 */
package com.melrator.violeta.app.sprites;

import com.melrator.violeta.app.game.layers.QuestionAnswerNotifier;
import com.melrator.violeta.app.managers.ResourceManager;
import com.melrator.violeta.app.models.FillMissingWordQuestion;
import com.melrator.violeta.app.models.Question;
import com.melrator.violeta.app.utils.TextUtils;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.util.color.Color;

public class QuestionAreaMultiTextSprite extends Sprite implements QuestionAnswerNotifier {

	private Text mLeftHandText;
	private Text mMissingText;
	private Text mRightHandText;

	private Text mQuestionText;

	/**
	 * Child tags. The underline tag is assigned only when the answer is correct, and
	 * attemptToDisposeMultiTexts looks the underline up by it.
	 */
	private static final int MISSING_WORD_TAG = 100;
	private static final int RIGHT_HAND_TEXT = 101;
	private static final int LEFT_HAND_TEXT = 102;
	private static final int MISSING_UNDERLINE_TAG = 103;
	/**
	 * Gap in pixels between pieces, doubled on low-density screens.
	 */
	private static final int PADDING = 6;

	private Question mQuestion;

	public QuestionAreaMultiTextSprite() {
		super(0, 0, ResourceManager.getInstance().mQuestionPlaceholder,
				ResourceManager.getInstance().getEngine()
														.getVertexBufferObjectManager());
	}

	/**
	 * Non-blank questions are centred in the box as a single text.
	 */
	public void setQuestionNonFillingMissingWord(String question) {
		detachTextIfExisted();
		setVisible(true);
		mQuestionText = new Text(0, 0, ResourceManager.getInstance().fontDefault, question,
				ResourceManager.getInstance().getEngine().getVertexBufferObjectManager());
		mQuestionText.setPosition(	getWidth() / 2 - mQuestionText.getWidth() / 2,
									getHeight() / 2 - mQuestionText.getHeight() / 2);
		attachChild(mQuestionText);
	}

	public void setQuestion(Question question) {
        mQuestion = question;
        detachTextIfExisted();

        if (question instanceof FillMissingWordQuestion) {
            FillMissingWordQuestion fmwq = (FillMissingWordQuestion) question;
            String text = fmwq.getQuestionText();


            // The blank is the span from the first '<' to the last '>'. The question text must
            // contain both, in that order, or the substring call below throws.
            int startIndexOfMissing = text.indexOf('<');
            int endIndexOfMissing = text.lastIndexOf('>') + 1;

            boolean isLdpi = this.isLdpi();
            String dashes = "";

            if(isLdpi) {
                dashes = TextUtils.generatedDashesForString(fmwq.getCorrectAnswer());
            } else {
                dashes = TextUtils.generatedUnderlineForString(fmwq.getCorrectAnswer());
            }
            int padding = PADDING;
            if(isLdpi) {
                padding *= 2;
            }

            // For "I <am> here", toReplace is "<am>". The span is replaced by dashes or an
            // underline as long as the correct answer.
            String toReplace = text.substring(text.indexOf('<'), text.lastIndexOf('>') + 1);

            text = text.replace(toReplace, dashes);
            // In the replaced text the blank ends after its dashes.
            endIndexOfMissing = startIndexOfMissing + dashes.length();


            // There is a left piece only when the blank does not start the sentence.
            if (startIndexOfMissing != 0) {
                mLeftHandText = getText(text.substring(0,startIndexOfMissing).toString(), getWidth() / 2, getHeight() / 2);
                mLeftHandText.setTag(LEFT_HAND_TEXT);
            }

            // dirty trick for alignment
            if(isLdpi) {
                dashes += dashes;
            }

            // On low-density screens, the blank text is the doubled dash string, so it is wider
            // than the slice removed from the sentence.
            mMissingText = getText(dashes, getWidth() / 2, getHeight() / 2);
            mMissingText.setTag(MISSING_WORD_TAG);
            mMissingText.setColor(Color.YELLOW);

            if(isLdpi){
                mMissingText.setX(getX() + mMissingText.getWidth() / 2);
            }

            // Places the blank just right of the left piece, on the same line.
            if (mLeftHandText!=null) mMissingText.setPosition(mLeftHandText.getX() + mLeftHandText.getWidth() + padding , mLeftHandText.getY());


            // A right piece is built only when at least two characters follow the blank.
            if (endIndexOfMissing < text.length() - 1) {
                mRightHandText = getText(text.substring(endIndexOfMissing, text.length()).toString(), getWidth() / 2, getHeight() / 2);
                mRightHandText.setTag(RIGHT_HAND_TEXT);
                mRightHandText.setPosition(mMissingText.getX() + mMissingText.getWidth() + padding , mMissingText.getY());
            }

            // There is no left piece here, and the right piece sits directly after the blank with
            // no padding.
            if (mLeftHandText == null && mRightHandText != null) {
                // get position so both missing and right are centered in X
                int x = (int) ((getWidth() / 2) - (mMissingText.getWidth() + mRightHandText.getWidth()) / 2);

                mMissingText.setX(x);
                mRightHandText.setX((mMissingText.getX() + mMissingText.getWidth()));
            }

            // The first setPosition is overwritten at once by the centring below, except for its
            // y.
            if (mRightHandText == null && mLeftHandText != null) {
                // center left text and missing word together in X
                mLeftHandText.setPosition(mMissingText.getX() - PADDING, mLeftHandText.getY());

                int x = (int) ((getWidth() / 2) - (mLeftHandText.getWidth() + mMissingText.getWidth()) / 2);
                mLeftHandText.setX(x);
                mMissingText.setX(mLeftHandText.getX() + mLeftHandText.getWidth() + padding);
            }

            // Centres all three pieces, with the padding left out of the width sum. With a box
            // width of 400 and piece widths 100, 60 and 80: left at 80, blank at 186, right at
            // 246.
            if (mLeftHandText != null && mRightHandText != null) {
                // get position so both left and right are centered in X
                int x = (int) ((getWidth() / 2) - (mLeftHandText.getWidth() + mMissingText.getWidth() + mRightHandText.getWidth()) / 2);

                mLeftHandText.setX(x);
                mMissingText.setX((mLeftHandText.getX() + mLeftHandText.getWidth() + padding));
                mRightHandText.setX((mMissingText.getX() + mMissingText.getWidth()));
            }


            if(isLdpi) {
                // Moves the dash blank 15 pixels down on low-density screens.
                mMissingText.setPosition(mMissingText.getX(), mMissingText.getY() + 15);

            }


            // Pieces are attached only after layout is done, and only the ones that were built.
            if (mLeftHandText != null)
                attachChild(mLeftHandText);

            attachChild(mMissingText);

            if (mRightHandText != null)
                attachChild(mRightHandText);

        } else {
            setQuestionNonFillingMissingWord(question.getQuestionText());
        }
    }

	private boolean isLdpi(){
		// 120 dpi and below is Android's low-density (ldpi) bucket.
		return  ResourceManager.getInstance().getContext().getResources().getDisplayMetrics().densityDpi <= 120;
	}

	/**
	 * The x and y arguments are overwritten at once. Each piece starts centred in the box, using
	 * its widest line.
	 */
	private Text getText(String textString, float x, float y) {
		Text text = new Text(x, y, ResourceManager.getInstance().fontDefault, textString,
				ResourceManager.getInstance().getEngine().getVertexBufferObjectManager());
		text.setPosition(	getWidth() / 2 - text.getLineWidthMaximum() / 2,
							getHeight() / 2 - text.getHeight() / 2);

		return text;
	}

	public void detachTextIfExisted() {
		if (mQuestionText != null) {
			detachChild(mQuestionText);
			if (!mQuestionText.isDisposed()) {
				mQuestionText.dispose();
			}
		}
		attemptToDisposeMultiTexts();
	}

	/**
	 * For blank questions, the string is the displayed pieces joined together. The blank reads as
	 * dashes, or as the answer after a correct reply. For other questions, mQuestionText must
	 * already have been set.
	 */
	public String getQuestionText() {
		if (mQuestion instanceof FillMissingWordQuestion) {
			return joinTexts();
		}
		else {
			return mQuestionText.getText().toString();
		}
	}

	private void attemptToDisposeMultiTexts() {
		// Only exists after a correct answer has re-tagged the old blank.
		Text missingUnderline = (Text) getChildByTag(MISSING_UNDERLINE_TAG);

		// The left and right pieces are nulled after disposal. mMissingText keeps its reference,
		// so the underline code below and later disposal checks still reach it.
		if (mLeftHandText != null) {
			detachChild(mLeftHandText);
			mLeftHandText.dispose();
			mLeftHandText = null;
		}
		if (mMissingText != null) {
			detachChild(mMissingText);
			if (!mMissingText.isDisposed()) {
				mMissingText.dispose();
			}
		}
		if (mRightHandText != null) {
			detachChild(mRightHandText);
			mRightHandText.dispose();
			mRightHandText = null;
		}

		if (missingUnderline != null) {
			// Detaches the underline from both the blank text and this sprite.
			mMissingText.detachChild(missingUnderline);
			detachChild(missingUnderline);
		}
	}

	private String joinTexts() {
		Text leftHand = mLeftHandText;
		Text missing = mMissingText;
		Text rightHand = mRightHandText;

		// Missing pieces add empty strings.
		return getTextFromText(leftHand).concat(getTextFromText(missing)).concat(getTextFromText(rightHand));
	}

	private String getTextFromText(Text text) {
		return (text == null) ? "" : text.getText().toString();
	}

	@Override
	public void onQuestionAnsweredCorrect() {
		if (mQuestion instanceof FillMissingWordQuestion) {
			Text underlineText = mMissingText;
			// The old blank becomes the underline. It is re-tagged so the next clear can find it.
			underlineText.setTag(MISSING_UNDERLINE_TAG);
			detachChild(underlineText);

			int missingX = (int) (getWidth() / 2);
			int missingY = (int) (getHeight() / 2);
			// The underline stays: it is attached again below, under the answer.
			Text missingText = getText(mQuestion.getCorrectAnswer(), missingX, missingY);
			mMissingText = missingText;
			mMissingText.setTag(MISSING_WORD_TAG);
			mMissingText.setColor(Color.YELLOW);

			// Centres the answer over the underline. With the underline at x 150 and width 60, and
			// an answer width of 40, this gives 150 + 30 - 20 = 160.
			int x = (int) ((underlineText.getX() + underlineText.getWidth() / 2 - mMissingText.getWidth() / 2));

            // Low-density screens use fixed offsets instead: the right piece moves 12 pixels right
            // and the answer sits 6 pixels into the underline.
            if(this.isLdpi()){
                if (mRightHandText != null) {
                    mRightHandText.setX(mRightHandText.getX() + 12);
                }
                mMissingText.setX(underlineText.getX() + 6);
            }else{
                mMissingText.setX(x);
            }

			// Attached after the underline, so the answer is drawn on top of it.
			attachChild(underlineText);
			attachChild(mMissingText);

		}
	}

	@Override
	public void onQuestionAnsweredWrong() {
	}
}
