/*
 * Covers the 我秀 and 拍客 screens: the nearby feed filtered by tag, the latest feed paged through
 * MyshowNewListFragment, publishing with pictures, with or without a place, drafts, the
 * bound-phone gate and the nine-file limit. Pictures reach PublishMyShowActivity by answering the
 * photo picker's recorded intent through Robolectric, and the POI result is passed back the same
 * way. Load-more is tried once with the backend stopped; BackendServer is then restarted, and the
 * same feed must still fill. Permissions are granted before each test and the user is cleared
 * after it, while the backend is started once for the class.
 */
package com.tj.kheze.ui.myshow;

import android.app.Activity;
import android.content.Intent;
import android.view.*;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.tj.kheze.R;
import com.tj.kheze.TestSupport;
import com.tj.kheze.ui.baoliao.activity.*;
import com.tj.kheze.ui.baoliao.adapter.UploadBaoLiaoPicVideoAdapter;
import com.tj.kheze.ui.baoliao.bean.*;
import com.tj.kheze.ui.baoliao.db.DatabaseUtil;
import com.tj.kheze.ui.baoliao.fragment.BaoliaoHomeFragment;
import com.tj.kheze.ui.basic.MainActivity;
import com.tj.kheze.ui.myshow.activity.*;
import com.tj.kheze.ui.myshow.adapter.MyshowNewListAdapter;
import com.tj.kheze.ui.myshow.fragment.*;
import com.tj.kheze.ui.user.UserInfoActivity;
import com.tj.kheze.ui.videorfb.LiveRFBPublicshFragment;
import com.tj.tjbase.bean.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.IOException;
import java.util.*;

import backend.BackendServer;
import me.iwf.photopicker.PhotoPickerActivity;

import static com.tj.kheze.ui.asking.AskPoliticsTest.*;
import static com.tj.kheze.TestSupport.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** 我秀 and 拍客: nearby feed by tag, latest, publish, 拍客 home / my reports / report list, my shows. */
@RunWith(RobolectricTestRunner.class)
public class MyShowTest {

    @BeforeClass
    public static void backend() {
        TestSupport.startBackend();
    }

    @Before
    public void grant() {
        grantAll();
    }

    @After
    public void logOut() {
        User.getInstance().clearUserInfo();
    }

