// Stand-in for AndEngine GLES2's PathModifier: plain, no OpenGL.
package org.andengine.entity.modifier;

import java.util.Arrays;

import org.andengine.entity.IEntity;

/**
 * Moves along the waypoints of a path; each segment gets a share of the duration in proportion to
 * its length (equal shares when all have zero length).
 */
public class PathModifier extends DurationEntityModifier {
    private final Path mPath;
    private final float[] mSegmentEnds;
    private IPathModifierListener mPathModifierListener;
    private int mCurrentSegment = -1;

    public PathModifier(final float pDuration, final Path pPath) {
        super(pDuration);
        this.mPath = pPath;
        // This stub accepts a path with fewer than two waypoints, giving it no segments;
        // AndEngine's PathModifier throws IllegalArgumentException for such a path.
        final int segments = Math.max(0, pPath.mSize - 1);
        this.mSegmentEnds = new float[segments];
        final float length = pPath.getLength();
        float end = 0;
        for (int i = 0; i < segments; i++) {
            end += length > 0 ? pPath.getSegmentLength(i) / length : 1f / segments;
            this.mSegmentEnds[i] = end;
        }
    }

    public void setPathModifierListener(final IPathModifierListener pPathModifierListener) {
        this.mPathModifierListener = pPathModifierListener;
    }

    @Override
    protected void onManagedInitialize(final IEntity pEntity) {
        if (this.mPath.mSize > 0) {
            pEntity.setPosition(this.mPath.mXs[0], this.mPath.mYs[0]);
        }
        if (this.mPathModifierListener != null) {
            this.mPathModifierListener.onPathStarted(this, pEntity);
        }
    }

    @Override
    protected void onManagedUpdate(final float pSecondsElapsed, final IEntity pEntity) {
        final float percentage = this.getPercentageDone();
        final int segments = this.mSegmentEnds.length;
        while (this.mCurrentSegment < segments) {
            if (this.mCurrentSegment >= 0) {
                if (percentage < this.mSegmentEnds[this.mCurrentSegment] && percentage < 1) {
                    break;
                }
                this.moveTo(pEntity, this.mCurrentSegment, 1);
                if (this.mPathModifierListener != null) {
                    this.mPathModifierListener.onPathWaypointFinished(this, pEntity, this.mCurrentSegment);
                }
            }
            this.mCurrentSegment++;
            if (this.mCurrentSegment < segments && this.mPathModifierListener != null) {
                this.mPathModifierListener.onPathWaypointStarted(this, pEntity, this.mCurrentSegment);
            }
        }
        if (this.mCurrentSegment < segments) {
            final float start = this.mCurrentSegment == 0 ? 0 : this.mSegmentEnds[this.mCurrentSegment - 1];
            final float span = this.mSegmentEnds[this.mCurrentSegment] - start;
            this.moveTo(pEntity, this.mCurrentSegment, span <= 0 ? 1 : (percentage - start) / span);
        }
    }

    private void moveTo(final IEntity pEntity, final int pSegment, final float pShare) {
        final float[] xs = this.mPath.mXs;
        final float[] ys = this.mPath.mYs;
        pEntity.setPosition(xs[pSegment] + (xs[pSegment + 1] - xs[pSegment]) * pShare, ys[pSegment] + (ys[pSegment + 1] - ys[pSegment]) * pShare);
    }

    @Override
    protected void onModifierFinished(final IEntity pEntity) {
        if (this.mPathModifierListener != null) {
            this.mPathModifierListener.onPathFinished(this, pEntity);
        }
        super.onModifierFinished(pEntity);
    }

    @Override
    public void reset() {
        super.reset();
        this.mCurrentSegment = -1;
    }

    @Override
    public PathModifier deepCopy() {
        final PathModifier copy = new PathModifier(this.mDuration, new Path(this.mPath));
        copy.setPathModifierListener(this.mPathModifierListener);
        return copy;
    }

    public interface IPathModifierListener {
        void onPathStarted(PathModifier pPathModifier, IEntity pEntity);

        void onPathWaypointStarted(PathModifier pPathModifier, IEntity pEntity, int pWaypointIndex);

        void onPathWaypointFinished(PathModifier pPathModifier, IEntity pEntity, int pWaypointIndex);

        void onPathFinished(PathModifier pPathModifier, IEntity pEntity);
    }

    /** The waypoints; to() appends one. */
    public static class Path {
        private float[] mXs;
        private float[] mYs;
        private int mSize;

        public Path(final int pLength) {
            this.mXs = new float[pLength];
            this.mYs = new float[pLength];
        }

        public Path(final float[] pCoordinatesX, final float[] pCoordinatesY) throws IllegalArgumentException {
            if (pCoordinatesX.length != pCoordinatesY.length) {
                throw new IllegalArgumentException("Coordinate-Arrays must have the same length.");
            }
            this.mXs = pCoordinatesX.clone();
            this.mYs = pCoordinatesY.clone();
            this.mSize = pCoordinatesX.length;
        }

        public Path(final Path pPath) {
            this.mXs = Arrays.copyOf(pPath.mXs, pPath.mXs.length);
            this.mYs = Arrays.copyOf(pPath.mYs, pPath.mYs.length);
            this.mSize = pPath.mSize;
        }

        public Path to(final float pX, final float pY) {
            // This stub grows both arrays by one when they are full. AndEngine's Path keeps the
            // capacity it was built with, so appending past it throws
            // ArrayIndexOutOfBoundsException.
            if (this.mSize == this.mXs.length) {
                this.mXs = Arrays.copyOf(this.mXs, this.mSize + 1);
                this.mYs = Arrays.copyOf(this.mYs, this.mSize + 1);
            }
            this.mXs[this.mSize] = pX;
            this.mYs[this.mSize] = pY;
            this.mSize++;
            return this;
        }

        float getSegmentLength(final int pSegment) {
            final float dX = this.mXs[pSegment + 1] - this.mXs[pSegment];
            final float dY = this.mYs[pSegment + 1] - this.mYs[pSegment];
            return (float) Math.sqrt(dX * dX + dY * dY);
        }

        float getLength() {
            float length = 0;
            for (int i = 0; i + 1 < this.mSize; i++) {
                length += this.getSegmentLength(i);
            }
            return length;
        }
    }
}
