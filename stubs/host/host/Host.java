package host;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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

    public static Host start(Class<? extends Activity> launcher) {
        Host host = new Host();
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
        for (int i = 0; i < 2000 && quiet < 15; i++) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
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
            if (!busy) sleep(20);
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

    /** The view one sees with that id name, or else with that text, topmost window first. */
    public View find(String idOrText) {
        List<View> windows = windows();
        for (boolean byId : new boolean[] {true, false}) {
            for (int i = windows.size() - 1; i >= 0; i--) {
                View found = find(windows.get(i), idOrText, byId);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View find(View view, String idOrText, boolean byId) {
        if (!view.isShown()) return null;
        if (byId ? view.getId() > 0 && idName(view).equals(idOrText)
                : view instanceof TextView && ((TextView) view).getText().toString().trim().equals(idOrText)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), idOrText, byId);
                if (found != null) return found;
            }
        }
        return null;
    }

    public void type(String id, String text) {
        ((TextView) require(id)).setText(text);
        settle();
    }

    /** Clicks the view, or the nearest clickable view around it (a list row, a menu item). */
    public void click(String idOrText) {
        View view = require(idOrText);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }

    public void back() {
        top().onBackPressed();
        settle();
    }

    private View require(String idOrText) {
        View view = find(idOrText);
        if (view == null) throw new IllegalStateException("Nothing on the screen is " + idOrText);
        return view;
    }

    /** Runs the steps "type ID TEXT", "click ID-OR-TEXT", "back", separated by ";". */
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
                default:
                    throw new IllegalArgumentException("Unknown step " + step);
            }
        }
    }
}
