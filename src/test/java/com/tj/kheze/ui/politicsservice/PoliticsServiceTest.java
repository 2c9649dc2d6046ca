package com.tj.kheze.ui.politicsservice;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library1.adapter.base.BaseQuickAdapter;
import com.tj.kheze.R;
import com.tj.kheze.TestSupport;
import com.tj.kheze.api.Api;
import com.tj.kheze.api.JsonParser;
import com.tj.kheze.db.ServiceDao;
import com.tj.kheze.ui.colorfulbar.StationListActivity;
import com.tj.kheze.ui.handler.OpenHandler;
import com.tj.kheze.ui.politicsservice.adapter.PoliticsServiceEntity;
import com.tj.kheze.ui.politicsservice.vo.ServiceBean;
import com.tj.kheze.ui.web.VolServiceActivity;
import com.tj.kheze.ui.web.WebActivity;
import com.tj.tjbase.bean.User;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The city-services grid (PoliticsServiceFragment) in its screen, PoliticsServiceActivity, which the 服务 tab opens. */
@RunWith(RobolectricTestRunner.class)
public class PoliticsServiceTest {
    // grid rows: 自选服务, the card of my services, then each category and up to three of its services
    static final int MY = 0, CARD = 1, SOCIAL = 3, FUND = 4, TRAVEL = 5, BUS = 6;

    @BeforeClass
    public static void backend() {
        TestSupport.startBackend();
    }

    /** The user and the favourites' database outlive a test (static caches). */
    @After
    public void reset() throws Exception {
        User.getInstance().clearUserInfo();
        new ServiceDao().deleteService();
    }

