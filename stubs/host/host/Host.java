package host;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.plugins.RxJavaPlugins;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of running the app under Robolectric, which has no activity manager or screen:
 * it starts each activity the app asks for, finishes the ones that finish (handing a result back
 * to the one that asked for it), lets the main looper and the app's background work run until
 * the app settles, hands in a user's input (type, click, back) and prints the screen it reaches.
 */
public class Host {

    /** An activity on the back stack, the one that started it for a result, and that request. */
    private static class Entry {
        final ActivityController<? extends Activity> controller;
        final Entry caller;
        final Intent request;
        boolean resumed = true;

        Entry(ActivityController<? extends Activity> controller, Entry caller, Intent request) {
            this.controller = controller;
            this.caller = caller;
            this.request = request;
        }
    }

    private final List<Entry> stack = new ArrayList<>();
    /** Intents for other apps (dialer, mail, browser, home). */
    public final List<Intent> external = new ArrayList<>();
    private String lastScreen = "";
    private int lastToasts;
    /** Whether settle() prints the screen; the start command turns it on. */
    public static boolean print;
    /**
     * Work the app handed from the main thread to RxJava's schedulers (its server calls) that has
     * not ended yet, with the time it was handed over (work disposed before it ran never ends, so
     * settle() waits for a piece of work at most half a minute).
     */
    private static final Map<Runnable, Long> background = new ConcurrentHashMap<>();

    static {
        RxJavaPlugins.setScheduleHandler(task -> {
            if (Looper.myLooper() != Looper.getMainLooper()) return task;
            Runnable work = new Runnable() {
                @Override
                public void run() {
                    try {
                        task.run();
                    } finally {
                        background.remove(this);
                    }
                }
            };
            background.put(work, System.currentTimeMillis());
            return work;
        });
    }

