package com.brirodor.app;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubserver.Store;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the stub API server, started once on a free port before
 * Constant is loaded, so every API and image address points at it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public abstract class AppTestBase {

    protected static final StubServer server = startServer();

    private static StubServer startServer() {
        try {
            StubServer s = new StubServer(Store.seeded()).start(0);
            System.setProperty("app.host", s.host());
            System.setProperty("app.wx.host", s.host());
            System.setProperty("app.qq.host", s.host());
            System.setProperty("app.oss.endpoint", "http://127.0.0.1:" + s.port());
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Clicks as a user would. xUtils drops an @Event click within 300 ms of the previous one (its
     * static timer spans screens and tests), which a person's taps never meet: the timer is cleared first.
     */
    protected static boolean click(View view) {
        try {
            java.lang.reflect.Field last = Class.forName("org.xutils.view.EventListenerManager$DynamicHandler")
                    .getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return view.performClick();
    }

    /** Turns the main looper until the condition holds (xUtils answers land there), 10 s at most. */
    protected static boolean await(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** Every text the screen shows, for reading what it holds. */
    protected static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
