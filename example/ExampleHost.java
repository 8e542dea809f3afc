/*
 * Drives the extension under Robolectric from a script of calls and prints what happens. run sets
 * up the main activity, a fixed Android ID and the local server, then initializes LabsExtension
 * once. Each script line then goes either to call, which runs an extension function, or to
 * android, which acts as the device. After every line, settle drains queued work and prints new
 * notifications, toasts, dialogs and "UniPay" log lines. contexts and functions fill lazily per
 * context key and live for the whole run; activity is replaced by @start and by @sdk screens, and
 * the counters remember how much settle has already printed.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.alretix.labsextensions.LabsExtension;
import com.qihoo.gamecenter.sdk.buildin.Matrix;
import com.qihoo.gamecenter.sdk.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.ActivityCallbackManager;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotification;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * Plays the hosts: the AIR runtime (it loads LabsExtension, creates contexts and calls their
 * functions) and Android (under Robolectric: one activity, time, notifications, services).
 * It reads a file of calls, one a line:
 *   CONTEXT_KEY FUNCTION_KEY [JSON array of arguments]   a call; the context is created first time
 *   @wait SECONDS        time passes, so due alarms fire
 *   @tap                 taps the newest posted notification
 *   @start CLASS         starts an activity, which becomes the one clicked in
 *   @click ID_NAME       clicks the view with that id in the current activity
 *   @dispose             disposes the extension
 *   @sdk CODE {extras}   the game-center SDK host's request: its screen (ContainerActivity, which becomes current) or handler
 *   @back                presses back in the current activity
 * $SERVER in a line is the base URL of the local stand-in server (stubs/standin), which every
 * address setting points at. It prints every return value, status event, notification, started
 * component, toast and dialog shown, and what the UniPay stand-in records.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {
    /**
     * Context keys from the script, mapped to the context the extension created for them; a key
     * seen again reuses its context.
     */
    private final Map<String, FREContext> contexts = new HashMap<String, FREContext>();
    /**
     * Each context's function map is fetched once, when the context is made, so every later call
     * on that key reaches the same function objects.
     */
    private final Map<String, Map<String, FREFunction>> functions = new HashMap<String, Map<String, FREFunction>>();
    private LabsExtension extension;
    private Activity activity;
    /**
     * These counters hold how many notifications, toasts and UniPay log entries are already
     * printed; settle prints only what lies past them.
     */
    private int notificationsShown;
    private int toastsShown;
    /**
     * The latest dialog seen by the previous settle, so that a dialog is announced only once.
     */
    private Dialog dialogShown;
    private int uniPayLogsShown;

    /**
     * Puts the script path where run reads it, runs the test class with JUnit, and exits with 1
     * after printing the first failure's trace, or with 0 when there is none. The path must be the
     * first argument.
     */
    public static void main(String[] args) {
        System.setProperty("example.calls", args[0]);
        for (Failure failure : JUnitCore.runClasses(ExampleHost.class).getFailures()) {
            System.out.println(failure.getTrace());
            System.exit(1);
        }
        System.exit(0);
    }

    @Test
    public void run() throws Exception {
        // Alarms set through AlarmManager are scheduled on the main looper, so advancing its clock
        // with @wait fires the ones that come due.
        ShadowAlarmManager.setAutoSchedule(true);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A fixed Android ID is stored before any context exists, so code that reads it gets the
        // same value on every run.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c9a1b2d4e6f70");
        // The returned base URL replaces every $SERVER in the script before the line is parsed.
        String server = StandInServer.start();
        extension = new LabsExtension();
        extension.initialize();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("example.calls")))) {
            line = line.trim().replace("$SERVER", server);
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            // The split keeps at most three words, so the JSON argument array keeps its own
            // spaces: 'MobileMarket MMBillingInit ["a", "b"]' gives the key, the function and
            // '["a", "b"]'.
            String[] words = line.split("\\s+", 3);
            if (line.startsWith("@")) {
                // An action gets the whole rest of the line after its first word, so "@sdk 12
                // {"a": 1}" passes "12 {"a": 1}"; a bare action such as "@tap" gets null.
                android(words[0], words.length > 1 ? line.split("\\s+", 2)[1] : null);
            } else {
                // A call line with no third word sends an empty argument array.
                call(words[0], words[1], new JSONArray(words.length > 2 ? words[2] : "[]"));
            }
            // Settling after every line keeps each line's output printed directly under it.
            settle();
        }
    }

    /**
     * On the first call for a key, creates the context, gives it the current activity and a
     * listener that prints its status events, and caches its functions. It then converts the JSON
     * arguments, calls the function and prints the result, expanding an FREArray to one line per
     * element.
     */
    private void call(final String key, String function, JSONArray json) throws Exception {
        FREContext context = contexts.get(key);
        if (context == null) {
            context = extension.createContext(key);
            context.setActivity(activity);
            context.setStatusEventListener(new FREContext.StatusEventListener() {
                public void onStatusEvent(FREContext source, String code, String level) {
                    System.out.println("  event " + key + ": " + code + " " + level);
                }
            });
            contexts.put(key, context);
            functions.put(key, context.getFunctions());
            System.out.println("  context " + key + ": " + context.getClass().getName());
        }
        FREObject[] args = new FREObject[json.length()];
        for (int i = 0; i < args.length; i++) {
            args[i] = toFREObject(json.get(i));
        }
        FREObject result;
        try {
            // A runtime exception from the function is printed as "threw" and ends this line. This
            // includes the NullPointerException raised when the context's map has no function by
            // that name.
            result = functions.get(key).get(function).call(context, args);
        } catch (RuntimeException e) {
            System.out.println("  threw " + e);
            return;
        }
        if (result instanceof FREArray) {
            FREArray array = (FREArray) result;
            System.out.println("  = Array(" + array.getLength() + ")");
            for (int i = 0; i < array.getLength(); i++) {
                System.out.println("    [" + i + "] " + array.getObjectAt(i));
            }
        } else {
            System.out.println("  = " + result);
        }
    }

    /**
     * Maps parsed JSON to FRE objects. Strings stay strings and JSON null becomes a null string,
     * booleans stay booleans, and Integer values become int. Any other number, such as 2.5 or a
     * Long like 10000000000, becomes a double. Arrays convert element by element, and objects
     * become an ActionScript Object with one property per key. For example [1, 2.5, "x"] gives int
     * 1, double 2.5 and string "x".
     */
    private static FREObject toFREObject(Object value) throws Exception {
        if (value instanceof String || value == JSONObject.NULL) {
            return FREObject.newObject(value instanceof String ? (String) value : null);
        } else if (value instanceof Boolean) {
            return FREObject.newObject((Boolean) value);
        } else if (value instanceof Integer) {
            return FREObject.newObject((Integer) value);
        } else if (value instanceof Number) {
            return FREObject.newObject(((Number) value).doubleValue());
        } else if (value instanceof JSONArray) {
            JSONArray json = (JSONArray) value;
            FREArray array = FREArray.newArray(json.length());
            for (int i = 0; i < json.length(); i++) {
                array.setObjectAt(i, toFREObject(json.get(i)));
            }
            return array;
        }
        // Every value that reaches this point is taken as a JSON object, and the cast throws on
        // anything else.
        JSONObject json = (JSONObject) value;
        FREObject object = FREObject.newObject("Object", null);
        for (Iterator<String> names = json.keys(); names.hasNext(); ) {
            String name = names.next();
            object.setProperty(name, toFREObject(json.get(name)));
        }
        return object;
    }

    /**
     * Performs one @ action; an unknown action does nothing.
     */
    private void android(String action, String argument) throws Exception {
        if (action.equals("@wait")) {
            // Advances the main looper's clock by the given number of seconds, running whatever
            // comes due within that time.
            ShadowLooper.idleMainLooper(Long.parseLong(argument), TimeUnit.SECONDS);
        } else if (action.equals("@tap")) {
            Notification newest = null;
            for (Notification notification : notifications()) {
                // Because the test is >=, among notifications with the same when time the one
                // later in the list wins.
                if (newest == null || notification.when >= newest.when) {
                    newest = notification;
                }
            }
            // Sending the content intent stands for the user's tap; settle then runs any service
            // it starts.
            newest.contentIntent.send();
        } else if (action.equals("@start")) {
            // The new activity becomes current for @click, @back and contexts created afterwards.
            activity = Robolectric.buildActivity(Class.forName(argument).asSubclass(Activity.class)).setup().get();
        } else if (action.equals("@click")) {
            // The id is resolved by resource name in the current activity's own package.
            activity.findViewById(activity.getResources().getIdentifier(argument, "id", activity.getPackageName())).performClick();
        } else if (action.equals("@dispose")) {
            extension.dispose();
        } else if (action.equals("@sdk")) {
            // The first word is the SDK function code and the optional rest a JSON object of
            // extras.
            String[] words = argument.split("\\s+", 2);
            Intent intent = new Intent(activity, ContainerActivity.class).putExtra("function_code", Integer.parseInt(words[0]));
            JSONObject extras = new JSONObject(words.length > 1 ? words[1] : "{}");
            for (Iterator<String> names = extras.keys(); names.hasNext(); ) {
                String name = names.next();
                Object value = extras.get(name);
                // Integer JSON values become int extras. Anything else, booleans and doubles
                // included, is put in its string form, so true arrives as "true".
                if (value instanceof Integer) {
                    intent.putExtra(name, (Integer) value);
                } else {
                    intent.putExtra(name, String.valueOf(value));
                }
            }
            // Prints whatever data the SDK hands back.
            IDispatcherCallback answer = new IDispatcherCallback() {
                public void onFinished(String data) {
                    System.out.println("  answer: " + data);
                }
            };
            // When Matrix has an entry for the code, the callback is registered, its id goes in
            // the intent and ContainerActivity is built as the new current activity. Otherwise
            // Matrix.execute handles the request directly with the current activity.
            if (Matrix.entryFor(Integer.parseInt(words[0])) != null) {
                intent.putExtra("callback_id", ActivityCallbackManager.addCallback(answer));
                activity = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
            } else {
                Matrix.execute(activity, intent, answer);
            }
        } else if (action.equals("@back")) {
            activity.onBackPressed();
            // Shows whether pressing back made the activity finish.
            System.out.println("  finishing: " + activity.isFinishing());
        }
    }

    /**
     * Returns everything posted to the notification manager so far, in the order the shadow keeps
     * it.
     */
    private static List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    /** Runs what the main thread and other threads have queued, and the services started, until all is quiet. */
    private void settle() throws Exception {
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        // The loop stops after 20 quiet rounds in a row, or after 300 rounds in any case. Each
        // round sleeps 30 ms, so settling takes at least 600 ms and gives background threads time
        // to post to the main looper.
        for (int quiet = 0, round = 0; quiet < 20 && round < 300; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent service = application.getNextStartedService();
            if (service != null) {
                System.out.println("  service started: " + service.getComponent().getClassName());
                Class<? extends Service> type = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
                // Each started service is created and sent one start command with flags 0 and
                // start id 1; services it starts in turn are picked up in later rounds.
                Robolectric.buildService(type, service).create().startCommand(0, 1);
            }
            Intent started = application.getNextStartedActivity();
            if (started != null) {
                System.out.println("  activity started: " + started.getComponent().getClassName());
            }
            Thread.sleep(30);
            // A round counts as quiet only when no service or activity was started and the main
            // looper has nothing left; anything else resets the count to 0.
            quiet = service == null && started == null && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
        }
        List<Notification> posted = notifications();
        // Prints only the notifications past those printed by earlier settles.
        for (int i = notificationsShown; i < posted.size(); i++) {
            Notification n = posted.get(i);
            ShadowNotification shadow = shadowOf(n);
            System.out.println("  notification: \"" + shadow.getContentTitle() + "\" \"" + shadow.getContentText()
                    + "\" number=" + n.number + " flags=" + n.flags);
        }
        notificationsShown = posted.size();
        // Only the latest toast's text is printed, once, even when several toasts were shown since
        // the last settle.
        if (ShadowToast.shownToastCount() > toastsShown) {
            toastsShown = ShadowToast.shownToastCount();
            System.out.println("  toast: \"" + ShadowToast.getTextOfLatestToast() + "\"");
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog is announced only when it differs from the one seen last time and is currently
        // showing.
        if (dialog != dialogShown && dialog != null && dialog.isShowing()) {
            System.out.println("  dialog shown: " + dialog.getClass().getName());
        }
        dialogShown = dialog;
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("UniPay");
        // Prints the UniPay log messages not yet printed.
        for (int i = uniPayLogsShown; i < logs.size(); i++) {
            System.out.println("  UniPay: " + logs.get(i).msg);
        }
        uniPayLogsShown = logs.size();
    }
}
