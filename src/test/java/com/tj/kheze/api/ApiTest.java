/*
 * Sends real requests through Api, MMSApi, BusApi and WeatherApi to the BackendServer running in
 * this JVM, then reads the answers with JsonParser, WeatherPaser or Gson, as the screens do. Every
 * request goes through call, which passes a TestSupport.Answer as the xUtils callback and blocks
 * while pumping the main looper. Tests that need a member register a fresh phone through login,
 * and logOut clears the User singleton afterwards. Several tests also send unknown ids, columns,
 * routes or cities to check the failure path.
 */
package com.tj.kheze.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tj.kheze.TestSupport;
import com.tj.kheze.bean.Channel;
import com.tj.kheze.bean.ColumnTemplateStyleData;
import com.tj.kheze.bean.Content;
import com.tj.kheze.bean.MyshowTagsBean;
import com.tj.kheze.bean.Page;
import com.tj.kheze.bean.Result;
import com.tj.kheze.bean.Weather;
import com.tj.kheze.ui.basic.UserMessageCountBean;
import com.tj.kheze.ui.busline.bean.BusActionBean;
import com.tj.kheze.ui.busline.bean.BusLineDetilsBean;
import com.tj.kheze.ui.busline.bean.RouteBean;
import com.tj.kheze.ui.myshow.bean.MyShowListBean;
import com.tj.kheze.ui.politicsservice.vo.PoliticsServiceBean;
import com.tj.kheze.ui.politicsservice.vo.ServiceBean;
import com.tj.tjbase.bean.User;
import com.tj.tjbase.common.ConfigKeep;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xutils.common.Callback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import backend.BackendServer;

import static org.junit.Assert.*;

