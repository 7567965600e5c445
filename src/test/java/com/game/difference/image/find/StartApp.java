/*
 * Resolves the app's own MAIN/LAUNCHER intent to an activity class, sets that activity up and
 * waits for any loading overlay to leave. It then walks the visible view tree to print every
 * non-empty text, and draws the decor view into a PNG.
 */
package com.game.difference.image.find;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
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

import java.io.FileOutputStream;
import java.io.OutputStream;

import find.image.difference.game.com.ver.three.red.R;

/**
 * Not a test: starts the app from its launcher activity under Robolectric, waits for the first
 * screen, prints the texts on it and writes target/first-screen.png. Run it with
 * mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        GameTestSupport.reset();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first match; get(0) throws if the manifest declares no launcher activity for
        // the package.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> type = Class.forName(launcher.activityInfo.name)
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, main).setup().get();
        View loading = activity.findViewById(R.id.db_populate);
        // A null overlay means the launched screen has none, so there is nothing to wait for.
        GameTestSupport.idleUntil(() -> loading == null || loading.getVisibility() != View.VISIBLE);
        // An always-true condition still runs the looper for one 20 ms slice, so work posted after
        // the overlay hides gets to run.
        GameTestSupport.idleUntil(() -> true);

        View screen = activity.getWindow().getDecorView();
        System.out.println("First screen: " + type.getSimpleName());
        printTexts(screen);
        // The bitmap takes the decor view's laid-out size; with NATIVE graphics mode the draw
        // produces real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
                Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/first-screen.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/first-screen.png");
    }

    private static void printTexts(View view) {
        // isShown is false if this view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        // Only TextViews with text are printed; a Button is a TextView, so its label is printed
        // too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
