/*
 * Robolectric tests for the H5 pages' host play each page's script by calling H5API bridge methods
 * directly instead of running JavaScript. HwTestBase supplies the game activity, the listeners,
 * the results list and the helpers: startGame, login, tapMenu on the float menu, and page, which
 * turns a started intent into the H5API bridge the test calls. next idles the main looper and
 * takes the game's next started activity; this ties each SDK call to the page it opens. Results
 * read like "login 1 1007", with codes and uids taken from the JSON each bridge call receives.
 */
package com.ixviza.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.ixviza.sdk.Api.H5API;
import com.ixviza.sdk.Bean.PayParam;
import com.ixviza.sdk.utils.MD5;
import com.ixviza.sdk.utils.SharedPreferencesUtils;
import com.ixviza.sdk.view.HWPayWebViewActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The H5 pages' host; each test plays the page's script through the bridge "H5API". */
public class ContainerActivityTest extends HwTestBase {
    /**
     * The account JSON used by HWGameCenterTest: uid 1007, userName player, session s1.
     */
    static final String ACCOUNT = HWGameCenterTest.ACCOUNT;

    private static View content(Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private Intent next() {
        shadowOf(Looper.getMainLooper()).idle();
        // Idling first lets posted starts happen; a null result means nothing was started, which
        // the pay-before-login check relies on.
        return shadowOf(game).getNextStartedActivity();
    }

    @Test
    public void loginPageAnswersTheUserAndATouristIsAskedToUpgradeFirst() {
        startGame();
        HWGameCenter.login(loginListener);
        Intent first = next();
        // The first login opens first.html; later logins open index2.html.
        assertTrue(first.getStringExtra("url").endsWith("/dist/html/first.html"));
        page(first).loginSuccess(ACCOUNT);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[init 1, login 1 1007]", results.toString());
        assertEquals("s1", IxvizaSdk.getInstance().sessionId);
        // A successful login takes sessionId from the JSON, marks the SDK online and shows the
        // float button.
        assertTrue(IxvizaSdk.getInstance().isOnLine && floatShown());

        HWGameCenter.login(loginListener);
        Intent second = next();
        assertTrue(second.getStringExtra("url").endsWith("/dist/index2.html"));
        page(second).loginSuccess("{\"uid\":9,\"sessionId\":\"t\",\"isTourists\":1}");
        // A tourist login (isTourists 1) is not answered at once: results stays at two entries
        // until the upgrade prompt is accepted.
        assertEquals(2, results.size());
        // a prompt left unanswered, then the next tourist's answer reports that tourist
        ShadowDialog.getLatestDialog().cancel();
        HWGameCenter.login(loginListener);
        page(next()).loginSuccess("{\"uid\":8,\"sessionId\":\"t\",\"isTourists\":1}");
        // Accepting the prompt answers for tourist 8, not for the cancelled tourist 9. Likewise, a
        // user-center ChangeAccount to tourist 6 is reported as a switch only once the upgrade is
        // accepted.
        upgrade();
        assertEquals("login 1 8", results.get(2));
        HWGameCenter.login(loginListener);
        page(next()).loginSuccess("{\"uid\":7,\"sessionId\":\"t\",\"isTourists\":1}");
        ShadowDialog.getLatestDialog().cancel();
        tapMenu("用户中心");
        page(next()).ChangeAccount("{\"uid\":6,\"sessionId\":\"t\",\"isTourists\":1}");
        upgrade();
        assertEquals("[init 1, login 1 1007, login 1 8, switch 1 6]", results.toString());
    }

    private void upgrade() {
        // Clicks the latest dialog's view named hw_tv_quick_popupwindow_ok, looked up by name at
        // run time in the game's resources.
        ShadowDialog.getLatestDialog().findViewById(game.getResources().getIdentifier(
                "hw_tv_quick_popupwindow_ok", "id", game.getPackageName())).performClick();
    }

    @Test
    public void malformedAccountOrPageClosedWithoutResultIsALoginFailure() {
        startGame();
        HWGameCenter.login(loginListener);
        // Three failures follow: JSON without a uid, the page closed without a result, and text
        // that is not JSON. Each answers login 0 and leaves the SDK offline without the float
        // button.
        page(next()).loginSuccess("{\"userName\":\"no uid\"}");
        HWGameCenter.login(loginListener);
        page(next()).close();
        HWGameCenter.login(loginListener);
        page(next()).loginSuccess("not json");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[init 1, login 0, login 0, login 0]", results.toString());
        assertFalse(IxvizaSdk.getInstance().isOnLine || floatShown());
    }

    @Test
    public void payIsRefusedBeforeLoginAndAfterItOpensThePayPageWithTheSignedOrder() throws Exception {
        startGame();
        PayParam order = new PayParam();
        order.setCpOrderNo("cp-1");
        order.setPrice(6);
        order.setCustomInfo("{\"k\":1}");
        HWGameCenter.pay(order);
        // Before login, pay starts no page at all.
        assertNull(next());
        login(ACCOUNT);
        HWGameCenter.pay(order);
        Intent pay = next();
        String url = pay.getStringExtra("url");
        assertTrue(url.startsWith("http://127.0.0.1:18765/pay.php?data="));
        JSONObject data = new JSONObject(Uri.parse(url).getQueryParameter("data"));
        // The pay url carries the order as JSON in the data parameter. Price 6 appears as 6.0, the
        // session comes from the login, and customInfo arrives as a nested object, not a string.
        assertEquals("cp-1|6.0|s1|1", data.get("cpOrderNo") + "|" + data.get("amount") + "|"
                + data.get("sessionId") + "|" + data.getJSONObject("customInfo").get("k"));
        StringBuilder signed = new StringBuilder();
        // The expected sign is the MD5 of key=value pairs for these six keys, joined in this order
        // with no separator and followed by the suffix hw1001key; e.g. the text begins
        // channelId=1cpId=...
        for (String key : new String[]{"channelId", "cpId", "gameId", "imei", "mac", "nonceStr"}) {
            signed.append(key).append('=').append(data.getString(key));
        }
        assertEquals(MD5.getMD5(signed + "hw1001key"), data.getString("sign"));

        HWPayWebViewActivity payPage = Robolectric.buildActivity(HWPayWebViewActivity.class, pay).setup().get();
        WebView web = (WebView) content(payPage);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // A weixin: link is taken over and started as an activity whose data has that scheme,
        // while an http pay url returns false and stays in the WebView.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?x=1"));
        assertEquals("weixin", shadowOf(payPage).getNextStartedActivity().getData().getScheme());
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:18765/pay.php"));
    }

    @Test
    public void userCenterSwitchesAccountsAndLogsOut() {
        startGame();
        login(ACCOUNT);
        tapMenu("用户中心");
        H5API center = page(next());
        // switchLogin followed by ChangeAccount with uid 2002 reports switch 1 2002 and replaces
        // sessionId. ChangeAccount with an empty object reports switch 0, and logout reports
        // outlog and hides the float button.
        center.switchLogin();
        center.ChangeAccount("{\"uid\":2002,\"sessionId\":\"s2\"}");
        assertEquals("s2", IxvizaSdk.getInstance().sessionId);
        tapMenu("用户中心");
        center = page(next());
        center.ChangeAccount("{}");
        center.logout();
        assertEquals("[init 1, login 1 1007, switch 1 2002, switch 0, outlog]", results.toString());
        assertFalse(floatShown());
    }

    @Test
    public void exitPageAnswersWhenTheServerSwitchSaysSo() {
        startGame();
        // With the stored sw_close switch at "1", exit opens close_app.html; exitApp returns "1"
        // to the page, and after idling the exit callback receives 1.
        SharedPreferencesUtils.setString(game, "sw_close", "1");
        HWGameCenter.exit(code -> results.add("exit " + code));
        Intent exit = next();
        assertTrue(exit.getStringExtra("url").endsWith("close_app.html"));
        assertEquals("1", page(exit).exitApp());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results.contains("exit 1"));
    }

