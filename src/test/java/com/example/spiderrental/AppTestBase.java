/*
 * Shared base for Robolectric tests that drive real screens against an in-process StubServer. The
 * server starts once per class, and its URL goes into the spider.server property. Each test gets
 * storage, camera and coarse-location permissions, and after each test the OkHttp dispatcher must
 * drain before the next test begins. Helpers seed server tables, save a login, open screens and
 * pump the main looper while polling for a condition. Others read texts, toasts, dialogs and
 * started intents back out of the view tree.
 */
package com.example.spiderrental;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.spiderrental.Api.ServerSetting;
import com.example.spiderrental.Util.SPCommon;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Row;
import stubserver.StubServer;

/** Job tests: the backend stand-in runs in-process and spider.server points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("spider.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("spider.server");
    }

    @Before
    public void grantPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Lets the replies still on their way land in this test, not in the next one's start, where there is no app.
     * A call reaches the client only once its background thread runs, so none must run on three looks in a row.
     * Waits up to 15 s, as a loaded machine may be slow, and names the calls still running if they don't end.
     */
    @After
    public void letRepliesLand() throws InterruptedException {
        okhttp3.Dispatcher calls = ServerSetting.client().dispatcher();
        int quiet = 0;
        // Runs at most 600 rounds of 25 ms, which is the 15 s bound. quiet counts consecutive
        // rounds with no running call and drops back to 0 whenever one is seen, so a call that
        // starts between looks restarts the count.
        for (int i = 0; i < 600 && quiet < 3; i++) {
            quiet = calls.runningCallsCount() == 0 ? quiet + 1 : 0;
            Thread.sleep(25);
            // Idling after each sleep delivers the callbacks that finished calls posted to the
            // main looper, so their replies are handled inside this test.
            idle();
        }
        // quiet is below 3 here only when all 600 rounds ran out; the failure message lists the
        // URLs still running.
        assertTrue("replies in flight: " + calls.runningCalls().stream().map(c -> c.request().url().toString()).toList(), quiet == 3);
    }

    /** Restarts the stand-in from its seeded data, for tests that each need it untouched. */
    protected static void freshServer() throws Exception {
        // The new server may report a different URL, so the property is written again. The static
        // field is replaced, so later server.state() calls see the new seeded data.
        server.stop();
        server = StubServer.start(0);
        System.setProperty("spider.server", server.url());
    }

    /** Adds a row to a table of the stand-in, with the next free id. */
    protected static Row seed(List<Row> table, Row row) {
        // Locks the server state, as the tests' own checks do, so the max-id scan and the add
        // happen as one step while requests are being served. For example, ids 1, 2 and 5 give 6,
        // and an empty table gives 1. The passed row is changed in place and returned, so the
        // caller can read its id.
        synchronized (server.state()) {
            row.set("id", table.stream().mapToInt(x -> x.i("id")).max().orElse(0) + 1);
            table.add(row);
        }
        return row;
    }

    /** Saves a login as LoginActivity does, for a seeded user of the stand-in. */
    protected static void loggedIn(int id, int type) {
        SPCommon.setInt("id", id);
        SPCommon.setInt("type", type);
        SPCommon.setBoolean("login", true);
    }

    protected static <A extends Activity> A open(Class<A> screen, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (extras != null) intent.putExtras(extras);
        // setup() takes the activity through create, start, resume and visible, and the idle then
        // runs the work those callbacks posted.
        A a = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return a;
    }

    /** Runs the main looper while replies from the stand-in arrive, until the condition holds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // Runs up to 200 rounds of 25 ms, about 5 s. The condition is checked before each sleep,
        // so one that already holds costs no waiting.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            try { Thread.sleep(25); } catch (InterruptedException e) { throw new RuntimeException(e); }
            idle();
        }
        assertTrue("waited for " + what, condition.getAsBoolean());
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    protected static Intent nextStarted(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** The text a view shows, or for a layout all the texts inside it. */
    protected static String text(Activity a, int id) {
        View v = a.findViewById(id);
        // Any view that is not a TextView goes through texts, which yields an empty string when
        // that view is not visible.
        return v instanceof TextView ? ((TextView) v).getText().toString() : texts(v);
    }

    /** The content of the latest dialog. */
    protected static View dialogView() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("a dialog", d);
        return d.getWindow().getDecorView();
    }

    /**
     * Whether Glide has put the stand-in's picture at this upload path into the view: the same colour at the same
     * relative spot of both (x, y from 0 to 1). Needs real decoding, @GraphicsMode(NATIVE).
     */
    protected static boolean shows(ImageView v, String upload, float x, float y) {
        // Returns false while the view holds anything but a BitmapDrawable, so callers can poll
        // this with waitFor.
        if (!(v.getDrawable() instanceof BitmapDrawable)) return false;
        Bitmap shown = ((BitmapDrawable) v.getDrawable()).getBitmap();
        byte[] file;
        // The served file is read from the server's uploads directory and decoded on its own, so
        // both bitmaps are sampled at scaled coordinates. For example, x = 0.5 on a 101-pixel-wide
        // bitmap gives column (int)(0.5 * 100) = 50, whatever size the shown copy has.
        try { file = Files.readAllBytes(server.state().uploads.resolve(upload)); } catch (IOException e) { throw new UncheckedIOException(e); }
        Bitmap served = BitmapFactory.decodeByteArray(file, 0, file.length);
        int a = shown.getPixel((int) (x * (shown.getWidth() - 1)), (int) (y * (shown.getHeight() - 1)));
        int b = served.getPixel((int) (x * (served.getWidth() - 1)), (int) (y * (served.getHeight() - 1)));
        // Compares the four 8-bit channels of the packed ARGB pixels, one shift at a time. Each
        // channel may differ by up to 8; a larger gap in any channel returns false.
        for (int shift = 0; shift < 32; shift += 8) if (Math.abs((a >>> shift & 0xff) - (b >>> shift & 0xff)) > 8) return false;
        return true;
    }

    /** What pulling a list down does: its SwipeRefreshLayout calls the listener the screen set. */
    protected static void pullToRefresh(View refresher) {
        try {
            // The listener is private to SwipeRefreshLayout, so it is read by reflection.
            // onRefresh is then called directly, without showing the spinner. If the field is
            // missing, the test fails with an AssertionError.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresher)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        idle();
    }

    /** Fills ChangePassActivity's form for this mobile, with the SMS code the stand-in sent, and commits it. */
    protected static void changePassword(Activity a, String mobile, String password) {
        type(a, R.id.phone, mobile);
        // The mobile is typed before the send button is pressed, so the code the server records is
        // for this number. The helper waits for that record before reading the code back.
        click(a, R.id.sendCode);
        waitFor("code", () -> server.lastSms(mobile) != null);
        type(a, R.id.code, server.lastSms(mobile));
        type(a, R.id.pass, password);
        type(a, R.id.surePass, password);
        click(a, R.id.commit);
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** The first text view showing exactly this text, in layout order. */
    protected static View find(View v, String text) {
        // Searches depth first, a parent before its children, so the first match in layout order
        // wins. Returns null when no text matches exactly.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Every visible text on the screen, in layout order. */
    protected static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        // An invisible or gone view contributes nothing, for itself or any of its children. Empty
        // texts are skipped, and each kept text is followed by " | ".
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(((TextView) v).getText()).append(" | ");
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }
}
