/*
 * Drives the 问政 screens end to end against the backend, which is started once for the class.
 * Static helpers grant permissions, register and sign in a fresh account, build the next screen
 * from the intent the app started, read toasts and visible texts, and wait out xUtils' click
 * guard. Each test begins with permissions granted and ends logged out, so one test's login never
 * leaks into the next. The tests check the list and banner, the detail with its reply and
 * comments, publishing with a picture or a video, the form's refusals, the status labels and
 * paging.
 */
package com.tj.kheze.ui.asking;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.*;
import android.widget.*;

import androidx.fragment.app.*;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.tj.kheze.R;
import com.tj.kheze.TestSupport;
import com.tj.kheze.api.*;
import com.tj.kheze.ui.asking.vo.AskPoliticsVo;
import com.tj.kheze.ui.basic.MainActivity;
import com.tj.kheze.ui.comment.*;
import com.tj.kheze.ui.user.MyAskPoliticsActivity;
import com.tj.tjbase.bean.User;
import com.tj.tjbase.common.ConfigKeep;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.net.URL;
import java.time.Duration;
import java.util.*;
import java.util.function.Consumer;

import backend.BackendServer;

import static com.tj.kheze.TestSupport.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** 问政 tab: browse, detail, publish, my questions; the paging, form and status rules. */
@RunWith(RobolectricTestRunner.class)
public class AskPoliticsTest {

    @BeforeClass
    public static void backend() {
        TestSupport.startBackend();
    }

    @Before
    public void grant() {
        // Runs before each test, because the broadcast and the granted permissions are set on the
        // Application shadow for that test.
        grantAll();
    }

    /**
     * The sticky connectivity broadcast is still delivered to receivers registered later, and the
     * grants let the screens' permission checks pass without prompts.
     */
    public static void grantAll() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void logOut() {
        // Clears the shared User instance so the next test starts logged out; the login-screen
        // check in the browse test depends on this.
        User.getInstance().clearUserInfo();
    }

    /**
     * Collects texts depth-first; a view that is not VISIBLE is skipped together with its whole
     * subtree, so hidden labels never count.
     */
    static List<String> texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    /** Waits, letting frames run, until the view shows every text. */
    public static void waitShows(View v, String... texts) {
        // Each poll idles the main looper for 50 ms so posted and delayed work can run;
        // containsAll ignores order and repeats.
        waitUntil(() -> {
            idle(50);
            return texts(v, new ArrayList<>()).containsAll(List.of(texts));
        }, 10000);
    }

    /**
     * The Answer serves as the xUtils callback, and await blocks until the request has answered,
     * then returns the body text.
     */
    public static String call(Consumer<org.xutils.common.Callback.CommonCallback<String>> request) {
        TestSupport.Answer a = new TestSupport.Answer();
        request.accept(a);
        return a.await();
    }

    /** A new account, signed in the way the login screen does it. */
    public static User login() {
        // Builds 137 plus eight digits from the clock in microseconds modulo 10^8, e.g. nanoTime
        // 123456789012345 gives 123456789012 µs, then 56789012, so the phone is 13756789012.
        String phone = String.format("137%08d", System.nanoTime() / 1000 % 100_000_000);
        call(cb -> Api.getAuthCode(phone, ConfigKeep.getNodeCode(), cb));
        // The SMS code is read from BackendServer only after getAuthCode has answered, so the code
        // exists by then.
        call(cb -> Api.memberRegister(phone, "secret1", ConfigKeep.getNodeCode(), BackendServer.smsCode(phone), "", cb));
        return JsonParser.memberLogin(call(cb -> Api.memberLogin(phone, "secret1", cb)));
    }

