/*
 * Tests of the Mine tab's record screens, each reached by tapping an entry on the main screen and
 * then opening the activity it starts. The main screen, app, tap, open, call, logIn, waitFor and
 * the toast checks are inherited from MineTab. Tests log in either as a new phone, which starts
 * with empty records, or as a seeded account whose points, orders and appointments are already
 * present. Lists are read through shown, which waits for the first page and lays out the
 * RecyclerView so its rows exist. Records are created through the Api or by earlier taps, and
 * later screens must show them.
 */
package com.tj.kheze.ui.user;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tj.kheze.api.Api;
import com.tj.kheze.api.JsonParser;
import com.tj.kheze.bean.Content;
import com.tj.kheze.modules.MineTab;
import com.tj.kheze.ui.capture.activity.CaptureActivity;
import com.tj.kheze.ui.flashsale.FlashSaleOrderListActivity;
import com.tj.kheze.ui.flashsale.FlashSalePayActivity;
import com.tj.kheze.ui.history.HistoryActivity;
import com.tj.kheze.ui.history.SZHistoryActivity;
import com.tj.kheze.ui.integral.activity.*;
import com.tj.kheze.ui.o2o.activity.UserTuanInfoActivity;
import com.tj.kheze.ui.web.WebActivity;
import com.tj.kheze.wxapi.WXPayEntryActivity;
import com.tj.tjbase.bean.User;
import com.tj.tjbase.http.BaseApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static android.view.View.*;
import static com.tj.kheze.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** 我的 tab, part 2: the user's records, points and the points shop, orders, and the WeChat Pay result. */
@RunWith(RobolectricTestRunner.class)
public class MineRecordsTest extends MineTab {

