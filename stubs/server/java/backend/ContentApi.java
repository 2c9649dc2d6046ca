// Stand-in for the app's own backend, which can't be had: system config, nodes, start ads, columns
// and their contents, video/TV channels, live rooms with rewards, raffles, votes, activities, the
// points shop, city services, weather, bus lines (head/body envelope), the parking SOAP service and
// the static H5 pages the app links.
package backend;

import com.google.gson.*;

import java.util.*;
import java.util.stream.Collectors;

import static backend.BackendServer.*;
import static backend.Store.*;

final class ContentApi {
    private ContentApi() { }

    static JsonObject content(String id) { return st().byId("contents", id); }

    /** A column as the app reads it, optionally with its first contents. */
    static JsonObject column(JsonObject col, int withContents) {
        JsonObject c = col.deepCopy();
        c.remove("fill");
        if (withContents > 0) c.add("contents", arr(ofColumn(num(col, "id"), false).stream().limit(withContents).collect(Collectors.toList())));
        return c;
    }

    static List<JsonObject> ofColumn(int colId, boolean top) {
        List<JsonObject> l = st().filter("contents", c -> num(c, "columnId") == colId && c.has("top") == top);
        l.sort((a, b) -> str(b, "publishTime").compareTo(str(a, "publishTime")));
        return l;
    }

