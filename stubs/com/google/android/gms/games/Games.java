/* Stand-in for the store's games API entry (play-services-games, not served). */
package com.google.android.gms.games;

import com.google.android.gms.auth.api.signin.GoogleSignInOptionsExtension;
import com.google.android.gms.common.api.Api;

public final class Games {
    /**
     * This descriptor is empty here, whereas the library's Games.API carries the client builder
     * and key that connect to the games service.
     */
    public static final Api<GamesOptions> API = new Api<>();

    public static final class GamesOptions implements GoogleSignInOptionsExtension {
        private final boolean showConnectingPopup;

        private GamesOptions(boolean showConnectingPopup) {
            this.showConnectingPopup = showConnectingPopup;
        }

        public static Builder builder() {
            return new Builder();
        }

        @Override
        public String toString() {
            return "GamesOptions{showConnectingPopup=" + showConnectingPopup + "}";
        }

        public static final class Builder {
            private boolean showConnectingPopup;

            public Builder setShowConnectingPopup(boolean show) {
                showConnectingPopup = show;
                return this;
            }

            public GamesOptions build() {
                return new GamesOptions(showConnectingPopup);
            }
        }
    }

    private Games() {
    }
}
