/*
 * Gives SDK tests a fresh simulated process and a game to drive. Before each test, newProcess
 * starts StandInServer, clears the SDK's static instance fields and constants, and builds a plain
 * Activity as the game. The two listeners append short strings to results, which subclasses assert
 * on and which waitFor polls while pumping the main looper. startGame, login, tapMenu and page
 * replay the calls a game and the login page make, while floatView, floatShown and requests read
 * back what the SDK drew or sent.
 */
package com.ixviza.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ixviza.sdk.Api.H5API;
import com.ixviza.sdk.Bean.HWLoginBean;
import com.ixviza.sdk.Interface.HWInitListener;
import com.ixviza.sdk.Interface.HWLoginListener;
import com.ixviza.sdk.constant.HWUrl;
import com.ixviza.sdk.view.FloatViewService;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** The game's side for the SDK tests: a game activity and listeners that record each result. */
@RunWith(RobolectricTestRunner.class)
public abstract class HwTestBase {
    /**
     * Rebuilt in each newProcess, so views the SDK added in one test are not in the next test's
     * window.
     */
    protected Activity game;
    /**
     * Entries read like "init 1", "switch 1 1001" or "login 1 1001"; the uid part is left out when
     * the bean is null.
     */
    final List<String> results = new ArrayList<>();
    final HWInitListener initListener = new HWInitListener() {
        public void initListener(int code, String msg) {
            results.add("init " + code);
        }

        public void outlog() {
            results.add("outlog");
        }

        public void switchLogin(int code, HWLoginBean bean) {
            results.add("switch " + code + (bean == null ? "" : " " + bean.getUid()));
        }
    };
    final HWLoginListener loginListener = (code, bean) -> results.add("login " + code + (bean == null ? "" : " " + bean.getUid()));

    @Before
    public void newProcess() throws Exception {
        StandInServer.start();
        // Nulling these private statics drops the SDK object and float service an earlier test
        // left in the same JVM.
        setStatic(IxvizaSdk.class, "mHwSdk");
        setStatic(FloatViewService.class, "instance");
        HWConstant.initParams = null;
        HWConstant.appData = null;
        HWConstant.DIST_NAME = "";
        HWUrl.PayUrl = "";
        IxvizaSdk.isSDKManifestOK = false;
        // setup() runs create, start and resume, so the window and decor view exist before
        // floatView searches them.
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void setStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // The null receiver addresses the static field; a missing or static final field throws
        // here and fails the test at setup.
        field.set(null, null);
    }

    /** appData and initSdk as a game calls them, until the UI package is in place. */
    void startGame() {
        HWGameCenter.appData(game.getApplicationContext());
        HWGameCenter.initSdk(game, initListener);
        // Returns only after the init listener has recorded code 1; otherwise waitFor fails after
        // its time limit.
        waitFor(() -> results.contains("init 1"));
    }

    protected static void waitFor(BooleanSupplier done) {
        // The 15-second limit is wall-clock time. Each pass also advances the main looper's clock
        // by 20 ms, so delayed SDK work moves forward without the thread sleeping.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            // The idle afterwards runs tasks now due, including those posted by the tasks just
            // run.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static int requests(String path) {
        // Holds the list's monitor while streaming it, so the count reads the list while no one
        // else synchronized on it is changing it.
        synchronized (StandInServer.received) {
            return (int) StandInServer.received.stream().filter(r -> r.path.equals(path)).count();
        }
    }

    View floatView() {
        return game.getWindow().getDecorView().findViewWithTag("hw_float_view");
    }

    protected boolean floatShown() {
        return floatView() != null && floatView().getVisibility() == View.VISIBLE;
    }

    void tapMenu(String item) {
        ((ViewGroup) floatView()).getChildAt(0).performClick();
        // The float view's first child is clicked as the menu opener. The item is then found by
        // its shown text and the first match clicked, so found.get(0) throws if no view carries
        // that text.
        ArrayList<View> found = new ArrayList<>();
        floatView().findViewsWithText(found, item, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** login as a game calls it; the login page answers with this account. */
    void login(String account) {
        HWGameCenter.login(loginListener);
        shadowOf(Looper.getMainLooper()).idle();
        // The intent login started is opened as ContainerActivity, and the page's success call is
        // made on its bridge with the given account JSON.
        page(shadowOf(game).getNextStartedActivity()).loginSuccess(account);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the page this intent starts; the result is the bridge the page's script calls. */
    protected static H5API page(Intent intent) {
        // The activity is fully set up so its WebView exists and the bridge is registered. The
        // cast fails only if a different type is registered under that name.
        ContainerActivity page = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
        return (H5API) shadowOf(page.mWebView).getJavascriptInterface("H5API");
    }
}
