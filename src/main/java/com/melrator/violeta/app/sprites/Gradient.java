package com.melrator.violeta.app.sprites;

/**
 * A rectangle filled with a colour gradient, as its vertex buffer reads it: the gradient vector,
 * the colours at both ends and the size.
 */
public interface Gradient {

    float getGradientVectorX();

    float getGradientVectorY();

    boolean isGradientFitToBounds();

    float getFromRed();

    float getFromGreen();

    float getFromBlue();

    float getFromAlpha();

    float getToRed();

    float getToGreen();

    float getToBlue();

    float getToAlpha();

    float getWidth();

    float getHeight();

    interface IGradientVertexBufferObject {
        void onUpdateColor(Gradient pGradient);

        void onUpdateVertices(Gradient pGradient);
    }
}
