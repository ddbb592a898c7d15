package com.solnono.hicreate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import java.util.List;

/**
 * The start: does what Android does on a tap of the launcher icon (creates MyApplication, launches SplashActivity with
 * the launcher intent) with the backend stand-in running and the app pointed at it, follows the screens that start,
 * and for each prints its visible texts and writes target/screens/NN-Name.png.
 * <p>
 * Run: {@code mvn -B test -Dtest=StartApp}. Open any screen instead:
 * {@code mvn -B test -Dtest=StartApp -Dscreen=com.solnono.hicreate.ui.activity.login.LoginActivity -Dextras=key=value,key2=value2}
 * ({@code -Dsteps=N} screens at most, default 6).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /** The screens one start went through, in order. */
    public static List<Activity> run(Intent first, int steps) throws IOException {
        TestBackend.start();
        List<Activity> screens = new ArrayList<>();
        Intent next = first;
        while (next != null && screens.size() < steps) {
            Activity activity = open(next);
            screens.add(activity);
            show(activity, screens.size());
            next = waitForNextScreen(4000);
        }
        return screens;
    }

    public static Intent launcherIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName(RuntimeEnvironment.getApplication(), "com.solnono.hicreate.ui.activity.login.SplashActivity");
        return intent;
    }

    @SuppressWarnings("unchecked")
    static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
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

    /** Prints the visible texts of a screen and writes its picture. */
    public static List<String> show(Activity activity, int number) throws IOException {
        View decor = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(decor, texts);
        String name = activity.getClass().getSimpleName();
        System.out.println("== screen " + number + ": " + name);
        for (String t : texts) System.out.println("   " + t);
        if (decor.getWidth() > 0 && decor.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File dir = new File("target/screens");
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s.png", number, name)))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        return texts;
    }

    static void collect(View view, List<String> texts) {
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
        run(intent, Integer.getInteger("steps", 6));
    }
}