/** One round trip per area, as each area's main screen makes it: Api → stand-in → JsonParser. */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {

    /**
     * Starts the backend once for the whole class; JUnit requires a BeforeClass method to be
     * static.
     */
    @BeforeClass
    public static void backend() {
        TestSupport.startBackend();
    }

    /**
     * login leaves the member in the User singleton, so clearing it after each test keeps the next
     * one from starting logged in.
     */
    @After
    public void logOut() {
        User.getInstance().clearUserInfo();
    }

    /**
     * Turns a callback-style request into a returned body. The lambda receives the Answer as its
     * callback, and await waits up to 20 s, rethrowing any onError throwable as an AssertionError.
     */
    private static String call(Consumer<Callback.CommonCallback<String>> request) {
        TestSupport.Answer answer = new TestSupport.Answer();
        request.accept(answer);
        return answer.await();
    }

    /**
     * Builds an 11-digit number from 139 and eight zero-padded digits of the microsecond clock.
     * For example, nanoTime 123456789012345 gives 123456789012 µs; taken mod 10^8 that is
     * 56789012, so the phone is 13956789012.
     */
    private static String newPhone() {
        return String.format("139%08d", System.nanoTime() / 1000 % 100_000_000);
    }

    /** Registers the phone with the SMS code the stand-in sent, then logs in as the login screen does. */
    private static User login(String phone) {
        // The code request comes first, so that BackendServer.smsCode(phone) has a code to hand to
        // the registration below.
        call(cb -> Api.getAuthCode(phone, ConfigKeep.getNodeCode(), cb));
        // If registration fails, the assertion shows the server's message. The password secret1 is
        // reused for the login that follows.
        Result registered = JsonParser.getResult(call(cb -> Api.memberRegister(phone, "secret1",
                ConfigKeep.getNodeCode(), BackendServer.smsCode(phone), "", cb)));
        assertTrue(registered.getMsg(), registered.isSuccess());
        // registerLoginAndCheckIn shows that this call also marks User.getInstance() as logged in
        // with this phone.
        return JsonParser.memberLogin(call(cb -> Api.memberLogin(phone, "secret1", cb)));
    }

    /**
     * Duplicate ids collapse into one, so pages are compared by membership only.
     */
    private static Set<Integer> ids(List<Content> contents) {
        Set<Integer> ids = new HashSet<>();
        for (Content c : contents) ids.add(c.getId());
        return ids;
    }

    /**
     * Column 101's first page must have top items, exactly one page-size of regular items with
     * none repeating a top item, and a parsable templateStyle. The second page must share no id
     * with the first. Column 999999 must give its message and an empty list.
     */
    @Test
    public void newsColumnPages() throws JSONException {
        Page page = new Page();
        String first = call(cb -> Api.getColumnHomePageData(101, page, cb));
        Set<Integer> tops = ids(JsonParser.getColumnHomePageDataForTop(first));
        assertFalse(tops.isEmpty());
        assertEquals(page.getPageSize(), JsonParser.getColumnHomePageData(first).size());
        Set<Integer> rest = ids(JsonParser.getColumnHomePageData(first, true));
        // retainAll keeps only the intersection; an empty set means no regular item is also a top
        // item.
        rest.retainAll(tops);
        assertTrue(rest.isEmpty());
        assertNotNull(JsonParser.gson.fromJson(JsonParser.filterData(first).getJSONObject("templateStyle").toString(),
                ColumnTemplateStyleData.class));
        // nextPage changes the same Page object, so the next call asks for column 101's following
        // page.
        page.nextPage();
        Set<Integer> second = ids(JsonParser.getColumnHomePageData(call(cb -> Api.getColumnHomePageData(101, page, cb))));
        assertFalse(second.isEmpty());
        second.retainAll(ids(JsonParser.getColumnHomePageData(first)));
        assertTrue(second.isEmpty());

        String missing = call(cb -> Api.getColumnHomePageData(999999, new Page(), cb));
        assertEquals("该栏目不存在", new JSONObject(missing).getString("message"));
        assertTrue(JsonParser.getColumnHomePageData(missing).isEmpty());
    }

    /**
     * The first channel of listChannelZJG(1) must resolve by its id to the same name and an
     * http(s) play URL. Id 999999 must parse to null, and essence channel 1 must be named 电视 with
     * a non-empty list.
     */
    @Test
    public void tvChannelsPlayAndEssence() throws JSONException {
        List<Channel> channels = JsonParser.listChannel(call(cb -> MMSApi.listChannelZJG(1, cb)));
        assertFalse(channels.isEmpty());
        Channel channel = JsonParser.getChannelInfo(call(cb -> MMSApi.getChannelInfo(channels.get(0).getChannel_id(), cb)));
        assertEquals(channels.get(0).getChannel_name(), channel.getChannel_name());
        assertTrue(channel.getBitStreams().get(0).getPlayUrl().startsWith("http"));
        assertNull(JsonParser.getChannelInfo(call(cb -> MMSApi.getChannelInfo(999999, cb))));
        String essence = call(cb -> Api.getEssenceChannel(1, cb));
        assertEquals("电视", JsonParser.filterData(essence).getString("name"));
        assertFalse(JsonParser.getEssenceChannel(essence).isEmpty());
    }

    /**
     * Room 1, fetched with 104, must have status 2, both pay and flowers, and ads. Its reward log
     * must agree on live state and play URL and report views. Room 999999 must parse to null.
     */
    @Test
    public void liveRoomInfoStateAndCommodity() throws JSONException {
        Content room = JsonParser.getLiveroomInfo(call(cb -> Api.getLiveroomInfo(1, 104, cb)));
        assertEquals(2, room.getStatus());
        assertTrue(room.isBothPay() && room.isSupportFlowers());
        assertFalse(room.getAds().isEmpty());
        JSONObject reward = JsonParser.filterData(call(cb -> Api.getRewardLogByliveroomId(1, cb)));
        assertEquals(room.getStatus(), reward.getInt("liveState"));
        assertEquals(room.getRelatedVideoPlayUrl(), reward.getString("playUrl"));
        assertTrue(reward.getInt("viewTimes") > 0);
        assertTrue(JsonParser.parseCommodity(call(cb -> Api.listLiveRoomCommodities(1, cb))) > 0);
        assertNull(JsonParser.getLiveroomInfo(call(cb -> Api.getLiveroomInfo(999999, 0, cb))));
    }

    /**
     * A new member draws once on raffle 1. surplusTimes must drop from left to left - 1, both in
     * the draw answer and on a fresh query.
     */
    @Test
    public void shakeSpendsAChance() throws JSONException {
        int userId = login(newPhone()).getUserId();
        Content raffle = JsonParser.getDrawRaffleItem(call(cb -> Api.findOneDrawRaffleById(1, 0, cb)));
        assertFalse(TextUtils.isEmpty(raffle.getTitle()) || TextUtils.isEmpty(raffle.getDetails()));
        int left = JsonParser.filterData(call(cb -> Api.getDrawRaffleTimes(1, userId, 0, cb))).getInt("surplusTimes");
        assertTrue(left > 0);
        // The current remaining count is passed as the first argument.
        String draw = call(cb -> Api.doDrawRaffle(left, 1, userId, 1, cb));
        assertTrue(JsonParser.isSuccess(draw));
        Content outcome = JsonParser.doDrawRaffle(draw);
        assertEquals(left - 1, outcome.getSurplusTimes());
        // && binds tighter than ||, so this reads result == 0 || (result == 1 && award name
        // present).
        assertTrue(outcome.getResult() == 0 || outcome.getResult() == 1 && !TextUtils.isEmpty(outcome.getAwardName()));
        assertEquals(left - 1, JsonParser.filterData(call(cb -> Api.getDrawRaffleTimes(1, userId, 0, cb))).getInt("surplusTimes"));
    }

    @Test
    public void myShowTagsAndNearestReports() {
        // Gson reads the answer straight into MyshowTagsBean; the first channel's id becomes the
        // tag for the query below.
        int tag = new Gson().fromJson(call(Api::listDiscloseChannel), MyshowTagsBean.class).getData().getList().get(0).getId();
        MyShowListBean shows = JsonParser.parseMyShowListDiscloseMaterialByPublish(
                call(cb -> Api.listDiscloseMaterialByPublishAndmemberId(tag, 115.47, 35.25, new Page(), cb)));
        List<MyShowListBean.DataBean.ListBean> list = shows.getData().getList();
        assertFalse(list.isEmpty());
        // total counts matches beyond this page, so it may exceed list.size() but never fall below
        // it.
        assertTrue(shows.getData().getTotal() >= list.size());
        // Every report must carry the tag, and distances must never decrease; e.g. 0.5, 0.5, 1.2
        // passes but 1.2 then 0.5 fails. Comparison starts at i = 1 because index 0 has no
        // predecessor.
        for (int i = 0; i < list.size(); i++) {
            assertEquals(tag, list.get(i).getChannelId());
            if (i > 0) assertTrue(list.get(i - 1).getDistance() <= list.get(i).getDistance());
        }
    }

    @Test
    public void cityServices() throws JSONException {
        PoliticsServiceBean services = JsonParser.parseCityServices(call(Api::getCityServices));
        ServiceBean service = services.getServiceType().get(0).getService().get(0);
        assertFalse(TextUtils.isEmpty(service.getName()) || TextUtils.isEmpty(service.getUrl()));
        // The optional-services answer is read as a bare object with id and url at its top level.
        JSONObject optional = new JSONObject(call(Api::getOptionalServices));
        assertTrue(optional.getInt("id") > 0);
        assertFalse(optional.getString("url").isEmpty());
    }

    @Test
    public void busLineSearchDetailAndUnknownLine() throws JSONException {
        // filterbody returns the body for a successful head and throws for a failing one, so a
        // failed search ends the test here.
        String found = JsonParser.filterbody(call(cb -> BusApi.lineNameByCW0131Search("1路", cb))).getJSONArray("listStation").toString();
        // The anonymous TypeToken subclass keeps the List<RouteBean> element type for Gson, which
        // erasure would otherwise lose.
        RouteBean route = new Gson().<List<RouteBean>>fromJson(found, new TypeToken<List<RouteBean>>() { }.getType()).get(0);
        assertEquals("1路", route.getRouteName());
        BusLineDetilsBean detail = new Gson().fromJson(call(cb -> BusApi.CW0104(route.getRouteID(), cb)), BusLineDetilsBean.class);
        assertEquals(JsonParser.BUS_RTN_CODE_SUCCESS, detail.getHead().getRtnCode());
        List<String> stations = new ArrayList<>();
        // Station ids are gathered first, so each bus's current station can be looked up below.
        for (BusLineDetilsBean.BodyBean.ListStationBean s : detail.getBody().getListStation()) stations.add(s.getStationID());
        assertEquals(route.getStartStation(), detail.getBody().getListStation().get(0).getStationName());
        BusActionBean buses = new Gson().fromJson(call(cb -> BusApi.CW0125(route.getRouteID(), route.getRouteNo(),
                route.getRouteType() + "", cb)), BusActionBean.class);
        assertFalse(buses.getBody().getBusList().isEmpty());
        for (BusActionBean.BodyBean.BusListBean bus : buses.getBody().getBusList()) assertTrue(stations.contains(bus.getCurrentStationID()));
        // The request itself completes; it is filterbody that must throw, carrying rtnMsg as the
        // message.
        try {
            JsonParser.filterbody(call(cb -> BusApi.CW0104("no-such-route", cb)));
            fail("rtnCode 999999 must throw");
        } catch (JSONException e) {
            assertEquals("线路不存在", e.getMessage());
        }
    }

    @Test
    public void weatherByCityNameAndCode() {
        // Looks up 菏泽 by name; the city code in the answer is then used to fetch the same city
        // through Api. For an unknown name the parser returns a Weather with null fields, not
        // null.
        Weather weather = WeatherPaser.parseWeatherData(call(cb -> WeatherApi.getCurrentWeatherByCityName("菏泽", cb)));
        assertEquals("菏泽", weather.getCity());
        assertFalse(TextUtils.isEmpty(weather.getMintemp1()) || TextUtils.isEmpty(weather.getCode1()));
        String code = weather.getwCity().getCityCode();
        assertEquals("菏泽", WeatherPaser.parseWeatherData(call(cb -> Api.getWeatherByCityCode(code, cb))).getCity());
        assertNull(WeatherPaser.parseWeatherData(call(cb -> WeatherApi.getCurrentWeatherByCityName("无此城", cb))).getMintemp1());
    }

    @Test
    public void registerLoginAndCheckIn() throws JSONException {
        String phone = newPhone();
        // For a number not yet registered, isMobilePhoneExist answers success; after registration
        // it must answer failure.
        assertTrue(JsonParser.getResult(call(cb -> Api.isMobilePhoneExist(phone, cb))).isSuccess());
        User user = login(phone);
        assertTrue(user.getUserId() > 0 && User.getInstance().isLogined());
        assertEquals(phone, User.getInstance().getPhone());
        assertFalse(JsonParser.getResult(call(cb -> Api.isMobilePhoneExist(phone, cb))).isSuccess());

        String id = String.valueOf(user.getUserId());
        // The new member's first check-in is expected to award 5 points.
        assertEquals(5, JsonParser.getPoints(call(cb -> Api.userBookin(id, cb))));
        // now is read once, so the yyyy-MM query month and the expected yyyy-MM-dd day come from
        // the same instant.
        Date now = new Date();
        List<String> signed = JsonParser.getSignedDates(call(cb ->
                Api.getUserBookinInfo(id, new SimpleDateFormat("yyyy-MM").format(now), cb)));
        assertTrue(signed.contains(new SimpleDateFormat("yyyy-MM-dd").format(now)));
        JSONObject info = JsonParser.filterData(call(cb -> Api.getUserInfo(user.getUserId(), cb)));
        // getString returns the text of the value, so signed is compared with the string "1".
        assertEquals("1", info.getJSONObject("signToday").getString("signed"));
        // The score from the message-count answer must match the user info's score, compared as
        // strings.
        UserMessageCountBean count = JsonParser.parseCountUserMessageByAfter(call(cb -> Api.getCountUserMessageByAfter(user.getUserId(), cb)));
        assertEquals(info.getString("score"), count.getData().getScore());
    }

    @Test
    public void activitiesAndVoting() throws JSONException {
        // The first activities page must hold exactly one page-size of activities and a non-empty
        // style. The vote list is read with the column parser.
        String activities = call(cb -> Api.getHuodongData(ConfigKeep.getNodeCode(), new Page(), cb));
        assertEquals(new Page().getPageSize(), JsonParser.getHuodongData(activities).getActivityList().size());
        assertFalse(JsonParser.getTemplateStyle(activities, "style").isEmpty());
        assertFalse(JsonParser.getColumnHomePageData(call(cb -> Api.listVote(new Page(), cb))).isEmpty());

        // Only the side effect matters here: login stores the session, and its return value is
        // unused.
        login(newPhone());
        JSONObject before = JsonParser.filterData(call(cb -> Api.getVoteDetail(1, cb)));
        assertFalse(before.getBoolean("hasVoted"));
        JSONObject option = before.getJSONArray("options").getJSONObject(0);
        // optString reads the option id as text, whatever its JSON type.
        assertTrue(JsonParser.isSuccess(call(cb -> Api.addVoteLog(1, option.optString("id"), cb))));
        JSONObject after = JsonParser.filterData(call(cb -> Api.getVoteDetail(1, cb)));
        assertTrue(after.getBoolean("hasVoted"));
        // The option's count read before voting must rise by exactly one; e.g. 12 must become 13.
        assertEquals(option.getInt("voteCount") + 1, after.getJSONArray("options").getJSONObject(0).getInt("voteCount"));
    }
}
