/*
 * Writes a four-vertex gradient quad straight into the inherited float buffer, three floats per
 * vertex: x, y and an ABGR packed color, in the order top-left, bottom-left, top-right,
 * bottom-right. onUpdateVertices places the corners from the gradient's width and height.
 * onUpdateColor blends the from and to colors at each corner by how far that corner lies along the
 * normalized gradient direction. Both end by marking the buffer dirty so it is uploaded again.
 */
package com.melrator.violeta.app.sprites;

import org.andengine.opengl.vbo.DrawType;
import org.andengine.opengl.vbo.HighPerformanceVertexBufferObject;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.vbo.attribute.VertexBufferObjectAttributes;
import org.andengine.util.color.ColorUtils;
import org.andengine.util.math.MathUtils;

public class HighPerformanceGradientVertexBufferObject extends
		HighPerformanceVertexBufferObject implements
		Gradient.IGradientVertexBufferObject{

	public HighPerformanceGradientVertexBufferObject(
			VertexBufferObjectManager pVertexBufferObjectManager, int pCapacity,
			DrawType pDrawType, boolean pAutoDispose,
			VertexBufferObjectAttributes pVertexBufferObjectAttributes){
		super(pVertexBufferObjectManager, pCapacity, pDrawType, pAutoDispose,
				pVertexBufferObjectAttributes);
	}

	@Override
	public void onUpdateColor(Gradient pGradient){
		
		final float[] bufferData = this.mBufferData;

		final float gradientVectorX = pGradient.getGradientVectorX();
		final float gradientVectorY = pGradient.getGradientVectorY();
		float gradientNormalX, gradientNormalY;
		{
			// A zero-length vector has no direction, so the method returns before writing or
			// marking the buffer dirty, which leaves the previous colors in place.
			final float gradientVectorLength = MathUtils.length(gradientVectorX,
			                                                    gradientVectorY);
			final boolean gradientVectorIsZeroLength = (gradientVectorLength == 0);
			if (gradientVectorIsZeroLength)
				return;

			gradientNormalX = gradientVectorX / gradientVectorLength;
			gradientNormalY = gradientVectorY / gradientVectorLength;
		}

		// Each corner factor is √2 plus a signed sum of the normal's components, divided by 2√2;
		// for a unit normal that sum lies within ±√2, so the factor stays in 0..1.
		final float sqrt2 = (float) Math.sqrt(2);
		final float addTimes2 = 2 * sqrt2;
		if (pGradient.isGradientFitToBounds()) {
			// Rescale the normal so the gradient spans the whole bounds
			final float fitFactor = 1 / (Math.abs(gradientNormalX) + Math.abs(gradientNormalY));
			gradientNormalX *= fitFactor * sqrt2;
			gradientNormalY *= fitFactor * sqrt2;
		}

		final float fromRed     = pGradient.getFromRed();
		final float fromGreen   = pGradient.getFromGreen();
		final float fromBlue    = pGradient.getFromBlue();
		final float fromAlpha   = pGradient.getFromAlpha();
		final float toRed     	= pGradient.getToRed();
		final float toGreen 	= pGradient.getToGreen();
		final float toBlue    	= pGradient.getToBlue();
		final float toAlpha   	= pGradient.getToAlpha();
		// Stored as from minus to, so each channel is to + difference × factor: a factor of 1
		// gives the from color and 0 gives the to color.
		final float roundRed    	= fromRed - toRed;
		final float roundGreen  	= fromGreen - toGreen;
		final float roundBlue   	= fromBlue - toBlue;
		final float roundAlpha  	= fromAlpha - toAlpha;

		// Top Left
		{
			// Color slots sit at every third float (indices 2, 5, 8, 11). This corner adds both
			// normal components, so a normal toward +x and +y gives it the largest factor and the
			// most from color.
			final float vertexColorFactor = (sqrt2 + gradientNormalX + gradientNormalY) / addTimes2;
			bufferData[2] = ColorUtils.convertRGBAToABGRPackedFloat(
					                                                                   toRed + roundRed * vertexColorFactor,
					                                                                   toGreen + roundGreen * vertexColorFactor,
					                                                                   toBlue + roundBlue * vertexColorFactor,
					                                                                   toAlpha + roundAlpha * vertexColorFactor
			                                                                   );
		}

		// Bottom Left
		{
			// The y term flips sign for this bottom corner, so with a vertical normal (0, 1) it
			// gets the smaller factor.
			final float vertexColorFactor = (sqrt2 + gradientNormalX - gradientNormalY) / addTimes2;
			bufferData[5] = ColorUtils.convertRGBAToABGRPackedFloat(
					                                                                                                               toRed + roundRed * vertexColorFactor,
					                                                                                                               toGreen + roundGreen * vertexColorFactor,
					                                                                                                               toBlue + roundBlue * vertexColorFactor,
					                                                                                                               toAlpha + roundAlpha * vertexColorFactor
			                                                                                                               );
		}

		// Top Right
		{
			final float vertexColorFactor = (sqrt2 - gradientNormalX + gradientNormalY) / addTimes2;
			bufferData[8] = ColorUtils.convertRGBAToABGRPackedFloat(
					                                                                                                                   toRed + roundRed * vertexColorFactor,
					                                                                                                                   toGreen + roundGreen * vertexColorFactor,
					                                                                                                                   toBlue + roundBlue * vertexColorFactor,
					                                                                                                                   toAlpha + roundAlpha * vertexColorFactor
			                                                                                                                   );
		}

		// Bottom Right
		{
			// Both terms are negated, so this corner's factor and the top-left corner's factor
			// always add up to 1.
			final float vertexColorFactor = (sqrt2 - gradientNormalX - gradientNormalY) / addTimes2;
			bufferData[11] = ColorUtils.convertRGBAToABGRPackedFloat(
					                                                                                                                   toRed + roundRed * vertexColorFactor,
					                                                                                                                   toGreen + roundGreen * vertexColorFactor,
					                                                                                                                   toBlue + roundBlue * vertexColorFactor,
					                                                                                                                   toAlpha + roundAlpha * vertexColorFactor
			                                                                                                                   );
		}

		// Only the CPU copy changed; this flags it for upload before the next draw.
		this.setDirtyOnHardware();
	}

	@Override
	public void onUpdateVertices(Gradient pGradient){
		
		final float[] bufferData = this.mBufferData;
		
		final float width = pGradient.getWidth();
		final float height = pGradient.getHeight();
		
		
		// Top Left
		bufferData[0]                                    = 0;
		bufferData[1]                                    = 0;
		
		// Bottom Left
		bufferData[3] = 0;
		bufferData[4] = height;
		
		// Top Right
		bufferData[6] = width;
		bufferData[7] = 0;
		
		// Bottom Right
		bufferData[9] = width;
		bufferData[10] = height;

		this.setDirtyOnHardware();
	}

}