    static View row(RecyclerView rv, int i) {
        rv.scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    public static RecyclerView grid(Activity a) {
        RecyclerView rv = a.findViewById(R.id.rv_list);
        TestSupport.waitUntil(() -> rv.getAdapter().getItemCount() == 12 && card(rv).contains("消费券"), 20000);
        return rv;
    }

    static List<String> names(RecyclerView rv) {
        List<String> names = new ArrayList<>();
        for (Object e : ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData()) names.add(((PoliticsServiceEntity) e).getmServiceBean().getName());
        return names;
    }

    /** The names in the card of my services: the fixed shortcuts, the favourites, then 添加 up to nine. */
    static List<String> card(RecyclerView grid) {
        return names(row(grid, CARD).findViewById(R.id.rv_my_list));
    }

    public static Intent tapCard(RecyclerView grid, String name) {
        RecyclerView my = row(grid, CARD).findViewById(R.id.rv_my_list);
        my.findViewHolderForAdapterPosition(names(my).indexOf(name)).itemView.performClick();
        return shadowOf((Activity) grid.getContext()).getNextStartedActivity();
    }

    static int favourites() throws Exception {
        return new ServiceDao().queryServiceAll().size();
    }

    /** The favourite services card and its rules: edit marks the services; favourites fill the card to nine, one more is refused; a removed one leaves the card. */
    @Test
    public void favouritesUpToNine() throws Exception {
        Activity a = Robolectric.buildActivity(PoliticsServiceActivity.class).setup().get();
        RecyclerView rv = grid(a);
        List<String> card = card(rv);
        assertEquals(9, card.size());
        int fixed = card.indexOf("添加");
        assertEquals(8, card.lastIndexOf("添加"));
        row(rv, MY).findViewById(R.id.tv_section_edit).performClick();
        int[] services = {SOCIAL, FUND, BUS, 7, 9, 10};
        for (int i = 0; i < 9 - fixed; i++) row(rv, services[i]).findViewById(R.id.iv_del_add_services).performClick();
        assertFalse(card(rv).contains("添加"));
        assertEquals("社保查询", card(rv).get(fixed));
        row(rv, services[9 - fixed]).findViewById(R.id.iv_del_add_services).performClick();
        assertEquals("我的常用最多添加9个!", ShadowToast.getTextOfLatestToast());
        assertEquals(9 - fixed, favourites());

        ImageView remove = row(rv, SOCIAL).findViewById(R.id.iv_del_add_services);
        assertEquals(R.mipmap.common_btn_delete_normal, shadowOf(remove.getDrawable()).getCreatedFromResId());
        remove.performClick();
        assertFalse(card(rv).contains("社保查询"));
        assertEquals("添加", card(rv).get(8));
        assertEquals(8 - fixed, favourites());
    }

    /** 更多 of a category opens all its services there; one added is a favourite, and closing (500) shows it in the card. */
    @Test
    public void allServicesOfCategory() throws Exception {
        Activity a = Robolectric.buildActivity(PoliticsServiceActivity.class).setup().get();
        RecyclerView rv = grid(a);
        row(rv, TRAVEL).findViewById(R.id.tv_section_more).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(2, intent.getIntExtra("CHANNEL_ID", 0));
        PoliticsServiceMoreActivity more = Robolectric.buildActivity(PoliticsServiceMoreActivity.class, intent).setup().get();
        ViewPager pager = more.findViewById(R.id.vp_politics_services);
        TestSupport.waitUntil(() -> pager.getAdapter() != null, 20000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(1, pager.getCurrentItem());
        RecyclerView list = null;
        for (Fragment f : more.getSupportFragmentManager().getFragments())
            if (f.getView() != null && names(f.getView().findViewById(R.id.rv_more_list)).get(0).equals("公交查询"))
                list = f.getView().findViewById(R.id.rv_more_list);
        ImageView add = row(list, 0).findViewById(R.id.iv_del_add_services);
        assertEquals(R.mipmap.common_btn_plusmore_normal, shadowOf(add.getDrawable()).getCreatedFromResId());
        add.performClick();
        assertEquals(1, favourites());
        assertEquals(R.mipmap.common_btn_delete_normal, shadowOf(((ImageView) row(list, 0).findViewById(R.id.iv_del_add_services))
                .getDrawable()).getCreatedFromResId());
        more.findViewById(R.id.iv_close).performClick();
        assertTrue(more.isFinishing());
        assertTrue(card(rv).contains("公交查询"));
        assertEquals(View.GONE, row(rv, BUS).findViewById(R.id.iv_del_add_services).getVisibility());
    }

    /** The fixed shortcuts: web ones want a login and get the user's phone and name in the URL; 五彩沙洲 opens its stations; the volunteer page carries the user id. */
    @Test
    public void fixedShortcutsAndVolunteerPage() {
        Activity a = Robolectric.buildActivity(PoliticsServiceActivity.class).setup().get();
        RecyclerView rv = grid(a);
        Intent login = tapCard(rv, "全民带货");
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNotEquals(WebActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(StationListActivity.class.getName(), tapCard(rv, "五彩沙洲").getComponent().getClassName());

        TestSupport.Answer answer = new TestSupport.Answer();
        Api.memberLogin("13800000002", "123456", answer);
        User user = JsonParser.memberLogin(answer.await());
        String phone = user.getPhone(), name = Uri.encode(user.getUsername());
        Intent shop = tapCard(rv, "全民带货");
        assertEquals(WebActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("https://shop.example/goods?mobile=" + phone + "&nickname=" + name, shop.getDataString());
        assertEquals("https://cars.portal.example/h5/#/?name=" + name + "&phone=" + phone, tapCard(rv, "车脉通").getDataString());
        assertTrue(tapCard(rv, "消费券").getDataString().endsWith("/h5/coupon.html"));
        ServiceBean guide = new ServiceBean();
        guide.setName("战疫服务指南");
        guide.setType("Native");
        OpenHandler.openPoliticsService(a, guide);
        assertEquals("http://guide.example/h5", shadowOf(a).getNextStartedActivity().getDataString());

        VolServiceActivity vol = Robolectric.buildActivity(VolServiceActivity.class).setup().get();
        Fragment page = vol.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(page.getArguments().getString("url").endsWith("appid=" + user.getUserId()));
    }
}