    private static boolean backgroundWorking() {
        long since = System.currentTimeMillis() - 30000;
        background.values().removeIf(handedOver -> handedOver <= since);
        if (!background.isEmpty()) return true;
        // Calls the app enqueued on OkHttp (Retrofit's Call.enqueue): OkHttp names its thread after the call while it runs.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("OkHttp http")) return true;
        }
        return false;
    }

    public static Host start(Class<? extends Activity> launcher) {
        Host host = new Host();
        // The device's calendar provider, and the calendar, camera and storage permissions the user allows when asked.
        Robolectric.setupContentProvider(CalendarProvider.class, android.provider.CalendarContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), launcher);
        host.launch(intent, null, null);
        host.settle();
        return host;
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** Starts the activity on top; the one below is paused first and stopped after. */
    private void launch(Intent intent, Entry caller, Intent request) {
        Entry below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        pause(below);
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(activityClass(intent), intent).setup();
        stack.add(new Entry(controller, caller, request));
        if (below != null && !below.controller.get().isFinishing()) below.controller.stop();
    }

    private static void pause(Entry entry) {
        if (entry != null && entry.resumed) {
            entry.resumed = false;
            entry.controller.pause();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the app until nothing has happened for a while (at most about a minute). */
    public void settle() {
        int quiet = 0;
        Canvas frame = new Canvas();
        for (int i = 0; i < 2000 && quiet < 15; i++) {
            boolean waiting = backgroundWorking();
            boolean busy = waiting || !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            // The screen draws its changed windows, so what moves on while drawn (a drawer sliding) does.
            for (View root : windows()) if (root.isDirty()) root.draw(frame);
            ShadowActivity.IntentForResult next = stack.isEmpty() ? null : shadowOf(top()).getNextStartedActivityForResult();
            if (next != null) {
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                busy = true;
                ComponentName component = next.intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
                if (component == null || !component.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                    external.add(next.intent);
                    if (print) System.out.println("== Intent for another app: " + next.intent);
                } else {
                    Entry caller = stack.isEmpty() ? null : stack.get(stack.size() - 1);
                    next.intent.setComponent(component);
                    launch(next.intent, next.requestCode >= 0 ? caller : null, next.intent);
                }
            }
            for (int k = stack.size() - 1; k >= 0; k--) {
                Entry entry = stack.get(k);
                if (entry.controller.get().isFinishing()) {
                    busy = true;
                    boolean wasTop = k == stack.size() - 1;
                    stack.remove(k);
                    ShadowActivity shadow = shadowOf(entry.controller.get());
                    pause(entry);
                    if (entry.caller != null && stack.contains(entry.caller)) {
                        shadowOf(entry.caller.controller.get()).receiveResult(entry.request, shadow.getResultCode(), shadow.getResultIntent());
                    }
                    Entry below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
                    if (wasTop && below != null && !below.resumed && !below.controller.get().isFinishing()) {
                        below.resumed = true;
                        below.controller.restart().start().resume();
                    }
                    entry.controller.stop().destroy();
                }
            }
            quiet = busy ? 0 : quiet + 1;
            if (!busy || waiting) sleep(20);
        }
        if (print) show();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Prints the screen when it changed: the activity, the windows on it, the texts one sees. */
    public void show() {
        StringBuilder out = new StringBuilder();
        Activity top = top();
        out.append("== Screen: ").append(top == null ? "(none: the app has finished)" : top.getClass().getSimpleName()).append('\n');
        for (View root : windows()) {
            if (top == null || root != top.getWindow().getDecorView()) out.append("-- Window on it:\n");
            texts(root, out);
        }
        if (ShadowToast.shownToastCount() > lastToasts) {
            lastToasts = ShadowToast.shownToastCount();
            out.append("-- Toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        if (!out.toString().equals(lastScreen)) {
            lastScreen = out.toString();
            System.out.print(out);
        }
    }

    /** The top activity's window and the windows shown on it (dialogs, popups, sheets), lowest first. */
    public List<View> windows() {
        List<View> windows = new ArrayList<>();
        List<View> others = new ArrayList<>();
        for (Entry entry : stack) {
            if (entry.controller.get() != top()) others.add(entry.controller.get().getWindow().getDecorView());
        }
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.isShown() && !others.contains(root)) windows.add(root);
        }
        return windows;
    }

    /** The dialog shown last, if it is still showing. */
    public Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static void texts(View view, StringBuilder out) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().toString();
            if (shown.isEmpty() && view instanceof EditText && text.getHint() != null) shown = "(" + text.getHint() + ")";
            if (!shown.trim().isEmpty()) {
                out.append("  ").append(view.getId() > 0 ? "[" + idName(view) + "] " : "").append(shown.trim().replace('\n', ' ')).append('\n');
            }
        } else if (view.isClickable() && view.getId() > 0) {
            out.append("  [").append(idName(view)).append("] (").append(view.getClass().getSimpleName()).append(")\n");
        } else if (view.isClickable() && view.getContentDescription() != null) {
            out.append("  \"").append(view.getContentDescription()).append("\" (").append(view.getClass().getSimpleName()).append(")\n");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i), out);
        }
    }

    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return String.valueOf(view.getId());
        }
    }

    /**
     * The view one sees with that id name, or else with that text, or else with that description
     * (an image button's label), topmost window first.
     */
    public View find(String idOrText) {
        List<View> windows = windows();
        for (int by = 0; by < 3; by++) {
            for (int i = windows.size() - 1; i >= 0; i--) {
                View found = find(windows.get(i), idOrText, by);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View find(View view, String idOrText, int by) {
        if (!view.isShown()) return null;
        if (by == 0 ? view.getId() > 0 && idName(view).equals(idOrText)
                : by == 1 ? view instanceof TextView && ((TextView) view).getText().toString().trim().equals(idOrText)
                : view.getContentDescription() != null && view.getContentDescription().toString().equals(idOrText)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), idOrText, by);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Types into the text field with that id, or into the one inside it (a TextInputLayout). */
    public void type(String id, String text) {
        field(require(id)).setText(text);
        settle();
    }

    private static TextView field(View view) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView inner = field(((ViewGroup) view).getChildAt(i));
                if (inner instanceof EditText) return inner;
            }
        }
        return (TextView) view;
    }

    /** Clicks the view, or the nearest clickable view around it (a list row, a menu item). */
    public void click(String idOrText) {
        View view = require(idOrText);
        while (!view.isClickable() && view.getParent() instanceof View) {
            if (view.getParent() instanceof android.widget.AbsListView) {
                // A row of a list (or of a spinner's drop-down): the list handles the tap on it.
                android.widget.AbsListView list = (android.widget.AbsListView) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                settle();
                return;
            }
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }

    /** Scrolls the list or scroll view with that id (or text) down by its height, as a swipe up does. */
    public void scroll(String idOrText) {
        View view = require(idOrText);
        view.scrollBy(0, view.getHeight());
        settle();
    }

    /** Answers the last intent for another app (an image or file chooser) with the file the user picks there. */
    public void pick(String path) {
        shadowOf(top()).receiveResult(external.get(external.size() - 1), Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(new java.io.File(path))));
        settle();
    }

    public void back() {
        top().onBackPressed();
        settle();
    }

    /** The user allows location, and the device's location manager has this fix. */
    public void location(String latitude, String longitude) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(Double.parseDouble(latitude));
        fix.setLongitude(Double.parseDouble(longitude));
        fix.setTime(System.currentTimeMillis());
        shadowOf((android.location.LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /**
     * Hands a push message with the data "key=value&key=value" to the app's messaging service (the
     * one the manifest declares for MESSAGING_EVENT), as the push service host does.
     */
    public void push(String data) {
        Map<String, String> map = new HashMap<>();
        for (String pair : data.split("&")) {
            map.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        }
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String service = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0).serviceInfo.name;
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(service);
            ((FirebaseMessagingService) Robolectric.buildService(type).create().get()).onMessageReceived(new RemoteMessage(map));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        settle();
        if (print) System.out.println("== System notification: " + latestNotification().extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    /** The user opens the system notification posted last: its content intent is sent. */
    public void openNotification() {
        try {
            latestNotification().contentIntent.send();
        } catch (PendingIntent.CanceledException e) {
            throw new IllegalStateException(e);
        }
        settle();
    }

    public Notification latestNotification() {
        List<Notification> posted = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        return posted.get(posted.size() - 1);
    }

    private View require(String idOrText) {
        View view = find(idOrText);
        if (view == null) throw new IllegalStateException("Nothing on the screen is " + idOrText);
        return view;
    }

    /**
     * Runs the steps "type ID TEXT", "click ID-OR-TEXT", "back", "push KEY=VALUE&KEY=VALUE" (a push
     * message's data) and "open-notification" (the system notification posted last), separated by ";".
     */
    public void run(String steps) {
        for (String step : steps.split(";")) {
            String[] parts = step.trim().split(" ", 3);
            System.out.println(">> " + step.trim());
            switch (parts[0]) {
                case "type":
                    type(parts[1], parts.length > 2 ? parts[2] : "");
                    break;
                case "click":
                    click(step.trim().substring(6));
                    break;
                case "back":
                    back();
                    break;
                case "push":
                    push(step.trim().substring(5));
                    break;
                case "open-notification":
                    openNotification();
                    break;
                case "pick":
                    pick(step.trim().substring(5));
                    break;
                case "scroll":
                    scroll(step.trim().substring(7));
                    break;
                case "location":
                    location(parts[1], parts[2]);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown step " + step);
            }
        }
    }
}
