/*
 * Opens the app as the launcher would and records what it shows. launch starts TestBackend, asks
 * the package manager for the launch intent, builds that activity through setup and idles the main
 * looper. The start test draws the window into a bitmap and saves it as a PNG named after the
 * activity class. It then prints the visible texts that textsOnScreen gathers. launch and
 * textsOnScreen are static, so StartTest reuses them.
 */
package com.pelviza.alamprivat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: opens the manifest's MAIN/LAUNCHER activity under Robolectric, as the Android host
 * does, with the backend stand-in running, saves a screenshot to target/screens/ and prints the
 * texts on screen. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    static Activity launch() throws Exception {
        TestBackend.start();
        String app = RuntimeEnvironment.getApplication().getPackageName();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(app);
        // asSubclass throws ClassCastException if the launcher component is not an Activity.
        Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, launcher).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static List<String> textsOnScreen(View view, List<String> texts) {
        // Only shown, non-empty TextViews are kept. Because Button extends TextView, button labels
        // are collected too.
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        // Walks the tree depth-first, so the texts come out in layout order in the list passed in,
        // which is also returned.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                textsOnScreen(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        View root = activity.getWindow().getDecorView();
        // setup has laid out the decor view, so its width and height are the screen size. A zero
        // size would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File screen = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
        // mkdirs creates target/screens when it is missing, since FileOutputStream cannot create
        // folders.
        screen.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(screen)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(activity.getClass().getName() + " shows " + textsOnScreen(root, new ArrayList<String>()));
        System.out.println("Screenshot: " + screen.getAbsolutePath());
    }
}
