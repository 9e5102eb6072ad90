package com.jalmerio.storybox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.SpeakFragment;
import com.bytedance.bdtracker.SpeakListFragment;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The screens that a job test opens as the app starts them, destroyed after it; and how the test reads and taps them. */
final class ScreenHost {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** Waits for the app to start a screen, checks its class and sets it up with the app's intent. */
    <T extends Activity> T open(Class<T> type) throws InterruptedException {
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, intent);
        screens.add(screen);
        return screen.setup().get();
    }

    void destroy() {
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
    }

    /** The texts of the views with these ids under an activity or a view, joined by spaces. */
    static String texts(Object in, int... ids) {
        View root = in instanceof Activity ? ((Activity) in).getWindow().getDecorView() : (View) in;
        StringBuilder out = new StringBuilder();
        for (int id : ids) out.append(out.length() > 0 ? " " : "").append(((TextView) root.findViewById(id)).getText());
        return out.toString();
    }

    /** Runs the main looper until done, 3 s at most. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** A finger's tap in the middle of a view once laid out, given to its window as the touch screen gives it; the click it posts runs. */
    static void tap(View view) throws InterruptedException {
        await(() -> view.getWidth() > 0 && bound(view));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View window = view.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A close mark shows ×, and a finger's tap on it closes what holds it (open turns false). */
    static void closes(ImageView close, BooleanSupplier open) throws InterruptedException {
        assertEquals(R.drawable.ic_close, shadowOf(close.getDrawable()).getCreatedFromResId());
        tap(close);
        await(() -> !open.getAsBoolean());
        assertFalse(open.getAsBoolean());
    }

    /** Whether the view is not in a row of a list, or in a row that the list has bound to its data (a row it must bind again takes no tap). */
    private static boolean bound(View view) {
        for (View row = view; row.getParent() instanceof View; row = (View) row.getParent()) {
            if (row.getParent() instanceof RecyclerView) return ((RecyclerView) row.getParent()).getChildViewHolder(row).getAdapterPosition() != RecyclerView.NO_POSITION;
        }
        return true;
    }

    /** Whether the view shows whole in its window, with no part under the floating mini player. */
    static boolean clearOfPlayer(View view) {
        Rect shown = new Rect(), player = new Rect();
        return view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight()
                && !(view.getRootView().findViewById(R.id.ll_player_expand_menu).getGlobalVisibleRect(player) && Rect.intersects(shown, player));
    }

    /** The colour that a view's background shows in its present state. */
    static int colour(View view) {
        return ((GradientDrawable) view.getBackground().getCurrent()).getColor().getDefaultColor();
    }

    /** The text of the QR code that an image view shows. */
    static String qrText(ImageView image) throws Exception {
        // the view holds the code alone, so it is read as a pure code: the default detector misreads some links
        return qrText(((BitmapDrawable) image.getDrawable()).getBitmap(), Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE));
    }

    /** The text of the QR code in a picture. */
    static String qrText(Bitmap qr) throws Exception {
        return qrText(qr, null);
    }

    private static String qrText(Bitmap qr, Map<DecodeHintType, ?> hints) throws Exception {
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))), hints).getText();
    }

    /** A finger's drag from the middle of a view, by dy upwards (a list scrolls down by as much). */
    static void dragUp(View view, float dy) {
        drag(view, 0, dy);
    }

    /** A finger's drag from the middle of a view, by dx to the left (a pager turns to its next page). */
    static void dragLeft(View view, float dx) {
        drag(view, dx, 0);
    }

    /** A finger's drag from the middle of a view, by dx to the right. */
    static void dragRight(View view, float dx) {
        drag(view, -dx, 0);
    }

    private static void drag(View view, float dx, float dy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x - dx * i / 10, y - dy * i / 10, 0));
        }
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x - dx, y - dy, 0));
    }

    /** The main screen's tab of that page class, once made. */
    static <T extends Fragment> T tab(Activity main, Class<T> type) {
        for (Fragment tab : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) if (type.isInstance(tab)) return type.cast(tab);
        return null;
    }

    /** The speak tab's first list (最新/热门), once it shows. */
    static RecyclerView speakRows(Activity main) {
        SpeakFragment speak = tab(main, SpeakFragment.class);
        for (Fragment list : speak == null ? new ArrayList<Fragment>() : speak.getChildFragmentManager().getFragments()) {
            if (list instanceof SpeakListFragment) return ((SpeakListFragment) list).getRecyclerView();
        }
        return null;
    }

    /** A finger's tap in the middle of a row of the list. */
    static void tap(RecyclerView rows, View row) {
        long t = SystemClock.uptimeMillis();
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** This host draws no frames: draws the window as a display does, a frame each 16 ms (a second at most), until done; its scrolls and slides move on. */
    static void frames(View window, BooleanSupplier done) {
        Canvas frame = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
            window.draw(frame);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** The 点击重试 that shows under root once a retry page shows (3 s at most), or null. */
    static View retryShown(View root) throws InterruptedException {
        ArrayList<View> found = new ArrayList<>();
        await(() -> {
            found.clear();
            root.findViewsWithText(found, "点击重试", View.FIND_VIEWS_WITH_TEXT);
            found.removeIf(button -> !button.isShown());
            return !found.isEmpty();
        });
        return found.isEmpty() ? null : found.get(0);
    }

    /** A finger's drags up until the list can go no further; a list already at its end is first dragged back a little, as a person does to pull again. */
    static void toEnd(RecyclerView list) throws InterruptedException {
        if (!list.canScrollVertically(1)) dragUp(list, -300);
        for (int i = 0; i < 30 && list.canScrollVertically(1); i++) {
            dragUp(list, 300);
            await(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
        }
    }

    /** A finger held on the middle of a row of the list for a second, then lifted: a long press. */
    static void longPress(RecyclerView rows, View row) {
        long t = SystemClock.uptimeMillis();
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        rows.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }
}
