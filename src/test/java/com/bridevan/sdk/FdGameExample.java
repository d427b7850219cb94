/*
 * Runs a Robolectric session in which GameActivity registers itself as FDSDK's listener, and the
 * Play test drives the whole player journey: application hooks, activity setup, login, payment,
 * logout and exit. main only hands Play to Start.host. Control returns to the test through two
 * flags the listener sets: ready on an onResult code of 1 and authed on onAuthResult. waitUntil
 * polls these flags while advancing the main looper. The login page's script is not run; its
 * result is injected by calling loginSuccess on the WebView's "H5API" interface.
 */
package com.bridevan.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bridevan.sdk.verify.UToken;
import com.ixviza.sdk.Api.H5API;
import com.ixviza.sdk.ContainerActivity;
import com.pridevio.game.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * The game's part for the FD plug-in layer (README, Run); the HW login page's script is played
 * through its "H5API" bridge.
 */
public class FdGameExample {
    public static void main(String[] args) {
        Start.host(Play.class);
    }

    /** The game: it prints FDSDK's results and forwards its lifecycle to FDSDK. */
    public static class GameActivity extends Activity implements IFDSDKListener {
        /**
         * Both flags are set by the listener callbacks and read by waitUntil in the test.
         */
        boolean ready;
        boolean authed;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The listener is set before init, so any result that init produces already has a
            // receiver.
            FDSDK.getInstance().setSDKListener(this);
            FDSDK.getInstance().init(this);
        }

        public void onResult(int code, String msg) {
            // The |= keeps ready true even if a later result carries a different code, so one
            // success is enough for waitUntil.
            ready |= code == 1;
            System.out.println("onResult: " + code + " " + msg);
        }

        public void onInitResult(InitResult result) {
            System.out.println("onInitResult");
        }

        public void onLogout() {
            System.out.println("onLogout");
        }

        public void onAuthResult(UToken token) {
            authed = true;
            System.out.println("onAuthResult: " + token.isSuc() + " user " + token.getUserID());
        }

        public void onPayResult(PayResult result) {
        }

        @Override
        protected void onResume() {
            super.onResume();
            FDSDK.getInstance().onResume();
        }

        @Override
        protected void onPause() {
            // FDSDK pauses before the activity's own onPause, the reverse of onResume where FDSDK
            // resumes after super.
            FDSDK.getInstance().onPause();
            super.onPause();
        }
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Play {
        @Test
        public void play() throws Exception {
            StandInServer.start();
            Application app = RuntimeEnvironment.getApplication();
            // The application hooks are called by hand in attach-then-create order before any
            // activity is built.
            FDSDK.getInstance().onAppAttachBaseContext(app, app.getBaseContext());
            FDSDK.getInstance().onAppCreate(app);
            GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
            waitUntil(() -> game.ready);
            FDSDK.getInstance().getUser().login();
            // Idling runs the posted login work, so the start of the login page is recorded and
            // getNextStartedActivity can hand its intent to a ContainerActivity.
            shadowOf(Looper.getMainLooper()).idle();
            ContainerActivity page = Robolectric.buildActivity(ContainerActivity.class,
                    shadowOf(game).getNextStartedActivity()).setup().get();
            // The page's WebView is the first child of the content frame; its H5API interface
            // receives the JSON a successful login script would send.
            WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
            ((H5API) shadowOf(web).getJavascriptInterface("H5API"))
                    .loginSuccess("{\"uid\":1001,\"userName\":\"player1\",\"sessionId\":\"s1001\"}");
            waitUntil(() -> game.authed);

            PayParams order = new PayParams();
            order.setProductName("60 gems");
            order.setPrice(600);
            order.setBuyNum(2);
            order.setOrderID("order-1");
            FDSDK.getInstance().getPay().pay(order);
            shadowOf(Looper.getMainLooper()).idle();
            // The pay page is not built; only the url extra of the intent that pay started is
            // printed.
            System.out.println("pay page " + shadowOf(game).getNextStartedActivity().getStringExtra("url"));

            FDSDK.getInstance().getUser().logout();
            FDSDK.getInstance().getUser().exit();
            System.out.println("exit: the game finishes and the process ends");
            // Clicking the view named hw_tv_quick_popupwindow_ok on the latest dialog confirms the
            // exit; the final idle runs whatever that click posts.
            ShadowDialog.getLatestDialog().findViewById(game.getResources().getIdentifier(
                    "hw_tv_quick_popupwindow_ok", "id", game.getPackageName())).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }

        private static void waitUntil(BooleanSupplier done) {
            // Polls at most 500 times, each advancing the main looper by 20 ms, so it stops after
            // 10 s of looper time without failing itself; the next step then shows the failure.
            for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            }
        }
    }
}
