/*
 * Runs a scripted game session against the SDK inside Robolectric. main hands the Play test class
 * to Start.host. Play starts StandInServer, builds GameActivity and waits for its init result,
 * then drives login, payment, float-button visibility, lifecycle, logout and exit through
 * HWGameCenter's static calls, printing what it sees at each step. GameActivity is both the
 * activity and the HWInitListener given to initSdk, and its ready flag is the only state Play
 * polls before logging in. The login page is never rendered; its script is played by direct calls
 * on the H5API object its WebView registers.
 */
package com.ixviza.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.ixviza.sdk.Api.H5API;
import com.ixviza.sdk.Bean.PayParam;
import com.ixviza.sdk.Interface.HWInitListener;
import com.pridevio.game.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/**
 * The game's part for the game-center SDK, in the Robolectric host:
 * mvn -q test-compile && mvn -q exec:java -Dexec.mainClass=com.ixviza.sdk.HwGameExample
 * The login page's script is played by calling the bridge the page sees as "H5API".
 */
public class HwGameExample {
    public static void main(String[] args) {
        Start.host(Play.class);
    }

    /** The game: it starts the SDK and forwards its lifecycle. */
    public static class GameActivity extends Activity implements HWInitListener {
        /**
         * Only an init code of 1 sets it true. If init never reports 1, Play still logs in once
         * its 500 idle steps run out.
         */
        boolean ready;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // appData gets the application context before initSdk, the same order
            // HwTestBase.startGame uses.
            HWGameCenter.appData(getApplicationContext());
            // The activity is passed twice: as the context the SDK starts from and as the listener
            // that receives initListener, outlog and switchLogin.
            HWGameCenter.initSdk(this, this);
        }

        public void initListener(int code, String msg) {
            ready = code == 1;
            System.out.println("initListener: " + code + " " + msg);
        }

        public void outlog() {
            System.out.println("outlog");
        }

        public void switchLogin(int code, com.ixviza.sdk.Bean.HWLoginBean bean) {
            System.out.println("switchLogin: " + code + " " + bean);
        }

        @Override
        protected void onResume() {
            super.onResume();
            // The SDK is told after super.onResume, while onPause calls the SDK before
            // super.onPause, so the SDK's calls fall inside the activity's resumed span.
            HWGameCenter.onResume();
        }

        @Override
        protected void onPause() {
            HWGameCenter.onPause();
            super.onPause();
        }
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Play {
        @Test
        public void play() throws Exception {
            StandInServer.start();
            // setup() drives create, start and resume, so onCreate has already called initSdk
            // before the loop below.
            ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
            GameActivity game = controller.get();
            // Each step advances the main looper by 20 ms, up to 500 steps or ten seconds of
            // looper time. The loop ends early once ready is true, and does not fail if it never
            // is.
            for (int i = 0; i < 500 && !game.ready; i++) {
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            }
            // login starts an activity rather than showing the page itself; that intent is read
            // from the game's shadow below.
            HWGameCenter.login((code, bean) -> System.out.println("loginListener: " + code + " " + bean));
            idle();
            // getNextStartedActivity consumes the intent recorded by login, and building
            // ContainerActivity from it gives the page its mWebView.
            ContainerActivity page = Robolectric.buildActivity(ContainerActivity.class,
                    shadowOf(game).getNextStartedActivity()).setup().get();
            // Robolectric's WebView shadow keeps objects added with addJavascriptInterface, so the
            // bridge can be called the way the page's script would call it.
            H5API script = (H5API) shadowOf(page.mWebView).getJavascriptInterface("H5API");
            System.out.println("login page " + shadowOf(page.mWebView).getLastLoadedUrl());
            // The JSON is the account the page would report after sign-in. The idle afterwards
            // runs the SDK's main-thread follow-up, such as the listener and the float button.
            script.loginSuccess("{\"uid\":1001,\"userName\":\"player1\",\"sessionId\":\"s-1001\"}");
            idle();
            System.out.println("float button shown: " + floatShown(game));

            PayParam order = new PayParam();
            order.setSubject("60 gems");
            order.setPrice(6);
            order.setCpOrderNo("order-1");
            HWGameCenter.pay(order);
            idle();
            // Payment also starts an activity; only its url extra is printed, and that page is
            // never built.
            System.out.println("pay page " + shadowOf(game).getNextStartedActivity().getStringExtra("url"));

            HWGameCenter.hideFloatButton();
            System.out.println("float button after hideFloatButton: " + floatShown(game));
            HWGameCenter.showFloatButton();
            System.out.println("float button after showFloatButton: " + floatShown(game));
            // Pausing and resuming through the controller runs GameActivity's overrides, so each
            // print shows the float button as the SDK left it.
            controller.pause();
            System.out.println("float button after onPause: " + floatShown(game));
            controller.resume();
            System.out.println("float button after onResume: " + floatShown(game));
            HWGameCenter.onStart();
            HWGameCenter.onStop();
            HWGameCenter.logout();
            System.out.println("float button after logout: " + floatShown(game));
            HWGameCenter.exit(code -> System.out.println("ExitListener: " + code));
            // The exit dialog's confirm view is looked up by resource name in the game's package,
            // and the click confirms the exit.
            ShadowDialog.getLatestDialog().findViewById(game.getResources().getIdentifier(
                    "hw_tv_quick_popupwindow_ok", "id", game.getPackageName())).performClick();
            HWGameCenter.onDestroy();
        }

        private static void idle() {
            shadowOf(Looper.getMainLooper()).idle();
        }

        private static boolean floatShown(Activity game) {
            // The float button is found by its tag inside the game's own window decor.
            android.view.View button = game.getWindow().getDecorView().findViewWithTag("hw_float_view");
            // isShown also needs every ancestor visible and the view attached, so a button under a
            // hidden parent reads false.
            return button != null && button.isShown();
        }
    }
}
