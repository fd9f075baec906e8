package com.melbedex.shalomtidigs;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.melbedex.shalomtidigs.utils.Constants;
import com.squareup.picasso.PicassoProvider;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import com.sun.net.httpserver.HttpServer;

import newsserver.NewsServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The host's part, as a device does it: the server stand-in, the providers an AAR manifest declares, the
 * permissions a user grants, the LAUNCHER activity, and each activity the app starts after it.
 */
public final class AppHost {
    public static NewsServer server;
    private static HttpServer broken;
    /** The activity in front: the last one the app started. */
    public static Activity current;
    /** The app's services, one each, as the system keeps them: bound at once, started and stopped by tick(). */
    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    private AppHost() {
    }

    public static Activity launch() throws Exception {
        if (server == null) {
            server = NewsServer.start();
        }
        System.setProperty("shalomtidigs.server", server.url());
        Robolectric.setupContentProvider(PicassoProvider.class);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        services.clear();
        for (ServiceInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
            serve(info.name);
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(launch);
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        current = Robolectric.buildActivity(cls, intent).setup().get();
        return current;
    }

    @SuppressWarnings("unchecked")
    private static void serve(String name) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<? extends Service> service = Robolectric.buildService((Class<? extends Service>) Class.forName(name)).create();
        Intent intent = new Intent().setClassName(app, name);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service.get().onBind(intent));
        services.put(name, service);
    }

    /** Moves the clock and the main looper on by about 10 ms, and brings up an activity the app has started. */
    public static void tick() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        Thread.sleep(10);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null && next.getComponent() != null
                && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            start(next);
        }
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (started != null && services.containsKey(started.getComponent().getClassName())) {
            services.get(started.getComponent().getClassName()).withIntent(started).startCommand(0, 1);
        }
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        if (stopped != null && services.containsKey(stopped.getComponent().getClassName())) {
            services.get(stopped.getComponent().getClassName()).destroy();
            serve(stopped.getComponent().getClassName());
        }
    }

    /** Runs the app until the condition holds; false after maxMs of ticks. */
    public static boolean until(BooleanSupplier condition, long maxMs) throws Exception {
        for (long t = 0; t < maxMs; t += 20) {
            if (condition.getAsBoolean()) {
                return true;
            }
            tick();
        }
        return condition.getAsBoolean();
    }

    /** Runs the app until no activity has started for quietMs. */
    public static Activity settle(long quietMs) throws Exception {
        Activity seen = current;
        for (long quiet = 0; quiet < quietMs; quiet += 20) {
            tick();
            if (current != seen) {
                seen = current;
                quiet = 0;
            }
        }
        return current;
    }

    public static <T extends View> T view(int id) {
        return current.findViewById(id);
    }

    /** True when a shown TextView under root holds this text. */
    public static boolean shows(View root, String text) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(text)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean shows(String text) {
        return shows(current.getWindow().getDecorView(), text);
    }

    /** What the server stand-in answers a GET of this path in the app's content language, as the app asks it. */
    public static JsonElement api(String path) throws Exception {
        URL url = new URL(server.url() + path + (path.contains("?") ? "&" : "?") + "langs=" + Constants.appLanguage);
        try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in);
        }
    }

    /** Points the app at a port where nothing listens, as at a server it can't reach, or back at the stand-in. */
    public static void reachable(boolean on) throws IOException {
        String url = server.url();
        if (broken != null) {
            broken.stop(0);
            broken = null;
        }
        if (!on) {
            try (ServerSocket free = new ServerSocket(0)) {
                url = "http://127.0.0.1:" + free.getLocalPort();
            }
        }
        System.setProperty("shalomtidigs.server", url);
    }

    /** Points the app at a server that answers every request with status 500, until reachable(true). */
    public static void failing() throws IOException {
        broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        broken.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        broken.start();
        System.setProperty("shalomtidigs.server", "http://127.0.0.1:" + broken.getAddress().getPort());
    }

    /** Counts the fragments of this class that the activity in front makes from now on. */
    public static AtomicInteger made(Class<? extends Fragment> cls) {
        AtomicInteger count = new AtomicInteger();
        ((FragmentActivity) current).getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentCreated(@NonNull FragmentManager fm, @NonNull Fragment f, Bundle savedInstanceState) {
                if (cls.isInstance(f)) {
                    count.incrementAndGet();
                }
            }
        }, true);
        return count;
    }

    public static void screenshot(String path) throws Exception {
        View decor = current.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