    @Test
    public void communityAndCustomerServiceOpenTheirWebPagesWithAToolbar() {
        startGame();
        login(ACCOUNT);
        tapMenu("社区");
        H5API bridge = page(next());
        bridge.toAppCommunity("{\"url\":\"http://127.0.0.1:18765/hwui/community.html\"}");
        Intent web = next();
        assertEquals(CommunityActivity.class.getName(), web.getComponent().getClassName());
        // hasToolbar travels as the string "1", not as a boolean extra.
        assertEquals("1", web.getStringExtra("hasToolbar"));
        CommunityActivity page = Robolectric.buildActivity(CommunityActivity.class, web).setup().get();
        // a link to another site opens in the browser, away from the page's script interface
        assertTrue(page.mViewClient.shouldOverrideUrlLoading((com.tencent.smtt.sdk.WebView)
                ((ViewGroup) content(page)).getChildAt(1), "http://elsewhere.example/"));
        assertEquals("elsewhere.example", shadowOf(page).getNextStartedActivity().getData().getHost());
        // getAppStatus answers 1 for the game's own package; the bridge answers 0 for a package
        // that is not installed.
        assertEquals(1, page.getAppStatus("{\"package_name\":\"" + game.getPackageName() + "\"}"));
        page.close();
        shadowOf(Looper.getMainLooper()).idle();
        // close finishes the page once the looper runs.
        assertTrue(page.isFinishing());
        tapMenu("客服");
        page(next()).toCustomerService("{\"url\":\"http://127.0.0.1:18765/hwui/kefu.html\"}");
        assertTrue(next().getStringExtra("url").endsWith("/hwui/kefu.html"));
    }

