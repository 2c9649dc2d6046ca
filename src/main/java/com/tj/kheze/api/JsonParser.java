/*
 * Turns raw response strings into beans, lists and flags, and writes some of them into app-wide
 * stores. Most public methods go through successData, which accepts only a successful main
 * envelope and hands back its data object; dataArray picks one array from it, and toList, toBean
 * and toStrings convert it with the shared lenient gson. The bus envelope goes through filterbody,
 * and the column loaders use columnsOf, which throws instead of returning empty. Login results are
 * written through SharedUser, system config to ConfigManager and the theme to AppThemeManager, so
 * those calls change state beyond their return value.
 */
package com.tj.kheze.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.reflect.TypeToken;
import com.tj.kheze.bean.Channel;
import com.tj.kheze.bean.Column;
import com.tj.kheze.bean.Content;
import com.tj.kheze.bean.Huodong;
import com.tj.kheze.bean.HuodongListItem;
import com.tj.kheze.bean.Image;
import com.tj.kheze.bean.ParkingInfo;
import com.tj.kheze.bean.Result;
import com.tj.kheze.db.ColumnDao;
import com.tj.kheze.ui.basic.UserMessageCountBean;
import com.tj.kheze.ui.myshow.bean.MyShowListBean;
import com.tj.kheze.ui.politicsservice.vo.PoliticsServiceBean;
import com.tj.tjbase.bean.Node;
import com.tj.tjbase.TJBase;
import com.tj.tjbase.bean.SharedUser;
import com.tj.tjbase.bean.User;
import com.tj.tjbase.config.apptheme.AppThemeManager;
import com.tj.tjbase.config.uploadfile.ConfigBean;
import com.tj.tjbase.config.uploadfile.ConfigManager;
import com.tj.tjbase.http.BaseJsonParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 解析 Api 各接口的返回。主信封为 {suc, message, data:{...}}（suc 为 1 成功，列表在 data.list），
 * 公交接口为 {head:{rtnCode, rtnMsg}, body:{...}}（rtnCode 000000 成功）。
 * 返回列表的方法在空输入或解析失败时给空列表（不为 null），返回单个对象的方法给 null，
 * 另有说明的除外。
 */
public class JsonParser extends BaseJsonParser {

    /** 公交接口成功的返回码 */
    public static final String BUS_RTN_CODE_SUCCESS = "000000";

    /** 布尔字段也接受 0/1、"0"/"1"（服务端的标记常用数字） */
    public static Gson gson = new GsonBuilder()
            .registerTypeAdapter(boolean.class, new LenientBooleanAdapter())
            .registerTypeAdapter(Boolean.class, new LenientBooleanAdapter())
            .create();

    /**
     * Registered for both boolean and Boolean, so every bean parsed with gson reads flags this
     * way. read maps one token to a Boolean; write leaves the value unchanged.
     */
    private static class LenientBooleanAdapter extends TypeAdapter<Boolean> {
        @Override
        public void write(JsonWriter out, Boolean value) throws IOException {
            // A null Boolean is written as JSON null.
            out.value(value);
        }

        @Override
        public Boolean read(JsonReader in) throws IOException {
            switch (in.peek()) {
                case NULL:
                    in.nextNull();
                    return null;
                case NUMBER:
                    // nextDouble takes integers and decimals alike, so 2 and 0.5 give true and 0
                    // or 0.0 give false.
                    return in.nextDouble() != 0;
                case STRING:
                    String s = in.nextString().trim();
                    // Trimmed first, so " 1 " counts as true; "0", "false", "yes" and an empty
                    // string all give false.
                    return "true".equalsIgnoreCase(s) || "1".equals(s);
                default:
                    // Covers real JSON booleans; an object or array makes nextBoolean throw, which
                    // toList and toBean catch, dropping that bean.
                    return in.nextBoolean();
            }
        }
    }

    // ------------------------------------------------------------------ 信封

