/*
 * Robolectric entry point that boots GameActivity with native graphics and saves pictures of its
 * windows as PNG files. startSdkServer runs once before both methods and sets gsdk.server_url, so
 * the address is in place before any activity or SDK settings exist. start only sets up the
 * activity and drains the main looper. login also calls BytedHelper's login(), launches the
 * activity that call started and waits for the login views to be laid out. Both methods end in
 * writePng, which draws the window's decor view into a bitmap of the same size and writes it.
 */
package com.renmevia.gse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.bytedance.ttgame.sdk.module.account.login.ui.LoginActivity;
import com.renmevia.bytedImpl.BytedHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import game_sdk.packers.rocket_sdk.R;
import sdkserver.SdkServer;
import sdkserver.ServerRule;

/**
 * The README's start command (not a test: Surefire runs it only when named): the Application, then
 * the launcher activity through create, start and resume. The engine stand-in prints each message it
 * receives; the screen is written to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {
    /** The SDK server stand-in, started before the app so that the SDK's settings point at it. */
    @BeforeClass
    public static void startSdkServer() {
        System.setProperty("gsdk.server_url", SdkServer.start());
    }

    @Test
    public void start() throws Exception {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Runs everything posted to the main looper during setup before the window is drawn.
        ShadowLooper.idleMainLooper();

        writePng(activity, "target/screen.png");
    }

    /** The start, then the game's login(): the login screen opens and is written to target/login.png. */
    @Test
    public void login() throws Exception {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        BytedHelper.getInstance().login();
        // login() only records the started intent in Robolectric, so the test takes that intent
        // from the shadow and builds the LoginActivity itself.
        Activity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        // Waits up to 10 s until the fast-game button exists and the rv_login list has a width,
        // meaning layout has run; the returned boolean is ignored, so the PNG is written either
        // way.
        ServerRule.await(() -> login.findViewById(R.id.btn_fast_game) != null && login.findViewById(R.id.rv_login).getWidth() > 0);
        writePng(login, "target/login.png");
    }

    private static void writePng(Activity activity, String path) throws Exception {
        View screen = activity.getWindow().getDecorView();
        // createBitmap throws when width or height is zero, so the decor view must already be laid
        // out.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory; FileOutputStream fails if the
        // target folder does not exist.
        File png = new File(path);
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[app] screen " + bitmap.getWidth() + "x" + bitmap.getHeight() + " -> " + png.getAbsolutePath());
    }
}
