package com.dorneno.weatherlove;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * The program's start (not a test of the suite): launches the manifest's launcher activity under
 * Robolectric, lets it settle, and writes what the screen shows to target/screen.png (the weather
 * pager's other pages to target/screen-1.png and screen-2.png) and target/screen.txt. Run it with
 * the README's start command. With the setting weatherlove.device.location=LAT,LNG the device's
 * network location is on at that place, and the start goes through the tutorial as a new user
 * does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        String fix = System.getProperty("weatherlove.device.location");
        if (fix != null) {
            Device.enableNetworkLocation();
        }
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        Device.settle();
        if (fix != null) {
            // A new user with the device's location on: through the tutorial's pages, then the fix
            // that the app asked for arrives.
            for (View next; (next = activity.findViewById(R.id.BtnColorPickerOk)) != null && next.isShown(); ) {
                next.performClick();
                Device.settle();
            }
            String[] latLng = fix.split(",");
            Device.moveTo(Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1]));
        }
        Device.runServices();
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }

        View root = activity.getWindow().getDecorView();
        File png = new File("target/screen.png");
        picture(root, png);
        // The weather's other pages (daily and hourly forecast), as a swipe shows them.
        View pager = activity.findViewById(R.id.pager);
        if (pager instanceof VerticalViewPager) {
            for (int page = 1; page < ((VerticalViewPager) pager).getAdapter().getCount(); page++) {
                ((VerticalViewPager) pager).setCurrentItem(page, false);
                Device.settle();
                picture(root, new File("target/screen-" + page + ".png"));
            }
            ((VerticalViewPager) pager).setCurrentItem(0, false);
            Device.settle();
        }

        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        try (PrintWriter out = new PrintWriter(new File("target/screen.txt"), "UTF-8")) {
            for (String text : texts) {
                out.println(text);
            }
        }
        System.out.println("Screen of " + launcher.getSimpleName() + ": " + png.getAbsolutePath());
        System.out.println("Texts shown: " + texts);
    }

    private static void picture(View root, File png) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        endAnimations(root);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A picture taken outside the frame loop sees the animations' first frame: show their end. */
    private static void endAnimations(View view) {
        view.clearAnimation();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                endAnimations(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
