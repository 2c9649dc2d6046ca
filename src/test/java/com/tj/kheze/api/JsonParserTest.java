/*
 * Checks JsonParser, WeatherPaser and BaseParseBean against hand-written JSON, without the
 * backend. Envelopes come from FAIL, EMPTY and ok(data), and FAIL.replace("{}", …) swaps its empty
 * data object for a payload, so a failure can carry data. The tests require that failed answers
 * keep their message and leave stored state alone, that empty or failed lists come back empty,
 * that absent fields take defaults, and that bus answers are judged by head.rtnCode.
 */
package com.tj.kheze.api;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tj.kheze.bean.Column;
import com.tj.kheze.bean.Content;
import com.tj.kheze.bean.Weather;
import com.tj.kheze.db.ColumnDao;
import com.tj.tjbase.bean.BaseParseBean;
import com.tj.tjbase.bean.Node;
import com.tj.tjbase.bean.SharedUser;
import com.tj.tjbase.config.uploadfile.ConfigManager;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Type;
import java.util.List;

import static org.junit.Assert.*;

/** The rules the screens rest on when JsonParser reads answers: failures, empty and partial data, the bus envelope. */
@RunWith(RobolectricTestRunner.class)
public class JsonParserTest {

    /**
     * suc 0 marks a failure; its message is what getResult and the throwing parsers must report.
     */
    private static final String FAIL = "{\"suc\":0,\"message\":\"该栏目不存在\",\"data\":{}}";
    /**
     * A success carrying no data at all.
     */
    private static final String EMPTY = "{\"suc\":1,\"message\":\"\",\"data\":{}}";

    private static String ok(String data) {
        return "{\"suc\":1,\"message\":\"\",\"data\":" + data + "}";
    }

    @Test
    public void failureEnvelopesKeepTheirMessageAndChangeNothing() {
        assertFalse(JsonParser.getResult(FAIL).isSuccess());
        assertEquals("该栏目不存在", JsonParser.getResult(FAIL).getMsg());
        // getResult treats {"suc":1} without message and data as a failure, as it does an empty
        // string.
        assertFalse(JsonParser.getResult("{\"suc\":1}").isSuccess());
        assertFalse(JsonParser.getResult("").isSuccess());
        try {
            JsonParser.listSubscribeColumn(FAIL, "hz");
            fail("a failed column list must throw");
        } catch (JSONException e) {
            assertEquals("该栏目不存在", e.getMessage());
        }
        assertNull(JsonParser.getVideoContentById(FAIL));
        assertNull(JsonParser.parseCountUserMessageByAfter(FAIL));
        // Even with a userId in its data, a failed login must give null, and the next line checks
        // that SharedUser stored nothing.
        assertNull(JsonParser.memberLogin(FAIL.replace("{}", "{\"userId\":7}")));
        assertFalse(new SharedUser(RuntimeEnvironment.getApplication()).isExistUserInfo());
        // 3 - x differs from x for every int x, because 3 is odd; e.g. a stored 1 is sent as 2. A
        // failed answer that was applied anyway would therefore show up as a change.
        int uploadType = ConfigManager.getInstance().getConfig().getUploadType();
        JsonParser.parseSystemConfig(FAIL.replace("{}", "{\"uploadType\":" + (3 - uploadType) + "}"));
        assertEquals(uploadType, ConfigManager.getInstance().getConfig().getUploadType());
    }

    /**
     * Covers null, an empty string, non-JSON text, suc 1 with empty data, an empty list and FAIL.
     * Lists must come back empty, getColumnHomePageNFXXSub null, parseCommodity 0 and
     * getTemplateStyle an empty string.
     */
    @Test
    public void emptyOrFailedListsAreEmptyNotNull() {
        assertTrue(JsonParser.getColumnHomePageData(EMPTY, true).isEmpty());
        assertTrue(JsonParser.getColumnHomePageDataForTop(ok("{\"list\":[]}")).isEmpty());
        assertTrue(JsonParser.listChannel("").isEmpty());
        assertTrue(JsonParser.getSignedDates(FAIL).isEmpty());
        assertTrue(JsonParser.getHuodongData(null).getActivityList().isEmpty());
        assertTrue(JsonParser.parseCityServices(FAIL).getServiceType().isEmpty());
        assertTrue(JsonParser.getParkingInfo("").isEmpty());
        assertTrue(JsonParser.getParkingInfo("not json").isEmpty());
        assertNull(JsonParser.getColumnHomePageNFXXSub(EMPTY));
        assertEquals(0, JsonParser.parseCommodity(EMPTY));
        assertEquals("", JsonParser.getTemplateStyle(EMPTY, "style"));
    }

