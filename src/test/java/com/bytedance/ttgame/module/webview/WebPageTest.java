/*
 * Drives ByteWebActivity the way the game does. BytedHelper.showWebViewWithBundle starts it from
 * GameActivity, and the test builds that started intent under Robolectric. It then talks to the
 * page's WebView through the registered JavaScript interface or the bridge URL scheme. Each reply
 * is read back from the last JavaScript the WebView evaluated. A domain whitelist, fetched when
 * the SDK starts, decides which pages get extra query parameters and bridge privileges. The tests
 * cover parameters, titles, closing, second pages, the clipboard, the gallery, logging,
 * experiments and bridge errors.
 */
package com.bytedance.ttgame.module.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.bytedance.ttgame.module.bridge.api.utils.DomainUtil;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo;
import com.melbevia.AccountInfoHolder;
import com.melbevia.BridgeRegistry;
import com.melbevia.EventTracker;
import com.renmevia.bytedImpl.BytedHelper;
import com.renmevia.gse.GameActivity;
import com.ss.android.deviceregister.DeviceRegisterManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.URLEncoder;

import game_sdk.packers.rocket_sdk.R;
import sdkserver.ServerRule;

/** The web page opened through BytedHelper, and its JS bridge called as a page calls it. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    /**
     * The URL already carries a query, so the SDK's parameters must be appended with "&" rather
     * than "?".
     */
    private static final String SAFE_URL = "https://www.example.com/notice?id=7";
    @Rule
    public ServerRule server = new ServerRule();
    /**
     * A process-wide singleton, so account state set in one test is cleared again within that
     * test.
     */
    private final BytedHelper byted = BytedHelper.getInstance();
    private GameActivity game;

    @Before
    public void initSdkAndWhitelist() throws Exception {
        // GameActivity must exist first, because showWebViewWithBundle starts the page from it and
        // open() reads its next started activity.
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // The whitelist is emptied and then refetched by onCreateApplication. The await makes
        // every test start with the server's list loaded, not one left over from a previous test.
        DomainUtil.sWhiteList = null;
        byted.onCreateApplication(RuntimeEnvironment.getApplication());
        assertTrue(ServerRule.await(() -> DomainUtil.sWhiteList != null));
    }

    private ByteWebActivity open(String url) {
        // setup() on the built activity runs create, start and resume, which is when the URL gets
        // loaded.
        byted.showWebViewWithBundle(url, "Notice", "mail");
        Intent intent = shadowOf(game).getNextStartedActivity();
        return Robolectric.buildActivity(ByteWebActivity.class, intent).setup().get();
    }

    private static WebView webView(Activity page) {
        ViewGroup container = page.findViewById(R.id.web_container);
        // The WebView sits two levels down: web_container's first child is a ViewGroup whose first
        // child is the WebView. A change to that nesting breaks every test here.
        return (WebView) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
    }

    private static JSONObject lastMessage(WebView web) throws Exception {
        // Idling the main looper lets posted replies run before the last evaluated script is read.
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(web).getLastEvaluatedJavascript();
        // The reply is a call of the form ...Receive({json}). The JSON starts 8 characters after
        // "Receive(", which is the length of that word, and the last character, the closing
        // parenthesis, is dropped. For example, "x.Receive({\"code\":1})" gives {"code":1}.
        return new JSONObject(js.substring(js.indexOf("Receive(") + 8, js.length() - 1));
    }

    /** Calls the bridge as the page's script does; returns what the page receives. */
    private static JSONObject call(Activity page, String func, String params) throws Exception {
        // The message always uses callback_id "c1". params is inserted as raw text, so callers
        // pass JSON, including arrays.
        WebView web = webView(page);
        ((BridgeRegistry.JsInterface) shadowOf(web).getJavascriptInterface(BridgeRegistry.JS_INTERFACE))
                .postMessage("{\"func\":\"" + func + "\",\"callback_id\":\"c1\",\"params\":" + params + "}");
        return lastMessage(web);
    }

    @Test
    public void whitelistedPageGetsTheParametersOtherHostNot() throws Exception {
        ByteWebActivity page = open(SAFE_URL);
        String loaded = shadowOf(webView(page)).getLastLoadedUrl();
        // The original URL is kept whole and the parameters follow after "&".
        assertTrue(loaded, loaded.startsWith(SAFE_URL + "&"));
        Uri uri = Uri.parse(loaded);
        assertEquals("mail", uri.getQueryParameter("from_source"));
        assertEquals(DeviceRegisterManager.getDeviceId(), uri.getQueryParameter("device_id"));
        assertEquals("android", uri.getQueryParameter("device_platform"));
        assertFalse(uri.getQueryParameterNames().contains("userid_b")); // no B-side user: no "null"
        assertEquals("Notice", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // Once loaded, the page is sent a view.onPageVisible event through the same Receive call.
        assertEquals("view.onPageVisible", lastMessage(webView(page)).getString("event"));

        // Hosts outside the whitelist load unchanged. "example-com", with a hyphen in place of the
        // dot, must not match the whitelisted domain.
        assertEquals("https://other.test/notice", shadowOf(webView(open("https://other.test/notice"))).getLastLoadedUrl());
        assertEquals("https://example-com/notice", shadowOf(webView(open("https://example-com/notice"))).getLastLoadedUrl());
    }

    @Test
    public void getAppInfoAnswersTheAppInfo() throws Exception {
        TTUserInfo user = new TTUserInfo();
        user.token = "token-7";
        user.sdkOpenId = "open-7";
        // open_id and access_token in the answer come from this user. It is cleared right after
        // the call so other tests see no user.
        AccountInfoHolder.getInstance().setTTUserInfo(user);
        JSONObject answer = call(open(SAFE_URL), "getAppInfo", "{}");
        AccountInfoHolder.getInstance().setTTUserInfo(null);
        // A top-level code of 1 means success, and callback_id is echoed back so the page can
        // match the reply to its call.
        assertEquals(1, answer.getInt("code"));
        assertEquals("c1", answer.getString("callback_id"));
        JSONObject info = answer.getJSONObject("data");
        assertEquals(DeviceRegisterManager.getInstallId(), info.getString("install_id"));
        assertEquals("android", info.getString("device_platform"));
        assertEquals("1", info.getString("aid"));
        assertEquals("open-7", info.getString("open_id"));
        assertEquals("token-7", info.getString("access_token"));
    }

    @Test
    public void setTitleChangesTheTitleBar() throws Exception {
        ByteWebActivity page = open(SAFE_URL);
        assertEquals(1, call(page, "setTitle", "{\"title\":\"Shop\"}").getInt("code"));
        assertEquals("Shop", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void closeAndTheCloseButtonFinishThePage() throws Exception {
        ByteWebActivity page = open(SAFE_URL);
        assertEquals(1, call(page, "close", "{}").getInt("code"));
        // Closing through the bridge finishes the activity. A second page checks that the native
        // close button does the same.
        assertTrue(page.isFinishing());
        ByteWebActivity other = open(SAFE_URL);
        other.findViewById(R.id.btn_close).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void openOpensASecondPageWithItsBackButton() throws Exception {
        ByteWebActivity page = open(SAFE_URL);
        // open starts another ByteWebActivity from the page itself. That second page shows its
        // back button and gets the same query parameters.
        assertEquals(1, call(page, "open", "{\"url\":\"https://www.example.com/b\",\"title\":\"B\"}").getInt("code"));
        Intent intent = shadowOf(page).getNextStartedActivity();
        ByteWebActivity second = Robolectric.buildActivity(ByteWebActivity.class, intent).setup().get();
        assertEquals("B", ((TextView) second.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, second.findViewById(R.id.btn_second_back).getVisibility());
        Uri loaded = Uri.parse(shadowOf(webView(second)).getLastLoadedUrl());
        assertEquals("/b", loaded.getPath());
        assertEquals("android", loaded.getQueryParameter("device_platform"));
    }

    @Test
    public void setClipboardDataCopies() throws Exception {
        JSONObject answer = call(open(SAFE_URL), "setClipboardData", "{\"content\":\"GIFT-1234\"}");
        // For this method the result code sits inside data, unlike setTitle, whose success is the
        // top-level code.
        assertEquals(1, answer.getJSONObject("data").getInt("code"));
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("GIFT-1234", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void galleryShowsTheImageList() throws Exception {
        ByteWebActivity page = open(SAFE_URL);
        // index 3 lies past the one-image list, yet the viewer still opens that image with
        // ACTION_VIEW.
        JSONObject answer = call(page, "gallery", "{\"image_list\":[\"https://www.example.com/a.png\"],\"index\":3}");
        assertEquals(1, answer.getJSONObject("data").getInt("code"));
        Intent viewer = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(Uri.parse("https://www.example.com/a.png"), viewer.getData());
    }

    @Test
    public void sendLogV3RecordsTheEvent() throws Exception {
        // params is a JSON string nested inside the JSON message, so it is escaped twice. The
        // tracker must parse it into an object, as the "from" check shows.
        call(open(SAFE_URL), "sendLogV3", "{\"event\":\"page_open\",\"params\":\"{\\\"from\\\":\\\"mail\\\"}\"}");
        JSONObject last = null;
        // EventTracker logs each record as JSON under its tag. The loop keeps the last entry whose
        // kind is EVENT and skips entries of other kinds.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventTracker")) {
            JSONObject entry = new JSONObject(item.msg);
            last = EventTracker.EVENT.equals(entry.getString("kind")) ? entry : last;
        }
        assertEquals("page_open", last.getString("name"));
        assertEquals("mail", last.getJSONObject("params").getString("from"));
    }

    @Test
    public void experimentsAndSecureHeaders() throws Exception {
        ByteWebActivity page = open(SAFE_URL);
        call(page, "registerExperiments", "{\"key\":\"new_ui\",\"owner\":\"web\",\"desc\":\"d\",\"defaultValue\":\"b\"}");
        // With no other value known, getExperimentValue answers the defaultValue given at
        // registration.
        assertEquals("b", call(page, "getExperimentValue", "{\"key\":\"new_ui\"}").getJSONObject("data").getString("result"));
        // trackHeader puts its headers in data.data as a JSON string, so the string is parsed
        // again.
        JSONObject headers = new JSONObject(call(page, "trackHeader", "{}").getJSONObject("data").getString("data"));
        assertEquals(DeviceRegisterManager.getDeviceId(), headers.getString("X-Gsdk-Device-Id"));
    }

    @Test
    public void pageOutsideTheWhitelistHasNoPrivilege() throws Exception {
        ByteWebActivity page = open("https://other.test/");
        JSONObject answer = call(page, "getAppInfo", "{}");
        // A page outside the whitelist gets code -1, msg noPrivilege and an empty data object, but
        // the page stays open.
        assertEquals(-1, answer.getInt("code"));
        assertEquals("noPrivilege", answer.getString("msg"));
        assertEquals(0, answer.getJSONObject("data").length());
        assertEquals(-1, call(page, "trackHeader", "{}").getInt("code"));
        assertFalse(page.isFinishing());
    }

    @Test
    public void registryAnswersUnknownMethodsAndBadParams() throws Exception {
        ByteWebActivity page = open(SAFE_URL);
        // -2 marks an unknown function. -3 marks params of the wrong shape, whether title is an
        // object or params is an array, and the title is left unchanged.
        assertEquals(-2, call(page, "noSuchMethod", "{}").getInt("code"));
        assertEquals(-3, call(page, "setTitle", "{\"title\":{\"text\":\"Shop\"}}").getInt("code"));
        assertEquals(-3, call(page, "setTitle", "[1]").getInt("code"));
        assertEquals("Notice", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // A function name with the "app." prefix reaches the same handler.
        assertEquals(1, call(page, "app.setTitle", "{\"title\":\"Shop\"}").getInt("code"));
    }

    @Test
    public void bridgeUrlIsACallNotAPage() throws Exception {
        ByteWebActivity page = open(SAFE_URL);
        WebView web = webView(page);
        // A bridge URL carries the URL-encoded message in its message parameter. Returning true
        // consumes it as a call with its own callback_id, while an ordinary https link returns
        // false and loads.
        String message = URLEncoder.encode("{\"func\":\"setTitle\",\"callback_id\":\"u1\",\"params\":{\"title\":\"Url\"}}", "UTF-8");
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "gsdkbridge://dispatch?message=" + message));
        assertEquals("u1", lastMessage(web).getString("callback_id"));
        assertEquals("Url", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.example.com/next"));
    }
}
