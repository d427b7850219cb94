/*
 * Runs the app's Android side inside a Robolectric test and drives it with commands read from
 * standard input. main packs its arguments into a system property and hands Host to host. host
 * points HTTP proxies at a local port, runs the test and halts the JVM with its result. Host.run
 * starts the launch activity, then turns each input line into an action on the front screen, a
 * form post for its WebView, or an ExecCmd call. After each one, settle advances the main looper
 * and mirrors activity starts and finishes onto the running stack, whose last entry is the front
 * screen.
 */
package com.pridevio.game;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does Android's part for the app in the Robolectric host and plays the Unity C# side.
 * Arguments: [AppConfig file] [activity to start instead of the launcher]. Then it reads commands
 * from standard input: `<Cmd> [json]`, back, show, click <id-name|text>, type <id-name> <text>,
 * submit [name=value ...], wait <ms>, quit.
 */
public class Start {
    public static void main(String[] args) {
        // a system property, as Host runs in Robolectric's class loader, with its own statics
        System.setProperty("start.args", String.join("\n", args));
        host(Host.class);
    }

    /**
     * Runs a Robolectric class's tests as the host of the app, then ends the process: the start and
     * the examples do Android's part this way.
     */
    public static void host(Class<?> play) {
        // Tells Robolectric to instrument the Android framework jars itself rather than use its
        // preinstrumented ones.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        for (String scheme : new String[] {"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", "9");
        }
        // JUnitCore runs every test method of the class and collects failures in the Result
        // instead of throwing them, so their traces are printed here before the halt.
        Result result = JUnitCore.runClasses(play);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.out.flush();
        // halt, not exit: the SDKs' threads are still running and Maven's exit hooks would wait
        Runtime.getRuntime().halt(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Host {
        /**
         * Stack of activities this driver has started, oldest first; the last entry is the front
         * screen, and settle removes entries as they finish.
         */
        private final List<ActivityController<? extends Activity>> running = new ArrayList<>();
        /**
         * Undoes main's join; with no arguments the property is "" and the split gives one empty
         * string, not an empty array, which is why run checks arguments[0].isEmpty() as well as
         * the length.
         */
        private final String[] arguments = System.getProperty("start.args", "").split("\n");

        @Test
        public void run() throws Exception {
            // Routes android.util.Log output through ShadowLog to standard output, so the app's
            // logs interleave with the command echoes.
            ShadowLog.stream = System.out;
            StandInServer.start();
            // A bare Activity built without lifecycle calls, used only as a Context for the
            // broadcast, the file folders and the package manager; it is never added to running.
            Activity app = Robolectric.buildActivity(Activity.class).get();
            // what Android keeps for every app: the battery's state
            app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("scale", 100));
            if (arguments.length > 0 && !arguments[0].isEmpty()) {
                // Copies the given config to the folder ToolActivity reads first: the external
                // files folder with "/files" removed from its path, as AppConfig.json, replacing
                // any earlier copy.
                File config = new File(app.getExternalFilesDir("").toString().replaceAll("/files", ""), "AppConfig.json");
                Files.copy(new File(arguments[0]).toPath(), config.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            // A second argument names the activity class to start directly; otherwise the
            // package's launcher activity is used.
            Intent launch = arguments.length > 1
                    ? new Intent().setClassName(app, arguments[1])
                    : app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            start(launch);
            // Gives the launch activity 500 ms of looper time so its startup work, and any
            // activity it starts, settle before commands are read.
            settle(500);

            // Reads commands until end of input or quit; each line that is not blank and does not
            // start with # is echoed with "> " so the output shows which command produced what.
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line);
                // At most three parts: the command, its first argument and the rest of the line
                // unsplit, so text given to type can contain spaces. Example: "type name Ann Lee"
                // gives [type, name, Ann Lee].
                String[] words = line.split(" ", 3);
                if (words[0].equals("quit")) {
                    break;
                }
                try {
                    command(words, line);
                } catch (RuntimeException e) {
                    System.out.println("! " + e);
                }
                // settle(300) runs 7 steps of 50 ms, so activities started or finished by the
                // command are reflected before the next line.
                settle(300);
            }
        }

        /**
         * Dispatches one input line: words[0] picks the action, and the whole line is used where
         * an argument may contain spaces. Unknown words go to ExecCmd on the app's main activity.
         */
        private void command(String[] words, String line) {
            switch (words[0]) {
                case "back":
                    Dialog dialog = frontDialog();
                    Activity activity = front();
                    // Back is delivered as a down event then an up event, to the showing dialog if
                    // there is one, since a dialog takes keys before its activity.
                    for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                        KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
                        if (dialog != null) {
                            dialog.dispatchKeyEvent(key);
                        } else {
                            activity.dispatchKeyEvent(key);
                        }
                    }
                    if (dialog == null && activity.isFinishing()) {
                        // Android's default Back ends in the activity's own finish(); Robolectric's skips it
                        shadowOf(activity).resetIsFinishing();
                        // This marks the activity finishing again; the next settle then pauses,
                        // stops and destroys it and resumes the one below.
                        activity.finish();
                    }
                    break;
                case "show":
                    // Prints the front activity's class and its visible views that have an id name
                    // or text, then the same for the topmost showing dialog.
                    System.out.println("screen: " + front().getClass().getName());
                    print(front().getWindow().getDecorView(), "  ");
                    if (frontDialog() != null) {
                        System.out.println("dialog:");
                        print(frontDialog().getWindow().getDecorView(), "  ");
                    }
                    break;
                case "click":
                    // Everything after "click " (6 characters) is the name, so a text with spaces
                    // matches; it matches a view's id name or a TextView's text, the first found
                    // depth-first.
                    find(line.substring(6).trim(), false).performClick();
                    break;
                case "type":
                    ((EditText) find(words[1], true)).setText(words.length > 2 ? words[2] : "");
                    break;
                case "submit":
                    // Field list after "submit "; a bare "submit" gives an empty string and posts
                    // only the page's own query.
                    submit(line.substring(6).trim());
                    break;
                case "wait":
                    // Lets the given milliseconds pass in 50 ms steps; a missing or non-numeric
                    // argument throws and is reported by run.
                    settle(Long.parseLong(words[1]));
                    break;
                default:
                    // Anything else is a command name for ExecCmd, with the rest of the line,
                    // trimmed, as its JSON, or "" when there is none. Example: "Login {"a":1}"
                    // calls ExecCmd("Login", "{"a":1}").
                    String json = line.length() > words[0].length() ? line.substring(words[0].length()).trim() : "";
                    // The answer is printed in quotes so an empty one stays visible.
                    System.out.println("ExecCmd -> \"" + QYMainActivity.mQYMainActivity.ExecCmd(words[0], json) + "\"");
            }
        }

