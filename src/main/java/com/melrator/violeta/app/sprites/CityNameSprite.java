/*
 * Shows a city name as a single colored Text child on a sprite built from the shared empty-space
 * texture region. The packed ARGB int given to the constructor is turned into a Color once, and
 * every Text that setCityName creates gets that color. Each setCityName call first detaches and
 * disposes the previous Text, so only one name is attached at a time.
 */
package com.melrator.violeta.app.sprites;

import com.melrator.violeta.app.managers.ResourceManager;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.color.Color;
import org.andengine.util.color.ColorUtils;

public class CityNameSprite extends Sprite{

	private int mTextColor= 0;
	private Color mTextColorPacked;

    private Text mCityNameText;
	
	@Override
	public void dispose() {
		super.dispose();
		mTextColorPacked = null;
	}
	
	public CityNameSprite(int x, int y, int textColor){
		
		super(x, y, ResourceManager.getInstance().mEmptySpace, ResourceManager.getInstance().getEngine()
                .getVertexBufferObjectManager());
		
		mTextColor = textColor;
		mTextColorPacked = ColorUtils.convertARGBPackedIntToColor(mTextColor);

	}

    public void setCityName(String question){
        detachTextIfExisted();

        mCityNameText = new Text(getWidth()/2, getHeight()/2, ResourceManager.getInstance().cityNameFont,
                question, ResourceManager.getInstance().getEngine().getVertexBufferObjectManager());
        // set left align
        TextOptions quesOpt = mCityNameText.getTextOptions();
        float textHeight = ResourceManager.getInstance().cityNameFont.getLineHeight();

        quesOpt.setHorizontalAlign(HorizontalAlign.LEFT);
        mCityNameText.setTextOptions(quesOpt);

        // The x offset is the widest line width divided by two less than the character count; for
        // example "Paris" with a width of 90 shifts left by 90/3 = 30. The y position subtracts
        // half the font's line height from the centre.
        mCityNameText.setPosition(getWidth()/2 - mCityNameText.getLineWidthMaximum()/(question.length()-2), getHeight()/2 - textHeight/2);

        mCityNameText.setColor(mTextColorPacked);
        attachChild(mCityNameText);
    }

    private void detachTextIfExisted() {
        if (mCityNameText != null) {
            detachChild(mCityNameText);
            mCityNameText.dispose();
        }
    }

}
