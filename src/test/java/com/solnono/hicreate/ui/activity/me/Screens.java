/*
 * Shared Robolectric steps for the tests of this package: build an Intent from key/value pairs,
 * start it through StartApp and let pending work run, flatten a view tree into its texts, and find
 * rows, dialogs, toasts and the next started screen. Most lookups join a tree's texts with "|" and
 * match a substring, so a failed lookup can report what the screen did show. open clears the
 * recorded started activities and the toasts first, so nextScreen and toast only see what follows.
 * waitFor and waitForToast poll through TestBackend.until, and a failed waitFor reports a dump of
 * the whole view tree.
 */
package com.solnono.hicreate.ui.activity.me;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.solnono.hicreate.StartApp;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Small steps the tests of this area share: open a screen, read it, find a row, a dialog, a toast. */
public final class Screens {
    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private Screens() {
    }

    /**
     * Reads extras as alternating key and value: even indexes are String keys and the following
     * odd index is the value, so an odd count fails on extras[i + 1]. For example ("title",
     * "我的订单", "pos", 3) gives a String extra "title" and an int extra "pos" of 3.
     */
    public static Intent intent(Class<? extends Activity> screen, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            Object v = extras[i + 1];
            // Integer is tested before Serializable because Integer is itself Serializable, and
            // this order puts it in as an int that getIntExtra can read. A String goes to the last
            // branch, and any other non-Serializable value fails its cast there.
            if (v instanceof Integer) intent.putExtra((String) extras[i], (Integer) v);
            else if (v instanceof java.io.Serializable && !(v instanceof String)) intent.putExtra((String) extras[i], (java.io.Serializable) v);
            else intent.putExtra((String) extras[i], (String) v);
        }
        return intent;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Class<T> screen, Object... extras) {
        // The activity started from an intent for screen is of that class, which the unchecked
        // cast relies on.
        return (T) open(intent(screen, extras));
    }

    public static Activity open(Intent intent) {
        // Forgets earlier starts and toasts, so nextScreen and toast after this call only see what
        // the new screen does.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ShadowToast.reset();
        Activity activity = StartApp.open(intent);
        // Lets work posted during startup run before the caller reads the screen.
        StartApp.settle(500);
        return activity;
    }

    /**
     * Registers and logs in a user of its own (the stand-in gives each user a fresh copy of the demo orders,
     * addresses and withdrawal methods), keeping token and phone where LoginActivity keeps them.
     */
    public static String newUser() throws java.io.IOException {
        // The backend has to be running before the account calls below reach it.
        com.solnono.hicreate.TestBackend.start();
        // Each call registers a new phone number, so every caller gets an account of its own, all
        // with the same password.
        String phone = com.solnono.hicreate.Accounts.registered(com.solnono.hicreate.Accounts.newPhone(), "123456");
        String token = com.solnono.hicreate.Accounts.logIn(phone, "123456").getData().getToken();
        // The "token" and "phone" keys in SPUtils are where the app reads the session from, so
        // screens opened afterwards act as this user.
        com.solnono.hicreate.utils.util.SPUtils.getInstance().put("token", token);
        com.solnono.hicreate.utils.util.SPUtils.getInstance().put("phone", phone);
        return token;
    }

    /**
     * Texts come in the order StartApp.collect walks the tree, and that order is what the "|"
     * joins elsewhere rely on.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        StartApp.collect(view, texts);
        return texts;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** Waits (running the main looper) until the screen shows the text. */
    public static void waitFor(Activity activity, String text) {
        try {
            // Because it matches against joined, a text containing "|" can span several
            // neighbouring views, such as a name and the time shown after it.
            com.solnono.hicreate.TestBackend.until(() -> joined(activity).contains(text));
        } catch (AssertionError e) {
            // The timeout from until is replaced by an error that names the screen and lists its
            // view tree, which shows what was on screen instead.
            StringBuilder tree = new StringBuilder();
            dump(activity.getWindow().getDecorView(), "", tree);
            throw new AssertionError("no \"" + text + "\" on " + activity.getClass().getSimpleName() + ":\n" + tree);
        }
    }

    /**
     * Writes one line per view: class name, resource entry name, width x height, " hidden" when
     * not VISIBLE, the adapter item count for a RecyclerView and the quoted text for a TextView;
     * each level of children is indented two more spaces.
     */
    private static void dump(View v, String indent, StringBuilder out) {
        String id = "";
        try {
            // Only positive ids are looked up; an id with no resource entry makes the lookup
            // throw, and the number itself is printed instead.
            if (v.getId() > 0) id = v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            id = String.valueOf(v.getId());
        }
        out.append(indent).append(v.getClass().getSimpleName()).append(' ').append(id).append(' ')
                .append(v.getWidth()).append('x').append(v.getHeight()).append(v.getVisibility() == View.VISIBLE ? "" : " hidden");
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) out.append(" items=").append(((RecyclerView) v).getAdapter().getItemCount());
        if (v instanceof android.widget.TextView) out.append(" \"").append(((android.widget.TextView) v).getText()).append('"');
        out.append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ", out);
    }

    /**
     * For example, texts ["a", "b"] become "a|b".
     */
    public static String joined(Activity activity) {
        return String.join("|", texts(activity));
    }

    /** The laid-out row of a list that shows the text. */
    public static View row(RecyclerView list, String text) {
        // Only rows the RecyclerView currently has as child views are searched, so a row that is
        // not laid out is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (String.join("|", texts(child)).contains(text)) return child;
        }
        // The message lists every text of the list, so a wrong row text can be seen.
        throw new AssertionError("no row with " + text + " in " + texts(list));
    }

    public static View rowIn(Activity activity, int listId, String text) {
        return row(activity.findViewById(listId), text);
    }

    public static void click(View view) {
        // Pauses afterwards so work posted by the click can run before the caller checks its
        // result.
        view.performClick();
        StartApp.settle(300);
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /**
     * Sets the text without settling, so nothing the field triggers has run yet when this returns.
     */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The latest shown dialog of this type. */
    public static <T extends Dialog> T dialog(Class<T> type) {
        // Walks from the end, so when several dialogs of the type were shown, the last one in the
        // recorded list is returned.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (type.isInstance(shown.get(i))) return type.cast(shown.get(i));
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** The shown dialogs of this type. */
    public static <T extends Dialog> List<T> shown(Class<T> type) {
        List<T> found = new ArrayList<>();
        // Keeps the recorded order and returns an empty list when none match.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (type.isInstance(d)) found.add(type.cast(d));
        return found;
    }

    /** Answers the screen's last permission request as a user who allows it (0 is PERMISSION_GRANTED). */
    public static void allow(Activity activity) {
        // Requires a request to have been made, since asked is dereferenced below; callers wait
        // for one first.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity).clearNextStartedActivities(); // the system's permission screen
        // Grants in the shadow application before the callback runs, so a permission check made
        // inside the callback sees them granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // One result for each requested permission, matching the length of requestedPermissions.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        StartApp.settle(300);
    }

    public static String toast() {
        // Null when no toast has shown since the last reset.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until a toast shows, and returns its text. */
    public static String waitForToast() {
        // Polls until any toast is recorded, so the caller does not depend on when it is posted.
        com.solnono.hicreate.TestBackend.until(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    public static Intent nextScreen() {
        // Waits up to 3000 for a start; the null timeout is turned into a failed assertion that
        // says so.
        Intent next = StartApp.waitForNextScreen(3000);
        if (next == null) throw new AssertionError("no screen started");
        return next;
    }

    public static String screenName(Intent intent) {
        // The greedy pattern removes everything up to the last dot, so
        // "com.solnono.hicreate.ui.activity.pay.SelectPayActivity" becomes "SelectPayActivity".
        return intent.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    /** The row showing the text in any shown list with this id (the pages of a ViewPager each have one). */
    public static View rowAnywhere(Activity activity, int listId, String text) {
        // Lists are searched in tree order, and the first row whose joined texts contain the text
        // wins.
        for (RecyclerView list : lists(activity.getWindow().getDecorView(), listId, new ArrayList<>())) {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (String.join("|", texts(list.getChildAt(i))).contains(text)) return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row with " + text + " in " + joined(activity));
    }

    /** The shown lists with this id that have rows. */
    public static List<RecyclerView> lists(View view, int listId, List<RecyclerView> found) {
        // Skips a view that is not VISIBLE together with everything under it, and only adds lists
        // that have laid-out rows, so empty or hidden pages add nothing; found collects results
        // across the recursion and is returned.
        if (view.getVisibility() != View.VISIBLE) return found;
        if (view instanceof RecyclerView && view.getId() == listId && ((RecyclerView) view).getChildCount() > 0) found.add((RecyclerView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) lists(((ViewGroup) view).getChildAt(i), listId, found);
        }
        return found;
    }
}