        /**
         * The browser's part for the front activity's WebView: posts the page's form (the last loaded
         * address's query and the given fields) to its path, then makes the answer page's call on the
         * bridge object that the activity registered, or prints the page's text where it makes none.
         */
        private void submit(String fields) {
            // The WebView is taken as the first child of the front activity's content view; any
            // other layout fails the cast.
            WebView web = (WebView) ((ViewGroup) front().findViewById(android.R.id.content)).getChildAt(0);
            try {
                URL url = new URL(shadowOf(web).getLastLoadedUrl());
                // The form starts with the last loaded address's query, so the page's own
                // parameters are sent back along with the given fields.
                StringBuilder form = new StringBuilder(url.getQuery() == null ? "" : url.getQuery());
                // Fields are split on runs of spaces and each is name=value, URL-encoded as UTF-8;
                // a field without "=" gets an empty value. Example: query "gameid=28" and fields
                // "pwd=1 ok" give "gameid=28&pwd=1&ok="; with no query the body starts with "&".
                for (String field : fields.isEmpty() ? new String[0] : fields.split(" +")) {
                    String[] pair = field.split("=", 2);
                    form.append('&').append(URLEncoder.encode(pair[0], "UTF-8")).append('=')
                            .append(URLEncoder.encode(pair.length > 1 ? pair[1] : "", "UTF-8"));
                }
                // Posts to the same host and path without the query; setDoOutput with a written
                // body makes the request a POST.
                HttpURLConnection connection = (HttpURLConnection) new URL(url, url.getPath()).openConnection();
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
                // Reading the answer sends the request; an error status makes getInputStream
                // throw, and that surfaces as the IllegalStateException below.
                String page = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                // Finds the first script block of the form object.method(args), matching across
                // lines; that call is what the answer page would make on the bridge.
                Matcher call = Pattern.compile("<script>\\s*(\\w+)\\.(\\w+)\\((.*?)\\)\\s*;?\\s*</script>", Pattern.DOTALL).matcher(page);
                if (!call.find()) {
                    // With no such call, the page's text is printed with tags replaced by spaces
                    // and whitespace collapsed.
                    System.out.println(page.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim());
                    return;
                }
                // The bridge is the object the activity registered under that name with
                // addJavascriptInterface, as recorded by the WebView's shadow.
                Object bridge = shadowOf(web).getJavascriptInterface(call.group(1));
                // An empty argument list calls a public no-argument method; otherwise a public
                // method taking one String is called with the argument parsed as one JSON value,
                // so a quoted literal arrives without its quotes.
                if (call.group(3).trim().isEmpty()) {
                    bridge.getClass().getMethod(call.group(2)).invoke(bridge);
                } else {
                    bridge.getClass().getMethod(call.group(2), String.class).invoke(bridge, new JSONTokener(call.group(3)).nextValue());
                }
            } catch (Exception e) {
                // Wraps checked and reflection failures so command's RuntimeException handler in
                // run prints them.
                throw new IllegalStateException(e);
            }
        }

