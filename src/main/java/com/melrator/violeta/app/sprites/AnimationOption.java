/*
 * Immutable set of animation settings: whether to loop, the start and last frames, the looping
 * range and whether to wait for a loop to end. Values are fixed by the constructor and only read
 * afterwards. Builder collects the same values through chained setters and passes them to that
 * constructor in the same order. Any value not set on the Builder stays at false or 0.
 */
package com.melrator.violeta.app.sprites;

public class AnimationOption {

    private boolean isLooping;
    private int startAnimationFrame;
    private int lastAnimationFrame;
    /**
     * The false initializer is overwritten by the constructor, so it never shows through.
     */
    private boolean waitUntilLoopHasFinished = false;
    private int firstLoopingIndex;
    private int lastLoopingIndex;

    public AnimationOption(boolean isLooping, int startAnimationFrame, int lastAnimationFrame,
                            boolean waitUntilLoopHasFinished, int firstLoopingIndex, int lastLoopingIndex) {
        super();
        this.isLooping = isLooping;
        this.startAnimationFrame = startAnimationFrame;
        this.lastAnimationFrame = lastAnimationFrame;
        this.waitUntilLoopHasFinished = waitUntilLoopHasFinished;
        this.firstLoopingIndex = firstLoopingIndex;
        this.lastLoopingIndex = lastLoopingIndex;
    }

    public boolean isLooping() {
        return isLooping;
    }

    public int getStartAnimationFrame() {
        return startAnimationFrame;
    }

    public int getLastAnimationFrame() {
        return lastAnimationFrame;
    }

    public boolean isWaitUntilLoopHasFinished() {
        return waitUntilLoopHasFinished;
    }

    public int getFirstLoopingIndex() {
        return firstLoopingIndex;
    }

    public int getLastLoopingIndex() {
        return lastLoopingIndex;
    }

    /**
     * Declared as a non-static inner class, so a Builder can only be created from an existing
     * AnimationOption instance, written as option.new Builder(), not from the class name alone.
     */
    public class Builder {
        private boolean isLooping;
        private int startAnimationFrame;
        private int lastAnimationFrame;
        private boolean waitUntilLoopHasFinished;
        private int firstLoopingIndex;
        private int lastLoopingIndex;

        public Builder() {

        }

        public Builder setIsLooping(boolean isLooping) {
            this.isLooping = isLooping;
            return this;
        }

        public Builder setStartAnimationFrame(int startAnimationFrame) {
            this.startAnimationFrame = startAnimationFrame;
            return this;
        }

        public Builder setLastAnimationFrame(int lastAnimationFrame) {
            this.lastAnimationFrame = lastAnimationFrame;
            return this;
        }

        public Builder setWaitUntilLoopHasFinished(boolean waitUntilLoopHasFinished) {
            this.waitUntilLoopHasFinished = waitUntilLoopHasFinished;
            return this;
        }

        public Builder setFirstLoopingIndex(int firstLoopingIndex) {
            this.firstLoopingIndex = firstLoopingIndex;
            return this;
        }

        public Builder setLastLoopingIndex(int lastLoopingIndex) {
            this.lastLoopingIndex = lastLoopingIndex;
            return this;
        }

        /**
         * Each call returns a new object, so one Builder can produce several options that share
         * its current values.
         */
        public AnimationOption buildAnimationOption() {
            return new AnimationOption(isLooping, startAnimationFrame, lastAnimationFrame, waitUntilLoopHasFinished,
                    firstLoopingIndex, lastLoopingIndex);
        }

    }
}
