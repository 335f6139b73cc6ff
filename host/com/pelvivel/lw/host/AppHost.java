package com.pelvivel.lw.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import apiserver.ApiServer;
import com.pelvivel.lw.constants.RequestConstants;
import com.pelvivel.lw.module.mine.activity.AccountTestSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

/**
 * The app's host: Robolectric stands in for the phone. It starts the launcher activity named in the
 * manifest with the app's own Application, turns the main looper the way a phone would, brings up
 * each activity the app starts, and at the end prints the visible texts of the screen the app is on
 * and saves it as screen.png in the build folder. Around the app it sets up what a phone on Wi-Fi
 * would have: the API server (stubs/apiserver) in-process on a free port, which the app reaches
 * through the system property lw.api.base, and a media player that can play the server's videos.
 * It holds none of the app's logic.
 * Run: mvn -q test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false [-Dhost.seconds=N]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppHost {

    /**
     * The server is stopped in finally, so a run that throws still frees its port.
     */
    @Test
    public void run() throws Exception {
        try {
            startServer();
            runApp();
        } finally {
            ApiServer.stop();
        }
    }

    /** The API server on the port the app's RequestConstants points at (a free one unless set). */
    private static void startServer() throws Exception {
        AccountTestSupport.startServer();
        String base = RequestConstants.BASE_URL;
        // Only data sources under the server's /media/ path get media info; a data source anywhere
        // else gets null.
        String media = base + "/media/";
        // A data source prints no URL of its own: its field holds it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> ReflectionHelpers.getField(source, "dataSource").toString().startsWith(media)
                ? new ShadowMediaPlayer.MediaInfo(60000, 200) : null);
        // The app is shown an active, connected Wi-Fi network, so its connectivity checks see a
        // phone that is online.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Application.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private void runApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Null when the manifest names no launcher activity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityInfo info = launch == null ? null
                : app.getPackageManager().getActivityInfo(launch.getComponent(), PackageManager.GET_META_DATA);
        // Null also when the named class is not on the classpath of this build.
        Class<? extends Activity> launcher = info == null ? null : load(info.name);
        if (launcher == null) {
            System.out.println("The launcher activity " + (info == null ? "(none in the manifest)" : info.name)
                    + " is not in the build yet.");
            return;
        }
        List<ActivityController<? extends Activity>> stack = new ArrayList<>();
        // setup() takes the activity through create, start and resume, and visible() attaches its
        // window so its views measure and draw.
        stack.add(Robolectric.buildActivity(launcher, launch).setup().visible());
        // Wall-clock limit: 8 seconds unless host.seconds is set.
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(Long.getLong("host.seconds", 8));
        while (System.currentTimeMillis() < end) {
            // Runs the main looper's due tasks and moves its clock 100 ms forward on each turn.
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            // Only one started intent is taken per turn, and the rest wait for later turns.
            // Intents without a component, and classes not on the classpath, are skipped.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> type = load(next.getComponent().getClassName());
                if (type != null) {
                    stack.add(Robolectric.buildActivity(type, next).setup().visible());
                }
            }
            // The loop walks back to front, so removing an entry leaves the indices still to visit
            // unchanged.
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    // A finishing activity leaves the stack and goes through pause, stop and
                    // destroy, so the one below becomes the top again.
                    stack.remove(i).pause().stop().destroy();
                }
            }
            // The real pause gives threads other than the main looper time to run between turns.
            Thread.sleep(20);
        }
        // The last activity still open is the one the screen shows.
        Activity top = stack.get(stack.size() - 1).get();
        View root = top.getWindow().getDecorView();
        System.out.println("Screen: " + top.getClass().getName());
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        for (String text : texts) {
            System.out.println("  " + text);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(buildDir(), "screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }

    /** The build folder: where the build put the app's resources (test_config.properties). */
    private static File buildDir() throws Exception {
        Properties config = new Properties();
        try (InputStream in = AppHost.class.getClassLoader().getResourceAsStream("com/android/tools/test_config.properties")) {
            config.load(in);
        }
        // The build folder is the folder that holds the resource APK named in the properties file.
        return new File(config.getProperty("android_resource_apk")).getParentFile();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> load(String name) {
        try {
            // Null when the class is missing.
            return (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // Hidden views are skipped together with their whole subtree.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out, and texts are listed in depth-first view order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
