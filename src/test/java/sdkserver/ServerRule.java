package sdkserver;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

import org.junit.rules.ExternalResource;

import java.util.function.BooleanSupplier;

/**
 * Starts the SDK server stand-in and points the SDK setting server_url at it (system property
 * gsdk.server_url, read whenever the SDK loads its settings). Use as {@code @Rule} (the settings
 * are read again for the app the test started) or {@code @ClassRule} (set before any app starts).
 */
public class ServerRule extends ExternalResource {
    public String baseUrl;

    @Override
    protected void before() throws Throwable {
        baseUrl = SdkServer.start();
        System.setProperty("gsdk.server_url", baseUrl);
        SdkCoreData core = SdkCoreData.getInstance();
        if (core.getAppContext() != null) {
            core.init(core.getAppContext()); // the app has started already: read the setting again
        }
    }

    /** Runs the main looper until the condition holds (at most 10 s); returns the condition. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return condition.getAsBoolean();
    }
}