    /**
     * Clicks the tab view directly, without waiting out the click guard; index 2 opens 问政 and
     * index 4 is the tab the publish test uses.
     */
    public static MainActivity main(int tab) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.main_tab_layout)).getTabAt(tab).view.performClick();
        return main;
    }

    /**
     * Takes the next intent that from started, asserts its target class, then builds that screen
     * with the same intent so its extras reach it.
     */
    public static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /**
     * Searches depth-first through each fragment and its child fragments, returning the first
     * instance of cls, or null if there is none.
     */
    public static <T extends Fragment> T find(FragmentManager fm, Class<T> cls) {
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
            T t = find(f.getChildFragmentManager(), cls);
            if (t != null) return t;
        }
        return null;
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * If nothing was started, getNextStartedActivity returns null and this call throws a
     * NullPointerException.
     */
    public static String next(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    public static void idle(long ms) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The latest toast's text, plain or in the app's centred toast view. */
    public static String toast() {
        // A toast with a custom view is read through R.id.toast_message; a plain toast, or none at
        // all, falls back to the shadow's latest text.
        android.widget.Toast t = ShadowToast.getLatestToast();
        View v = t == null ? null : t.getView();
        return v == null ? ShadowToast.getTextOfLatestToast() : ((TextView) v.findViewById(R.id.toast_message)).getText().toString();
    }

    /** xUtils drops an @Event click that comes less than 300 ms (wall clock) after the previous one. */
    public static void nextClick() {
        // Waits 310 ms of real time, 10 ms past the 300 ms guard, so the following @Event click is
        // not dropped.
        long end = System.currentTimeMillis() + 310;
        waitUntil(() -> System.currentTimeMillis() > end, 1000);
    }

    @Test
    public void browseFromTheTabAndOpenAQuestion() {
        MainActivity main = main(2);
        View tab = find(main.getSupportFragmentManager(), AskingPoliticsFragment.class).getView();
        // The banner title, its index "01", the list header, the first row's title with its id and
        // its status must all be on screen before the clicks.
        waitShows(tab, "小区门口路灯不亮", "01", "最新问政", "小区门口路灯不亮（23）", "已回复");
        ViewGroup page = (ViewGroup) ((ViewGroup) tab.findViewById(R.id.banner)).getChildAt(0);
        // Clicks each child of the banner's first page; whichever reacts has to start the detail
        // for question 1.
        for (int i = 0; i < page.getChildCount(); i++) page.getChildAt(i).performClick();
        assertEquals("1", shadowOf(main).getNextStartedActivity().getStringExtra(AskPoliticsDetailActivity.ASK_ID_KEY));

        RecyclerView rv = tab.findViewById(R.id.recyclerview);
        // The list is expected to hold 23 questions.
        assertEquals(23, rv.getAdapter().getItemCount());
        // Scrolls so the next rows are bound, then waits for question 22 with status 处理中.
        rv.scrollToPosition(3);
        waitShows(tab, "社保卡如何补办（22）", "处理中");
        View row = null;
        // Steps over positions whose holder is not an AskPoliticsViewHolder; the first question
        // row found is expected to open question 23.
        for (int i = 0; row == null; i++)
            if (rv.findViewHolderForAdapterPosition(i) instanceof AskPoliticsViewHolder)
                row = rv.findViewHolderForAdapterPosition(i).itemView;
        row.findViewById(R.id.ll_parent).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AskPoliticsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("23", next.getStringExtra(AskPoliticsDetailActivity.ASK_ID_KEY));

        // No one is logged in here, so the add-question button has to send the user to the login
        // screen.
        main.findViewById(R.id.view_add_question).performClick();
        assertEquals("com.tj.kheze.ui.user.UserLoginActivity2", next(main));
    }

    @Test
    public void detailShowsTheReplyAndPicturesAndTakesComments() {
        // A logged-in user is needed for the comment to be published.
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AskPoliticsDetailActivity.class)
                .putExtra(AskPoliticsDetailActivity.ASK_ID_KEY, "1");
        AskPoliticsDetailActivity detail = Robolectric.buildActivity(AskPoliticsDetailActivity.class, intent).setup().get();
        TextView status = detail.findViewById(R.id.tv_status);
        // Polls the status label because the detail fills in only after its request has answered.
        waitUntil(() -> "已回复".equals(status.getText().toString()), 10000);
        assertEquals("小区门口路灯不亮", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_reply).getVisibility());
        assertEquals("已安排维修，感谢反映。", ((TextView) detail.findViewById(R.id.tv_reply_des)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_nine_grid).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.video_layout).getVisibility());

        detail.findViewById(R.id.btn_comment_publish).performClick();
        CommentPublishActivity publish = follow(detail, CommentPublishActivity.class);
        type(publish, R.id.et_comment, "路灯已经修好了");
        publish.findViewById(R.id.tv_send).performClick();
        // The publish screen finishing shows that the send was accepted.
        waitUntil(publish::isFinishing, 10000);
        detail.findViewById(R.id.comment_icon).performClick();
        CommentListActivity comments = follow(detail, CommentListActivity.class);
        waitShows(comments.getWindow().getDecorView(), "路灯已经修好了");
        // filed as a comment on the question, which now counts it
        TextView count = Robolectric.buildActivity(AskPoliticsDetailActivity.class, intent).setup().get().findViewById(R.id.comment_number);
        waitUntil(() -> "1".equals(count.getText().toString()), 10000);

        detail.findViewById(R.id.baoliao_share_btn).performClick();
        // The share button has to show a dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Without the ask id extra the detail finishes during setup and shows the missing-id
        // toast.
        AskPoliticsDetailActivity noId = Robolectric.buildActivity(AskPoliticsDetailActivity.class).setup().get();
        assertTrue(noId.isFinishing());
        assertEquals("缺少id,详情打开失败", toast());
    }

    /**
     * Writes an 8×8 PNG into the cache directory to act as the file a picker returns.
     */
    public static File picture(String name) throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** Fills the form the way a user does, up to the SMS code; returns the phone. */
    private static String fill(PublishAskPoliticsActivity a, String phone) {
        GridView types = a.findViewById(R.id.gv_type);
        // Waits for the three question types to load, since choosing a type below needs them.
        waitUntil(() -> types.getAdapter().getCount() == 3, 10000);
        type(a, R.id.et_name, "张三");
        type(a, R.id.et_idcard, "372901199001011234");
        type(a, R.id.et_phone, phone);
        // Asking for the code reads the phone typed just above; the test continues only after the
        // 发送成功 toast.
        a.findViewById(R.id.tv_get_code).performClick();
        waitUntil(() -> "发送成功".equals(toast()), 10000);
        // Selects the type at position 1 of the grid; the view argument can be null because only
        // the position and id are used.
        types.performItemClick(null, 1, 1);
        type(a, R.id.et_title, "路口缺少红绿灯" + phone);
        type(a, R.id.et_content, "学生过马路很危险");
        return phone;
    }

    @Test
    public void publishWithAPictureThenFindItUnderMine() throws IOException {
        login();
        PublishAskPoliticsActivity a = Robolectric.buildActivity(PublishAskPoliticsActivity.class).setup().get();
        String phone = fill(a, "13912340001");
        type(a, R.id.et_code, BackendServer.smsCode(phone));
        a.findViewById(R.id.imgBtn).performClick();
        // Chooses item 1 of the picture dialog, then hands the started picker a result with one
        // path under SELECTED_PHOTOS.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture("ask").getPath());
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", picked));
        RecyclerView files = a.findViewById(R.id.rv_list);
        // With one picture picked, the file list's count has to reach 2.
        waitUntil(() -> files.getAdapter().getItemCount() == 2, 10000);
        a.findViewById(R.id.tv_commit).performClick();
        // Waits up to 15 s for the success dialog with its tv_ok button, since the upload and
        // submit happen first.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok) != null, 15000);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        idle(100);
        // Confirming the dialog has to close the form.
        assertTrue(a.isFinishing());

        MainActivity main = main(4);
        // The tab click inside main(4) was just made, so this waits out the guard before tapping
        // rl_ask.
        nextClick();
        main.findViewById(R.id.rl_ask).performClick();
        MyAskPoliticsActivity mine = follow(main, MyAskPoliticsActivity.class);
        View list = mine.findViewById(R.id.container_view);
        // The new question is listed under the user's own questions with the 未审核 status.
        waitShows(list, "路口缺少红绿灯" + phone, "未审核");
        RecyclerView rv = list.findViewById(R.id.recyclerview);
        // The first row shows a photo because the question has a picture.
        assertEquals(View.VISIBLE, rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_photo).getVisibility());
    }

    @Test
    public void theFormRefusesEachMissingFieldAndAWrongCodeThenTakesAVideo() throws IOException {
        login();
        PublishAskPoliticsActivity a = Robolectric.buildActivity(PublishAskPoliticsActivity.class).setup().get();
        // Each row is a field's id name, the value typed into it, and the toast expected before it
        // is filled; a first commit on the empty form toasts 请输入真实姓名, then et_name is set, and so
        // on.
        String[][] steps = {{"et_name", "张三", "请输入真实姓名"}, {"et_idcard", "372901199001011234", "请输入身份证号"},
                {"et_phone", "1391234", "请输入手机号"}, {"et_code", "000000", "请输入验证码"}};
        for (String[] s : steps) {
            a.findViewById(R.id.tv_commit).performClick();
            assertEquals(s[2], toast());
            ((EditText) a.findViewById(a.getResources().getIdentifier(s[0], "id", a.getPackageName()))).setText(s[1]);
        }
        // With the four text fields set, a missing type is refused next, showing that the
        // seven-digit phone 1391234 passed the commit check.
        a.findViewById(R.id.tv_commit).performClick();
        assertEquals("请选择问题类型", toast());
        a.findViewById(R.id.tv_get_code).performClick();
        // That same seven-digit phone is refused when a code is requested.
        assertEquals("手机号码格式不正确", toast());

        fill(a, "13912340002");
        // A title of a single space is refused in the same way as an empty one.
        type(a, R.id.et_title, " ");
        a.findViewById(R.id.tv_commit).performClick();
        assertEquals("请输入问题标题", toast());
        type(a, R.id.et_title, "标题");
        type(a, R.id.et_content, "");
        a.findViewById(R.id.tv_commit).performClick();
        assertEquals("请输入问题描述", toast());
        type(a, R.id.et_content, "描述");
        // Chooses a code that differs from the one sent: 111111 if the sent code is 000000,
        // otherwise 000000.
        type(a, R.id.et_code, "000000".equals(BackendServer.smsCode("13912340002")) ? "111111" : "000000");
        a.findViewById(R.id.tv_commit).performClick();
        waitUntil(() -> "验证码错误".equals(toast()), 10000);
        // A wrong code leaves the form open so the user can correct it.
        assertFalse(a.isFinishing());

        a.findViewById(R.id.videoBtn).performClick();
        // Item 0 of the video dialog starts the recorder; its result returns video_path for a
        // 64-byte file.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        File clip = new File(a.getCacheDir(), "clip.mp4");
        java.nio.file.Files.write(clip.toPath(), new byte[64]);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("video_path", clip.getPath()));
        type(a, R.id.et_code, BackendServer.smsCode("13912340002"));
        a.findViewById(R.id.tv_commit).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok) != null, 15000);
        // Opens the user's list directly without confirming the dialog, since the question is
        // already saved once the dialog appears.
        MyAskPoliticsActivity mine = Robolectric.buildActivity(MyAskPoliticsActivity.class).setup().get();
        waitShows(mine.findViewById(R.id.container_view), "标题");
        ((RecyclerView) mine.findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_parent).performClick();
        AskPoliticsDetailActivity detail = follow(mine, AskPoliticsDetailActivity.class);
        // A question with a video shows the video layout and hides the picture grid.
        waitUntil(() -> detail.findViewById(R.id.video_layout).getVisibility() == View.VISIBLE, 10000);
        assertEquals(View.GONE, detail.findViewById(R.id.layout_nine_grid).getVisibility());
        assertEquals("未审核", ((TextView) detail.findViewById(R.id.tv_status)).getText().toString());
    }

    @Test
    public void statusLabelsFollowAuditAndHandleStatus() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain Activity only serves to inflate the row layout for the holder.
        View item = LayoutInflater.from(a).inflate(R.layout.item_ask_politics_list_layout, null);
        AskPoliticsViewHolder holder = new AskPoliticsViewHolder(item);
        // Each case is auditStatus, handleStatus and the expected label: audit 1 with handle 2
        // gives 已回复, audit 1 with handle 1 or none gives 处理中, audit 2 gives 审核未通过, audit 0 or none
        // gives 未审核.
        String[][] cases = {{"1", "2", "已回复"}, {"1", "1", "处理中"}, {"1", null, "处理中"}, {"2", "2", "审核未通过"},
                {"0", "2", "未审核"}, {null, "2", "未审核"}};
        for (String[] c : cases) {
            // Leaves out a status that is null, e.g. the last case becomes
            // {"id":1,"handleStatus":"2"}; the JSON is also the assertion message.
            String json = "{\"id\":1" + (c[0] == null ? "" : ",\"auditStatus\":\"" + c[0] + "\"")
                    + (c[1] == null ? "" : ",\"handleStatus\":\"" + c[1] + "\"") + "}";
            holder.onBindViewHolder(a, new Gson().fromJson(json, AskPoliticsVo.class));
            assertEquals(json, c[2], ((TextView) item.findViewById(R.id.tv_status)).getText().toString());
        }
    }

    @Test
    public void aListOfFortyFiveComesInThreePagesThenSaysNoMore() throws IOException {
        User user = login();
        // Adds 45 questions for the user through a plain GET to the backend, outside the app.
        for (int i = 0; i < 45; i++)
            new URL(BackendServer.HOST + "/amc/client/addAskPolitics?memberId=" + user.getUserId() + "&title=q" + i + "&description=d")
                    .openStream().close();
        MyAskPoliticsActivity mine = Robolectric.buildActivity(MyAskPoliticsActivity.class).setup().get();
        waitUntil(() -> mine.findViewById(R.id.recyclerview) != null, 10000);
        RecyclerView rv = mine.findViewById(R.id.recyclerview);
        // Pages of 20 plus one footer row: 20+1=21, then 40+1=41, then 45+1=46 once the third page
        // brings the last 5.
        int[] counts = {21, 41, 46};
        for (int page = 0; page < 3; page++) {
            int want = counts[page];
            waitUntil(() -> rv.getAdapter().getItemCount() == want, 10000);
            idle(100);
            rv.scrollToPosition(want - 1);
            idle(100);
            // The footer is always the last position; it offers more for the first two pages and
            // says there is no more after the third.
            TextView footer = rv.findViewHolderForAdapterPosition(want - 1).itemView.findViewById(R.id.tv_item);
            assertEquals(page < 2 ? "上拉加载更多…" : "没有更多数据了…", footer.getText().toString());
            // Scrolling past the end asks for the next page, and idling 1000 ms lets it arrive
            // before the next count check.
            rv.smoothScrollBy(0, 1000);
            idle(1000);
        }
        // The scroll after the last page has to add nothing, so the count stays 46.
        assertEquals(46, rv.getAdapter().getItemCount());
    }
}
