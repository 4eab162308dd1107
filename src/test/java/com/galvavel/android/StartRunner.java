/*
 * Runs the app headlessly in one JUnit method. The server and keystore provider are set up before
 * any activity exists. If AuthActivity finishes after starting another screen, that screen is
 * built from the started intent. The decor view of whichever activity is reached is walked for its
 * texts, drawn into a bitmap and saved as PNG, and the server is stopped last.
 */
package com.galvavel.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import keystore.AndroidKeyStoreStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.StubServer;
import shizuku.ShizukuStandIn;

/**
 * The README's start command (not part of the test suite): starts the stand-in server on a fixed
 * port, launches the launcher activity, prints the texts of the screen it reaches and writes its
 * picture to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {

    @Test
    public void start() throws Exception {
        // The port is read from the start.port system property, for example -Dstart.port=9000, and
        // is 8787 when the property is unset.
        StubServer server = StubServer.start(Integer.getInteger("start.port", 8787));
        AndroidKeyStoreStub.install();
        ShizukuStandIn.install(new File("target/shared-storage"), true);
        Activity activity = Robolectric.buildActivity(AuthActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // A redirect is followed only when the first screen both finished and started another, and
        // only one hop is taken. Building from the started intent keeps its extras, and the intent
        // must name an explicit component for the class lookup.
        if (activity.isFinishing() && next != null) {
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getSimpleName() + " (server " + server.url() + ")");
        printTexts(root);
        // A decor view that was never laid out reports 0 by 0, which createBitmap rejects, so each
        // side is at least 1 pixel. The class's native graphics mode is what makes draw produce
        // real pixels.
        Bitmap picture = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
        server.stop();
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // Buttons and edit fields are included because they are TextView subclasses. Text wins
            // over hint, an empty field prints its hint in brackets, and a view with neither
            // prints nothing.
            if (text != null && text.length() > 0) {
                System.out.println("  " + text);
            } else if (hint != null && hint.length() > 0) {
                System.out.println("  [" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
