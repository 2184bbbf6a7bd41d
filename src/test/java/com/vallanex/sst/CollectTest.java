/*
 * Drives MainActivity's collections screen over LitePal rows: the second bottom tab hosts a pager
 * whose page 0 lists resource 1 rows (collected) and page 1 resource 2 rows (history). The tests
 * seed rows with save, find pages by the tag the pager gives them, and read rows through
 * RecyclerView holders. They cover ordering, opening, removing, clearing, reporting, reloading on
 * an event and after recreation, a rebuilt view, a report still pending when the activity closes,
 * and a collected question opening its answer.
 */
package com.vallanex.sst;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.vallanex.sst.bean.CollectBean;
import com.vallanex.sst.bean.MessageEvent;
import com.vallanex.sst.bean.TextBean;
import com.vallanex.sst.databinding.FragmentDetailBinding;
import com.vallanex.sst.databinding.FragmentSonStarBinding;
import com.vallanex.sst.dialog.RedressDialog;
import com.vallanex.sst.mvvm.activity.ContentActivity;
import com.vallanex.sst.mvvm.fragment.CollectFragment;
import com.vallanex.sst.mvvm.fragment.CollectSonFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static com.vallanex.sst.ContentActivityTest.ok;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class CollectTest extends AppTest {

    /**
     * The url is derived from the title, so "A" gives "u/A" and rows can be told apart by url.
     */
    static void save(String title, long time, int resource) {
        CollectBean b = new CollectBean();
        b.setTitle(title);
        b.setUrl("u/" + title);
        b.setMatchingRate("90%");
        b.setTimestamp(time);
        b.setResource(resource);
        b.save();
    }

    /**
     * Idles 50 ms so pending layout binds the holders first; id 0 returns the whole row instead of
     * a child view. An unlaid position gives a null holder and the test fails on it.
     */
    static View row(FragmentSonStarBinding t, int pos, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        RecyclerView.ViewHolder h = t.rvTaskList.findViewHolderForAdapterPosition(pos);
        return id == 0 ? h.itemView : h.itemView.findViewById(id);
    }

    static String title(FragmentSonStarBinding t, int pos) {
        return ((TextView) row(t, pos, R.id.tvTitle)).getText().toString();
    }

    /**
     * FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>" in the
     * collections fragment's child manager; the result is null until that fragment exists.
     */
    static CollectSonFragment tab(MainActivity a, int i) {
        Fragment collect = a.getSupportFragmentManager().findFragmentByTag("mCollectFragment");
        return collect == null ? null : (CollectSonFragment) collect.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + i);
    }

    @Test
    public void tabsListNewestFirstOpenRemoveClearReportAndReload() {
        // The timestamps set the expected order, newest first: page 0 shows B (300) above A (100),
        // page 1 shows D (400) above C (200).
        save("A", 100, 1);
        save("B", 300, 1);
        save("C", 200, 2);
        save("D", 400, 2);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        a.mBinding.mBottomNavigationView.selectTab(1);
        waitFor(() -> tab(a, 1) != null);
        FragmentSonStarBinding fav = tab(a, 0).mBinding, his = tab(a, 1).mBinding;
        assertEquals(2, fav.rvTaskList.getAdapter().getItemCount());
        assertEquals("B", title(fav, 0));
        assertEquals("A", title(fav, 1));
        assertEquals("取消收藏", ((TextView) row(fav, 0, R.id.tv_collect)).getText().toString());
        assertEquals("D", title(his, 0));
        assertEquals("删除记录", ((TextView) row(his, 0, R.id.tv_collect)).getText().toString());

        // History row 1 is C, so the tap must open ContentActivity carrying u/C in its bean.
        row(his, 1, 0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(34, next.getIntExtra("key_fragment", 0));
        assertEquals("u/C", ((TextBean) next.getSerializableExtra("bean")).getUrl());

        // The report reaches a RedressDialog only after ok() and a delay, hence the 580 ms idle
        // before checking.
        row(his, 0, R.id.tv_exit_login).performClick();
        ok();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(580));
        assertTrue(ShadowDialog.getLatestDialog() instanceof RedressDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // Clearing history empties the list and switches the page to its empty animation and
        // message.
        his.btnClear.performClick();
        ok();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, his.rvTaskList.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, his.animationView.getVisibility());
        assertEquals("暂时还没有浏览历史哦", his.tvTiles.getText().toString());

        // Removing B shifts A to the top; removing A as well hides the list content and shows the
        // empty state.
        row(fav, 0, R.id.tv_collect).performClick();
        assertEquals("已取消", toast());
        assertEquals("A", title(fav, 0));
        row(fav, 0, R.id.tv_collect).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, fav.animationView.getVisibility());
        assertEquals(View.GONE, fav.llContent.getVisibility());
        assertEquals("暂时还没有收藏的记录哦", fav.tvTiles.getText().toString());

        // E sits only in the database until the event is posted; the event makes the page query
        // again and show the list.
        save("E", 500, 1);
        MessageEvent e = new MessageEvent();
        e.setMessage("load_data_collect");
        EventBus.getDefault().post(e);
        assertEquals(View.VISIBLE, fav.llContent.getVisibility());
        assertEquals("E", title(fav, 0));

        // After recreation both pages read the store afresh: E still heads the favorites, and F,
        // saved while the old activity lived, heads history. The empty message text stays set on
        // its hidden view.
        save("F", 600, 2);
        MainActivity r = c.recreate().get();
        r.mBinding.mBottomNavigationView.selectTab(1);
        waitFor(() -> tab(r, 1) != null && tab(r, 1).mBinding != null);
        assertEquals("E", title(tab(r, 0).mBinding, 0));
        assertEquals("暂时还没有收藏的记录哦", tab(r, 0).mBinding.tvTiles.getText().toString());
        assertEquals("F", title(tab(r, 1).mBinding, 0));
    }

    @Test
    public void rebuiltViewShowsItsPagesAndAReportPendingAtCloseNeverShows() {
        save("A", 100, 1);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        a.mBinding.mBottomNavigationView.selectTab(1);
        waitFor(() -> tab(a, 1) != null);
        CollectFragment collect = (CollectFragment) a.getSupportFragmentManager().findFragmentByTag("mCollectFragment");
        // Detaching and reattaching rebuilds the collections view; the page must be visible again
        // and the indicator must not gain a second set of titles.
        a.getSupportFragmentManager().beginTransaction().detach(collect).commitNow();
        a.getSupportFragmentManager().beginTransaction().attach(collect).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tab(a, 0).getView().isShown());
        assertEquals("A", title(tab(a, 0).mBinding, 0));
        // the indicator's row of titles: 收藏 and 浏览历史, once
        assertEquals(2, ((ViewGroup) ((ViewGroup) collect.mBinding.magicIndicator.getChildAt(0)).getChildAt(0)).getChildCount());

        row(tab(a, 0).mBinding, 0, R.id.tv_exit_login).performClick();
        ok();
        // The activity is destroyed before the delay ends, so the pending report must not show a
        // dialog.
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(580));
        assertFalse(ShadowDialog.getLatestDialog() instanceof RedressDialog);
    }

    @Test
    public void collectedQuestionOpensWithItsAnswerAndItsRateInHistory() throws Exception {
        CollectBean b = new CollectBean();
        b.setTitle("床前明月光");
        // The url points at the test server's question page, so opening the row can load its
        // answer.
        b.setUrl(server.questionSite() + "question/1001");
        b.setMatchingRate("88%");
        b.setResource(1);
        b.save();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.mBinding.mBottomNavigationView.selectTab(1);
        waitFor(() -> tab(a, 0) != null);
        row(tab(a, 0).mBinding, 0, 0).performClick();
        FragmentDetailBinding d = ContentActivityTest.binding(Robolectric.buildActivity(ContentActivity.class, shadowOf(a).getNextStartedActivity()).setup().get());
        ContentActivityTest.bridge(d.webViewGo);
        assertEquals("举头望明月，低头思故乡。（李白《静夜思》）", d.htmlText.getText().toString().trim());
        // Opening a collected row also records it in history (resource 2) with its matching rate
        // carried over.
        assertEquals("88%", LitePal.where("resource = 2").find(CollectBean.class).get(0).getMatchingRate());
    }
}
