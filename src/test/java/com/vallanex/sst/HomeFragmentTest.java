/*
 * Exercises the home tab's search: typed text, the Enter key, the clear button, the real-name gate
 * and press-and-hold voice search, each checked by the activity it starts or the dialog it shows.
 * home builds MainActivity and keeps the fragment found under the mHomeFragment tag in the home
 * field, which typeAndSearch and press then use, so home must be called first in each test. Voice
 * results come from the SpeechRecognizer words system property, which clearWords removes after
 * every test so one test's words cannot reach the next.
 */
package com.vallanex.sst;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.iflytek.cloud.SpeechRecognizer;
import com.vallanex.sst.mvvm.activity.SearchTextActivity;
import com.vallanex.sst.mvvm.activity.UserLoginActivity;
import com.vallanex.sst.mvvm.dialog.ScernConfirmDialog;
import com.vallanex.sst.mvvm.dialog.VoiceDialog;
import com.vallanex.sst.mvvm.fragment.HomeFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeFragmentTest extends AppTest {
    static final String Q = "一个三角形的三个内角之和";
    final Application app = RuntimeEnvironment.getApplication();
    HomeFragment home;

    @After
    public void clearWords() {
        System.clearProperty(SpeechRecognizer.WORDS_PROPERTY);
    }

    HomeFragment home() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home fragment is added after setup, so the lookup waits until its tag resolves.
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("mHomeFragment") != null);
        home = (HomeFragment) a.getSupportFragmentManager().findFragmentByTag("mHomeFragment");
        return home;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the next started activity, or null when the search started none, which is how a
     * refused search is detected.
     */
    Intent typeAndSearch(String text) {
        home.mBinding.editSearch.setText(text);
        home.mBinding.ivSearch.performClick();
        idle();
        return shadowOf(app).getNextStartedActivity();
    }

    static void assertSearch(Intent i, String text) {
        assertEquals(SearchTextActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(text, i.getStringExtra(Constants.SEARCH_CONTENT));
    }

    @Test
    public void textSearchOpensResultsListingTheBankRows() {
        home();
        // Whitespace-only input starts nothing.
        assertNull(typeAndSearch("   "));
        Intent i = typeAndSearch(Q);
        assertSearch(i, Q);
        // A search that goes through clears the box.
        assertEquals("", home.mBinding.editSearch.getText().toString());

        // The results screen is built from the same intent the home tab produced, and its list is
        // measured and laid out by hand so the first row's view holder exists.
        SearchTextActivity s = Robolectric.buildActivity(SearchTextActivity.class, i).setup().get();
        RecyclerView rv = s.mBinding.rvSearch;
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 800);
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("一个三角形的三个内角之和是多少度？", ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.tvRate)).getText().toString().startsWith("相似度："));

        EditText e = home.mBinding.editSearch;
        e.setText("水的沸点");
        // Only the key-up of Enter searches: after the key-down, no activity has started yet.
        e.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertNull(shadowOf(app).getNextStartedActivity());
        e.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertSearch(shadowOf(app).getNextStartedActivity(), "水的沸点");

        e.setText("abc");
        home.mBinding.deleteIV.performClick();
        assertEquals("", e.getText().toString());
    }

    @Test
    public void realNameGatePromptsUntilVerified() {
        // With isrealname set and realname_success unset, searching is stopped by a dialog whose
        // confirm button opens UserLoginActivity with the query as search_content.
        SPUtils.getInstance().put("isrealname", true);
        home();
        assertNull(typeAndSearch(Q));
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(Q, i.getStringExtra("search_content"));

        int shown = ShadowDialog.getShownDialogs().size();
        // A letter key and Enter are each pressed down and up, and only Enter brings the gate
        // dialog back, so exactly one more dialog is shown.
        for (int key : new int[]{KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_ENTER}) {
            home.mBinding.editSearch.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            home.mBinding.editSearch.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());

        // Once realname_success is stored, the same query passes the gate.
        SPUtils.getInstance().put("realname_success", true);
        assertSearch(typeAndSearch(Q), Q);
    }

    void press(int action) {
        // Sends a touch at (1, 1) to the voice button and then idles so its handlers run.
        home.mBinding.layoutLocalMov1.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
        idle();
    }

    @Test
    public void voiceSearchAsksPermissionThenConfirmsWords() {
        home();
        // Without RECORD_AUDIO, a press first asks through a dialog mentioning the microphone, and
        // declining gives the no-permission toast.
        press(MotionEvent.ACTION_DOWN);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) d.findViewById(android.R.id.message)).getText().toString().contains("麦克风"));
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("暂无权限；无法录音", toast());
        press(MotionEvent.ACTION_UP);

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // With permission granted, a press shows VoiceDialog and releasing dismisses it without
        // opening another dialog while the words property is unset.
        press(MotionEvent.ACTION_DOWN);
        Dialog v = ShadowDialog.getLatestDialog();
        assertTrue(v instanceof VoiceDialog && v.isShowing());
        press(MotionEvent.ACTION_UP);
        assertFalse(v.isShowing());
        assertSame(v, ShadowDialog.getLatestDialog());

        // The words come as two space-separated pieces, and the confirm dialog shows them joined
        // without the space, equal to Q; its start button then searches for that text.
        System.setProperty(SpeechRecognizer.WORDS_PROPERTY, "一个三角形的 三个内角之和");
        press(MotionEvent.ACTION_DOWN);
        Dialog c = ShadowDialog.getLatestDialog();
        assertTrue(c instanceof ScernConfirmDialog && c.isShowing());
        assertEquals(Q, ((EditText) c.findViewById(R.id.problem_et)).getText().toString());
        c.findViewById(R.id.btnStart).performClick();
        assertSearch(shadowOf(app).getNextStartedActivity(), Q);
    }
}
