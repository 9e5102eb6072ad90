/*
 * Checks, on a 360×720 dp screen with the main looper paused, that a new user's gem ledger,
 * reached by tapping the ledger link in the gem shop, shows its 暂无记录 prompt below the toolbar, and
 * that the toolbar's back arrow finishes the ledger. The ScreenHost field opens the ledger that
 * the shop starts, and tearDown passes cleanup to it.
 */
package com.jalmerio.storybox;

import static com.jalmerio.storybox.Backend.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.jalmerio.storybox.view.activity.QbDetailActivity;
import com.jalmerio.storybox.view.activity.QbShopActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** A new user's gem ledger (QbDetailActivity, from the gem shop) shows its empty page and prompt under its toolbar, whose back arrow closes it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h720dp")
public class EmptyPageJobTest {
    private final ScreenHost host = new ScreenHost();

    @After
    public void tearDown() {
        host.destroy();
    }

    @Test
    public void emptyLedgerKeepsItsToolbar() throws Exception {
        login("13800000071");
        // Storage was granted at the first start, so no screen asks for it here.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        QbShopActivity shop = Robolectric.buildActivity(QbShopActivity.class).setup().get();
        // The link is tapped only once layout has given it a height.
        ScreenHost.await(() -> shop.findViewById(R.id.tv_qb_detail_list).getHeight() > 0);
        ScreenHost.tap(shop.findViewById(R.id.tv_qb_detail_list));
        QbDetailActivity ledger = host.open(QbDetailActivity.class);
        // The empty page is made when the ledger's empty reply comes.
        ScreenHost.await(() -> ledger.findViewById(R.id.baseEmptyPrompt) != null && ledger.findViewById(R.id.baseEmptyPrompt).isShown() && ledger.findViewById(R.id.baseEmptyPrompt).getHeight() > 0);
        TextView prompt = ledger.findViewById(R.id.baseEmptyPrompt);
        assertEquals("暂无记录", prompt.getText().toString());

        Toolbar toolbar = ledger.findViewById(R.id.toolbar);
        // Each array receives an x, y pair in window coordinates, and only index 1 (y) is
        // compared: with the toolbar at y 24 and 56 high, the prompt must start at y 80 or lower.
        int[] bar = new int[2], page = new int[2];
        toolbar.getLocationInWindow(bar);
        prompt.getLocationInWindow(page);
        assertTrue(toolbar.isShown() && page[1] >= bar[1] + toolbar.getHeight());
        View back = null;
        // The back arrow is taken to be the toolbar's ImageButton child; if there are several, the
        // last one wins, and with none, back stays null.
        for (int i = 0; i < toolbar.getChildCount(); i++) if (toolbar.getChildAt(i) instanceof ImageButton) back = toolbar.getChildAt(i);
        ScreenHost.tap(back);
        ScreenHost.await(ledger::isFinishing);
        assertTrue(ledger.isFinishing());
    }
}
