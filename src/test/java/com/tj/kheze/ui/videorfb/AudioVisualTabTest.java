/*
 * Robolectric tests drive the 视听 tab through the main activity and through bare host activities.
 * They cover the column shell and its event-driven switching, the live TV and radio players, the
 * essence grid, the self-media hub with its subscriptions, the media detail subscribe toggle, and
 * the 我的 entry to subscribed media. Each test opens its screen with the AvTab helpers and waits on
 * asynchronous loads with waitFor. It then checks both what is shown and, through subscribed, what
 * the backend records. Every test that subscribes to a media later unsubscribes it, so the test
 * ends without that subscription.
 */
package com.tj.kheze.ui.videorfb;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.tabs.TabLayout;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.tj.kheze.R;
import com.tj.kheze.bean.Column;
import com.tj.kheze.event.VideoEvent;
import com.tj.kheze.modules.CompositeEvent;
import com.tj.kheze.ui.avplayer.videoplayer.LivePlayer;
import com.tj.kheze.ui.handler.OpenHandler;
import com.tj.kheze.ui.media.MediaDetailActivity;
import com.tj.kheze.ui.media.MoreSubMediaActivity;
import com.tj.kheze.ui.media.MySubMediaActivity;
import com.tj.kheze.ui.news.NewsListFragment;
import com.tj.kheze.ui.share.ShareDialogFragment;
import com.tj.kheze.ui.user.UserLoginActivity2;
import com.tj.kheze.ui.video.activity.VideoDetailOneActivity;
import com.tj.kheze.ui.videorfb.adapter.PublishRFBPagerAdapter;
import com.tj.tjbase.http.BaseApi;
import com.tj.tjbase.http.BaseJsonParser;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The 视听 tab: shell, live TV/radio, essence, self-media hub and subscriptions, subscribe, and the hub from 我的. */
@RunWith(RobolectricTestRunner.class)
public class AudioVisualTabTest extends AvTab {

    /** The live page (看电视 or 听广播) whose channel strip starts with this channel. */
    private View livePage(LiveRFBPublicshFragment shell, String channel) {
        // A one-element array lets the polling lambda hand the found view back, because captured
        // locals must be effectively final.
        View[] page = {null};
        waitFor(() -> {
            // TV and radio pages are the same fragment class with the same layout, so they are
            // told apart by the first channel title. The scan repeats on every poll, and a later
            // match overwrites an earlier one.
            for (androidx.fragment.app.Fragment f : shell.getChildFragmentManager().getFragments()) {
                SlidingTabLayout t = f instanceof VideoPlayerTabVTFragment ? f.getView().findViewById(R.id.fragment_video_tb) : null;
                // The tab-count guard skips a channel strip whose channels have not loaded yet,
                // since it has no title view at index 0.
                if (t != null && t.getTabCount() > 0 && channel.contentEquals(t.getTitleView(0).getText())) page[0] = f.getView();
            }
            return page[0] != null;
        });
        return page[0];
    }

    private boolean subscribed(int media) {
        // This asks the backend directly, with no screen involved, whether the logged-in user
        // holds a subscription to the media with this id.
        return BaseJsonParser.isSuccessMediaIsSub(call(cb -> BaseApi.isSubscribe(media, cb)));
    }