    @Test
    public void fullKeyBoardSendsTheTypedTextBackToThePage() {
        startGame();
        login(ACCOUNT);
        tapMenu("用户中心");
        ContainerActivity center = Robolectric.buildActivity(ContainerActivity.class, next()).setup().get();
        // fullKeyBoard starts EdittextActivity for a result and passes along the JSON's type;
        // placeholder becomes the hint and maxLength becomes the first LengthFilter.
        center.fullKeyBoard("{\"type\":\"number\",\"placeholder\":\"手机号\",\"maxLength\":11}");
        Intent input = shadowOf(center).getNextStartedActivityForResult().intent;
        assertEquals("number", input.getStringExtra("type"));
        EdittextActivity keyboard = Robolectric.buildActivity(EdittextActivity.class, input).setup().get();
        EditText field = (EditText) ((ViewGroup) content(keyboard)).getChildAt(0);
        assertEquals("手机号", field.getHint().toString());
        assertEquals(11, ((InputFilter.LengthFilter) field.getFilters()[0]).getMax());
        field.setText("13800000000");
        // Enter sets RESULT_OK. The result is fed back by hand with receiveResult, and the host
        // passes the text to the page as fullKeyBoardBack with the text quoted.
        keyboard.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(Activity.RESULT_OK, shadowOf(keyboard).getResultCode());
        shadowOf(center).receiveResult(input, Activity.RESULT_OK, shadowOf(keyboard).getResultIntent());
        assertEquals("fullKeyBoardBack(\"13800000000\")", shadowOf(center.mWebView).getLastEvaluatedJavascript());
        center.fullKeyBoard("{\"type\":\"text\"}");
        EditText text = (EditText) ((ViewGroup) content(Robolectric.buildActivity(EdittextActivity.class,
                shadowOf(center).getNextStartedActivityForResult().intent).setup().get())).getChildAt(0);
        assertEquals(InputType.TYPE_CLASS_TEXT, text.getInputType() & InputType.TYPE_MASK_CLASS);
        // Without a maxLength the field is limited to 18 characters, and type text gives the text
        // input class.
        assertEquals(18, ((InputFilter.LengthFilter) text.getFilters()[0]).getMax());
    }

    @Test
    public void otherPageCallsUseTheSdksUserStorageAndApps() throws Exception {
        startGame();
        login(ACCOUNT);
        tapMenu("用户中心");
        H5API bridge = page(next());
        assertEquals(1007, new JSONObject(bridge.getUserInfo()).getInt("uid"));
        assertEquals("1001", new JSONObject(bridge.sendConfigToH5()).getString("gameId"));
        bridge.localStorageAccount("player");
        assertEquals("player", bridge.getLastInfo());
        bridge.delLocalAccount("player");
        bridge.setItem("k", "v");
        assertEquals("v", bridge.getItem("k"));
        bridge.clear();
        // clear empties both the stored account and setItem's keys: getLastInfo gives an empty
        // string, and getItem gives null, which concatenates as "null".
        assertEquals("|null", bridge.getLastInfo() + "|" + bridge.getItem("k"));
        bridge.copyText("code");
        ClipboardManager clip = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(0, bridge.getAppStatus("{\"package_name\":\"net.ixviza.gamecenter\"}"));
        bridge.openUrl("{\"url\":\"http://127.0.0.1:18765/hwui/kefu.html\"}");
        assertEquals(Intent.ACTION_VIEW, next().getAction());
        bridge.openWebView("{\"url\":\"http://127.0.0.1:18765/hwui/community.html\"}");
        assertEquals(ToolbarActivity.class.getName(), next().getComponent().getClassName());
        // startTrack reports asynchronously, so the test waits for the /sdkData.php request count
        // to grow instead of checking at once.
        int tracks = requests("/sdkData.php");
        bridge.startTrack("J-09");
        waitFor(() -> requests("/sdkData.php") > tracks);
        // loginQQWC only shows the toast text asserted below.
        bridge.loginQQWC("{}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("敬请期待~", ShadowToast.getTextOfLatestToast());
    }
}