    /**
     * Gathers the distinct channel names of every loaded item, so a feed of any length can be
     * compared to an expected set.
     */
    static Set<String> channels(RecyclerView feed) {
        Set<String> names = new HashSet<>();
        MyshowNewListAdapter adapter = (MyshowNewListAdapter) feed.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) names.add(adapter.getItem(i).getChannelName());
        return names;
    }

    static void tap(RecyclerView rv, int position) {
        // Works only for positions that already have a bound view holder; an off-screen position
        // gives null and throws.
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Opens the picker from the empty form's add button and hands back n new pictures. */
    static void pick(PublishMyShowActivity a, int n, String tag) throws IOException {
        nextClick();
        a.findViewById(R.id.imgBtn).performClick();
        // Item 1 of the chooser opens the photo picker, whose started intent is checked and then
        // answered.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent picker = shadowOf(a).getNextStartedActivity();
        assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<String> paths = new ArrayList<>();
        // Each picture is named tag plus index, so pick(a, 4, "nine") makes nine0 to nine3.
        for (int i = 0; i < n; i++) paths.add(picture(tag + i).getPath());
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", paths));
        RecyclerView files = a.findViewById(R.id.rv_list);
        // The list keeps one extra item after the files, so one picture gives 2 items and four
        // give 5.
        waitUntil(() -> files.getAdapter().getItemCount() == n + 1, 10000);
        idle(100);
    }

    /** A load-more while the backend is down: the user is told, and that page is asked for again next time. */
    static void failedLoadMore(RefreshLayout more) {
        BackendServer.stop();
        try {
            // Toasts are reset first, so a 加载失败 left by an earlier call can't satisfy the wait.
            ShadowToast.reset();
            more.autoLoadMore();
            waitUntil(() -> ShadowToast.showedToast("加载失败"), 10000);
        } finally {
            // Restarts the backend even if the wait fails, so later steps and tests can still
            // reach it.
            TestSupport.startBackend();
        }
        idle(1000);
    }

    static PublishMyShowActivity publishScreen() {
        PublishMyShowActivity a = Robolectric.buildActivity(PublishMyShowActivity.class).setup().get();
        RecyclerView tags = a.findViewById(R.id.tag_list);
        // The screen counts as ready once its tag list has loaded all 3 tags.
        waitUntil(() -> tags.getAdapter() != null && tags.getAdapter().getItemCount() == 3, 10000);
        idle(100);
        return a;
    }

    @Test
    public void pakeHomeFromTheTabShowsTheFeedNearByTag() {
        MainActivity main = main(1);
        ViewGroup strip = find(main.getSupportFragmentManager(), LiveRFBPublicshFragment.class).getView().findViewById(R.id.column_tab_layout);
        // The strip's first child holds the tabs. Waiting for 5 makes sure index 4 exists before
        // it is clicked.
        waitUntil(() -> ((ViewGroup) strip.getChildAt(0)).getChildCount() == 5, 10000);
        ((ViewGroup) strip.getChildAt(0)).getChildAt(4).performClick();
        idle(100);
        BaoliaoHomeFragment home = find(main.getSupportFragmentManager(), BaoliaoHomeFragment.class);
        TabLayout tabs = home.getView().findViewById(R.id.tab_layout);
        assertEquals("附近", tabs.getTabAt(0).getText().toString());
        assertEquals("最新", tabs.getTabAt(1).getText().toString());

        View near = find(main.getSupportFragmentManager(), ColumnMyshowFragment.class).getView();
        RecyclerView tagRow = near.findViewById(R.id.tags_listview);
        RecyclerView feed = near.findViewById(R.id.recyclerView);
        waitUntil(() -> tagRow.getAdapter().getItemCount() == 3, 10000);
        idle(3000);
        // After a 3000 ms idle, the feed must hold its first page of 10 rows, and the screen must
        // show 傍晚的护城河很美 and 602.1km.
        waitUntil(() -> feed.getAdapter().getItemCount() == 10, 10000);
        waitShows(near, "傍晚的护城河很美", "602.1km");
        // One load-more fails while the backend is down. A second load-more must then add rows,
        // all still in the 随手拍 channel.
        failedLoadMore(near.findViewById(R.id.refreshLayout));
        ((RefreshLayout) near.findViewById(R.id.refreshLayout)).autoLoadMore();
        waitUntil(() -> feed.getAdapter().getItemCount() > 10, 10000);
        assertEquals(Set.of("随手拍"), channels(feed));

        tap(tagRow, 1);
        waitUntil(() -> channels(feed).equals(Set.of("路况")), 10000);
        MyshowNewListAdapter rows = (MyshowNewListAdapter) feed.getAdapter();
        // Each neighbouring pair must be in ascending distance, so 1.2, 3.4, 3.4 passes while 3.4,
        // 1.2 fails.
        for (int i = 1; i < rows.getItemCount(); i++) assertTrue(rows.getItem(i - 1).getDistance() <= rows.getItem(i).getDistance());

        near.findViewById(R.id.baoliao_intent_btn).performClick();
        home.getView().findViewById(R.id.tv_drafts).performClick();
        // Logged out, both the report button and the drafts entry start the login screen, one
        // recorded intent each.
        for (int i = 0; i < 2; i++)
            assertEquals("com.tj.kheze.ui.user.UserLoginActivity2", next(main));
    }

    @Test
    public void latestShowsFromMineListEveryChannelPageByPage() {
        MainActivity main = main(4);
        nextClick();
        main.findViewById(R.id.rl_new).performClick();
        NewBaoliaoMainListActivity list = follow(main, NewBaoliaoMainListActivity.class);
        View v = find(list.getSupportFragmentManager(), MyshowNewListFragment.class).getView();
        RecyclerView feed = v.findViewById(R.id.recyclerView);
        RefreshLayout more = v.findViewById(R.id.refreshLayout);
        // Pages are checked at 10 and then 20 rows. The failed load-more is injected only after
        // the first page, so reaching 20 shows that the failed page was requested again. want
        // copies n because the lambda needs an effectively final value.
        for (int n = 10; n <= 20; n += 10) {
            int want = n;
            waitUntil(() -> feed.getAdapter().getItemCount() == want, 10000);
            idle(1000);
            if (n == 10) failedLoadMore(more);
            more.autoLoadMore();
        }
        waitUntil(() -> feed.getAdapter().getItemCount() > 20, 10000);
        assertTrue(channels(feed).containsAll(Set.of("随手拍", "路况")));
    }

    @Test
    public void publishAShowWithAPictureAndAPlaceThenFindItInMyShows() throws IOException {
        login();
        PublishMyShowActivity a = publishScreen();
        a.findViewById(R.id.baoliao_uploading_btn).performClick();
        // Uploading with no file stops at the picture check.
        assertEquals("请选择图片或视频", toast());
        pick(a, 1, "show");
        type(a, R.id.messageEdit, "雨后彩虹挂在牡丹园上空");
        tap(a.findViewById(R.id.tag_list), 1);
        TextView address = a.findViewById(R.id.tv_address);
        // The address is filled in after the screen opens, so the test waits for it before
        // choosing a place.
        waitUntil(() -> address.getText().length() > 0, 10000);
        ((CheckBox) a.findViewById(R.id.cb_address)).setChecked(true);
        nextClick();
        address.performClick();
        MyShowPoiActivity poi = follow(a, MyShowPoiActivity.class);
        ListView places = poi.findViewById(R.id.lv_poi);
        waitUntil(() -> places.getAdapter().getCount() > 0, 10000);
        String place = places.getAdapter().getItem(0).toString();
        places.performItemClick(null, 0, 0);
        assertTrue(poi.isFinishing());
        // Robolectric doesn't deliver the POI result by itself. receiveResult matches the new
        // intent against the one the screen started, as compared by Intent.filterEquals, and
        // passes poi's result intent back.
        shadowOf(a).receiveResult(new Intent(a, MyShowPoiActivity.class), Activity.RESULT_OK, shadowOf(poi).getResultIntent());
        assertEquals(place, address.getText().toString());

        nextClick();
        a.findViewById(R.id.baoliao_uploading_btn).performClick();
        waitUntil(a::isFinishing, 15000);
        assertEquals("上传成功!", toast());

        MainActivity main = main(4);
        nextClick();
        main.findViewById(R.id.rl_myshow).performClick();
        MineMyshowActivity mine = follow(main, MineMyshowActivity.class);
        View shown = mine.getWindow().getDecorView();
        // The published show must appear under 我的 with its text, the chosen place and the channel
        // 路况.
        waitShows(shown, "雨后彩虹挂在牡丹园上空", place, "路况");
    }

    @Test
    public void publishAShowWithoutItsPlace() throws IOException {
        login();
        PublishMyShowActivity a = publishScreen();
        pick(a, 1, "noplace");
        type(a, R.id.messageEdit, "不显示位置的一条");
        ((CheckBox) a.findViewById(R.id.cb_address)).setChecked(false);
        // With the box cleared, the upload still succeeds, just without the place.
        nextClick();
        a.findViewById(R.id.baoliao_uploading_btn).performClick();
        waitUntil(a::isFinishing, 15000);
        assertEquals("上传成功!", toast());
    }

    @Test
    public void myReportsAndPublishingNeedABoundPhone() throws IOException {
        User user = login();
        String phone = user.getPhone();
        // The empty phone is written back to the stored user, so the screens below see a member
        // with no bound phone.
        user.setPhone("");
        new SharedUser(RuntimeEnvironment.getApplication()).writeUserInfo(user);
        PublishMyShowActivity a = publishScreen();
        pick(a, 1, "gate");
        nextClick();
        a.findViewById(R.id.baoliao_uploading_btn).performClick();
        assertEquals("请先绑定手机号", toast());
        assertEquals(UserInfoActivity.class.getName(), next(a));

        MainActivity main = main(4);
        nextClick();
        main.findViewById(R.id.rl_baoliao).performClick();
        // The 爆料 entry uses a different message, 请先绑定手机号码, and also starts UserInfoActivity.
        assertTrue(ShadowToast.showedToast("请先绑定手机号码"));
        assertEquals(UserInfoActivity.class.getName(), next(main));
        // Once the phone is restored and stored again, the same entry opens 我的爆料, which is empty
        // for this member.
        user.setPhone(phone);
        new SharedUser(main).writeUserInfo(user);
        nextClick();
        main.findViewById(R.id.rl_baoliao).performClick();
        MyBaoliaoActivity mine = follow(main, MyBaoliaoActivity.class);
        assertEquals("我的爆料", ((TextView) mine.findViewById(R.id.tv_title)).getText().toString());
        waitUntil(() -> mine.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE, 10000);
    }

    @Test
    public void nineFilesAtMost() throws IOException {
        login();
        PublishMyShowActivity a = publishScreen();
        RecyclerView files = a.findViewById(R.id.rv_list);
        pick(a, 4, "nine");
        // Four pictures plus the trailing extra item make 5.
        assertEquals(5, files.getAdapter().getItemCount());
        nextClick();
        files.findViewHolderForAdapterPosition(4).itemView.performClick();
        // Tapping the extra item at position 4 reports that 5 more can be added and limits the
        // picker to 5 through EXTRA_MAX_COUNT.
        assertEquals("还可添加5张图片", toast());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent picker = shadowOf(a).getNextStartedActivity();
        assertEquals(5, picker.getIntExtra(PhotoPickerActivity.EXTRA_MAX_COUNT, 0));
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 4; i < 9; i++) paths.add(picture("nine" + i).getPath());
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", paths));
        List<MyFile> data = ((UploadBaoLiaoPicVideoAdapter) files.getAdapter()).getData();
        // After five more pictures, the list must hold exactly nine items, none of type 11.
        waitUntil(() -> data.size() == 9 && data.stream().noneMatch(f -> f.getItemType() == 11), 10000);
    }

    @Test
    public void aDraftKeepsItsFieldsThroughTheDatabaseAndReopens() throws IOException {
        User user = login();
        PublishMyShowActivity a = publishScreen();
        nextClick();
        a.findViewById(R.id.baoliao_uplaoding_save_btn).performClick();
        // Saving an empty form stops at the text check.
        assertEquals("请填写报料文字", toast());
        pick(a, 1, "draft");
        type(a, R.id.messageEdit, "草稿：夜市很热闹");
        ViewGroup keywords = a.findViewById(R.id.tags_grid);
        waitUntil(() -> keywords.getChildCount() > 1, 10000);
        // Child 1 of the keyword grid is chosen. It is stored as tagindex "1" and must be checked
        // again when the draft is reopened.
        keywords.getChildAt(1).performClick();
        TextView address = a.findViewById(R.id.tv_address);
        waitUntil(() -> address.getText().length() > 0, 10000);
        ((CheckBox) a.findViewById(R.id.cb_address)).setChecked(true);
        nextClick();
        a.findViewById(R.id.baoliao_uplaoding_save_btn).performClick();

        // The draft is read straight from the database: the first entry stored under this user's
        // id.
        DatabaseUtil db = new DatabaseUtil(a).open();
        SaveContentModle saved = db.listBaoliao(String.valueOf(user.getUserId())).get(0);
        db.close();
        assertEquals("草稿：夜市很热闹", saved.getMessage());
        assertEquals(address.getText().toString(), saved.getAddressStr());
        // A trailing comma, if present, is stripped before comparing, so draft0's path followed by
        // a comma still matches.
        assertEquals(picture("draft0").getPath(), saved.getImgUrl().replaceAll(",$", ""));
        assertEquals("1", saved.getTagindex());

        // Saving moves on to DraftsActivity, whose row summarises the text and 图片1张, including its
        // trailing space.
        DraftsActivity drafts = follow(a, DraftsActivity.class);
        View row = drafts.findViewById(R.id.lv_drafts);
        waitShows(row, "草稿：夜市很热闹", "图片1张 ");
        ((ListView) row).performItemClick(null, 0, 0);
        // Opening the row starts PublishMyShowActivity again, which must restore the text,
        // address, checkbox, picture path and keyword.
        PublishMyShowActivity again = follow(drafts, PublishMyShowActivity.class);
        assertEquals("草稿：夜市很热闹", ((EditText) again.findViewById(R.id.messageEdit)).getText().toString());
        assertEquals(saved.getAddressStr(), ((TextView) again.findViewById(R.id.tv_address)).getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.cb_address)).isChecked());
        RecyclerView files = again.findViewById(R.id.rv_list);
        assertEquals(picture("draft0").getPath(), ((UploadBaoLiaoPicVideoAdapter) files.getAdapter()).getItem(0).getPath());
        ViewGroup tags = again.findViewById(R.id.tags_grid);
        waitUntil(() -> tags.getChildCount() > 1, 10000);
        assertTrue(((android.widget.Checkable) tags.getChildAt(1)).isChecked());
    }
}
