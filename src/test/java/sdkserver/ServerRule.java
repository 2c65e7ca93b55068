/*
 * JUnit ExternalResource whose before step sets gsdk.server_url to the address that
 * SdkServer.start returns. When SdkCoreData already holds an app context, it calls init again so
 * the new address is used. await is a static polling helper that can be used without the rule, as
 * AppRun does.
 */
package sdkserver;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

import org.junit.rules.ExternalResource;

import java.util.function.BooleanSupplier;

/**
 * Starts the SDK server stand-in and points the SDK setting server_url at it (system property
 * gsdk.server_url, read whenever the SDK loads its settings), and has the settings of the app the
 * test started read again.
 */
public class ServerRule extends ExternalResource {
    @Override
    protected void before() throws Throwable {
        System.setProperty("gsdk.server_url", SdkServer.start());
        SdkCoreData core = SdkCoreData.getInstance();
        if (core.getAppContext() != null) {
            core.init(core.getAppContext()); // the app has started already: read the setting again
        }
    }

    /** Runs the main looper until the condition holds (at most 10 s); returns the condition. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 rounds of a 10 ms sleep plus a looper idle; the condition is checked before
        // each round, so one that is already true returns at once.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more, so the caller gets false only when the condition still fails after
        // the last round.
        return condition.getAsBoolean();
    }
}
