/*
 * Launches the manifest's launcher activity under Robolectric with native graphics and lets queued
 * startup work run. It then gathers every visible non-empty text on the activity and on any dialog
 * still showing, prints them, and renders the window to a PNG. The test passes only if Start,
 * Call, Voice, Lullaby and Ready are among the texts.
 */
package com.eldalix.android.babymonitoralarm;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app the way the launcher does: the manifest's MAIN/LAUNCHER activity, with startup
 * let run. Prints the texts on screen and writes target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @Test
    public void launcherOpensTheMainScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Null here means the manifest declares no launchable activity, and the assertion below
        // ends the test.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull(launch);
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, post-create, resume and visible;
        // idling the main looper then runs posted startup work, so the screen is checked in its
        // settled state.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        List<String> texts = new ArrayList<String>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("Screen of " + launcher.getSimpleName() + ": " + texts);
        // Dialogs have windows of their own, so their texts are not under the activity's decor
        // view and are gathered separately.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                List<String> dialogTexts = new ArrayList<String>();
                collectTexts(dialog.getWindow().getDecorView(), dialogTexts);
                System.out.println("Dialog on top: " + dialogTexts);
            }
        }

        View root = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so this relies on the decor view having
        // been laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Picture: " + png.getAbsolutePath());
        // the noise meter also draws on a canvas of its own, as a phone's renderer gives each view
        View meter = activity.findViewById(com.eldalix.android.babymonitoralarm.trial.R.id.noisemeter);
        // The drawn bitmap is discarded; the call only shows that drawing the meter alone does not
        // throw.
        meter.draw(new Canvas(Bitmap.createBitmap(meter.getWidth(), meter.getHeight(), Bitmap.Config.ARGB_8888)));

        // Matching is exact and on whole texts, so a label with extra characters or different case
        // fails.
        assertTrue(texts.contains("Start"));
        assertTrue(texts.contains("Call") && texts.contains("Voice") && texts.contains("Lullaby"));
        assertTrue(texts.contains("Ready"));
    }

    private static void collectTexts(View view, List<String> texts) {
        // A hidden view's whole subtree is skipped, including visible children; INVISIBLE and GONE
        // are both excluded.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are dropped; the order is depth-first, a parent before its children.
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
