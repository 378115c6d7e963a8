package com.melnonex.canadaimmigration;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.AdSettings;
import com.google.firebase.DataFile;
import com.google.firebase.messaging.FirebaseMessaging;
import com.melnonex.canadaimmigration.data.provider.NewsDataProvider;
import com.melnonex.canadaimmigration.data.provider.VideoDataProvider;
import com.melnonex.canadaimmigration.ui.activity.LiveBaseActivity;
import com.melnonex.canadaimmigration.ui.activity.MainActivity;
import com.melnonex.canadaimmigration.ui.activity.SplashScreenActivity;
import com.melnonex.canadaimmigration.ui.adapter.NewsRecyclerAdapter;
import com.melnonex.canadaimmigration.ui.adapter.VideoRecyclerAdapter;
import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

/**
 * Gives each test its own Firebase data file and a clean app, and the helpers the tests share: the
 * app's start, the main looper, what a screen shows, and a web server on this machine that answers
 * every http and https request, so no test reaches a fixed address.
 */
public class AppRule extends ExternalResource {
    private static final Map<String, byte[][]> PAGES = new ConcurrentHashMap<>();
    private static int port;

    @Override
    protected void before() throws Exception {
        startServer();
        PAGES.clear();
        data("{}");
        FirebaseMessaging.getInstance().getSubscribedTopics().clear();
        AdSettings.setTestFill(null, null, null);
        // statics a remote app alert sets, as a new process has them
        NewsRecyclerAdapter.SHOW_AD_EVERY = 2;
        VideoRecyclerAdapter.SHOW_AD_EVERY = 2;
        MainActivity.SHOW_BANNER = false;
        MainActivity.SHOW_INTERTITIEL = 3;
        // no screen is started yet, as in a new process
        java.lang.reflect.Field started = LiveBaseActivity.class.getDeclaredField("sStarted");
        started.setAccessible(true);
        started.setInt(null, 0);
        // The two data providers keep the first context they are given, as in one app process.
        for (Class<?> provider : new Class<?>[]{NewsDataProvider.class, VideoDataProvider.class}) {
            java.lang.reflect.Field instance = provider.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** Points the Firebase stand-ins at a new file holding json, where ' stands for ". */
    public void data(String json) throws IOException {
        File file = File.createTempFile("firebase", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        System.setProperty(DataFile.PROPERTY, file.getPath());
    }

    /** Starts the app through its launcher and returns the MainActivity it opens. */
    public static MainActivity launch() {
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        return main;
    }

    /** Runs what is due on the main thread within a second, frames and animations included. */
    public static void idle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Idles the main thread until condition holds, for up to ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            Thread.sleep(20);
        }
    }

    /** The texts shown under view, in layout order, empty ones left out. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Chooses the drawer item with id, as a tap on it does. */
    public static void select(MainActivity main, int id) {
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    /** The screen the drawer shows now. */
    public static Fragment screen(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The title of the toolbar that view shows. */
    public static String title(View view) {
        return ((Toolbar) view.findViewById(R.id.toolbar)).getTitle().toString();
    }

    /** The row views the list shows (robolectric.properties gives a screen tall enough for all). */
    public static List<View> rows(RecyclerView list) {
        idle();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The first text of each row. */
    public static List<String> titles(List<View> rows) {
        List<String> titles = new ArrayList<>();
        for (View row : rows) {
            titles.add(texts(row).get(0));
        }
        return titles;
    }

    /** Installs a browser for links of scheme and no other app, so intents for others fail. */
    public static void onlyBrowser(Activity activity, String scheme) {
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, filter);
        shadowOf(activity.getApplication()).checkActivities(true);
    }

    /** Answers requests for "host/path" (no query) with body; others get 404. */
    public static void serve(String hostAndPath, String type, byte[] body) {
        PAGES.put(hostAndPath, new byte[][]{type.getBytes(StandardCharsets.UTF_8), body});
    }

    /** The address of hostAndPath on this machine's server, for data that names one. */
    public static String local(String hostAndPath) {
        return "http://127.0.0.1:" + port + "/" + hostAndPath;
    }

    private static synchronized void startServer() throws IOException {
        if (port != 0) {
            return;
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[][] page = PAGES.get(exchange.getRequestURI().getPath().substring(1));
            if (page == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.getResponseHeaders().set("Content-Type", new String(page[0], StandardCharsets.UTF_8));
                exchange.sendResponseHeaders(200, page[1].length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(page[1]);
                }
            }
            exchange.close();
        });
        server.start();
        port = server.getAddress().getPort();
        // A URL made before the factory keeps the JDK's own http handler, and URLs made from it
        // inherit that handler.
        final URL direct = new URL("http://127.0.0.1/");
        try {
            URL.setURLStreamHandlerFactory(protocol -> !protocol.startsWith("http") ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    String file = url.getHost().equals("127.0.0.1") ? url.getFile() : "/" + url.getHost() + url.getFile();
                    return new URL(direct, "http://127.0.0.1:" + port + file).openConnection();
                }
            });
        } catch (Error alreadySet) {
            // set by an earlier sandbox of this JVM
        }
    }
}