    static List<JsonObject> columns(String group) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : st().filter("columns", c -> group.equals(str(c, "group")))) l.add(column(c, 0));
        l.sort(Comparator.comparingInt(c -> num(c, "sort")));
        return l;
    }

    /** Self-media contents, each with its medium as selfMediaList[0]. */
    static List<JsonObject> withMedia(List<JsonObject> l) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject c : l) {
            JsonObject x = c.deepCopy(), m = st().byId("selfMedia", str(c, "selfMediaId"));
            if (m != null) x.add("selfMediaList", arr(List.of(m)));
            r.add(x);
        }
        return r;
    }

    static JsonObject withUser(JsonObject c, Req q) {
        JsonObject x = c.deepCopy();
        x.addProperty("isCollect", AccountApi.collected(AccountApi.owner(q), str(c, "id")) != null);
        return x;
    }

    static void register() {
        route(q -> ok(st().config.getAsJsonObject("systemConfig")), "getSystemConfig");

        route(q -> {
            String node = q.s("nodeUuid", "uuid", "nodeCode", "id");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject a : st().list("startAds")) {
                if (!node.isEmpty() && !str(a, "node").isEmpty() && !node.equals(str(a, "node"))) continue;
                JsonObject x = a.deepCopy();
                x.addProperty("durationMS", num(a, "duration") * 1000);
                JsonObject c = content(str(a, "contentId"));
                if (c != null) x.add("content", c);
                l.add(x);
            }
            return ok(obj("list", l, "total", l.size()));
        }, "getStartAdForNode");

        route(q -> {
            String parent = q.s("parentId", "type");
            List<JsonObject> l = st().filter("nodes", n -> parent.isEmpty() || parent.equals("0") || parent.equals(str(n, "parentId")));
            return ok(obj("list", l, "total", l.size()));
        }, "listNode");

        route(q -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : st().filter("columns", c -> c.has("home")))
                l.add(column(c, num(c, "home")));
            return ok(obj("list", l, "total", l.size()));
        }, "getHomePageData");

        route(q -> {
            String types = q.s("types", "columnType", "type");
            List<JsonObject> l = columns("news");
            if (!types.isEmpty()) {
                List<String> ts = Arrays.asList(types.split(","));
                l.removeIf(c -> !ts.contains(str(c, "type")));
            }
            return ok(obj("list", l, "total", l.size()));
        }, "listSubscribeColumn");

        route(q -> {
            JsonObject c = st().byId("columns", q.s("columnId", "id"));
            if (c == null) return fail("该栏目不存在");
            c.addProperty("subscribed", q.i(num(c, "subscribed") == 0 ? 1 : 0, "subscribed", "status"));
            return ok(column(c, 0));
        }, "subscribeColumn");

        route(q -> { List<JsonObject> l = columns("life"); return ok(obj("list", l, "total", l.size())); }, "getASH");

        route(q -> {
            int type = q.i(3, "type", "channelType");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : st().filter("columns", c -> num(c, "channelType") == type)) l.add(column(c, 0));
            return ok(obj("list", l, "total", l.size()));
        }, "listChannelByType");

        route(q -> { List<JsonObject> l = columns("district"); return ok(obj("list", l, "total", l.size())); }, "getLocalColumnList");

        route(q -> {
            JsonObject col = st().byId("columns", q.s("columnId", "countId", "id"));
            if (col == null) return fail("该栏目不存在");
            int id = num(col, "id");
            Object[] extra = {"topList", ofColumn(id, true), "templateStyle", col.get("templateStyle"), "column", column(col, 0)};
            if (q.name.equals("getHomePage")) {
                extra = Arrays.copyOf(extra, 8);
                extra[6] = "mselfMediaList";
                extra[7] = st().list("selfMedia");
            }
            return page(q, ofColumn(id, false), extra);
        }, "getColumnHomePageData", "getHomePage");

        route(q -> {
            JsonObject sp = content(q.s("contentId", "id"));
            if (sp == null) return fail("专题不存在");
            List<JsonObject> kids = st().filter("contents", c -> num(c, "specialId") == num(sp, "id"));
            return ok(obj("title", str(sp, "title"), "imgUrl", str(sp, "imgUrl"), "description", str(sp, "description"),
                    "contents", slice(q, kids), "total", kids.size()));
        }, "getSpecialContentsForColumn");

        route(q -> {
            Set<String> subs = new HashSet<>();
            for (JsonObject s : st().filter("subscriptions", s -> AccountApi.owner(q).equals(str(s, "owner")))) subs.add(str(s, "mediaId"));
            int cat = q.i(0, "categoryId");
            return page(q, withMedia(st().filter("contents", c -> subs.contains(str(c, "selfMediaId")) && (cat == 0 || num(c, "columnId") == cat))));
        }, "listMySubscribeContent");

        route(q -> {
            Set<String> subs = new HashSet<>();
            for (JsonObject s : st().filter("subscriptions", s -> AccountApi.owner(q).equals(str(s, "owner")))) subs.add(str(s, "mediaId"));
            List<JsonObject> l = st().filter("selfMedia", m -> subs.contains(str(m, "id")));
            return ok(obj("list", l, "total", l.size()));
        }, "getMySubscribeSelfMedia");

        route(q -> page(q, st().list("selfMedia")), "listSelfMedia", "listSelfMediaFreChannel");

        route(q -> {
            List<JsonObject> l = withMedia(st().filter("contents", c -> !str(c, "selfMediaId").isEmpty()));
            l.sort((a, b) -> str(b, "publishTime").compareTo(str(a, "publishTime")));
            return page(q, l);
        }, "listSelfMediaContent");

        route(q -> {
            String owner = AccountApi.owner(q);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject m : st().list("selfMedia")) {
                List<JsonObject> subs = st().filter("subscriptions", s -> str(m, "id").equals(str(s, "mediaId")));
                JsonObject x = m.deepCopy();
                x.addProperty("subscribeCount", subs.size());
                x.addProperty("isSubscribe", subs.stream().anyMatch(s -> owner.equals(str(s, "owner"))));
                l.add(x);
            }
            l.sort((a, b) -> num(b, "subscribeCount") - num(a, "subscribeCount"));
            return page(q, l);
        }, "listSelfMediaRank");

        route(q -> {
            JsonObject m = st().byId("selfMedia", q.s("id", "mediaId"));
            if (m == null) return fail("自媒体不存在");
            JsonObject x = m.deepCopy();
            x.addProperty("isSubscribe", AccountApi.sub(q) != null);
            x.add("contents", arr(st().filter("contents", c -> str(m, "id").equals(str(c, "selfMediaId")))));
            return ok(x);
        }, "getSelfMediaDetail");

        // ---------------------------------------------------------- contents
        route(q -> {
            JsonObject c = content(q.s("contentId", "id"));
            if (c == null) return fail("内容不存在");
            inc(c, "playCountLook", 1);
            inc(c, "showViewLook", 1);
            JsonObject x = withUser(c, q);
            x.addProperty("points", AccountApi.daily(AccountApi.user(q), 1, "浏览"));
            return ok(x);
        }, "getVideoContentById", "getContentById", "getContentDetail");

        route(q -> {
            String k = q.s("keyword", "key", "title").trim();
            List<JsonObject> l = k.isEmpty() ? new ArrayList<>()
                    : st().filter("contents", c -> str(c, "title").contains(k) || str(c, "description").contains(k));
            l.sort((a, b) -> str(b, "publishTime").compareTo(str(a, "publishTime")));
            return page(q, l);
        }, "searchContent");

        route(q -> {
            JsonObject c = content(q.s("contentId", "id"));
            int type = c == null ? q.i(9, "contentType") : num(c, "contentType");
            int col = c == null ? q.i(0, "countId", "columnId") : num(c, "columnId");
            boolean sameColumn = q.name.equals("listContentByEssenceChannel");
            List<JsonObject> l = st().filter("contents", x -> num(x, "contentType") == type && x != c
                    && (!sameColumn || col == 0 || num(x, "columnId") == col));
            return ok(obj("list", l.subList(0, Math.min(10, l.size())), "total", Math.min(10, l.size())));
        }, "listContentByEssenceChannel", "relatedContent");

        route(q -> {
            int type = q.i(1, "type");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : st().filter("columns", c -> "essence".equals(str(c, "group")) && num(c, "channelType") == type)) l.add(column(c, 0));
            return ok(obj("name", type == 2 ? "广播" : "电视", "list", l, "total", l.size()));
        }, "getEssenceChannel");

        route(q -> {
            int type = q.i(0, "type");
            List<JsonObject> l = st().filter("tvChannels", c -> type == 0 || num(c, "type") == type);
            return ok(obj("list", l, "total", l.size()));
        }, "listChannelZJG", "listChannel");

        route(q -> {
            JsonObject c = st().find("tvChannels", "channel_id", q.s("channelId", "channel_id", "id"));
            if (c == null) return fail("频道不存在");
            JsonObject x = c.deepCopy();
            x.add("bitStreams", arr(List.of(obj("playUrl", str(c, "playUrl"), "name", "标清"))));
            return ok(x);
        }, "getChannelInfo");

        route(q -> ok(obj("list", st().config.get("keywords"), "total", st().config.getAsJsonArray("keywords").size())), "listKeyword");

        // ---------------------------------------------------------- live rooms
        route(q -> {
            JsonObject r = room(q);
            if (r == null) return fail("直播间不存在");
            inc(r, "viewTimes", 1);
            inc(r, "partCount", 1);
            JsonObject x = r.deepCopy();
            x.add("ads", arr(st().list("roomAds")));
            return ok(x);
        }, "getLiveroomInfo");

        route(q -> {
            JsonObject r = room(q);
            if (r == null) return fail("直播间不存在");
            List<JsonObject> l = st().filter("products", p -> num(p, "liveroomId") == num(r, "id"));
            return ok(obj("list", l, "total", l.size(), "commodityId", l.isEmpty() ? 0 : num(l.get(0), "id")));
        }, "listLiveRoomCommodities");

        route(q -> {
            JsonObject r = room(q);
            if (r == null) return fail("直播间不存在");
            int state = num(r, "status");
            return ok(obj("flowerTimes", num(r, "flowerTimes"), "donationTimes", num(r, "donationTimes"), "topTimes", num(r, "topCount"),
                    "viewTimes", num(r, "viewTimes"), "liveState", state, "playUrl", state == 2 ? str(r, "relatedVideoPlayUrl") : ""));
        }, "getRewardLogByliveroomId");

        route(q -> page(q, st().filter("contents", c -> num(c, "contentType") == 4)), "listLiveRoom");

        route(q -> {
            JsonObject r = room(q);
            if (r == null) return fail("直播间不存在");
            List<JsonObject> l = AccountApi.reversed(st().filter("liveroomPosts", p -> num(p, "liveroomId") == num(r, "id")));
            return page(q, l);
        }, "listLiveRoomPresenter");

        route(q -> {
            JsonObject r = room(q);
            if (r == null) return fail("直播间不存在");
            return ok("点赞成功", obj("topCount", inc(r, "topCount", 1)));
        }, "addTopDataByLiveroom");

        route(q -> {
            JsonObject r = room(q), u = AccountApi.user(q);
            if (r == null) return fail("直播间不存在");
            if (u == null) return fail("请先登录");
            boolean flowers = q.name.equals("addFlowersLog");
            int number = Math.max(1, q.i(1, "number", "flowerNumber"));
            double amount = flowers ? number * q.d(0, "price", "unitPrice") : q.d(0, "amount", "money");
            String payType = q.s("payType");
            if (amount <= 0 && flowers && q.i(0, "chargeType") == 2) amount = number * jsonNum(q.s("flowerJson"), "price");
            JsonObject order = st().add("orders", obj("orderNo", "R" + System.currentTimeMillis() + st().random.nextInt(1000),
                    "kind", flowers ? "flowers" : "donation", "liveroomId", num(r, "id"), "memberId", num(u, "userId"),
                    "number", number, "amount", amount, "payType", payType, "name", q.s("rewardName", "flowerJson"),
                    "status", "unpaid", "createTime", now()));
            if (amount <= 0) { paid(order); return ok("感谢您的支持", order); }
            return ok("请完成支付", payFields(order));
        }, "addFlowersLog", "addDonationLog");

        route(q -> {
            JsonObject o = st().find("orders", "orderNo", q.s("orderNo", "out_trade_no"));
            return o == null ? fail("订单不存在") : ok(o);
        }, "getOrderStatus", "queryOrder");

        route(q -> {
            JsonObject u = AccountApi.user(q);
            int id = u == null ? -1 : num(u, "userId");
            String kind = q.s("kind");
            return page(q, AccountApi.reversed(st().filter("orders", o -> num(o, "memberId") == id
                    && (kind.isEmpty() || kind.equals(str(o, "kind"))))));
        }, "listOrder", "listMyOrder");

        // 我的 tab: paying an unpaid order of one's own (it only hands out the payment fields; the pay SDK stand-ins answer unpaid),
        // the 24-hour hot list, and one's appointments.
        route(q -> {
            JsonObject o = st().find("orders", "orderNo", q.s("orderNo", "orderId")), u = AccountApi.user(q);
            if (o == null || u == null || num(o, "memberId") != num(u, "userId")) return fail("订单不存在");
            if (!"unpaid".equals(str(o, "status"))) return fail("订单无需支付");
            o.addProperty("payType", q.s("payType"));
            return ok("请完成支付", payFields(o));
        }, "payOrder");

        route(q -> {
            List<JsonObject> l = st().filter("contents", c -> num(c, "columnId") > 0 && !c.has("top"));
            l.sort((a, b) -> num(b, "playCountLook") + 10 * num(b, "commentCount") - num(a, "playCountLook") - 10 * num(a, "commentCount"));
            return page(q, l);
        }, "listHotContent");

        route(q -> {
            int m = q.i(-1, "memberId", "userId");
            return page(q, AccountApi.reversed(st().filter("appointments", a -> num(a, "memberId") == m)));
        }, "listMyAppoint");

        // ---------------------------------------------------------- raffles (shake)
        route(q -> {
            JsonObject r = st().byId("raffles", q.s("drawRaffleId", "id"));
            if (r == null) return fail("抽奖活动不存在");
            JsonObject x = r.deepCopy();
            x.remove("awards");
            x.addProperty("points", 0);
            return ok(x);
        }, "findOneDrawRaffleById");

        route(q -> {
            JsonObject r = st().byId("raffles", q.s("drawRaffleId", "id"));
            if (r == null) return fail("抽奖活动不存在");
            JsonObject t = times(r, q);
            if (t == null) return fail("请先登录");
            int left = num(t, "surplus");
            return ok(obj("surplusTimes", left, "message", left > 0 ? "您还有" + left + "次抽奖机会" : "您的抽奖机会已用完"));
        }, "getDrawRaffleTimes");

        route(q -> {
            JsonObject r = st().byId("raffles", q.s("drawRaffleId", "id"));
            if (r == null) return fail("抽奖活动不存在");
            JsonObject t = times(r, q), u = AccountApi.user(q);
            if (t == null) return fail("请先登录");
            String now = now();
            if (now.compareTo(str(r, "startTime")) < 0 || now.compareTo(str(r, "endTime")) > 0)
                return ok("不在活动时间内", obj("result", 2, "surplusTimes", num(t, "surplus")));
            if (num(t, "surplus") <= 0) return ok("抽奖机会已用完", obj("result", 3, "surplusTimes", 0));
            inc(t, "surplus", -1);
            JsonObject res = obj("surplusTimes", num(t, "surplus"), "result", 0);
            if (st().random.nextDouble() < r.get("winRate").getAsDouble()) {
                JsonArray aw = r.getAsJsonArray("awards");
                JsonObject a = aw.get(st().random.nextInt(aw.size())).getAsJsonObject();
                for (String k : new String[]{"awardType", "raffleType", "awardNum", "awardName"}) res.add(k, a.get(k));
                res.addProperty("result", 1);
                if (num(a, "awardType") != 1) AccountApi.award(u, num(a, "awardNum"), "摇一摇");
                st().add("raffleLogs", obj("raffleId", num(r, "id"), "memberId", num(u, "userId"), "awardName", str(a, "awardName"),
                        "awardType", num(a, "awardType"), "createTime", now));
            }
            return ok(res);
        }, "doDrawRaffle");

        route(q -> {
            JsonObject r = st().byId("raffles", q.s("drawRaffleId", "raffleId", "id"));
            JsonObject t = r == null ? null : times(r, q);
            if (t == null) return fail("无法获得抽奖机会");
            String key = "_got" + q.s("realId", "contentId") + "_" + q.s("type");
            if (t.has(key)) return ok("已获得过抽奖机会", obj("surplusTimes", num(t, "surplus"), "chance", 0));
            t.addProperty(key, true);
            return ok("获得一次抽奖机会", obj("surplusTimes", inc(t, "surplus", 1), "chance", 1));
        }, "getDrawRaffleChance", "addDrawRaffleChance");

        route(q -> {
            JsonObject u = AccountApi.user(q);
            int id = u == null ? -1 : num(u, "userId");
            return page(q, AccountApi.reversed(st().filter("raffleLogs", l -> num(l, "memberId") == id)));
        }, "listRaffleLog", "listMyLotteryRecord");

        // ---------------------------------------------------------- votes, activities, points shop
        route(q -> page(q, st().list("votes")), "listVote");

        route(q -> {
            JsonObject v = st().byId("votes", q.s("voteId", "id"));
            if (v == null) return fail("投票不存在");
            JsonObject x = v.deepCopy();
            x.addProperty("hasVoted", voted(v, q));
            return ok(x);
        }, "getVoteDetail", "getVoteById");

        route(q -> {
            JsonObject v = st().byId("votes", q.s("voteId", "id"));
            if (v == null) return fail("投票不存在");
            if (AccountApi.owner(q).isEmpty()) return fail("请先登录");
            if (voted(v, q)) return fail("今天已经投过票了");
            List<String> picked = Arrays.asList(q.s("optionIds", "optionId", "itemIds", "itemId").split(","));
            List<JsonObject> hit = new ArrayList<>();
            for (JsonElement o : v.getAsJsonArray("options")) if (picked.contains(str(o.getAsJsonObject(), "id"))) hit.add(o.getAsJsonObject());
            if (hit.isEmpty() || hit.size() > num(v, "maxChoice")) return fail("请选择1到" + num(v, "maxChoice") + "个选项");
            for (JsonObject o : hit) inc(o, "voteCount", 1);
            inc(v, "partCount", 1);
            st().add("voteLogs", obj("voteId", num(v, "id"), "owner", AccountApi.owner(q), "day", today()));
            return ok("投票成功", obj("points", 0));
        }, "addVoteLog", "doVote");

        route(q -> {
            List<JsonObject> l = st().list("huodong");
            return page(q, l, "activityList", slice(q, l), "templateStyle", obj("style", "113"));
        }, "getHuodongData");

        route(q -> {
            JsonObject h = st().byId("huodong", q.s("id", "activityId"));
            if (h == null) return fail("活动不存在");
            JsonObject x = h.deepCopy();
            x.addProperty("isApply", applied(h, q) != null);
            return ok(x);
        }, "getHuodongDetail");

        route(q -> {
            JsonObject h = st().byId("huodong", q.s("id", "activityId"));
            if (h == null) return fail("活动不存在");
            if (AccountApi.user(q) == null) return fail("请先登录");
            if (applied(h, q) != null) return fail("您已报名");
            if (num(h, "applyRemainNumber") <= 0) return fail("名额已满");
            inc(h, "applyRemainNumber", -1);
            inc(h, "partCount", 1);
            st().add("applies", obj("activityId", num(h, "id"), "memberId", q.i(0, "memberId", "userId"), "name", q.s("name"),
                    "phone", q.s("phone"), "ext", q.s("applyMemberExtList"), "createTime", now()));
            return ok("报名成功", null);
        }, "addHuodongApply", "applyHuodong");

        route(q -> {
            int m = q.i(-1, "memberId", "userId");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject a : st().filter("applies", a -> num(a, "memberId") == m)) l.add(st().byId("huodong", num(a, "activityId")));
            return page(q, l);
        }, "listMyHuodong");

        route(q -> page(q, st().filter("products", p -> !p.has("liveroomId"))), "listProduct");

        route(q -> {
            JsonObject p = st().byId("products", q.s("productId", "id", "commodityId"));
            return p == null ? fail("商品不存在") : ok(p);
        }, "getProductDetail");

        route(q -> {
            JsonObject p = st().byId("products", q.s("productId", "id", "commodityId")), u = AccountApi.user(q);
            if (p == null) return fail("商品不存在");
            if (u == null) return fail("请先登录");
            int n = Math.max(1, q.i(1, "number", "count")), cost = n * num(p, "score");
            if (num(p, "stock") < n) return fail("库存不足");
            if (num(u, "score") < cost) return fail("积分不足");
            inc(p, "stock", -n);
            AccountApi.award(u, -cost, "兑换" + str(p, "name"));
            JsonObject o = st().add("orders", obj("orderNo", "P" + System.currentTimeMillis(), "kind", "exchange", "productId", num(p, "id"),
                    "name", str(p, "name"), "memberId", num(u, "userId"), "number", n, "score", cost, "status", "paid",
                    "address", q.s("address"), "createTime", now()));
            return ok("兑换成功", o);
        }, "addOrder", "exchangeProduct");

        // ---------------------------------------------------------- services, weather
        route(q -> ok(obj("serviceType", st().list("serviceTypes"))), "getCityServices");
        route(q -> st().config.getAsJsonObject("optionalService"), "getOptionalServices");
        route(q -> ok(obj("serverObj", st().config.get("serverObj"), "serviceTypeJson", obj("serviceType", slice(q, st().list("serviceTypes"))),
                "total", st().list("serviceTypes").size())), "serverCenterList");

        route(q -> {
            String city = q.s("cityName", "city", "name"), code = q.s("cityCode");
            JsonObject w = !code.isEmpty() ? st().find("weather", "cityCode", code) : st().find("weather", "city", city.isEmpty() ? "菏泽" : city);
            if (w == null) return fail("未找到该城市的天气");
            JsonObject x = w.deepCopy();
            x.add("wCity", obj("cityCode", str(w, "cityCode"), "cityName", str(w, "city")));
            x.addProperty("updateTime", now());
            return ok(x);
        }, "getCurrentWeatherByCityName", "getCurrentWeatherByCityCode");

        // ---------------------------------------------------------- bus (head/body envelope)
        route(q -> {
            String k = q.s("keyword", "routeName", "lineName", "name");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject r : st().list("busLines")) if (str(r, "routeName").contains(k)) l.add(routeBean(r, false));
            return bus(obj("listStation", l));
        }, "lineNameByCW0131Search", "CW0131");

        route(q -> {
            String k = q.s("keyword", "stationName", "stopName", "name");
            return bus(obj("listStation", st().filter("busStations", s -> str(s, "stationName").contains(k))));
        }, "stopNameByCW0121Search", "CW0121");

        route(q -> {
            JsonObject s = st().find("busStations", "stationID", q.s("stationID", "stationId"));
            if (s == null) s = st().find("busStations", "stationName", q.s("stationName"));
            if (s == null) return busFail("站点不存在");
            String sid = str(s, "stationID");
            List<JsonObject> infos = new ArrayList<>();
            for (JsonObject r : st().list("busLines")) {
                List<String> stops = stops(r);
                int at = stops.indexOf(sid);
                if (at < 0) continue;
                List<Integer> away = new ArrayList<>();
                for (int pos : positions(r)) if (pos <= at) away.add(at - pos + 1); // the app reads 1 as at/arriving, n as n-1 stops away
                Collections.sort(away);
                if (away.isEmpty()) away.add(-1);
                String next = at + 1 < stops.size() ? str(st().find("busStations", "stationID", stops.get(at + 1)), "stationName") : "终点站";
                infos.add(obj("nextStation", next, "route", routeBean(r, false), "listRecentThree", away.subList(0, Math.min(3, away.size()))));
            }
            return bus(obj("listStation", List.of(s), "realTimeRouteInfoList", infos));
        }, "stopIdNameByCW0123Search", "CW0123");

        route(q -> {
            JsonObject r = st().find("busLines", "routeID", q.s("routeID", "routeId"));
            if (r == null) return busFail("线路不存在");
            boolean back = q.name.equals("CW0126");
            List<JsonObject> l = new ArrayList<>();
            for (String sid : stops(r)) l.add(st().find("busStations", "stationID", sid));
            if (back) Collections.reverse(l);
            return bus(obj("route", routeBean(r, back), "listStation", l));
        }, "CW0104", "CW0126");

        route(q -> {
            JsonObject r = st().find("busLines", "routeID", q.s("routeID", "routeId"));
            if (r == null) return busFail("线路不存在");
            List<String> stops = stops(r);
            List<JsonObject> buses = new ArrayList<>();
            for (int pos : positions(r)) buses.add(obj("currentStationID", stops.get(pos), "state", (int) (System.currentTimeMillis() / 60000 % 2),
                    "busId", str(r, "routeNo") + "-" + pos));
            return bus(obj("busList", buses));
        }, "CW0125");
    }

    /** A number field of a JSON text parameter, 0 when absent or unreadable. */
    static double jsonNum(String json, String key) {
        try {
            JsonObject o = JsonParser.parseString(json).getAsJsonObject();
            return o.has(key) ? o.get(key).getAsDouble() : 0;
        } catch (RuntimeException e) { return 0; }
    }

    static JsonObject room(Req q) { return st().byId("liverooms", q.s("liveroomId", "roomId", "id")); }

    static void paid(JsonObject order) {
        order.addProperty("status", "paid");
        JsonObject r = st().byId("liverooms", num(order, "liveroomId"));
        if (r != null) inc(r, "flowers".equals(str(order, "kind")) ? "flowerTimes" : "donationTimes", num(order, "number"));
    }

    /** The fields a payment SDK needs; the stand-in SDKs answer unpaid. */
    static JsonObject payFields(JsonObject o) {
        JsonObject x = o.deepCopy();
        String no = str(o, "orderNo");
        // The appid and partnerid here are fixed text, the prepayid is made from the order number,
        // and sign and noncestr are hex of Java String hash codes. Real WeChat Pay instead takes a
        // prepay id issued by its order API and a signature computed over these fields with the
        // merchant key. The orderInfo string likewise carries only out_trade_no and total_amount,
        // with no signature.
        x.addProperty("appid", "app-id");
        x.addProperty("partnerid", "partner-id");
        x.addProperty("prepayid", "prepay-" + no);
        x.addProperty("noncestr", Integer.toHexString(no.hashCode()));
        x.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        x.addProperty("package", "Sign=WXPay");
        x.addProperty("sign", Integer.toHexString((no + "sign").hashCode()));
        x.addProperty("orderInfo", "out_trade_no=" + no + "&total_amount=" + str(o, "amount"));
        return x;
    }

    static JsonObject times(JsonObject raffle, Req q) {
        JsonObject u = AccountApi.user(q);
        if (u == null) return null;
        for (JsonObject t : st().list("raffleTimes"))
            if (num(t, "raffleId") == num(raffle, "id") && num(t, "memberId") == num(u, "userId")) return t;
        return st().add("raffleTimes", obj("raffleId", num(raffle, "id"), "memberId", num(u, "userId"), "surplus", num(raffle, "freeTimes")));
    }

    static boolean voted(JsonObject v, Req q) {
        String owner = AccountApi.owner(q);
        return !st().filter("voteLogs", l -> num(l, "voteId") == num(v, "id") && owner.equals(str(l, "owner")) && today().equals(str(l, "day"))).isEmpty();
    }

    static JsonObject applied(JsonObject h, Req q) {
        int m = q.i(-1, "memberId", "userId");
        return st().filter("applies", a -> num(a, "activityId") == num(h, "id") && num(a, "memberId") == m).stream().findFirst().orElse(null);
    }

    static List<String> stops(JsonObject r) {
        List<String> l = new ArrayList<>();
        for (JsonElement e : r.getAsJsonArray("stations")) l.add(e.getAsString());
        return l;
    }

    /** Station indexes of the buses now on the line: they advance one stop every two minutes. */
    static List<Integer> positions(JsonObject r) {
        int n = stops(r).size(), buses = Math.max(1, num(r, "buses")), step = (int) (System.currentTimeMillis() / 120000);
        List<Integer> l = new ArrayList<>();
        for (int i = 0; i < buses; i++) l.add((step + i * n / buses) % n);
        return l;
    }

    static JsonObject routeBean(JsonObject r, boolean back) {
        JsonObject x = r.deepCopy();
        x.remove("stations");
        x.remove("buses");
        if (back) { x.add("startStation", r.get("endStation")); x.add("endStation", r.get("startStation")); }
        return x;
    }

    // ---------------------------------------------------------- SOAP and pages

    static byte[] soap(Store s, String body, String query) {
        String xml;
        if (body.isEmpty() && query != null && query.toUpperCase(Locale.ROOT).contains("WSDL")) {
            // This WSDL has only an empty ParkingWebService element, with no types, messages, port
            // types, bindings or ports. A client that builds its calls from the WSDL therefore
            // finds no GetParksData operation, even though a POST whose body contains GetParksData
            // is still answered below.
            xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><wsdl:definitions xmlns:wsdl=\"http://schemas.xmlsoap.org/wsdl/\" "
                    + "targetNamespace=\"http://tempuri.org/\"><wsdl:service name=\"ParkingWebService\"/></wsdl:definitions>";
        } else if (body.contains("GetParksData")) {
            String json;
            synchronized (s) { json = GSON.toJson(s.list("parks")); }
            xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\" "
                    + "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>"
                    + "<GetParksDataResponse xmlns=\"http://tempuri.org/\"><GetParksDataResult>" + esc(json)
                    + "</GetParksDataResult></GetParksDataResponse></soap:Body></soap:Envelope>";
        } else {
            xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\"><soap:Body>"
                    + "<soap:Fault><soap:Code><soap:Value>soap:Sender</soap:Value></soap:Code><soap:Reason><soap:Text xml:lang=\"en\">"
                    + "Unknown operation</soap:Text></soap:Reason></soap:Fault></soap:Body></soap:Envelope>";
        }
        return xml.getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

    /** The static H5 pages: a titled page per known path; /share/content.html?id= renders a content. */
    static String html(Store s, String path, Req q) {
        String title, body;
        synchronized (s) {
            JsonObject c = path.endsWith("/share/content.html") ? s.byId("contents", q.s("id")) : null;
            JsonObject pages = s.config.getAsJsonObject("pages");
            if (c != null) { title = str(c, "title"); body = str(c, "description"); }
            else if (pages.has(path)) { title = pages.get(path).getAsString(); body = title + "（示例页面）"; }
            else { title = "页面"; body = path; }
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1><p>" + esc(body) + "</p></body></html>";
    }
}
