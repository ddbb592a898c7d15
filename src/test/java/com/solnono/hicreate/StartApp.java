package com.solnono.hicreate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.solnono.hicreate.utils.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The start: does what Android does on a tap of the launcher icon (creates MyApplication, launches SplashActivity with
 * the launcher intent) with the backend stand-in running and the app pointed at it, follows the screens that start,
 * and for each prints its visible texts (with its dialogs and popups) and writes target/screens/NN-Name.png.
 * Where a screen waits for the user, it does what a user does ({@link #USER}) and shows the result.
 * <p>
 * Run: {@code mvn -B test -Dtest=StartApp}. Open any screen instead:
 * {@code mvn -B test -Dtest=StartApp -Dscreen=com.solnono.hicreate.ui.activity.login.LoginActivity -Dextras=key=value,key2=value2}
 * ({@code -Dsteps=N} pictures at most, default 20).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /**
     * What a user does on the screens that wait for one, by the app's view ids: "id" taps the shown view with that id
     * (in the screen or its dialogs and popups; skipped when none is shown), "id=text" types into it. The guide's skip
     * asks for a login (LoginHelper.checkLogin), so the demo user logs in; on the main screen the privacy popup is
     * agreed to, the start-up dialogs closed, then each tab tapped.
     */
    public static final Map<String, List<String>> USER = Map.of(
            "UserGuideActivity", List.of("tv_skip"),
            "LoginActivity", List.of("ed_mobile=13800138000", "ed_password=123456", "btn"),
            "MainNewActivity", List.of("btn_ok", "clone", "tv_close", "tab_cate", "tab_car", "tab_mine"));

    /** One picture of the start: its screen's name (with the tap that led to it) and its visible texts. */
    public static final class Shot {
        public final String name;
        public final List<String> texts;

        Shot(String name, List<String> texts) {
            this.name = name;
            this.texts = texts;
        }
    }

    private static long begin = System.currentTimeMillis();

    /** The pictures one start took, in order: each screen that started, and again after each tap that kept it. */
    public static List<Shot> run(Intent first, int steps) throws IOException {
        begin = System.currentTimeMillis();
        TestBackend.start();
        List<Shot> shots = new ArrayList<>();
        Intent next = first;
        while (next != null && shots.size() < steps) {
            Activity activity = open(next);
            next = null;
            String name = activity.getClass().getSimpleName();
            shots.add(shot(activity, name, shots.size() + 1));
            for (String step : USER.getOrDefault(name, Collections.emptyList())) {
                if (shots.size() >= steps) return shots;
                if (!act(activity, step) || step.contains("=")) continue;
                settle(300);
                next = waitForNextScreen(200);
                if (next != null || activity.isFinishing()) break;
                shots.add(shot(activity, name + "-" + step, shots.size() + 1));
            }
            if (next == null && shots.size() < steps) next = waitForNextScreen(USER.containsKey(name) ? 1000 : 3000);
        }
        return shots;
    }

    public static Intent launcherIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName(RuntimeEnvironment.getApplication(), "com.solnono.hicreate.ui.activity.login.SplashActivity");
        return intent;
    }

    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // as on a device, the shown window gets the focus (MainNewActivity opens its privacy popup then)
            Activity activity = Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
            settle(1000);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the main looper and the background requests run for about ms milliseconds. */
    public static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen the app starts, waiting up to ms (the splash waits 1.5 s of real time). */
    public static Intent waitForNextScreen(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null) return intent;
            settle(50);
        }
        return null;
    }

    /** Taps the shown view with the app's id (or types into it, "id=text"); false when none is shown. */
    public static boolean act(Activity activity, String step) {
        int eq = step.indexOf('=');
        String id = eq < 0 ? step : step.substring(0, eq);
        View view = find(activity, id);
        if (view == null) return false;
        System.out.println("-- " + (eq < 0 ? "tap " : "type ") + step);
        if (eq < 0) view.performClick();
        else ((TextView) view).setText(step.substring(eq + 1));
        return true;
    }

    /**
     * The shown view with the app's id, more than 0 px high (one a user can tap), in the screen's dialogs and popups
     * first (topmost first), then in the screen.
     */
    public static View find(Activity activity, String id) {
        int res = activity.getResources().getIdentifier(id, "id", activity.getPackageName());
        List<View> windows = windows(activity);
        for (int i = windows.size() - 1; i >= 0; i--) {
            View view = windows.get(i).findViewById(res);
            if (view != null && view.isShown() && view.getHeight() > 0) return view;
        }
        return null;
    }

    /** The screen's windows: its own, then its dialogs and popups in the order they were shown. */
    public static List<View> windows(Activity activity) {
        List<View> windows = new ArrayList<>();
        windows.add(activity.getWindow().getDecorView());
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            java.lang.reflect.Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            for (Object view : new ArrayList<>((List<?>) views.get(global.getMethod("getInstance").invoke(null)))) {
                View root = (View) view;
                if (root != windows.get(0) && root.isShown() && owner(root.getContext()) == activity) windows.add(root);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return windows;
    }

    private static Context owner(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    static Shot shot(Activity activity, String name, int number) throws IOException {
        List<View> windows = windows(activity);
        View decor = windows.get(0);
        List<String> texts = new ArrayList<>();
        System.out.printf("== screen %d: %s (%.1f s)%n", number, name, (System.currentTimeMillis() - begin) / 1000.0);
        for (View window : windows) {
            int from = texts.size();
            collect(window, texts);
            String indent = window == decor ? "   " : "   | ";
            for (String t : texts.subList(from, texts.size())) System.out.println(indent + t.replace("\n", "\n" + indent));
        }
        if (decor.getWidth() > 0 && decor.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            decor.draw(canvas);
            for (View window : windows.subList(1, windows.size())) {
                ViewGroup.LayoutParams params = window.getLayoutParams();
                int gravity = Gravity.CENTER;
                if (params instanceof WindowManager.LayoutParams) {
                    WindowManager.LayoutParams wp = (WindowManager.LayoutParams) params;
                    if ((wp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                        canvas.drawColor(Color.argb((int) (255 * wp.dimAmount), 0, 0, 0));
                    }
                    if (wp.gravity != 0) gravity = wp.gravity;
                }
                int x = (decor.getWidth() - window.getWidth()) / 2;
                int y = (decor.getHeight() - window.getHeight()) / 2;
                int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
                if (vertical == Gravity.TOP) y = 0;
                if (vertical == Gravity.BOTTOM) y = decor.getHeight() - window.getHeight();
                canvas.save();
                canvas.translate(x, y);
                window.draw(canvas);
                canvas.restore();
            }
            File dir = new File("target/screens");
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s.png", number, name)))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        return new Shot(name, texts);
    }

    public static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) texts.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    @Test
    public void start() throws IOException {
        SPUtils.getInstance().clear(); // a fresh install
        String screen = System.getProperty("screen");
        Intent intent = launcherIntent();
        if (screen != null && !screen.isEmpty()) {
            intent = new Intent();
            intent.setClassName(RuntimeEnvironment.getApplication(), screen);
            String extras = System.getProperty("extras", "");
            for (String pair : extras.split(",")) {
                int eq = pair.indexOf('=');
                if (eq > 0) intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        run(intent, Integer.getInteger("steps", 20));
    }
}