    @Test
    public void shellShowsFiveColumnsSwitchedByEvents() {
        LiveRFBPublicshFragment shell = openAv();
        ViewPager mainPager = main.findViewById(R.id.main_view_pager), pager = shell.getView().findViewById(R.id.column_view_pager);
        // openAv opened main tab 1, so the main pager must already sit on the 视听 page.
        assertEquals(1, mainPager.getCurrentItem());
        // Later steps use these indices: 1 is 听广播, 3 is 主播秀 and 4 is 拍客.
        assertEquals("看电视|听广播|直播菏泽|主播秀|拍客|", titles(shell.getView().findViewById(R.id.column_tab_layout)));

        // Leaving for tab 0 first proves that openHomeColumn brings the main pager back to index
        // 1.
        tap(((TabLayout) main.findViewById(R.id.main_tab_layout)).getTabAt(0).view);
        Column radio = new Column();
        radio.setId(3);
        // A column with id 3 must route to the second column, index 1.
        OpenHandler.openHomeColumn(main, radio);
        idle();
        assertEquals(1, mainPager.getCurrentItem());
        assertEquals(1, pager.getCurrentItem());

        // VideoEvent with code -13 selects column index 3.
        EventBus.getDefault().post(new VideoEvent(-13));
        idle();
        assertEquals(3, pager.getCurrentItem());
        // Unrecognised codes, VideoEvent 99 and CompositeEvent 400 with 0, must leave the pager on
        // index 3.
        EventBus.getDefault().post(new VideoEvent(99));
        EventBus.getDefault().post(new CompositeEvent(400, 0));
        idle();
        assertEquals(3, pager.getCurrentItem());
        // CompositeEvent 400 with -12 selects column index 4.
        EventBus.getDefault().post(new CompositeEvent(400, -12));
        idle();
        assertEquals(4, pager.getCurrentItem());

        // a view rebuilt on the same fragment (as a pager does) listens again
        main.getSupportFragmentManager().beginTransaction().detach(shell).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(shell).commitNow();
        idle();
        // The pager is looked up again because the old reference belongs to the destroyed view.
        ViewPager rebuilt = shell.getView().findViewById(R.id.column_view_pager);
        EventBus.getDefault().post(new VideoEvent(-13));
        idle();
        assertEquals(3, rebuilt.getCurrentItem());
    }

    @Test
    public void liveTvPlaysTheChosenChannelAndSharesIt() {
        LiveRFBPublicshFragment shell = openAv();
        View tv = livePage(shell, "新闻综合频道");
        SlidingTabLayout channels = tv.findViewById(R.id.fragment_video_tb);
        LivePlayer player = tv.findViewById(R.id.live_player);
        View play = tv.findViewById(R.id.iv_player_video);
        assertEquals("新闻综合频道|公共频道|", titles(channels));
        // Tapping the play overlay starts the stream, and the wait lasts until the player reports
        // CURRENT_STATE_PLAYING.
        tap(play);
        waitFor(() -> player.getCurrentState() == GSYBaseVideoPlayer.CURRENT_STATE_PLAYING);
        assertEquals(View.GONE, play.getVisibility());
        assertTrue(GSYVideoManager.instance().isPlaying());

        // The share button in the player controls opens the share dialog. It is dismissed so that
        // later dialog checks do not see it.
        tap(player.findViewById(R.id.share));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialogFragment);
        ShadowDialog.getLatestDialog().dismiss();

        // Switching to the second channel retitles the player, shows the play overlay again and
        // stops playback.
        tapTab(channels, 1);
        assertEquals("公共频道", player.getTitleTextView().getText().toString());
        assertEquals(View.VISIBLE, play.getVisibility());
        assertFalse(GSYVideoManager.instance().isPlaying());

