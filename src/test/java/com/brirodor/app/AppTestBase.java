package com.brirodor.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.base.frame.weigt.recycle.XRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.common.task.PriorityExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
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

    /** Each test, and each rerun of one, starts from the seeded store. */
    @Before
    public void freshStore() {
        server.store.reset();
    }

    /**
     * Lets the requests the test left running answer within it, and drops the event bus its screens
     * registered on: a late answer, or the next test's event reaching a screen left from this one,
     * would otherwise run that screen's code (a toast, a cached user) in the next test.
     */
    @After
    public void finishRequests() throws ReflectiveOperationException {
        java.lang.reflect.Field http = Class.forName("org.xutils.http.HttpTask").getDeclaredField("HTTP_EXECUTOR");
        http.setAccessible(true);
        ThreadPoolExecutor pool = ((PriorityExecutor) http.get(null)).getThreadPoolExecutor();
        await(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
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

    /**
     * Turns the main looper until the condition holds (xUtils answers land there), 10 s at most. A
     * condition that meets a view or adapter the answer has not made yet (null) does not hold yet.
     */
    protected static boolean await(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (condition.getAsBoolean()) {
                    return true;
                }
            } catch (NullPointerException notYet) {
                // not there yet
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

    /** Every text a view shows (visible, non-empty), one a line. */
    protected static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    /** Every TextView's text under the view, hidden and empty ones too, one a line. */
    protected static String allTexts(View v) {
        StringBuilder out = new StringBuilder();
        if (v instanceof TextView) {
            out.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.append(allTexts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out.toString();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** An intent for the screen with string extras given as name, value pairs. */
    protected static Intent intent(Class<?> cls, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int k = 0; k < extras.length; k += 2) {
            i.putExtra(extras[k], extras[k + 1]);
        }
        return i;
    }

    /** The screen started and set up with string extras given as name, value pairs. */
    protected static <T extends Activity> T open(Class<T> c, String... extras) {
        return Robolectric.buildActivity(c, intent(c, extras)).setup().get();
    }

    /** The next started screen of this class (others started on the way are skipped), or null. */
    protected static Intent startedOf(Activity from, Class<?> cls) {
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                return i;
            }
        }
        return null;
    }

    /** The screen the activity started last, checked and built from that intent. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started, expected " + type.getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next screen the activity starts (awaited). */
    protected static Intent next(Activity from) {
        Intent[] next = new Intent[1];
        assertTrue(await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null));
        return next[0];
    }

    /** The next screen the activity starts (awaited), checked to be of this class, and run. */
    protected static <T extends Activity> T startedScreen(Activity from, Class<T> c) {
        Intent i = next(from);
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** Awaits a toast showing exactly this text. */
    protected static void toastIs(String expected) {
        boolean ok = await(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue("toast " + expected + " but " + ShadowToast.getTextOfLatestToast(), ok);
    }

    /** The nearest ancestor that reacts to a click, clicked. */
    protected static void clickNearest(View v) {
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        click(v);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of a list (RecyclerView or XRecyclerView) that shows the text (the list scrolled to it). */
    protected static View rowWith(View list, String text) {
        RecyclerView rv = list instanceof XRecyclerView ? ((XRecyclerView) list).getRecyclerView() : (RecyclerView) list;
        for (int p = 0; p < rv.getAdapter().getItemCount(); p++) {
            rv.scrollToPosition(p);
            shadowOf(Looper.getMainLooper()).idle();
            for (int c = 0; c < rv.getChildCount(); c++) {
                if (showing(rv.getChildAt(c), text) != null) {
                    return rv.getChildAt(c);
                }
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The TextView under the view whose text contains this text. */
    private static View showing(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = showing(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The clickable TextView under the view that shows exactly this text. */
    protected static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.hasOnClickListeners()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    protected static int rows(View list) {
        return ((XRecyclerView) list).getAdapter().getItemCount();
    }

    /** Picks an item of a grid (laid out in a dialog or a pager page). */
    protected static void pick(GridView grid, int position) {
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    /** Sets the date of the latest date picker dialog and confirms it. */
    protected static void pickDate(int y, int m, int day) {
        assertTrue(await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit) != null));
        Dialog d = ShadowDialog.getLatestDialog();
        ((NumberPicker) d.findViewById(R.id.year)).setValue(y);
        ((NumberPicker) d.findViewById(R.id.month)).setValue(m);
        ((NumberPicker) d.findViewById(R.id.day)).setValue(day);
        click(d.findViewById(R.id.btnSubmit));
    }

    /** A finger moved down the view from one height to another. */
    protected static void swipe(View v, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    /** Scrolls the list to its end and pulls up: it loads its next page. */
    protected static void loadMore(XRecyclerView list) {
        list.getRecyclerView().scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        swipe(list, 600, 100);
        assertEquals(View.VISIBLE, list.getChildAt(2).getVisibility());
        assertTrue(await(() -> list.getChildAt(2).getVisibility() == View.GONE));
    }

    /** A private field's value, read by reflection. */
    protected static Object field(Object o, String name) {
        try {
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Puts a handler on a stub server address; the handler it replaces. */
    @SuppressWarnings("unchecked")
    protected static StubServer.Handler route(String path, StubServer.Handler handler) {
        return ((java.util.Map<String, StubServer.Handler>) field(server, "routes")).put(path, handler);
    }

    /** The address an image view last gave Glide. */
    protected static String picture(View image) {
        return String.valueOf(field(image.getTag(R.id.glide_tag), "model"));
    }

    /** Checks Glide was given the stored picture's address under the image root, and the server serves the file there. */
    protected static void showsPicture(View image, Object key) throws IOException {
        String address = picture(image);
        assertEquals(server.imageUrl(key), address);
        try (java.io.InputStream in = new java.net.URL(address).openStream()) {
            assertArrayEquals(server.store.file(String.valueOf(key)), in.readAllBytes());
        }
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

    /** Answers the gallery request the screen made with small picture files. */
    protected static void choosePictures(Activity a, String... names) throws IOException {
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, req.intent.getAction());
        Intent result = new Intent();
        for (String name : names) {
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4});
            }
            if (result.getData() == null) {
                result.setData(Uri.fromFile(f));
            } else {
                if (result.getClipData() == null) {
                    result.setClipData(android.content.ClipData.newRawUri("", result.getData()));
                }
                result.getClipData().addItem(new android.content.ClipData.Item(Uri.fromFile(f)));
            }
        }
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, result);
    }
}
