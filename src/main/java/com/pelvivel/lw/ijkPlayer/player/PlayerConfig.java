package com.pelvivel.lw.ijkPlayer.player;

/**
 * What a player does besides playing: be the one current player of VideoViewManager, keep the
 * position of a video it leaves, loop.
 */
public class PlayerConfig {

    /**
     * Read by the player package. Each is false unless its builder method was called.
     */
    final boolean addToPlayerManager;
    final boolean savingProgress;
    final boolean looping;

    /**
     * The builder's values are copied, so changing the builder later does not change a built
     * config.
     */
    private PlayerConfig(Builder builder) {
        addToPlayerManager = builder.addToPlayerManager;
        savingProgress = builder.savingProgress;
        looping = builder.looping;
    }

    public static class Builder {
        private boolean addToPlayerManager;
        private boolean savingProgress;
        private boolean looping;

        /** The player becomes VideoViewManager's current player when it starts. */
        public Builder addToPlayerManager() {
            addToPlayerManager = true;
            return this;
        }

        /** The position is kept when playback stops and used when the same URL starts again. */
        public Builder savingProgress() {
            savingProgress = true;
            return this;
        }

        /**
         * Playback starts again from the beginning when the video ends.
         */
        public Builder setLooping() {
            looping = true;
            return this;
        }

        public PlayerConfig build() {
            return new PlayerConfig(this);
        }
    }
}