        /** Starts an activity and takes it through its lifecycle, as Android does. */
        private void start(Intent intent) {
            // The controller is built before the current front is paused, so a bad class name
            // fails without changing the stack.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass(intent), intent);
            // The current front is paused unless it is already finishing, because settle pauses,
            // stops and destroys finishing activities itself.
            if (!running.isEmpty() && !front().isFinishing()) {
                running.get(running.size() - 1).pause();
            }
            running.add(controller);
            // setup takes the new activity through create, start, post-create, resume and becoming
            // visible.
            controller.setup();
            // The app's main activity gets a callback that prints each message it sends to the C#
            // side as "C# <- name json".
            if (controller.get() instanceof QYMainActivity) {
                ((QYMainActivity) controller.get()).SetProxy((name, json) -> System.out.println("C# <- " + name + " " + json));
            }
        }

        @SuppressWarnings("unchecked")
        private static Class<? extends Activity> activityClass(Intent intent) {
            try {
                // Only explicit intents work: the component's class is loaded by name, and an
                // unknown class becomes an IllegalArgumentException.
                return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                throw new IllegalArgumentException(e);
            }
        }

        /** Lets time pass on the main looper; follows each activity started, and ends each one finished. */
        private void settle(long ms) {
            // Runs ms/50 + 1 steps, each advancing the main looper's clock by 50 ms; settle(300)
            // gives 7 steps, 350 ms of looper time.
            for (long waited = 0; waited <= ms; waited += 50) {
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                // Runs tasks that the tasks just run posted for the current time.
                shadowOf(Looper.getMainLooper()).idle();
                // Iterates over a copy because start and the finish handling below both change
                // running.
                for (ActivityController<? extends Activity> controller : new ArrayList<>(running)) {
                    // getNextStartedActivity takes the intent off the shadow's list, so each
                    // startActivity call is acted on once; intents without a component are
                    // dropped.
                    Intent next = shadowOf(controller.get()).getNextStartedActivity();
                    if (next != null && next.getComponent() != null) {
                        start(next);
                    }
                    if (controller.get().isFinishing()) {
                        // When the finished activity was the front, the one now on top is resumed,
                        // since start paused it when the finished one opened.
                        boolean front = controller == running.get(running.size() - 1);
                        running.remove(controller);
                        controller.pause().stop().destroy();
                        if (front && !running.isEmpty()) {
                            running.get(running.size() - 1).resume();
                        }
                    }
                }
                try {
                    // Real time for the app's background threads, such as network calls, to
                    // progress between looper steps; an interrupt ends settle early.
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }

        /**
         * The front screen is the newest entry; with nothing running this throws
         * IndexOutOfBoundsException.
         */
        private Activity front() {
            return running.get(running.size() - 1).get();
        }

        /** The dialog shown last of those still showing. */
        private static Dialog frontDialog() {
            // The shadow's list keeps every dialog ever shown, dismissed ones included, so it is
            // scanned from the end for one still showing.
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0; i--) {
                if (shown.get(i).isShowing()) {
                    return shown.get(i);
                }
            }
            return null;
        }

        /**
         * Searches the showing dialog if any, otherwise the front activity; not finding the view
         * is an IllegalArgumentException that run prints.
         */
        private View find(String name, boolean byIdOnly) {
            Dialog dialog = frontDialog();
            View found = find(dialog != null ? dialog.getWindow().getDecorView() : front().getWindow().getDecorView(), name, byIdOnly);
            if (found == null) {
                throw new IllegalArgumentException("nothing on the front screen is " + name);
            }
            return found;
        }

        /**
         * Depth-first, parent before children, first match wins. A view matches by its id name,
         * or, when byIdOnly is false, by a TextView's exact text, which also covers buttons'
         * labels.
         */
        private static View find(View view, String name, boolean byIdOnly) {
            if (name.equals(idName(view)) || !byIdOnly && view instanceof TextView
                    && name.equals(((TextView) view).getText().toString())) {
                return view;
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    View found = find(((ViewGroup) view).getChildAt(i), name, byIdOnly);
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }

        private static String idName(View view) {
            try {
                // Views with no id, and ids with no resource entry such as ones made at runtime,
                // have no name; both give null.
                return view.getId() == View.NO_ID ? null : view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                return null;
            }
        }

        private static void print(View view, String indent) {
            // An invisible or gone view is skipped together with its whole subtree.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            String id = idName(view);
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            // Only views with an id name or a text are printed, but every visible group is
            // descended, and the indent grows by two spaces per level either way.
            if (id != null || !text.isEmpty()) {
                System.out.println(indent + view.getClass().getSimpleName() + (id != null ? " #" + id : "") + text);
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i), indent + "  ");
                }
            }
        }
    }
}
