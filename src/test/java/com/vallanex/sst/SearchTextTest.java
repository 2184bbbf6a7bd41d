/*
 * Drives SearchTextActivity with texts the test server answers: a known question lists hits, an
 * unknown text shows the empty view, and each row offers detail, collect and redress actions.
 * search opens the activity and waits until the list has rows or the empty view shows. row idles
 * the main looper briefly so the list lays out, then returns a row or one of its children.
 * Collecting writes a CollectBean through LitePal, and redress posts feedback that the server
 * records.
 */
package com.vallanex.sst;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallanex.sst.bean.CollectBean;
import com.vallanex.sst.bean.TextBean;
import com.vallanex.sst.dialog.RedressDialog;
import com.vallanex.sst.mvvm.activity.ContentActivity;
import com.vallanex.sst.mvvm.activity.SearchTextActivity;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SearchTextTest extends AppTest {

    static SearchTextActivity search(String text) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SearchTextActivity.class).putExtra(Constants.SEARCH_CONTENT, text);
        SearchTextActivity a = Robolectric.buildActivity(SearchTextActivity.class, i).setup().get();
        // Either outcome ends the wait, so the helper serves both the hit and the empty case.
        waitFor(() -> a.mBinding.rvSearch.getAdapter().getItemCount() > 0 || a.mBinding.tvEmpty.getVisibility() == View.VISIBLE);
        return a;
    }

    static View row(SearchTextActivity a, int pos, int id) {
        // Idling 50 ms lets the RecyclerView finish layout; a position that is not laid out gives
        // a null holder, and the next line then throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        RecyclerView.ViewHolder h = a.mBinding.rvSearch.findViewHolderForAdapterPosition(pos);
        // id 0 selects the whole row, any other id a child view inside it.
        return id == 0 ? h.itemView : h.itemView.findViewById(id);
    }

    @Test
    public void listsHitsOpensDetailAndCollectsOnce() {
        SearchTextActivity a = search("床前明月光疑是地上霜下一句");
        assertEquals(View.VISIBLE, a.mBinding.rvSearch.getVisibility());
        assertEquals("“床前明月光，疑是地上霜”的下一句是什么？", ((TextView) row(a, 0, R.id.tvTitle)).getText().toString());
        assertTrue(((TextView) row(a, 0, R.id.tvRate)).getText().toString().matches("相似度：\\d+%"));

        row(a, 0, 0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), next.getComponent().getClassName());
        // The row opens ContentActivity with fragment key 34 and a bean whose URL is the question
        // page on the test server.
        assertEquals(34, next.getIntExtra(Constants.KEY_FRAGMENT, 0));
        assertEquals(server.questionSite() + "question/1001", ((TextBean) next.getSerializableExtra("bean")).getUrl());

        row(a, 0, R.id.tv_collect).performClick();
        assertEquals("收藏成功", toast());
        // A second tap on the same row adds no record; the database holds exactly one entry with
        // resource 1.
        row(a, 0, R.id.tv_collect).performClick();
        assertEquals("已收藏", toast());
        assertEquals(1, LitePal.where("resource = 1").find(CollectBean.class).size());
    }

    @Test
    public void unknownTextShowsEmptyView() {
        SearchTextActivity a = search("zzzz qqqq");
        assertEquals(View.VISIBLE, a.mBinding.tvEmpty.getVisibility());
        assertEquals("未找到相关题目", a.mBinding.tvEmpty.getText().toString());
    }

    @Test
    public void redressRefusesEmptySendsOnceThenOnlyToasts() {
        SearchTextActivity a = search("三角形内角之和");
        row(a, 0, R.id.tv_redress).performClick();
        RedressDialog d = (RedressDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // Sending with an empty field is refused with a toast while the dialog stays up.
        d.findViewById(R.id.btnStart).performClick();
        assertEquals("内容不能为空", toast());

        ((EditText) d.findViewById(R.id.problem_et)).setText("答案不对");
        d.findViewById(R.id.btnStart).performClick();
        // Submission is asynchronous; the dialog closes only once the server has answered.
        waitFor(() -> !d.isShowing());
        assertEquals("提交成功", toast());
        assertEquals(1, server.feedbacks.size());
        assertEquals("答案不对", server.feedbacks.get(0).get("problem"));
        // relation is a fixed label for corrections, while problem carries the typed text.
        assertEquals("答案纠错", server.feedbacks.get(0).get("relation"));

        // After one submission the same row only toasts and does not show the dialog again.
        row(a, 0, R.id.tv_redress).performClick();
        assertEquals("纠错信息已经提交", toast());
        assertFalse(d.isShowing());
    }
}
