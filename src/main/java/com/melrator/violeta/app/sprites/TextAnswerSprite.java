/*
 * Builds a text answer whose background stretches to fit its string, with separate left and right
 * corner sprites on either side of the body. The texture switches to a wrong-answer texture with
 * matching corners when the answer is marked wrong. The three-argument constructor measures the
 * text, resizes the body and adds the label, attaches neutral corners, then records the neutral
 * texture. markWrong and markNeutral then switch between the recorded textures, which take effect
 * through the getTextureRegion override.
 */
package com.melrator.violeta.app.sprites;

import android.text.TextUtils;

import com.melrator.violeta.app.cons.Constants;
import com.melrator.violeta.app.managers.ResourceManager;
import com.melrator.violeta.app.managers.SpriteSpawnManager;
import com.melrator.violeta.app.models.Question;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.FontUtils;
import org.andengine.opengl.texture.region.ITextureRegion;

/**
 * An AnswerSprite which can contain a string
 *
 */
public class TextAnswerSprite extends AnswerSprite {

    private static final float TEXT_PADDING = 30f;

    private String mText;
    private ITextureRegion mIncorrectAnswerTexture;
    private ITextureRegion mCurrentTexture;
    private float mTextSize;
    private ITextureRegion mNeutralTextureRegion;

    /**
     * Leaves the text unset, so no label or corners are added here, and getTextureRegion falls
     * back to the parent texture.
     */
    public TextAnswerSprite(Question pQuestion) {
        super(pQuestion);
    }

    public TextAnswerSprite(Question pQuestion, String pText, boolean pIsCorrectAnswer) {
        super(pQuestion);
        mText = pText;
        // Must be measured before onAttachQuestionSpriteChild, which sizes the body from this
        // width.
        mTextSize = FontUtils.measureText(ResourceManager.getInstance().fontDefault, mText);
        setCorrectAnswer(pIsCorrectAnswer);

        onAttachQuestionSpriteChild();
        // Runs after the width has been set, because the right corner is placed at getWidth().
        attachAnswerCorners();

        mIncorrectAnswerTexture = ResourceManager.getInstance().mWrongAnswerBackground;
        // Captured only at this point; until this line mCurrentTexture is null and
        // getTextureRegion defers to the parent.
        mCurrentTexture = super.getTextureRegion();
        mNeutralTextureRegion = mCurrentTexture;
    }

    @Override
    public void onAttachQuestionSpriteChild() {
        // Texture stretch around text
        setWidth(getWidth() < mTextSize ? mTextSize + TEXT_PADDING : getWidth() + TEXT_PADDING);

        if (!TextUtils.isEmpty(mText)) {
            Text answerText = new Text(getWidth() / 2, getHeight() / 2,
                    ResourceManager.getInstance().fontDefault, mText,
                    ResourceManager.getInstance().getEngine().getVertexBufferObjectManager());
            // Centres the label in the resized body, using its measured line width and its height.
            answerText.setPosition(getWidth() / 2 - answerText.getLineWidthMaximum() / 2,
                    getHeight() / 2 - answerText.getHeight() / 2);

            // Moves the answer to its right off-screen start while keeping its Y; this happens
            // only when there is text.
            setPosition(SpriteSpawnManager.getRightOffscreenCoordinate(this), getY());
            attachChild(answerText);
        }
    }

    @Override
    public ITextureRegion getTextureRegion() {
        return mCurrentTexture == null ? super.getTextureRegion() : mCurrentTexture;
    }

    @Override
    public void markWrong() {
        super.markWrong();
        mCurrentTexture = mIncorrectAnswerTexture;
        attachWrongAnswerCorners();
    }

    @Override
    public void markNeutral() {
        super.markNeutral();
        mCurrentTexture = mNeutralTextureRegion;
        attachAnswerCorners();
    }

    @Override
    public void markDisabled() {
        super.markDisabled();
    }

    @Override
    public void accelerate() {
        setVelocityFactor(Constants.DEFAULT_ANSWER_ACCELERATION_FACTOR);

    }

    /**
     * The left corner sits CORNER_WIDTH to the left of the body's origin, and the right corner
     * starts at the body's right edge.
     */
    private void attachAnswerCorners() {
        Sprite answerLeftSprite = new Sprite(-CORNER_WIDTH, 0,
                ResourceManager.getInstance().mAnswerBackgroundLeft,
                ResourceManager.getInstance().getEngine().getVertexBufferObjectManager());
        attachChild(answerLeftSprite);

        Sprite answerRightSprite = new Sprite(getWidth(), 0,
                ResourceManager.getInstance().mAnswerBackgroundRight,
                ResourceManager.getInstance().getEngine().getVertexBufferObjectManager());
        attachChild(answerRightSprite);

    }

    private void attachWrongAnswerCorners() {
        Sprite answerLeftSprite = new Sprite(-CORNER_WIDTH, 0,
                ResourceManager.getInstance().mWrongAnswerBackgroundLeft,
                ResourceManager.getInstance().getEngine().getVertexBufferObjectManager());
        attachChild(answerLeftSprite);

        Sprite answerRightSprite = new Sprite(getWidth(), 0,
                ResourceManager.getInstance().mWrongAnswerBackgroundRight,
                ResourceManager.getInstance().getEngine().getVertexBufferObjectManager());
        attachChild(answerRightSprite);
    }

}
