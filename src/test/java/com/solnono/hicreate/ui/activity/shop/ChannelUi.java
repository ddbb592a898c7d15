package com.solnono.hicreate.ui.activity.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnono.hicreate.StartApp;
import com.solnono.hicreate.TestBackend;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** What the channel tests do as a user: open a screen, read it, tap a text, see what starts next. */
final class ChannelUi {
    private ChannelUi() {
    }

    static Activity open(Class<? extends Activity> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i + 1 < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return StartApp.open(intent);
    }

    static Activity open(Intent intent) {
        return StartApp.open(intent);
    }

    static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        StartApp.collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        StartApp.collect(view, texts);
        return texts;
    }

    /** Fails with what the screen shows when a text is missing. */
    static void assertShows(List<String> shown, String... expected) {
        for (String e : expected) {
            if (!shown.contains(e)) throw new AssertionError("\"" + e + "\" not shown; shown: " + shown);
        }
    }

    /** Opens the detail a row started and checks that it shows the row's goods by name. */
    static void assertDetailOf(Intent detail, String name) {
        List<String> shown = texts(open(detail));
        if (shown.stream().noneMatch(t -> t.contains(name))) throw new AssertionError(name + " not in the detail: " + shown);
    }

    /** The first visible TextView showing exactly this text. */
    static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()).trim())) return (TextView) root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the text as a user would: the nearest view holding it that reacts to a tap. */
    static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) throw new AssertionError("no \"" + text + "\" on screen: " + texts(root));
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        StartApp.settle(600);
    }

    static void tap(View view) {
        view.performClick();
        StartApp.settle(600);
    }

    /** The next screen the app asked to start (null when none). */
    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Forgets screens started so far. */
    static void clearStarted() {
        while (next() != null) {
            // drain
        }
    }

    /** As if the partner app were installed on the phone. */
    static void installApp(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Registers a new user with the backend (SMS code 123456) and keeps its token as the app does; a user with no history. */
    static String newUser() throws IOException {
        String phone = "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000L);
        post("api/common/get_sms", "phone", phone);
        String answer = post("api/login/register", "phone", phone, "phone_code", "123456", "pass", "e10adc3949ba59abbe56e057f20f883e");
        Matcher m = Pattern.compile("\"token\"\\s*:\\s*\"([^\"]+)\"").matcher(answer);
        if (!m.find()) throw new AssertionError("no token in " + answer);
        com.solnono.hicreate.utils.util.SPUtils.getInstance().put("token", m.group(1));
        return m.group(1);
    }

    private static String post(String api, String... fields) throws IOException {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i + 1 < fields.length; i += 2) {
            if (body.length() > 0) body.append('&');
            body.append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(TestBackend.start().baseUrl() + api).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