    /**
     * 结果码和结果信息；空输入或缺少 suc/message 时为不成功
     */
    public static Result getResult(String jsonString) {
        Result result = new Result();
        // An empty string gives back the fresh Result with none of its fields set.
        if (TextUtils.isEmpty(jsonString)) {
            return result;
        }
        try {
            JSONObject json = new JSONObject(jsonString);
            // Both values are read before either is set, so a missing "message" throws before
            // setSuc and leaves the whole Result unset.
            int suc = json.getInt("suc");
            String msg = json.getString("message");
            result.setSuc(suc);
            result.setMsg(msg);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * 公交接口的 body；rtnCode 不是 000000 时抛出 JSONException，消息为 rtnMsg
     */
    public static JSONObject filterbody(String content) throws JSONException {
        // Text that is not a JSON object fails here with JSONException, the same type as the
        // business failures below, so one catch covers both.
        JSONObject json = new JSONObject(content);
        JSONObject head = json.optJSONObject("head");
        if (head == null) {
            throw new JSONException("no head");
        }
        // optString gives "" when rtnCode is absent, which fails the check below.
        String rtnCode = head.optString("rtnCode");
        if (!BUS_RTN_CODE_SUCCESS.equals(rtnCode)) {
            // The message is rtnMsg, or the code itself when rtnMsg is missing; for example
            // {"head":{"rtnCode":"999999"}} throws with message "999999".
            throw new JSONException(head.optString("rtnMsg", rtnCode));
        }
        // Even with a success code, a missing or non-object body throws here.
        return json.getJSONObject("body");
    }

    /**
     * 成功返回的 data；不成功、没有 data 或不是 JSON 时为 null
     */
    private static JSONObject successData(String content) {
        if (TextUtils.isEmpty(content)) return null;
        try {
            JSONObject json = new JSONObject(content);
            // optInt gives 0 when suc is absent, so a response without it counts as a failure.
            if (json.optInt("suc") != 1) return null;
            // A data value that is not an object, such as an array, also yields null.
            return json.optJSONObject("data");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 成功返回的 data 中名为 key 的数组，没有时为 null
     */
    private static JSONArray dataArray(String content, String key) {
        JSONObject data = successData(content);
        // Null when the response failed, data is missing, or key is absent or not an array;
        // callers treat all of these as an empty result.
        return data == null ? null : data.optJSONArray(key);
    }

    /**
     * Converts item by item: non-object entries are skipped and an item that gson rejects is
     * dropped with a stack trace, so one bad item does not empty the list. For example [{...},
     * "x", {...}] yields at most two beans.
     */
    private static <T> List<T> toList(JSONArray array, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        if (array == null) return list;
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o == null) continue;
            try {
                // Each object is re-serialized and parsed with the shared gson, so the lenient
                // boolean reading applies to every bean.
                T item = gson.fromJson(o.toString(), clazz);
                if (item != null) list.add(item);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Returns null for null input or any gson failure; callers use that to mean no result.
     */
    private static <T> T toBean(JSONObject o, Class<T> clazz) {
        if (o == null) return null;
        try {
            return gson.fromJson(o.toString(), clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 数组中的字符串；对象项取 keys 中第一个非空的
     */
    private static List<String> toStrings(JSONArray array, String... keys) {
        List<String> list = new ArrayList<>();
        if (array == null) return list;
        for (int i = 0; i < array.length(); i++) {
            Object item = array.opt(i);
            if (item instanceof JSONObject) {
                for (String k : keys) {
                    String v = ((JSONObject) item).optString(k);
                    if (!TextUtils.isEmpty(v)) {
                        list.add(v);
                        break;
                    }
                }
            } else if (item != null && item != JSONObject.NULL) {
                list.add(String.valueOf(item));
            }
        }
        return list;
    }

    // ------------------------------------------------------------------ 用户

    /** The logged-in user is the User singleton: it takes the answer's fields (through SharedUser). */
    private static User intoSession(User user) {
        // Returning before SharedUser is created means a failed login writes nothing and leaves
        // the stored session as it was.
        if (user == null) return null;
        SharedUser shared = new SharedUser(TJBase.getInstance().getContext());
        shared.writeUserInfo(user);
        // The caller gets the User read back from storage after the write, not the bean parsed
        // from the response.
        return shared.readUserInfo();
    }

    /**
     * 登录返回的用户（data）
     */
    public static User memberLogin(String json) {
        // Any failure along successData, toBean and intoSession gives null with storage untouched.
        return intoSession(toBean(successData(json), User.class));
    }

    /**
     * 第三方登录返回的用户（data），账号未绑定时为 null
     */
    public static User thirdPlatformLogin(String json) {
        JSONObject data = successData(json);
        // A missing isExist counts as bound here but as not bound in isThirdPlatformIsExist; for
        // example data {} logs in here yet reports false there.
        if (data == null || !optFlag(data, "isExist", true)) return null;
        return intoSession(toBean(data, User.class));
    }

    /**
     * 第三方账号是否已绑定手机号（data.isExist）
     */
    public static boolean isThirdPlatformIsExist(String json) {
        JSONObject data = successData(json);
        return data != null && optFlag(data, "isExist", false);
    }

    /** 布尔标记也接受 0/1、"0"/"1" */
    private static boolean optFlag(JSONObject o, String key, boolean fallback) {
        Object v = o.opt(key);
        // Any non-zero number is true, e.g. 2 or -1.
        if (v instanceof Number) return ((Number) v).doubleValue() != 0;
        if (v instanceof String) {
            String s = ((String) v).trim();
            if ("1".equals(s)) return true;
            if ("0".equals(s)) return false;
        }
        // Strings other than "1" and "0", such as "true", fall through to optBoolean, which also
        // returns fallback when the key is missing or the value cannot be read as a boolean.
        return o.optBoolean(key, fallback);
    }

    /**
     * 本月已签到的日期（data.list，"yyyy-MM-dd"）
     */
    public static List<String> getSignedDates(String json) {
        // Items may be plain date strings or objects carrying signDate or date.
        return toStrings(dataArray(json, "list"), "signDate", "date");
    }

    /**
     * 未读消息数和积分；不成功时为 null
     */
    public static UserMessageCountBean parseCountUserMessageByAfter(String json) {
        if (!isSuccess(json)) return null;
        try {
            // Parses the whole response, not just data, and returns null when the bean has no data
            // even though the call succeeded.
            UserMessageCountBean bean = gson.fromJson(json, UserMessageCountBean.class);
            return bean != null && bean.getData() != null ? bean : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // ------------------------------------------------------------------ 启动、配置、节点

    /**
     * 系统配置：data 中的 fileUploadUrl、imgAccessUrl、uploadType（1 本地，2 七牛）存入 ConfigManager，
     * data.appTheme（{isGray, type}）存入 AppThemeManager。不成功时不改动已有配置。
     */
    public static void parseSystemConfig(String json) {
        JSONObject data = successData(json);
        if (data == null) return;
        // The upload config is replaced only when at least one of the three keys is present; the
        // others then become "" and uploadType falls back to local, e.g. data {"uploadType":2}
        // stores empty URLs.
        if (data.has("fileUploadUrl") || data.has("imgAccessUrl") || data.has("uploadType")) {
            ConfigBean config = new ConfigBean();
            config.setFileUploadUrl(data.optString("fileUploadUrl"));
            config.setImgAccessUrl(data.optString("imgAccessUrl"));
            config.setUploadType(data.optInt("uploadType", ConfigBean.UPLOAD_TYPE_LOCAL));
            ConfigManager.getInstance().setConfig(config);
        }
        JSONObject theme = data.optJSONObject("appTheme");
        if (theme != null) {
            // The theme object is saved as raw JSON text, independent of whether the upload config
            // changed.
            AppThemeManager.getInstance().savaAppTheme(theme.toString());
        }
    }

    /**
     * 启动广告（data.list）
     */
    public static List<Image> getStartAd(String json) {
        return toList(dataArray(json, "list"), Image.class);
    }

    /**
     * 可选的节点（data.list）
     */
    public static List<Node> listNode(String json) {
        return toList(dataArray(json, "list"), Node.class);
    }

    // ------------------------------------------------------------------ 栏目

    /**
     * 首页的栏目，每个带前几条内容（data.list）
     */
    public static List<Column> getHomePageData(String json) {
        return toList(dataArray(json, "list"), Column.class);
    }

    /**
     * 综合页的频道标签（data.list），记上节点和所在页面；没给订阅状态的按已订阅
     */
    public static List<Column> listSubscribeColumn(String json, String nodeCode) throws JSONException {
        return tabColumns(json, nodeCode, ColumnDao.USER_HOME);
    }

    /**
     * 生活页的频道标签（data.list），同 listSubscribeColumn
     */
    public static List<Column> listChannelByParentIdLife(String json, String nodeCode) throws JSONException {
        return tabColumns(json, nodeCode, ColumnDao.USER_LIFE);
    }

    private static List<Column> tabColumns(String json, String nodeCode, int useLocation) throws JSONException {
        // columnsOf throws before any tagging, so a failed response reaches the caller as
        // JSONException.
        List<Column> columns = columnsOf(json, nodeCode);
        for (Column column : columns) {
            column.setUseLocation(useLocation);
            // Only a missing subscription state is filled in; an explicit value from the server is
            // kept.
            if (column.getSubscribed() == null) {
                column.setSubscribed(1);
            }
        }
        return columns;
    }

    /**
     * 区县栏目（data.list），记上节点
     */
    public static List<Column> getChildrenByParentIdByDistrict(String json, String nodeCode) throws JSONException {
        return columnsOf(json, nodeCode);
    }

    /**
     * 不成功时抛出 JSONException（消息为 message）
     */
    private static List<Column> columnsOf(String json, String nodeCode) throws JSONException {
        // Unlike successData, invalid text or a failed suc throws instead of giving an empty list.
        JSONObject root = new JSONObject(json);
        if (root.optInt("suc") != 1) {
            throw new JSONException(root.optString("message", "suc != 1"));
        }
        JSONObject data = root.optJSONObject("data");
        // A successful response without data or list yields an empty list, not an exception.
        List<Column> columns = toList(data == null ? null : data.optJSONArray("list"), Column.class);
        for (Column column : columns) {
            column.setNodeCode(nodeCode);
        }
        return columns;
    }

    /**
     * 电视/广播的精品栏目（data.list），区块标题在 data.name
     */
    public static List<Column> getEssenceChannel(String json) {
        return toList(dataArray(json, "list"), Column.class);
    }

    // ------------------------------------------------------------------ 内容

    private static List<Content> contents(JSONArray array) {
        return toList(array, Content.class);
    }

    /**
     * 栏目顶部幻灯片（data.topList）
     */
    public static List<Content> getColumnHomePageDataForTop(String json) {
        return contents(dataArray(json, "topList"));
    }

    /**
     * 栏目内容的一页（data.list）
     */
    public static List<Content> getColumnHomePageData(String json) {
        return contents(dataArray(json, "list"));
    }

    /**
     * 栏目内容的一页（data.list）；excludeTop 为 true 时去掉已在幻灯片（data.topList）里的内容
     */
    public static List<Content> getColumnHomePageData(String json, boolean excludeTop) {
        // Parses the same response twice, once for list and once for topList, and matches by id;
        // for example topList ids {3, 7} with list ids [1, 3, 5] gives [1, 5]. A failed response
        // yields an empty list either way.
        List<Content> list = getColumnHomePageData(json);
        if (!excludeTop) return list;
        Set<Integer> topIds = new HashSet<>();
        for (Content top : getColumnHomePageDataForTop(json)) {
            topIds.add(top.getId());
        }
        List<Content> result = new ArrayList<>();
        for (Content content : list) {
            if (!topIds.contains(content.getId())) result.add(content);
        }
        return result;
    }

    /**
     * 同栏目的相关视频（data.list）
     */
    public static List<Content> getColumnHomePageData2(String json) {
        // Same parsing as getColumnHomePageData; the separate name only marks the related-video
        // use.
        return getColumnHomePageData(json);
    }

    /**
     * 缤纷底巴的相关视频（data.list）
     */
    public static List<Content> getColumnHomePageData2ColorFul(String json) {
        List<Content> list = getColumnHomePageData(json);
        for (Content content : list) {
            // Each returned item is flagged so it can be told apart from ordinary related videos.
            content.setColorfurFlag(true);
        }
        return list;
    }

    /**
     * 首页频道的自媒体块：返回的内容只带 mselfMediaList（data.mselfMediaList）；没有时为 null
     */
    public static Content getColumnHomePageNFXXSub(String json) {
        JSONArray array = dataArray(json, "mselfMediaList");
        // Falls back to selfMediaList when mselfMediaList is absent. An empty array still gives a
        // Content holding an empty list; null means neither key held an array.
        if (array == null) array = dataArray(json, "selfMediaList");
        if (array == null) return null;
        Content content = new Content();
        content.setMselfMediaList(contents(array));
        return content;
    }

    /**
     * 专题里的内容；isSpecial 为 true 时标为专题内的内容
     */
    public static List<Content> parsePoliticalByHuiXin(JSONArray array, boolean isSpecial) {
        // A null array gives an empty list.
        List<Content> list = contents(array);
        for (Content content : list) {
            content.setIsSpecialContent(isSpecial);
        }
        return list;
    }

    /**
     * 自媒体号或其内容（data.list）
     */
    public static List<Content> listSelfMediaFreChannel(String json) {
        return contents(dataArray(json, "list"));
    }

    /**
     * 内容详情（data），原始 data 存入 rootJson
     */
    public static Content getVideoContentById(String json) {
        JSONObject data = successData(json);
        Content content = toBean(data, Content.class);
        if (content != null) {
            // content is non-null only when data was non-null, because toBean returns null for
            // null input, so data is set here.
            content.setRootJson(data.toString());
        }
        return content;
    }

    /**
     * 直播间详情（data）
     */
    public static Content getLiveroomInfo(String json) {
        return toBean(successData(json), Content.class);
    }

    /**
     * 摇一摇活动（data：title、details 等）
     */
    public static Content getDrawRaffleItem(String json) {
        return toBean(successData(json), Content.class);
    }

    /**
     * 摇一摇结果（data：surplusTimes、result、awardType、raffleType、awardNum、awardName）
     */
    public static Content doDrawRaffle(String json) {
        return toBean(successData(json), Content.class);
    }

    /**
     * 直播间商品 id（data.commodityId，或 data.list 第一项的 id）；没有时为 0
     */
    public static int parseCommodity(String json) {
        JSONObject data = successData(json);
        if (data == null) return 0;
        int id = data.optInt("commodityId");
        // A positive commodityId wins; otherwise the first list item's id is used, e.g.
        // commodityId 0 with list [{"id":42}] gives 42, and a first item that is not an object
        // gives 0.
        if (id > 0) return id;
        JSONArray list = data.optJSONArray("list");
        if (list != null && list.length() > 0) {
            JSONObject first = list.optJSONObject(0);
            if (first != null) return first.optInt("id");
        }
        return 0;
    }

    /**
     * 活动列表的一页（data.activityList，没有时 data.list）；不为 null
     */
    public static Huodong getHuodongData(String json) {
        JSONArray array = dataArray(json, "activityList");
        if (array == null) array = dataArray(json, "list");
        Huodong huodong = new Huodong();
        // A failed response or missing array still yields a Huodong with an empty activity list.
        huodong.setActivityList(toList(array, HuodongListItem.class));
        return huodong;
    }

    /**
     * 模板样式的一项（data.templateStyle.key），没有时为 ""
     */
    public static String getTemplateStyle(String json, String key) {
        JSONObject data = successData(json);
        JSONObject style = data == null ? null : data.optJSONObject("templateStyle");
        // optString also gives "" when the style has no such key.
        return style == null ? "" : style.optString(key);
    }

    // ------------------------------------------------------------------ 爆料、服务

    /**
     * 爆料列表的一页（整个返回）；解析失败时为 null
     */
    public static MyShowListBean parseMyShowListDiscloseMaterialByPublish(String json) {
        try {
            // The whole response is parsed without a success check, so a failed response also
            // produces a bean; only a gson failure gives null.
            return gson.fromJson(json, MyShowListBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 城市服务分类及其服务（data）；不为 null
     */
    public static PoliticsServiceBean parseCityServices(String json) {
        PoliticsServiceBean bean = toBean(successData(json), PoliticsServiceBean.class);
        if (bean == null) bean = new PoliticsServiceBean();
        // Guarantees a non-null bean with a non-null serviceType list, so callers can iterate
        // without null checks.
        if (bean.getServiceType() == null) bean.setServiceType(new ArrayList<>());
        return bean;
    }

    // ------------------------------------------------------------------ 媒资

    /**
     * 电视/广播频道（data.list）
     */
    public static List<Channel> listChannel(String json) {
        return toList(dataArray(json, "list"), Channel.class);
    }

    /**
     * 频道详情（data），含码流 bitStreams
     */
    public static Channel getChannelInfo(String json) {
        return toBean(successData(json), Channel.class);
    }

    /**
     * 爆料的关键词（data.list）
     */
    public static List<String> listKeyword(String json) {
        // Object items are read from name, then keyword, then value.
        return toStrings(dataArray(json, "list"), "name", "keyword", "value");
    }

    // ------------------------------------------------------------------ 停车

    /**
     * 停车场：GetParksData 返回的 JSON 数组（也接受带 list 或 data 数组的对象）；不为 null
     */
    public static List<ParkingInfo> getParkingInfo(String response) {
        if (TextUtils.isEmpty(response)) return new ArrayList<>();
        try {
            String s = response.trim();
            JSONArray array;
            // A top-level array is parsed directly; an object is searched for a list array, then a
            // data array, so {"data":[...]} works and {"data":{...}} gives an empty list.
            if (s.startsWith("[")) {
                array = new JSONArray(s);
            } else {
                JSONObject o = new JSONObject(s);
                array = o.optJSONArray("list");
                if (array == null) array = o.optJSONArray("data");
            }
            // The TypeToken keeps the element type, so gson builds ParkingInfo items rather than
            // generic maps.
            Type type = new TypeToken<List<ParkingInfo>>() { }.getType();
            List<ParkingInfo> list = array == null ? null : gson.<List<ParkingInfo>>fromJson(array.toString(), type);
            return list == null ? new ArrayList<ParkingInfo>() : list;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }
}
