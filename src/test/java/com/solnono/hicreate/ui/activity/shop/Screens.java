/*
 * Test helpers for the shop screens under Robolectric. newUser registers a fresh account through
 * the app's own ApiService and stores its token. intent and open build an Activity from key/value
 * extras and run it to resumed. texts, withText, tap and tapRow read and drive the visible view
 * tree. Each build or tap is followed by StartApp.settle, so work the screen posts can run before
 * the test looks again, while forgetStarted and next work on the queue of screens the application
 * has started.
 */
package com.solnono.hicreate.ui.activity.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hazz.kotlinmvp.api.ApiService;
import com.hazz.kotlinmvp.net.RetrofitManager;
import com.solnono.hicreate.StartApp;
import com.solnono.hicreate.TestBackend;
import com.solnono.hicreate.utils.util.Md5Util;
import com.solnono.hicreate.utils.util.SPUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** What a user does on the shop screens: open one with its starter's extras, read it, tap it. */
final class Screens {
    private Screens() {
    }

    /**
     * Counter for the phone numbers newUser makes, seeded from System.nanoTime so separate runs
     * start at different numbers; being static, it carries from one call to the next.
     */
    private static int users = (int) (System.nanoTime() % 9_000_000);

    /**
     * Registers a new user (SMS code 123456) and keeps the token where LoginActivity keeps it. The stand-in
     * gives each user their own copy of the demo cart, orders and addresses, so a test's changes stay its own.
     */
    static String newUser() throws IOException {
        TestBackend.start();
        // % binds before +, so the suffix is 10,000,000 plus the counter modulo 89,999,999; a
        // counter of 42 gives 13710000042, eleven digits in all.
        String phone = String.format("137%08d", 10_000_000 + users++ % 89_999_999);
        ApiService api = RetrofitManager.INSTANCE.getService();
        // blockingFirst waits for each reply, so the code has been requested before register is
        // called.
        api.getCode(phone).blockingFirst();
        String token = api.register(phone, Md5Util.getMD5String("123456"), "123456", "2", "").blockingFirst().getData().getToken();
        if (token == null || token.isEmpty()) throw new IllegalStateException("no token for " + phone);
        SPUtils.getInstance().put("token", token);
        return token;
    }

    /**
     * Takes alternating keys and values, so intent(X.class, "search_key", "手机", "n", 5) adds a
     * String extra and an int extra; a trailing key without a value is dropped, and any value that
     * is neither String nor Integer is cast to Serializable.
     */
    static Intent intent(Class<? extends Activity> type, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i + 1 < extras.length; i += 2) {
            Object v = extras[i + 1];
            if (v instanceof String) intent.putExtra((String) extras[i], (String) v);
            else if (v instanceof Integer) intent.putExtra((String) extras[i], (int) (Integer) v);
            else intent.putExtra((String) extras[i], (Serializable) v);
        }
        return intent;
    }

    /** Builds the screen as Android would, then lets its requests answer. */
    static <T extends Activity> T open(Intent intent) {
        return Screens.<T>controller(intent).get();
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> controller(Intent intent) {
        try {
            // The class is loaded by the component name, so the intent must be explicit, as
            // intent() makes it.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the Activity through create, start and resume and makes it visible;
            // settle(1500) then runs before the controller is returned.
            ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
            StartApp.settle(1500);
            return c;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static <T extends Activity> T open(Class<T> type, Object... extras) {
        return open(intent(type, extras));
    }

    /** Drops the screens started so far, so that next() sees only what comes after. */
    static void forgetStarted() {
        // Each getNextStartedActivity call removes one Intent, so the loop ends once the queue is
        // empty.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drain
        }
    }

    static Intent next() {
        return StartApp.waitForNextScreen(3000);
    }

    static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A hidden or gone view hides its whole subtree, so none of its children are read.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            // Buttons and edit fields are TextViews too, so their trimmed, non-blank text is
            // collected.
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            // Children follow their parent, so the list keeps the depth-first order of the layout.
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    static String joined(Activity activity) {
        return String.join(" | ", texts(activity));
    }

    static void tap(View view) {
        view.performClick();
        StartApp.settle(1200);
    }

    static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** The first visible view under root whose text is exactly text. */
    static TextView withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        // The match is exact after trimming: " 价格 " matches 价格, but 价格区间 does not.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) return (TextView) root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView found = withText(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void tapText(Activity activity, String text) {
        TextView view = withText(activity.getWindow().getDecorView(), text);
        // A missing text fails with every visible text of the screen, joined by " | ".
        if (view == null) throw new AssertionError("no \"" + text + "\" on " + joined(activity));
        tap(view);
    }

    /** Taps row position of the list with this id. */
    static void tapRow(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        tapRow(list, position);
    }

    static void tapRow(RecyclerView list, int position) {
        // Only laid-out rows have a holder, so a row off screen is scrolled to and given 300 to
        // lay out before the second try.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            list.scrollToPosition(position);
            StartApp.settle(300);
            holder = list.findViewHolderForAdapterPosition(position);
        }
        if (holder == null) throw new AssertionError("no row " + position);
        tap(holder.itemView);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
