package com.telnenia.baisequality;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.bumptech.glide.Glide;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.telnenia.baisequality.activity.mine.LoginActivity;
import com.telnenia.baisequality.utils.UserData;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Shared test steps: the stand-in server, waiting for answers, and finding views by their text. */
public class TestSupport {

    /**
     * Starts the stand-in server once per run; BaseUrl reads its address. Also re-enables ButterKnife's
     * @OnClick views: their shared debounce flag is set again by a main-looper task, which is dropped when
     * a test ends before the looper runs it, and would then block every ButterKnife click of later tests.
     * Drops Glide's instance for the same reason: an image load still running when a test ended never
     * finishes, and a later load of the same image would wait on it for ever. Empties FileProvider's
     * roots, kept from the first test, whose storage folders are not the next test's.
     */
    public static String server() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
            Field glide = Glide.class.getDeclaredField("glide");
            glide.setAccessible(true);
            glide.set(null, null);
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
            return StubServer.ensureStarted();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Fills in and submits the real LoginActivity; returns it without waiting for the answer. */
    public static LoginActivity submitLogin(String account, String password) {
        server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.ueser_name)).setText(account);
        ((EditText) login.findViewById(R.id.ueser_pawd)).setText(password);
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        click(login.findViewById(R.id.tv_login));
        return login;
    }

    /** Logs in through LoginActivity and waits until the token and the profile (USERINFO_GETINFO) are stored. */
    public static void login(String account, String password) {
        LoginActivity login = submitLogin(account, password);
        waitUntil(() -> UserData.isLogin(login) && account.equals(UserData.getUserName(login)));
    }

    /**
     * Drags a pull-to-refresh view past its threshold: down from the top, or up at the end of its list
     * (scrolled there first), as a user refreshes or asks for the next page.
     */
    public static void pull(View view, boolean down) {
        View inner = ((ViewGroup) view).getChildAt(1);
        if (!down && inner instanceof ListView) {
            ((ListView) inner).setSelection(((ListView) inner).getCount() - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() * (down ? 3 : 1) / 4f;
        float d = (down ? 100 : -100) * view.getResources().getDisplayMetrics().density;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, actions[i], x, y + (i == 0 ? 0 : i == 1 ? d / 5 : d), 0));
        }
    }

    /**
     * Robolectric starts no service by itself: starts FileDownloader's download service, which the app runs
     * in its own process (assets/filedownloader.properties), as the system does once the library asks for
     * it. Call before a download.
     */
    public static void runDownloadService() {
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class).create().startCommand(0, 1);
    }

    /** Clicks the view and runs the main looper, as a frame passes between two taps of a user. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            SystemClock.sleep(20);
        }
    }

    /** The first shown view whose text is exactly the given one, or null. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Every shown text below root, one per line. */
    public static String shownTexts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
