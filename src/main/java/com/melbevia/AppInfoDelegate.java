/*
 * Answers app-info queries by forwarding each one to a wrapped source chosen at construction. When
 * no source was given, every forwarding getter returns null for strings and 0 for numbers instead
 * of throwing. The A/B getters at the end never consult the source.
 */
package com.melbevia;

import android.content.Context;

public class AppInfoDelegate implements AppInfoProvider {
    /**
     * May be null, since the constructor stores its argument unchecked; each forwarding getter
     * tests it before use, and it never changes after construction.
     */
    private final AppInfoSource delegate;

    public AppInfoDelegate(AppInfoSource source) {
        this.delegate = source;
    }

    @Override
    public Context getContext() {
        if (delegate != null) {
            return delegate.getContext();
        }
        return null;
    }

    @Override
    public String getStringAppName() {
        if (delegate != null) {
            return delegate.getStringAppName();
        }
        return null;
    }

    @Override
    public String getAppName() {
        if (delegate != null) {
            return delegate.getAppName();
        }
        return null;
    }

    @Override
    public String getVersion() {
        if (delegate != null) {
            return delegate.getVersion();
        }
        return null;
    }

    @Override
    public String getFeedbackAppKey() {
        if (delegate != null) {
            return delegate.getFeedbackAppKey();
        }
        return null;
    }

    @Override
    public String getChannel() {
        if (delegate != null) {
            return delegate.getChannel();
        }
        return null;
    }

    @Override
    public String getTweakedChannel() {
        if (delegate != null) {
            return delegate.getTweakedChannel();
        }
        return null;
    }

    /**
     * Numeric getters fall back to 0 rather than null, so a caller cannot tell a missing source
     * from a source that reports 0.
     */
    @Override
    public int getVersionCode() {
        if (delegate != null) {
            return delegate.getVersionCode();
        }
        return 0;
    }

    @Override
    public String getDeviceId() {
        if (delegate != null) {
            return delegate.getDeviceId();
        }
        return null;
    }

    @Override
    public int getUpdateVersionCode() {
        if (delegate != null) {
            return delegate.getUpdateVersionCode();
        }
        return 0;
    }

    @Override
    public int getManifestVersionCode() {
        if (delegate != null) {
            return delegate.getManifestVersionCode();
        }
        return 0;
    }

    @Override
    public String getManifestVersion() {
        if (delegate != null) {
            return delegate.getManifestVersion();
        }
        return null;
    }

    @Override
    public int getAid() {
        if (delegate != null) {
            return delegate.getAid();
        }
        return 0;
    }

    /**
     * This and the next four A/B getters ignore the source entirely and return null or 0 even when
     * a source is present.
     */
    @Override
    public String getAbClient() {
        return null;
    }

    @Override
    public String getAbFeature() {
        return null;
    }

    /**
     * Returns 0 as a long, the same value a missing source gives the int getters.
     */
    @Override
    public long getAbFlag() {
        return 0;
    }

    @Override
    public String getAbGroup() {
        return null;
    }

    @Override
    public String getAbVersion() {
        return null;
    }
}
