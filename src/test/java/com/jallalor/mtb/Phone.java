package com.jallalor.mtb;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a phone under Robolectric: launches the manifest's launcher activity, starts each
 * activity that the app asks for (results back to the caller), performs steps (tap, type, pick a row,
 * back, wait) and lets the main looper run in step with real time so that network answers arrive.
 */
public class Phone {
    static class Screen {
        ActivityController<? extends Activity> controller;
        Activity activity;
        Intent intent;
        Screen caller;
        boolean forResult;
    }

    public final Application app = RuntimeEnvironment.getApplication();
    private final List<Screen> stack = new ArrayList<>();
    private int toasts;
    public String lastToast;
    /** The intents that the app sent outside itself (dial, SMS, other apps), oldest first. */
    public final List<Intent> outside = new ArrayList<>();
    /** What an outside app answers, by action, when the app starts it for a result (e.g. a picked picture); none cancels. */
    public final java.util.Map<String, Intent> answers = new java.util.HashMap<>();

    /** Installs the app as a phone does for its target SDK: the manifest's permissions are granted. */
    public Phone() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // a touch screen: windows open in touch mode
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) shadowOf(app).grantPermissions(info.requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public Phone launch() {
        return open().settle();
    }

    /** Starts the manifest's launcher activity, as a tap on the app's icon does. */
    public Phone open() {
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), null, false);
        return this;
    }

    /** Leaves the app as the home key does: the screen on top is paused and stopped, and the threads it runs end. */
    public void home() {
        Screen top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (top != null && !top.activity.isFinishing()) top.controller.pause().stop();
    }

    public Activity foreground() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity;
    }

    // ---- the host: started and finished activities -------------------------------------------

    private void start(Intent intent, Screen caller, boolean forResult) {
        String cls = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
        if (cls == null) {
            ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
            if (ri != null && ri.activityInfo != null && app.getPackageName().equals(ri.activityInfo.packageName)) cls = ri.activityInfo.name;
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(cls == null ? "" : cls).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("(outside the app: " + intent.getAction() + " " + intent.getDataString() + ")");
            outside.add(intent);
            Intent answer = answers.get(intent.getAction());
            if (forResult && caller != null) shadowOf(caller.activity).receiveResult(intent, answer == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, answer);
            return;
        }
        Screen top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (top != null && !top.activity.isFinishing()) top.controller.pause().stop();
        Screen s = new Screen();
        s.intent = intent;
        s.caller = caller;
        s.forResult = forResult;
        // as on a phone, the new screen gets its own copy of the intent and its extras
        android.os.Parcel parcel = android.os.Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        s.controller = Robolectric.buildActivity(type, Intent.CREATOR.createFromParcel(parcel));
        parcel.recycle();
        stack.add(s);
        s.activity = s.controller.get();
        s.controller.setup();
    }

    /** Starts what the app asked for and closes what it finished. */
    private void host() {
        for (boolean changed = true; changed; ) {
            changed = false;
            Screen top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            ShadowActivity.IntentForResult r;
            while (top != null && (r = shadowOf(top.activity).getNextStartedActivityForResult()) != null) {
                pending.add(new Object[]{r.intent, top, r.requestCode >= 0});
            }
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                boolean known = false;
                for (Object[] p : pending) known |= ((Intent) p[0]).filterEquals(next);
                if (!known) pending.add(new Object[]{next, top, false});
            }
            List<Object[]> todo = new ArrayList<>(pending);
            pending.clear();
            for (Object[] p : todo) {
                start((Intent) p[0], (Screen) p[1], (Boolean) p[2]);
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                Screen s = stack.get(i);
                if (!s.activity.isFinishing() && !s.activity.isDestroyed()) continue;
                boolean wasTop = i == stack.size() - 1;
                stack.remove(i);
                if (!s.activity.isDestroyed()) s.controller.pause().stop().destroy();
                if (s.forResult && s.caller != null && stack.contains(s.caller)) {
                    ShadowActivity sh = shadowOf(s.activity);
                    shadowOf(s.caller.activity).receiveResult(s.intent, sh.getResultCode(), sh.getResultIntent());
                }
                if (wasTop && !stack.isEmpty()) {
                    Screen t = stack.get(stack.size() - 1);
                    if (!t.activity.isFinishing()) t.controller.restart().resume();
                }
                changed = true;
            }
        }
    }

    private final List<Object[]> pending = new ArrayList<>();

    /** One tick: real time passes, the main looper runs what is due, the host does its part. */
    public void tick(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
        host();
        // Robolectric's Activity.getCurrentFocus() answers only what the host set: unset, the window's focused view.
        Activity fg = foreground();
        if (fg != null && fg.getCurrentFocus() == null) shadowOf(fg).setCurrentFocus(fg.getWindow().getDecorView().findFocus());
        if (ShadowToast.shownToastCount() != toasts) {
            toasts = ShadowToast.shownToastCount();
            lastToast = ShadowToast.getTextOfLatestToast();
        }
    }

    private String moving;

    /** Lets settle() take the screen as quiet while only texts matching {@code regex} change (e.g. a countdown "59s"). */
    public Phone ignoring(String regex) {
        moving = regex;
        return this;
    }

    /** Runs until the screen is quiet: nothing changed for 1.5 s and nothing due in the next 2 s (at most 20 s). */
    public Phone settle() {
        String last = null;
        long quietSince = SystemClock.uptimeMillis(), end = quietSince + 20000;
        while (SystemClock.uptimeMillis() < end) {
            tick(100);
            String now = moving == null ? describe() : describe().replaceAll(moving, "");
            if (!now.equals(last)) {
                last = now;
                quietSince = SystemClock.uptimeMillis();
            }
            long next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis();
            boolean due = next > 0 && next - SystemClock.uptimeMillis() < 2000;
            if (SystemClock.uptimeMillis() - quietSince >= 1500 && !due) break;
        }
        return this;
    }

    public Phone waitFor(double seconds) {
        long end = SystemClock.uptimeMillis() + (long) (seconds * 1000);
        while (SystemClock.uptimeMillis() < end) tick(100);
        return settle();
    }

    // ---- the windows on screen --------------------------------------------------------------

    /** The root views of the foreground activity's windows (its own, its dialogs and popups), bottom first. */
    public List<View> roots() {
        List<View> out = new ArrayList<>();
        Activity fg = foreground();
        try {
            Class<?> g = Class.forName("android.view.WindowManagerGlobal");
            Object wmg = g.getMethod("getInstance").invoke(null);
            String[] names = (String[]) g.getMethod("getViewRootNames").invoke(wmg);
            Method get = g.getMethod("getRootView", String.class);
            for (String n : names) {
                View v = (View) get.invoke(wmg, n);
                if (v != null && v.isShown() && activityOf(v.getContext()) == fg) out.add(v);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (out.isEmpty() && fg != null) out.add(fg.getWindow().getDecorView());
        return out;
    }

    private static Activity activityOf(Context c) {
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    public static String idName(View v) {
        if (v.getId() == View.NO_ID) return "";
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return "";
        }
    }

    private void collect(View v, List<View> out) {
        collect(v, out, true);
    }

    /** The shown views under {@code v}; with {@code onScreen}, only those within the window (not scrolled away; Robolectric lays a WebView out empty). */
    private void collect(View v, List<View> out, boolean onScreen) {
        if (!v.isShown() || onScreen && !v.getGlobalVisibleRect(new android.graphics.Rect()) && !(v instanceof WebView)) return;
        out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out, onScreen);
        }
    }

    /** The visible views of the top window first. */
    public List<View> views() {
        List<View> out = new ArrayList<>();
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) collect(roots.get(i), out);
        return out;
    }

    public List<String> texts() {
        List<String> out = new ArrayList<>();
        for (View v : views()) {
            if (!(v instanceof TextView)) continue;
            CharSequence t = ((TextView) v).getText();
            if (t == null || t.length() == 0) t = v instanceof EditText ? "(" + ((EditText) v).getHint() + ")" : null;
            if (t != null) out.add(t.toString());
        }
        return out;
    }

    public String describe() {
        StringBuilder b = new StringBuilder();
        Activity fg = foreground();
        b.append("== ").append(fg == null ? "(no activity)" : fg.getClass().getName()).append('\n');
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View root = roots.get(i);
            if (roots.size() > 1 && (fg == null || root != fg.getWindow().getDecorView())) b.append("  [window on top]\n");
            List<View> vs = new ArrayList<>();
            collect(root, vs);
            for (View v : vs) {
                if (v instanceof WebView) b.append("  web ").append(idName(v)).append(": ").append(shadowOf((WebView) v).getLastLoadedUrl()).append('\n');
                if (!(v instanceof TextView)) continue;
                CharSequence t = ((TextView) v).getText();
                if ((t == null || t.length() == 0) && v instanceof EditText) t = "(" + ((EditText) v).getHint() + ")";
                if (t == null || t.length() == 0) continue;
                String id = idName(v);
                b.append("  ").append(id.isEmpty() ? "" : id + ": ").append(t.toString().replace('\n', ' ')).append('\n');
            }
        }
        return b.toString();
    }

    public void print() {
        System.out.print(describe());
        if (lastToast != null) System.out.println("  toast: " + lastToast);
        System.out.println();
    }

    // ---- steps ------------------------------------------------------------------------------

    /** A visible view whose id name or text is {@code what}; the exact text first, then a text that holds it. */
    public View find(String what) {
        View v = match(views(), what);
        if (v == null) {
            List<View> all = new ArrayList<>();
            List<View> roots = roots();
            for (int i = roots.size() - 1; i >= 0; i--) collect(roots.get(i), all, false);
            v = match(all, what);
        }
        if (v == null) throw new AssertionError("no view '" + what + "' on " + describe());
        // scrolled away, or its centre off screen: the user scrolls to it first
        android.graphics.Rect shown = new android.graphics.Rect();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        if (!(v instanceof WebView) && !(v.getGlobalVisibleRect(shown) && shown.contains(at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2))) {
            v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
            tick(100);
        }
        return v;
    }

    private static View match(List<View> vs, String what) {
        for (View v : vs) if (what.equals(idName(v))) return v;
        for (View v : vs) if (v instanceof TextView && what.equals(String.valueOf(((TextView) v).getText()))) return v;
        for (View v : vs) if (v instanceof TextView && String.valueOf(((TextView) v).getText()).contains(what)) return v;
        return null;
    }

    public Phone tap(String what) {
        View v = find(what);
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.getParent() instanceof AdapterView && !(p instanceof AdapterView)) {
                AdapterView<?> list = (AdapterView<?>) p.getParent();
                int pos = list.getPositionForView(p);
                if (!v.isClickable() || v == p) {
                    list.performItemClick(p, pos, list.getItemIdAtPosition(pos));
                    return settle();
                }
            }
            if (p.isClickable() || p.hasOnClickListeners()) break;
        }
        // a finger on the view's centre: down and up through its window, as the touch screen sends them
        int[] at = new int[2];
        v.getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, 0);
            v.getRootView().dispatchTouchEvent(e);
            e.recycle();
        }
        return settle();
    }

    /** Sends the Enter key (down and up) to the text field {@code what}, as the keyboard does. */
    public Phone enter(String what) {
        View v = find(what);
        v.requestFocus();
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) v.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_ENTER));
        return settle();
    }

    /** Makes the album and gallery picks answer with the image {@code file}, or with a picture of the QR code of TEXT for "qr:TEXT". */
    public Phone pick(String file) {
        File f = new File(file);
        if (file.startsWith("qr:")) {
            f = new File("target/screens/qr.png");
            try {
                BitMatrix m = new QRCodeWriter().encode(file.substring(3), BarcodeFormat.QR_CODE, 400, 400,
                        java.util.Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
                Bitmap bmp = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
                for (int x = 0; x < 400; x++) for (int y = 0; y < 400; y++) bmp.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
                write(bmp, f);
            } catch (WriterException e) {
                throw new IllegalArgumentException(e);
            }
        }
        for (String action : new String[]{Intent.ACTION_PICK, Intent.ACTION_GET_CONTENT}) answers.put(action, new Intent().setData(Uri.fromFile(f.getAbsoluteFile())));
        return this;
    }

    public Phone type(String what, String text) {
        View v = find(what);
        if (!(v instanceof EditText)) throw new AssertionError(what + " is no text field");
        v.requestFocus();
        // Robolectric's Activity.getCurrentFocus() answers only what the host set: the field typed into has the focus.
        if (activityOf(v.getContext()) != null) shadowOf(activityOf(v.getContext())).setCurrentFocus(v);
        ((EditText) v).setText(text);
        return settle();
    }

    /** Picks row {@code n} (from 0) of the list {@code what} (id name), or of the first visible list. */
    public Phone row(String what, int n) {
        AdapterView<?> list = null;
        for (View v : views()) {
            if (v instanceof AdapterView && (what == null || what.equals(idName(v)))) {
                list = (AdapterView<?>) v;
                break;
            }
        }
        if (list == null) throw new AssertionError("no list " + what + " on " + describe());
        View child = list.getChildAt(n - list.getFirstVisiblePosition());
        list.performItemClick(child, n, list.getItemIdAtPosition(n));
        return settle();
    }

    /** Swipes the pager {@code what} (id name), or the first visible one, to its next page. */
    public Phone swipe(String what) {
        for (View v : views()) {
            if (v instanceof android.support.v4.view.ViewPager && (what == null || what.equals(idName(v)))) {
                android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) v;
                pager.setCurrentItem(pager.getCurrentItem() + 1, false);
                return settle();
            }
        }
        throw new AssertionError("no pager " + what + " on " + describe());
    }

    public Phone back() {
        Activity fg = foreground();
        if (android.app.Dialog.class.isInstance(org.robolectric.shadows.ShadowDialog.getLatestDialog())
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()
                && activityOf(org.robolectric.shadows.ShadowDialog.getLatestDialog().getContext()) == fg) {
            org.robolectric.shadows.ShadowDialog.getLatestDialog().onBackPressed();
        } else if (fg != null) {
            fg.onBackPressed();
        }
        return settle();
    }

    /** Writes a PNG of the screen (the activity's window with its dialogs and popups on top). */
    public File png(String name) {
        Activity fg = foreground();
        View decor = fg.getWindow().getDecorView();
        int w = decor.getWidth() > 0 ? decor.getWidth() : 720, h = decor.getHeight() > 0 ? decor.getHeight() : 1280;
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.WHITE);
        for (View root : roots()) {
            if (root != decor) c.drawColor(0x99000000);
            c.save();
            c.translate((w - root.getWidth()) / 2f, root == decor ? 0 : (h - root.getHeight()) / 2f);
            root.draw(c);
            c.restore();
        }
        File f = new File("target/screens/" + name + ".png");
        write(bmp, f);
        System.out.println("  png: " + f.getAbsolutePath());
        return f;
    }

    private static void write(Bitmap bmp, File f) {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One step of the start command: tap X | type X TEXT | sms X | enter X | pick FILE | pick qr:TEXT | row [LIST] N | swipe [PAGER] | back | wait S | launch | png NAME. */
    public Phone step(String step) {
        String[] w = step.trim().split("\\s+", 3);
        switch (w[0]) {
            case "tap": return tap(step.trim().substring(4).trim());
            case "type": return type(w[1], w.length > 2 ? w[2] : "");
            case "sms": return type(w[1], StubServer.lastSms("last"));
            case "enter": return enter(w[1]);
            case "pick": return pick(step.trim().substring(4).trim());
            case "launch": return launch();
            case "row": return w.length > 2 ? row(w[1], Integer.parseInt(w[2])) : row(null, Integer.parseInt(w[1]));
            case "back": return back();
            case "swipe": return swipe(w.length > 1 ? w[1] : null);
            case "wait": return waitFor(Double.parseDouble(w[1]));
            case "png": png(w[1]); return this;
            default: throw new IllegalArgumentException("unknown step: " + step);
        }
    }
}
