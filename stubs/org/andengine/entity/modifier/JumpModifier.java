// Stand-in for AndEngine GLES2's JumpModifier: plain, no OpenGL.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** Moves like MoveModifier while rising up to pJumpHeight (y up is negative) and falling back. */
public class JumpModifier extends MoveModifier {
    private final float mJumpHeight;

    public JumpModifier(final float pDuration, final float pFromX, final float pToX, final float pFromY, final float pToY, final float pJumpHeight) {
        super(pDuration, pFromX, pToX, pFromY, pToY);
        this.mJumpHeight = pJumpHeight;
    }

    @Override
    protected void onManagedUpdate(final float pSecondsElapsed, final IEntity pEntity) {
        super.onManagedUpdate(pSecondsElapsed, pEntity);
        final float arc = (float) Math.sin(Math.PI * this.getPercentageDone());
        pEntity.setY(pEntity.getY() - this.mJumpHeight * arc);
    }

    @Override
    public JumpModifier deepCopy() {
        return new JumpModifier(this.mDuration, this.mFromX, this.mToX, this.mFromY, this.mToY, this.mJumpHeight);
    }
}