        View fm = livePage(shell, "交通广播");
        LivePlayer radio = fm.findViewById(R.id.live_player);
        tap(fm.findViewById(R.id.iv_player_video));
        waitFor(() -> radio.getCurrentState() == GSYBaseVideoPlayer.CURRENT_STATE_PLAYING);
        // The radio page plays audio only, so its background image is shown while it plays.
        assertEquals(View.VISIBLE, radio.findViewById(R.id.iv_audio_bg).getVisibility());
    }

    @Test
    public void essenceGridOpensTheProgrammeList() {
        View tv = livePage(openAv(), "新闻综合频道");
        // The essence block stays hidden until its data arrives, and its label reads 电视 on the TV
        // page.
        waitFor(() -> tv.findViewById(R.id.layout_jp).getVisibility() == View.VISIBLE);
        assertEquals("电视", text(tv, R.id.second_title));
        GridView grid = tv.findViewById(R.id.gridView);
        // Clicking the first grid cell opens the programme list for that channel.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        TvAudioEssActivity ess = open(TvAudioEssActivity.class);
        RecyclerView list = ess.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("新闻综合频道", text(ess, R.id.userHeaderText));
        // shown joins the visible texts in view order, so startsWith checks that the programme
        // title comes first.
        assertTrue(shown(row(list, 0)).startsWith("新闻联播（本地版）|"));
        assertEquals("观看", text(row(list, 0), R.id.tv_status));
        tap(row(list, 0));
        // Tapping a programme row opens the video detail for content 1017.
        assertEquals(1017, started(VideoDetailOneActivity.class).getIntExtra(VideoDetailOneActivity.EXTRA_ID, 0));
    }

    @Test
    public void selfMediaHubListsLatestAndMySubscriptions() {
        Column column = new Column();
        column.setId(-5);
        // The adapter serves only getItem here. Column id -5 must yield the hub fragment, or the
        // cast throws.
        PublishRFBPagerAdapter pages = new PublishRFBPagerAdapter(null, app);
        pages.setTabColumns(Collections.singletonList(column));
        MediaSZHFragment hub = (MediaSZHFragment) pages.getItem(0);
        // The controller c is kept so that pause and resume can make the hub reload its lists
        // after login and after each subscription change.
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, hub).commitNow();
        idle();
        SlidingTabLayout tabs = hub.getView().findViewById(R.id.column_tab_layout);
        assertEquals("最新|订阅|", titles(tabs));
        RecyclerView latest = find(hub.getChildFragmentManager(), MediaSZNewsListFragment.class).getView().findViewById(R.id.recyclerView);
        waitFor(() -> latest.getAdapter().getItemCount() > 0);
        // The media header and the content area of a latest row open different screens. The second
        // is checked only for having started something.
        tap(row(latest, 0).findViewById(R.id.layout_media));
        started(MediaDetailActivity.class);
        tap(row(latest, 0).findViewById(R.id.layout_content));
        assertNotNull(shadowOf(app).getNextStartedActivity());

        tapTab(tabs, 1);
        View sub = find(hub.getChildFragmentManager(), MediaSZMySubListFragment.class).getView();
        // While logged out, the subscription tab shows a login prompt that opens the login screen.
        assertEquals("请先登录", text(sub, R.id.tv_more_sub));
        tap(sub.findViewById(R.id.tv_more_sub));
        started(UserLoginActivity2.class);

        logIn();
        // A pause and resume after login makes the subscription tab reload for the new user, who
        // has no subscriptions yet.
        c.pause().resume();
        waitFor(() -> text(sub, R.id.tv_empty_title).equals("您还没有订阅，请添加订阅"));
        assertEquals("+订阅更多", text(sub, R.id.tv_more_sub));
        tap(sub.findViewById(R.id.tv_more_sub));
        MoreSubMediaActivity more = open(MoreSubMediaActivity.class);
        RecyclerView rank = more.findViewById(R.id.recyclerView);
        waitFor(() -> rank.getAdapter().getItemCount() == 2);
        // The two ranked media come in no fixed order, so the row for 城市观察 is found by name. For
        // example, if row 0 shows another name, at is 1.
        int at = text(row(rank, 0), R.id.tv_media_name).equals("城市观察") ? 0 : 1;
        // This parses N from "N人订阅" so that the +1 on subscribing and the return to N on
        // unsubscribing can be checked.
        int count = Integer.parseInt(text(row(rank, at), R.id.tv_sub_count).replace("人订阅", ""));
        assertEquals("+订阅", text(row(rank, at), R.id.tv_sub));
        tap(row(rank, at).findViewById(R.id.tv_sub));
        waitFor(() -> text(row(rank, at), R.id.tv_sub).equals("已订阅"));
        assertEquals((count + 1) + "人订阅", text(row(rank, at), R.id.tv_sub_count));
        // Media id 1 is the one subscribed, as the id checked at the later tap on the strip
        // confirms.
        assertTrue(subscribed(1));

        // After the reload, row 0 holds the strip of subscribed media, and the following rows are
        // content from those media.
        c.pause().resume();
        RecyclerView list = sub.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        assertEquals(View.GONE, sub.findViewById(R.id.layout_no_data).getVisibility());
        RecyclerView mine = row(list, 0).findViewById(R.id.rv_self_media);
        assertEquals("城市观察|", shown(mine));
        assertTrue(shown(row(list, 1)).startsWith("城市观察|"));
        tap(row(mine, 0));
        assertEquals(1, started(MediaDetailActivity.class).getIntExtra("id", 0));
        tap(row(list, 0).findViewById(R.id.tv_my_sub));
        started(MySubMediaActivity.class);

        // The rank screen is still alive, so unsubscribing there is checked both on its row and on
        // the backend.
        tap(row(rank, at).findViewById(R.id.tv_sub));
        waitFor(() -> text(row(rank, at), R.id.tv_sub).equals("+订阅"));
        assertEquals(count + "人订阅", text(row(rank, at), R.id.tv_sub_count));
        assertFalse(subscribed(1));
        // After the reload, the subscription list is empty and the no-data layout shows again.
        c.pause().resume();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, sub.findViewById(R.id.layout_no_data).getVisibility());
    }

    @Test
    public void mediaDetailFromTheNewsListTogglesAndReportsBack() {
        // Row 5 of this news list carries a horizontal strip of self-media cards.
        FragmentActivity news = host(NewsListFragment.newInstance(101, 1));
        RecyclerView list = news.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() > 5);
        RecyclerView media = row(list, 5).findViewById(R.id.rv_self_media);
        tap(row(media, 1));
        // The detail is started for a result, so its result intent can later be fed back to the
        // list.
        Intent request = shadowOf(news).getNextStartedActivityForResult().intent;
        assertEquals(2, request.getIntExtra("id", 0));
        // The detail is built from the very request intent, so it loads media id 2.
        MediaDetailActivity detail = Robolectric.buildActivity(MediaDetailActivity.class, request).setup().get();
        View toggle = detail.findViewById(R.id.userAddressAdd);
        waitFor(() -> text(detail, R.id.userHeaderText).equals("美食地图") && toggle.getVisibility() == View.VISIBLE);
        assertEquals("+订阅", text(detail, R.id.userAddressAdd));
        // While logged out, the toggle goes to login instead of subscribing.
        tap(toggle);
        started(UserLoginActivity2.class);

        logIn();
        tap(toggle);
        waitFor(() -> text(detail, R.id.userAddressAdd).equals("已订阅"));
        assertTrue(subscribed(2));
        // Delivering the detail's result updates only the matching card: card 1 reads 已订阅 and card
        // 0 is unchanged.
        shadowOf(news).receiveResult(request, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        idle();
        assertEquals("+订阅", text(row(media, 0), R.id.tv_sub));
        assertEquals("已订阅", text(row(media, 1), R.id.tv_sub));

        tap(toggle);
        waitFor(() -> text(detail, R.id.userAddressAdd).equals("+订阅"));
        assertFalse(subscribed(2));
        // The default of true means this check only passes if the extra is present and set to
        // false.
        assertFalse(shadowOf(detail).getResultIntent().getBooleanExtra("isSubscribe", true));
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

        // Media id 99 does not exist on the backend. Its toggle still shows, but subscribing
        // toasts an error and leaves the label as it was.
        MediaDetailActivity gone = Robolectric.buildActivity(MediaDetailActivity.class, new Intent(app, MediaDetailActivity.class).putExtra("id", 99)).setup().get();
        waitFor(() -> gone.findViewById(R.id.userAddressAdd).getVisibility() == View.VISIBLE);
        // Recorded toasts are cleared so the wait only matches a toast raised by this tap.
        ShadowToast.reset();
        tap(gone.findViewById(R.id.userAddressAdd));
        waitFor(() -> toasted("自媒体不存在"));
        assertEquals("+订阅", text(gone, R.id.userAddressAdd));
    }

    @Test
    public void mineOpensMySubscribedMedia() {
        // Tab 4 is 我的. While logged out, its subscribed-media entry leads to login.
        openMain(4);
        tap(main.findViewById(R.id.rl_mysubszh));
        started(UserLoginActivity2.class);
        logIn();
        // The subscription is made through the API rather than the UI, so this test exercises only
        // the list screen.
        call(cb -> BaseApi.subscribeSelfMedia(2, cb));
        tap(main.findViewById(R.id.rl_mysubszh));
        ActivityController<MySubMediaActivity> c = Robolectric.buildActivity(MySubMediaActivity.class, started(MySubMediaActivity.class)).setup();
        RecyclerView list = c.get().findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // One row shows the media name, its description and the subscribed state.
        assertEquals("美食地图|发现身边美食|已订阅|", shown(row(list, 0)));
        tap(row(list, 0));
        assertEquals(2, started(MediaDetailActivity.class).getIntExtra("id", 0));

        call(cb -> BaseApi.unSubscribeSelfMedia(2, cb));
        // After the unsubscribe is made through the API, a full stop, restart and resume cycle
        // makes the list reload, now empty.
        c.pause().stop().restart().start().resume();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals("您还没有订阅，请添加订阅", text(c.get(), R.id.tv_empty_title));
    }
}
