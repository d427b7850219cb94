/*
 * Runs one scripted session against SDKExtension, where main passes the nested ActionScript class
 * to Start.host. callTheExtension starts StandInServer, gives the AIR activity wrapper a
 * Robolectric activity, creates a context and calls each extension function by name with String
 * FREObject arguments, in a fixed order from init to release. After each call it idles the main
 * looper until the given number of new status events has arrived, and prints them. The printed log
 * therefore shows each call followed by the events it caused.
 */
package com.belrevex.open.fastaccess.air;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.pridevio.game.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

/**
 * The AIR example: plays the AIR runtime and its ActionScript side for the extension, calling its
 * functions by name, and prints each status event that comes back.
 * `mvn -q test-compile && mvn -q exec:java -Dexec.mainClass=com.belrevex.open.fastaccess.air.AirExample`
 */
public class AirExample {
    public static void main(String[] args) {
        Start.host(ActionScript.class);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class ActionScript {
        private FREContext context;
        /**
         * How many of context.statusEvents are already printed; waitForEvents counts new events
         * from here.
         */
        private int printed;

        @Test
        public void callTheExtension() throws Exception {
            StandInServer.start();
            // Set ahead of initialize and createContext, which run next.
            AndroidActivityWrapper.GetAndroidActivityWrapper().setActivity(Robolectric.buildActivity(Activity.class).setup().get());
            SDKExtension extension = new SDKExtension();
            extension.initialize();
            context = extension.createContext("");

            // call's first argument is how many status events to wait for: init gives one, while
            // login gives none until the dialog is confirmed.
            call(1, "init");
            call(0, "login", "");
            // The latest dialog is the sign-in dialog that login just opened; its view is cast to
            // an EditText for the account name.
            AlertDialog signIn = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(signIn).getView()).setText("player1");
            signIn.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // The login result event, caused by the click above.
            waitForEvents(1);
            // ZONE_ID, ROLE_ID and ROLE_NAME are passed as one JSON string argument.
            call(0, "setExtRoleData", "{\"ZONE_ID\":\"65537\",\"ROLE_ID\":\"7\",\"ROLE_NAME\":\"Hero\"}");
            call(1, "getServerList", "");
            call(1, "selectServer", "1");
            call(1, "sendBIData", "levelpoint", "{\"level\":\"3\"}");
            call(1, "pay", "{\"itemName\":\"gem\",\"amount\":6,\"callbackInfo\":\"role7\"}");
            call(0, "getMetaDataConfig", "webviewsdklib.host");
            call(0, "getChannelLable");
            call(0, "log", "hello from ActionScript");
            call(1, "logout", "");
            call(1, "exit");
            // release comes before both disposes, while the context can still run functions.
            call(0, "release");
            context.dispose();
            extension.dispose();
        }

        private void call(int events, String function, String... args) throws Exception {
            FREObject[] objects = new FREObject[args.length];
            for (int i = 0; i < args.length; i++) {
                objects[i] = FREObject.newObject(args[i]);
            }
            // A name missing from the function map gives a NullPointerException here.
            FREObject result = context.getFunctions().get(function).call(context, objects);
            System.out.println("AS " + function + "(" + String.join(", ", args) + ")"
                    + (result == null ? "" : " = " + result.getAsString()));
            waitForEvents(events);
        }

        /** Idles the main looper until this many new status events came (5 s at most), and prints them. */
        private void waitForEvents(int count) throws InterruptedException {
            // Sleeps 10 ms between idles; after 5 s it stops waiting without failing and prints
            // whatever came.
            for (long end = System.currentTimeMillis() + 5000; context.statusEvents.size() < printed + count
                    && System.currentTimeMillis() < end; Thread.sleep(10)) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            // One more idle runs work posted by the last event before printing.
            shadowOf(Looper.getMainLooper()).idle();
            for (; printed < context.statusEvents.size(); printed++) {
                String[] event = context.statusEvents.get(printed);
                System.out.println("  status event " + event[0] + ": " + event[1]);
            }
        }
    }
}
