// Stand-in for an ad network's VideoOption (com.qq.e.ads.cfg); not the vendor's code.
package com.qq.e.ads.cfg;

/**
 * Video playing options handed to that network through a mediation slot. Nothing in the stand-ins
 * reads them.
 */
public class VideoOption {

    private VideoOption() {
    }

    public static class Builder {

        /**
         * The setters ignore their arguments, unlike the network's builder, which keeps them in
         * the option it builds.
         */
        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
