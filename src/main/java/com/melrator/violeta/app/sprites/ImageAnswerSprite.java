/*
 * Shows an answer as an image taken from the ResourceManager texture cache by URL, sized to that
 * image. For a wrong answer it also loads an incorrect image. markWrong and markNeutral swap which
 * region getTextureRegion returns, and when none is set it falls back to the parent's region.
 */
package com.melrator.violeta.app.sprites;

import com.melrator.violeta.app.cons.Constants;
import com.melrator.violeta.app.managers.ResourceManager;
import com.melrator.violeta.app.models.Question;

import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;

public class ImageAnswerSprite extends AnswerSprite {

    private ITextureRegion mImageTextureRegion;
    private ITextureRegion mImageNeutralTextureRegion;
    private ITextureRegion mImageIncorrectTextureRegion;


    public ImageAnswerSprite(Question question, String url, String incorrectUrl, boolean isCorrect) {
        super(question);
        // The helper also sets this sprite's width and height to the neutral image's size, so
        // layout follows that image.
        mImageTextureRegion = getImageQuestionTextureRegion(url);
        mImageNeutralTextureRegion = mImageTextureRegion;

        setCorrectAnswer(isCorrect);

        if (!isCorrect) {
            // Only wrong answers load the incorrect image. For a correct answer this field stays
            // null, so markWrong leaves mImageTextureRegion null and getTextureRegion returns the
            // parent's region.
            mImageIncorrectTextureRegion = ResourceManager.getInstance().getCachedTexture(incorrectUrl);
        }
    }

    private ITextureRegion getImageQuestionTextureRegion(String url) {
        TextureRegion nCachedNeutralTexture = ResourceManager.getInstance().getCachedTexture(url);

        setWidth(nCachedNeutralTexture.getWidth());
        setHeight(nCachedNeutralTexture.getHeight());

        return nCachedNeutralTexture;
    }

    @Override
    public void onAttachQuestionSpriteChild() {

    }



    @Override
    public ITextureRegion getTextureRegion() {
        if (mImageTextureRegion == null) {
            return super.getTextureRegion();
        } else {
            return mImageTextureRegion;
        }
    }

    @Override
    public void markWrong() {
        super.markWrong();
        mImageTextureRegion = mImageIncorrectTextureRegion;
    }

    @Override
    public void markNeutral() {
        super.markNeutral();
        mImageTextureRegion = mImageNeutralTextureRegion;
    }

    @Override
    public void markDisabled() {
        super.markDisabled();
    }

    @Override
    public void accelerate() {
        // Sets the velocity factor to the shared default acceleration constant rather than scaling
        // the current one.
        setVelocityFactor(Constants.DEFAULT_ANSWER_ACCELERATION_FACTOR);
    }
}