    @Test
    public void missingOptionalFieldsTakeTheirDefaults() throws JSONException {
        // Column 1 has no subscribed field and must default to 1, while column 2 keeps its 2. The
        // second argument becomes nodeCode, and useLocation defaults to ColumnDao.USER_HOME.
        List<Column> columns = JsonParser.listSubscribeColumn(ok("{\"list\":[{\"id\":1,\"name\":\"要闻\"},{\"id\":2,\"subscribed\":2}]}"), "hz");
        assertEquals(Integer.valueOf(1), columns.get(0).getSubscribed());
        assertEquals(Integer.valueOf(2), columns.get(1).getSubscribed());
        assertEquals("hz", columns.get(0).getNodeCode());
        assertEquals(ColumnDao.USER_HOME, columns.get(0).getUseLocation());

        // contentType 9 must give VIDEO. isBothPay as the number 1 reads true, isAlipay as the
        // string "0" reads false, and an absent supportFlowers reads false. getRootJson keeps the
        // raw data object.
        Content content = JsonParser.getVideoContentById(ok("{\"id\":5,\"contentType\":9,\"isBothPay\":1,\"isAlipay\":\"0\"}"));
        assertEquals(Content.Type.VIDEO, content.getType());
        assertTrue(content.isBothPay());
        assertFalse(content.isAlipay() || content.isSupportFlowers());
        assertTrue(content.getRootJson().contains("\"id\":5"));

        // With one entry of id 8, parseCommodity must return 8, so the value comes from the id and
        // not the list size. getParkingInfo reads a bare object with no suc envelope.
        assertEquals(8, JsonParser.parseCommodity(ok("{\"list\":[{\"id\":8}]}")));
        assertEquals(3, JsonParser.getParkingInfo("{\"list\":[{\"no\":\"P1\",\"available\":3}]}").get(0).getAvailable());

        // Only city is present, so every other field, including the nested getwCity, stays null. A
        // failed envelope gives a Weather with a null city, not null.
        Weather partial = WeatherPaser.parseWeatherData(ok("{\"city\":\"菏泽\"}"));
        assertEquals("菏泽", partial.getCity());
        assertNull(partial.getMintemp1());
        assertNull(partial.getwCity());
        assertNull(WeatherPaser.parseWeatherData(FAIL).getCity());
    }

    /**
     * Only rtnCode 000000 yields the body. The exception message is rtnMsg when present, else the
     * rtnCode itself, else "no head" when the head object is absent.
     */
    @Test
    public void busBodyOnlyForRtnCodeSuccess() throws JSONException {
        assertEquals("1路", JsonParser.filterbody("{\"head\":{\"rtnCode\":\"000000\"},\"body\":{\"routeName\":\"1路\"}}").getString("routeName"));
        String[] failures = {"{\"head\":{\"rtnCode\":\"999999\",\"rtnMsg\":\"线路不存在\"},\"body\":{}}",
                "{\"head\":{\"rtnCode\":\"999999\"},\"body\":{}}", "{\"body\":{}}"};
        String[] messages = {"线路不存在", "999999", "no head"};
        for (int i = 0; i < failures.length; i++) {
            try {
                JsonParser.filterbody(failures[i]);
                fail(failures[i]);
            } catch (JSONException e) {
                assertEquals(messages[i], e.getMessage());
            }
        }
    }

    @Test
    public void baseParseBeanTakesSucAsANumber() {
        // getParameterized builds BaseParseBean<Node> at runtime, so Gson fills data as a Node,
        // and isSuc comes from the numeric suc.
        Type type = TypeToken.getParameterized(BaseParseBean.class, Node.class).getType();
        BaseParseBean<Node> ok = new Gson().fromJson(ok("{\"nodeCode\":\"hz\"}"), type);
        assertTrue(ok.isSuc());
        assertEquals("hz", ok.getData().getNodeCode());
        BaseParseBean<Node> failed = new Gson().fromJson(FAIL, type);
        assertFalse(failed.isSuc());
        assertEquals("该栏目不存在", failed.getMessage());
    }

    /** A third-party account's isExist flag sent as 0/1: 0 is unbound (no session), 1 is bound. */
    @Test
    public void thirdPartyIsExistTakenAsANumber() {
        // The unbound answer's userId must not be saved; the next line checks that SharedUser
        // holds no user.
        assertNull(JsonParser.thirdPlatformLogin(ok("{\"isExist\":0,\"userId\":7}")));
        assertFalse(new SharedUser(RuntimeEnvironment.getApplication()).isExistUserInfo());
        assertTrue(JsonParser.isThirdPlatformIsExist(ok("{\"isExist\":1}")));
    }
}
