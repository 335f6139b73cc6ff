/*
 * Hosts MineFragment in a bare FragmentActivity through show, which commits it synchronously into
 * the content view, and checks the guest layout against the logged-in one. Guest history is seeded
 * straight into the local database, while the user's history goes to the server through the app's
 * request class. The user test also follows changes made in other screens back to the tab on
 * resume, then restarts the server so the saved token is no longer known. tearDown destroys the
 * host, stops the server and empties the history table.
 */
package com.pelvivel.lw.module.mine.fragment;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.pelvivel.hongdou.R;
import com.pelvivel.lw.common.user.UserManager;
import com.pelvivel.lw.module.business.BusinessRequest;
import com.pelvivel.lw.module.database.DataBaseManager;
import com.pelvivel.lw.module.database.data.HistoricalRecordBean;
import com.pelvivel.lw.module.http.HttpCallback;
import com.pelvivel.lw.module.mine.activity.AccountTestSupport;
import com.pelvivel.lw.module.mine.activity.ChangeNickNameActivity;
import com.pelvivel.lw.module.mine.activity.CollectionsActivity;
import com.pelvivel.lw.module.mine.activity.FeedBackActivity;
import com.pelvivel.lw.module.mine.activity.GameCenterActivity;
import com.pelvivel.lw.module.mine.activity.MessageActivity;
import com.pelvivel.lw.module.mine.activity.SettingActivity;
import com.pelvivel.lw.module.mine.activity.WatchHistoryActivity;
import com.pelvivel.lw.module.widget.LoginDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiServer;

import static com.pelvivel.lw.module.mine.activity.AccountTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab, in a plain FragmentActivity. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    /**
     * Set by show; stays null in a test that never calls it, which tearDown checks.
     */
    private ActivityController<FragmentActivity> controller;
    private FragmentActivity activity;

    @Before
    public void setUp() {
        // Empties the history table so the strip counts only the rows a test adds.
        DataBaseManager.INSTANCE.deleteAll(HistoricalRecordBean.class);
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        ApiServer.stop();
        DataBaseManager.INSTANCE.deleteAll(HistoricalRecordBean.class);
    }

    private MineFragment show() {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = controller.get();
        MineFragment f = new MineFragment();
        // commitNow makes the fragment's view exist by the time show returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return f;
    }

    private static void watched(String userId, String videoId) {
        HistoricalRecordBean r = new HistoricalRecordBean();
        r.setUserId(userId);
        r.setVideoId(videoId);
        // Content JSON: watched("42", "L002") stores {"id":"L002","title":"tL002","watchMode":0}.
        r.setContent("{\"id\":\"" + videoId + "\",\"title\":\"t" + videoId + "\",\"watchMode\":0}");
        DataBaseManager.INSTANCE.add(r);
    }

    private static int strip(MineFragment f) {
        // Item count of the tab's history strip.
        return ((RecyclerView) f.getView().findViewById(R.id.mine_history_recycler)).getAdapter().getItemCount();
    }

    @Test
    public void guestSeesLoginPromptOwnLocalHistoryAndEveryScreen() {
        watched(UserManager.getUserIdString(), "L001");
        watched("42", "L002");
        // Two rows belong to the guest and one to user 42, so the strip shows two, newest first,
        // with L003 on top.
        watched(UserManager.getUserIdString(), "L003");
        MineFragment f = show();

        assertEquals(View.VISIBLE, f.mMine_login_layout.getVisibility());
        assertEquals(View.GONE, f.mMine_login_done_layout.getVisibility());
        assertEquals(2, strip(f));
        assertEquals("L003", f.mHistoryData.get(0).getMediaId());

        // Parallel arrays: clicking ids[i] must start screens[i], and each started intent is taken
        // off the queue before the next click.
        int[] ids = {R.id.mine_setting, R.id.mine_history, R.id.mine_collection, R.id.mine_message,
                R.id.mine_feedback, R.id.mine_game_center};
        Class<?>[] screens = {SettingActivity.class, WatchHistoryActivity.class, CollectionsActivity.class,
                MessageActivity.class, FeedBackActivity.class, GameCenterActivity.class};
        for (int i = 0; i < ids.length; i++) {
            f.getView().findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // Tapping the login area as a guest opens the login dialog.
        f.mMine_login_layout.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
    }

    @Test
    public void userSeesProfileServerHistoryAndChangesOnReturnUntilTheTokenExpires() throws Exception {
        // Only this test starts the server; the guest test runs without it.
        AccountTestSupport.startServer();
        AccountTestSupport.login("13900000011");
        // An array so the callback can set it from inside the anonymous class.
        boolean[] played = {false};
        BusinessRequest.addPlayHistory("L005", new HttpCallback() {
            @Override
            public void onResult(String body, String url) {
                played[0] = true;
            }
        });
        await(() -> played[0]);

        MineFragment f = show();
        // The strip fills from the server, with the one play sent above.
        await(() -> strip(f) == 1);
        assertEquals(View.VISIBLE, f.mMine_login_done_layout.getVisibility());
        assertFalse(f.userName.getText().toString().isEmpty());
        // The invitation label is a fixed prefix followed by mInviter.
        assertEquals("邀请码:" + f.mInviter, f.mTv_invitation_code.getText().toString());
        assertEquals("L005", f.mHistoryData.get(0).getMediaId());

        // Renames the user from a separate nickname screen.
        ActivityController<ChangeNickNameActivity> nick = Robolectric.buildActivity(ChangeNickNameActivity.class).setup();
        ((EditText) nick.get().findViewById(R.id.nickname_input_nickname)).setText("新昵称");
        nick.get().findViewById(R.id.nickname_save_btn).performClick();
        WatchHistoryActivity history = Robolectric.buildActivity(WatchHistoryActivity.class).setup().get();
        View clear = history.findViewById(R.id.clear_or_edit_connections_mode);
        RecyclerView rows = history.findViewById(R.id.history_recycler);
        // Clear only after the history page has loaded, so it empties the server's history rather
        // than an empty list.
        await(() -> rows.getAdapter().getItemCount() == 1); // the page is in
        clear.performClick();
        // Both effects must be done: the nickname screen finished after saving, and the clear
        // button hidden once nothing is left.
        await(() -> nick.get().isFinishing() && clear.getVisibility() == View.GONE);
        // Pausing and resuming the host stands for coming back to the tab, which reloads the name
        // and the history.
        controller.pause().resume(); // back on the tab
        await(() -> "新昵称".equals(f.userName.getText().toString()) && strip(f) == 0);

        // Restarting on the same port gives the server fresh state, so the token from the login is
        // no longer known.
        ApiServer.start(ApiServer.port()); // fresh state: the session is gone
        // The refresh gets a token-expired answer: the toast shows, the user is logged out and the
        // guest login area returns.
        f.refreshUserInfo();
        await(() -> f.mMine_login_layout.getVisibility() == View.VISIBLE);
        assertEquals("用户Token失效，请重新登录", AccountTestSupport.toast());
        assertFalse(UserManager.isLogin());
    }
}