    /** What a list screen shows once its first page came: the items' titles, or its empty text. */
    private static List<String> shown(RecordListActivity<?> screen) {
        // A first page has arrived once the list has items or the no-data layout is visible.
        waitFor(() -> !screen.list.isEmpty() || screen.layout_no_data.getVisibility() == VISIBLE);
        List<String> texts = new ArrayList<>();
        // An empty list returns only its empty-state title, so callers can compare it like a first
        // row.
        if (screen.list.isEmpty()) texts.add(screen.tv_empty_title.getText().toString());
        // RecyclerView creates row views only in layout, so the list is measured and laid out at
        // 1080 by 6000 pixels, tall enough for the first page's rows; child i is then taken as
        // position i, because the list has not scrolled.
        screen.recyclerView.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(6000, MeasureSpec.EXACTLY));
        screen.recyclerView.layout(0, 0, 1080, 6000);
        for (int i = 0; i < screen.list.size(); i++)
            texts.add(((TextView) screen.recyclerView.getChildAt(i).findViewById(tv_title)).getText().toString());
        return texts;
    }

    private static void tapItem(RecordListActivity<?> screen, int position) {
        // Rows exist only after shown has laid out the list, so it runs before the child is looked
        // up.
        shown(screen);
        tap(screen.recyclerView.getChildAt(position));
    }

    private void logInAsTheSeededUser() {
        // The seeded account already holds points and orders that the shop and order tests depend
        // on.
        LoginUserKeeper.keep(app, call(cb -> Api.memberLogin("13800000001", "123456", cb)), false);
        openMine();
    }

    private void payResult(int errCode) {
        // errCode 0 is the success answer and -2 is the cancel answer used below; either is
        // delivered through WXPayEntryActivity as WeChat would send it.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        weChatAnswers(resp, WXPayEntryActivity.class);
    }

    @Test
    public void hotThenFootprintsCollectionsAndHistory() {
        logIn(newPhone());
        openMine();
        tap(main, rl_24hot);
        HotActivity hot = open(HotActivity.class);
        List<String> hotTitles = shown(hot);
        // The second hot item is collected through the Api; tapping the first item opens it, which
        // leaves it in the footprints.
        Content kept = hot.list.get(1);
        tapItem(hot, 0);
        assertNotNull(shadowOf(app).getNextStartedActivity());
        HashMap<String, Object> collect = new HashMap<>();
        collect.put("contentId", kept.getId());
        collect.put("contentType", kept.getContentType());
        collect.put("isSpecial", 0);
        call(cb -> BaseApi.addMemberCollect(app, collect, cb));

        tap(main, myCollect);
        SZHistoryActivity mine = open(SZHistoryActivity.class);
        assertEquals("我的收藏", mine.userHeaderText.getText().toString());
        assertEquals(kept.getTitle(), shown(mine).get(0));
        // The same screen switches from collections to footprints, and each view is checked for
        // its own first entry.
        tap(mine.userAddressAdd);
        assertEquals("我的足迹", mine.userHeaderText.getText().toString());
        assertEquals(hotTitles.get(0), shown(mine).get(0));

        tap(main, historyRecord);
        HistoryActivity history = open(HistoryActivity.class);
        assertEquals(hotTitles.get(0), shown(history).get(0));
        tap(history.userAddressAdd);
        // Confirming the clear dialog empties the history, so only the empty text is left.
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("暂无历史记录", shown(history).get(0));
    }

    @Test
    public void commentsActivitiesNotificationsAndLottery() {
        User user = logIn(newPhone());
        call(cb -> Api.addCommentData(5, 1001, 1001, "牡丹开得正好", "", "", "", "", "", 0, 0, 0, "", "", cb));
        call(cb -> Api.addHuodongApply(1, user.getUsername(), user.getPhone(), "[]", cb));
        openMine();
        // The comment and the activity application are made before the tab opens, and the test
        // waits for the new-message badge.
        waitFor(() -> mine(ic_new_message) == VISIBLE);

        tap(main, ll_mine_comment);
        assertEquals("牡丹开得正好", shown(open(SZUserCommentActivity.class)).get(0));
        tap(main, ll_mine_activey);
        assertEquals("全民健步走", shown(open(UserHuodongActivity.class)).get(0));
        tap(main, rl_my_prize);
        assertEquals("暂无中奖记录", shown(open(MyLotteryRecordActivity.class)).get(0));

        tap(main, ll_user_message);
        // Opening messages hides the badge at once, and the server's count of unread messages then
        // reads 0.
        assertEquals(GONE, mine(ic_new_message));
        assertTrue(shown(open(SZUserMessageActivity.class)).contains("欢迎使用"));
        assertEquals("0", JsonParser.parseCountUserMessageByAfter(call(cb -> Api.getCountUserMessageByAfter(user.getUserId(), cb)))
                .getData().getCount());
    }

    @Test
    public void pointsRecordAndShopExchange() {
        logInAsTheSeededUser();
        tap(main, rl_integral);
        UserIntegralActivity points = open(UserIntegralActivity.class);
        assertTrue(shown(points).contains("登录"));
        assertTrue(points.tv_list_head.getText().toString().startsWith("当前积分："));
        tap(points.userAddressAdd);
        IntegralMainActivity shop = open(IntegralMainActivity.class);
        // Item 1 costs more points than the seeded user has, and item 0 costs less.
        assertEquals("保温杯", shown(shop).get(1));

        tapItem(shop, 1);
        OrderCommitActivity tooDear = open(OrderCommitActivity.class);
        type(tooDear, et_address, "人民广场东侧");
        waitFor(() -> ((TextView) tooDear.findViewById(tv_my_score)).length() > 0);
        tap(tooDear, btn_exchange);
        assertTrue(toasted("您的积分不足，无法兑换"));
        assertFalse(tooDear.isFinishing());

        tapItem(shop, 0);
        OrderCommitActivity exchange = open(OrderCommitActivity.class);
        type(exchange, et_address, "人民广场东侧");
        tap(exchange, btn_exchange);
        waitFor(exchange::isFinishing);
        // Robolectric does not pass results between activities built separately, so the exchange
        // screen's result is handed to the shop by hand, and the shop then opens the order detail.
        shadowOf(shop).receiveResult(shadowOf(shop).getNextStartedActivityForResult().intent,
                shadowOf(exchange).getResultCode(), shadowOf(exchange).getResultIntent());
        OrderDetailActivity detail = open(OrderDetailActivity.class);
        waitFor(() -> text(detail, tv_order_status).equals("已支付"));
        assertEquals("定制帆布袋", text(detail, tv_order_name));

        tap(main, rl_integral_myorder);
        MyOrderListActivity orders = open(MyOrderListActivity.class);
        tapItem(orders, 0);
        assertEquals(detail.getOrderId(), started(OrderDetailActivity.class).getStringExtra("orderFormId"));
    }

    @Test
    public void groupBuysFlashSalesAndAppointmentsStayUnpaid() {
        logInAsTheSeededUser();
        tap(main, myappointment);
        assertTrue(shown(open(UserAppointActivity.class)).contains("社保业务办理"));

        tap(main, myOrder);
        FlashSaleOrderListActivity flash = open(FlashSaleOrderListActivity.class);
        assertEquals("限时抢购：牡丹花茶礼盒", shown(flash).get(0));
        tapItem(flash, 0);
        FlashSalePayActivity flashPay = open(FlashSalePayActivity.class);
        waitFor(() -> text(flashPay, tv_order_status).equals("未支付"));
        tap(flashPay, btn_pay);
        // Without WeChat installed, pay cannot open WeChat, so a success answer that arrives
        // afterwards still finds the order unpaid.
        waitFor(() -> toasted("未能打开微信支付，订单未支付"));
        payResult(0);
        waitFor(() -> toasted("订单尚未支付"));
        assertEquals("未支付", text(flashPay, tv_order_status));

        tap(main, mygroupbuy);
        UserTuanInfoActivity tuan = open(UserTuanInfoActivity.class);
        // The row is found by title, because the unpaid group buy is not at a fixed position.
        int unpaid = shown(tuan).indexOf("双人火锅套餐团购券");
        tapItem(tuan, unpaid);
        com.tj.kheze.ui.o2o.activity.OrderCommitActivity tuanPay = open(com.tj.kheze.ui.o2o.activity.OrderCommitActivity.class);
        waitFor(() -> tuanPay.findViewById(btn_pay).getVisibility() == VISIBLE);
        tap(tuanPay, btn_pay);
        // This is the second time this toast appears, after the first in the flash-sale flow
        // above.
        waitFor(() -> toasts("未能打开微信支付，订单未支付") == 2);
        payResult(-2);
        assertTrue(toasted("取消支付"));
        payResult(0);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("订单尚未支付", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void downloadPageShowsTheNewestVersionAsQr() {
        openMine();
        tap(main, rl_look);
        LookCoverActivity look = open(LookCoverActivity.class);
        waitFor(() -> ((TextView) look.findViewById(tv_download_url)).length() > 0);
        String url = text(look, tv_download_url);
        // The QR bitmap decodes back to the exact URL shown under it.
        assertEquals(url, CaptureActivity.decode(((BitmapDrawable) ((ImageView) look.findViewById(iv_qrcode)).getDrawable()).getBitmap()));
        tap(look, btn_download);
        assertEquals(url, started(WebActivity.class).getDataString());
    }
}
