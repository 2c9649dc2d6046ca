// Stand-in for the app's own backend, which can't be had: accounts (SMS code, register, login,
// third-party sign-in bound to a phone), points and check-ins, messages, collects, likes,
// subscriptions, comments, shares, feedback, and the OAuth-style user-info calls of the sign-in SDKs.
package backend;

import com.google.gson.*;

import java.util.*;

import static backend.BackendServer.*;
import static backend.Store.*;

final class AccountApi {
    private AccountApi() { }

    static JsonObject user(Req q) {
        String id = q.s("memberId", "userId", "uid");
        return id.isEmpty() ? null : st().find("users", "userId", id);
    }

    /** The user as the app stores it: internal "_" fields left out, score as a string too. */
    static JsonObject view(JsonObject u) {
        JsonObject v = new JsonObject();
        for (Map.Entry<String, JsonElement> e : u.entrySet()) if (!e.getKey().startsWith("_")) v.add(e.getKey(), e.getValue());
        v.addProperty("id", num(u, "userId"));
        v.addProperty("memberId", num(u, "userId"));
        v.addProperty("nickname", str(u, "username"));
        return v;
    }

    static int award(JsonObject u, int points, String reason) {
        if (u == null || points == 0) return 0;
        inc(u, "score", points);
        st().add("scoreLogs", obj("memberId", num(u, "userId"), "points", points, "reason", reason, "createTime", now()));
        return points;
    }

    /** Awards once per day per reason. */
    static int daily(JsonObject u, int points, String reason) {
        if (u == null) return 0;
        String key = "_day_" + reason;
        if (today().equals(str(u, key))) return 0;
        u.addProperty(key, today());
        return award(u, points, reason);
    }

    static boolean codeOk(Req q, String phone) {
        String code = q.s("smsCode", "authCode", "code", "randCode", "verifyCode", "checkCode");
        return !code.isEmpty() && code.equals(st().smsCodes.get(phone));
    }

    static String phone(Req q) { return q.s("phone", "mobile", "phoneNum", "mobilePhone", "username", "account"); }

    static JsonObject newUser(String phone, String password, String name) {
        Store s = st();
        int id = 1;
        for (JsonObject o : s.list("users")) id = Math.max(id, num(o, "userId") + 1);
        JsonObject u = obj("userId", id, "username", name, "phone", phone, "email", "", "gender", "1",
                "photoUrl", HOST + "/img/avatar" + id + ".png", "province", "", "city", "", "county", "",
                "invitationCode", "I" + (100000 + id), "inviterInvitationCode", "", "inviterInvitationName", "",
                "shareUlr", HOST + "/share/invite.html?code=I" + (100000 + id), "anchorId", 0, "platformFlag", 0,
                "thirdPartyUser", false, "bindThirdPlatforms", new JsonArray(), "score", 0, "_password", password,
                "_signed", new JsonArray(), "_read", new JsonArray(), "createTime", now());
        s.list("users").add(u);
        return u;
    }

    static JsonObject login(JsonObject u, int points) {
        JsonObject v = view(u);
        v.addProperty("points", points);
        return ok("登录成功", v);
    }

    static void register() {
        route(q -> {
            String phone = phone(q);
            return st().find("users", "phone", phone) == null ? ok("手机号可用", obj("exist", false)) : fail("该手机号已被注册");
        }, "isMobilePhoneExist");

        route(q -> {
            String phone = phone(q);
            if (!phone.matches("1\\d{10}")) return fail("手机号格式不正确");
            String code = String.format("%06d", java.util.concurrent.ThreadLocalRandom.current().nextInt(1_000_000));
            st().smsCodes.put(phone, code);
            System.out.println("[backend] SMS code for " + phone + ": " + code);
            return ok("验证码已发送", obj("phone", phone));
        }, "getAuthCode", "getSmsCode", "sendSmsCode");

        route(q -> {
            String phone = phone(q), pwd = q.s("password", "pwd", "passWord");
            if (!phone.matches("1\\d{10}")) return fail("手机号格式不正确");
            if (st().find("users", "phone", phone) != null) return fail("该手机号已被注册");
            if (!codeOk(q, phone)) return fail("验证码错误");
            if (pwd.length() < 6) return fail("密码至少6位");
            st().smsCodes.remove(phone);
            JsonObject u = newUser(phone, pwd, "用户" + phone.substring(7));
            JsonObject inviter = st().find("users", "invitationCode", q.s("inviterInvitationCode", "invitationCode"));
            if (inviter != null) {
                u.addProperty("inviterInvitationCode", str(inviter, "invitationCode"));
                u.addProperty("inviterInvitationName", str(inviter, "username"));
                award(inviter, 5, "邀请好友");
            }
            int points = award(u, 10, "注册");
            JsonObject v = view(u);
            v.addProperty("points", points);
            return ok("注册成功", v);
        }, "memberRegister");

        route(q -> {
            String phone = phone(q), pwd = q.s("password", "pwd", "passWord");
            JsonObject u = st().find("users", "phone", phone);
            if (u == null) return fail("该手机号未注册");
            boolean byCode = codeOk(q, phone);
            if (!byCode && !pwd.equals(str(u, "_password"))) return fail("密码错误");
            if (byCode) st().smsCodes.remove(phone);
            return login(u, daily(u, 2, "登录"));
        }, "memberLogin");

        route(q -> {
            String phone = phone(q), pwd = q.s("password", "pwd", "newPassword", "passWord");
            JsonObject u = st().find("users", "phone", phone);
            if (u == null) return fail("该手机号未注册");
            if (!codeOk(q, phone)) return fail("验证码错误");
            if (pwd.length() < 6) return fail("密码至少6位");
            u.addProperty("_password", pwd);
            st().smsCodes.remove(phone);
            return ok("密码已重置", null);
        }, "resetPassword", "forgetPassword", "updatePassword");

        route(q -> {
            String openid = q.s("openid", "openId", "uid"), union = q.s("weixinUnionid", "unionid");
            for (JsonObject u : st().list("users"))
                for (JsonElement b : u.getAsJsonArray("bindThirdPlatforms")) {
                    JsonObject bo = b.getAsJsonObject();
                    if (openid.equals(str(bo, "openid")) || !union.isEmpty() && union.equals(str(bo, "unionid"))) {
                        JsonObject r = login(u, daily(u, 2, "登录"));
                        r.getAsJsonObject("data").addProperty("isExist", true);
                        return r;
                    }
                }
            return ok("未绑定手机号", obj("isExist", false, "points", 0));
        }, "thirdPlatformLoginNews", "thirdPlatformLogin");

        route(q -> {
            String openid = q.s("openid", "openId");
            if (openid.isEmpty()) return fail("缺少openid");
            JsonObject u = user(q);
            if (u == null) {
                String phone = phone(q);
                if (!codeOk(q, phone)) return fail("验证码错误");
                u = st().find("users", "phone", phone);
                if (u == null) {
                    u = newUser(phone, "", q.s("nickname", "nickName").isEmpty() ? "用户" + phone.substring(7) : q.s("nickname", "nickName"));
                    if (q.has("headimgurl") || q.has("photoUrl")) u.addProperty("photoUrl", q.s("headimgurl", "photoUrl"));
                    if (q.has("gender") || q.has("sex")) u.addProperty("gender", q.s("gender", "sex"));
                }
                st().smsCodes.remove(phone);
            }
            u.getAsJsonArray("bindThirdPlatforms").add(obj("openid", openid, "unionid", q.s("weixinUnionid", "unionid"),
                    "nickname", q.s("nickname", "nickName"), "platformType", q.s("platformType", "type", "platformFlag")));
            u.addProperty("thirdPartyUser", true);
            u.addProperty("platformFlag", q.i(0, "platformFlag", "platformType", "type"));
            return login(u, daily(u, 2, "登录"));
        }, "bindThirdPlatform", "thirdPlatformBind");

        route(q -> {
            JsonObject u = user(q);
            String phone = phone(q);
            if (u == null) return fail("请先登录");
            if (!phone.matches("1\\d{10}")) return fail("手机号格式不正确");
            JsonObject other = st().find("users", "phone", phone);
            if (other != null && other != u) return fail("该手机号已被绑定");
            if (!codeOk(q, phone)) return fail("验证码错误");
            st().smsCodes.remove(phone);
            u.addProperty("phone", phone);
            return ok("绑定成功", view(u));
        }, "bindPhone");

        route(q -> {
            String at = q.s("access_token", "accessToken"), uid = q.s("uid");
            if (at.isEmpty()) return obj("error", "invalid access_token", "error_code", 21332);
            // Any non-empty access_token is accepted and the profile is made up from uid and the
            // token. Weibo's users/show endpoint works differently: it checks the token and
            // returns the account's real profile.
            return obj("id", uid, "idstr", uid, "screen_name", "用户" + Math.abs((uid + at).hashCode() % 10000),
                    "avatar_large", HOST + "/img/wb" + uid + ".png", "gender", "m");
        }, "getWeiBoUserInfo", "show.json");

        route(q -> {
            String code = q.s("code");
            if (code.isEmpty()) return obj("errcode", 40029, "errmsg", "invalid code");
            // Any non-empty code succeeds, and appid and secret are never read. WeChat's OAuth
            // access_token endpoint instead checks them and accepts each code only once. Here the
            // same code always yields the same openid and unionid, built from the code's hash.
            String open = "wxopen" + Math.abs(code.hashCode());
            st().tokens.put("wx" + code, open);
            return obj("access_token", "wxat-" + code, "expires_in", 7200, "refresh_token", "wxrt-" + code,
                    "openid", open, "scope", "snsapi_userinfo", "unionid", "wxunion" + Math.abs(code.hashCode()));
        }, "access_token");

        route(q -> {
            String open = q.s("openid");
            // Only the "wxat-" prefix of the token is checked, and the token is not matched to the
            // openid. WeChat's sns/userinfo validates the token for that openid and returns the
            // real profile; here the nickname and avatar are derived from the openid.
            if (!q.s("access_token").startsWith("wxat-")) return obj("errcode", 40001, "errmsg", "invalid credential");
            return obj("openid", open, "nickname", "用户" + Math.abs(open.hashCode() % 10000), "sex", 1,
                    "headimgurl", HOST + "/img/wx" + open + ".png", "unionid", open.replace("wxopen", "wxunion"),
                    "province", "", "city", "", "country", "");
        }, "userinfo");

        route(q -> {
            JsonObject u = user(q);
            if (u == null) return fail("用户不存在");
            JsonObject v = view(u);
            v.addProperty("score", String.valueOf(num(u, "score")));
            v.add("signToday", obj("signed", signed(u).contains(new JsonPrimitive(today())) ? "1" : "0"));
            return ok(v);
        }, "getUserInfo", "getMemberInfo");

        route(q -> {
            JsonObject u = user(q);
            if (u == null) return fail("用户不存在");
            for (String k : new String[]{"username", "gender", "photoUrl", "email", "province", "city", "county"})
                if (q.has(k)) u.addProperty(k, q.p.get(k));
            if (q.has("nickname")) u.addProperty("username", q.s("nickname"));
            return ok("修改成功", view(u));
        }, "updateMemberInfo", "updateUserInfo");

        route(q -> {
            JsonObject u = user(q);
            return u == null ? fail("用户不存在") : ok(obj("score", num(u, "score"), "memberId", num(u, "userId")));
        }, "getMemberScoreBymemberId");

        route(q -> {
            JsonObject u = user(q);
            if (u == null) return fail("用户不存在");
            String month = q.s("month", "date");
            List<JsonObject> days = new ArrayList<>();
            List<JsonElement> dates = new ArrayList<>();
            for (JsonElement d : signed(u)) if (d.getAsString().startsWith(month)) { dates.add(d); days.add(obj("signDate", d)); }
            return ok(obj("list", dates, "total", dates.size(), "signList", days, "score", num(u, "score")));
        }, "getUserBookinInfo");

        route(q -> {
            JsonObject u = user(q);
            if (u == null) return fail("请先登录");
            if (signed(u).contains(new JsonPrimitive(today()))) return fail("今日已签到");
            signed(u).add(today());
            return ok("签到成功", obj("points", award(u, 5, "签到"), "score", num(u, "score")));
        }, "userBookin");

        route(q -> {
            JsonObject u = user(q);
            if (u == null) return fail("用户不存在");
            int unread = 0;
            for (JsonObject m : messages(u)) if (!u.getAsJsonArray("_read").contains(m.get("id"))) unread++;
            return ok(obj("score", String.valueOf(num(u, "score")), "count", String.valueOf(unread)));
        }, "getCountUserMessageByAfter");

        route(q -> {
            JsonObject u = user(q);
            if (u == null) return fail("用户不存在");
            List<JsonObject> l = messages(u);
            for (JsonObject m : slice(q, l)) if (!u.getAsJsonArray("_read").contains(m.get("id"))) u.getAsJsonArray("_read").add(m.get("id"));
            return page(q, l);
        }, "listUserMessage", "listMessage");

        route(q -> ok(obj("points", daily(user(q), 2, "打开客户端"))), "addScoreByOpenClient");

        route(q -> {
            JsonObject c = st().byId("contents", q.s("contentId", "id"));
            if (c != null) inc(c, "shareCount", 1);
            JsonObject u = user(q);
            int today = 0;
            if (u != null) for (JsonObject l : st().filter("scoreLogs", l -> num(l, "memberId") == num(u, "userId") && "分享".equals(str(l, "reason")) && str(l, "createTime").startsWith(today()))) today++;
            return ok("分享成功", obj("points", today < 5 ? award(u, 3, "分享") : 0));
        }, "addScoreByshareContent");

        route(q -> {
            JsonObject c = st().byId("contents", q.s("contentId", "id"));
            if (c == null) return fail("内容不存在");
            return ok(obj("shareCount", inc(c, "shareCount", 1), "points", 0));
        }, "addTransDataByContent");

        route(q -> {
            st().add("stats", obj("kind", q.i(1, "type", "downloadType"), "deviceId", q.s("deviceId"), "time", now()));
            return ok(obj("count", st().list("stats").size()));
        }, "statisticAppDownloads");

        route(q -> {
            JsonObject u = user(q);
            if (u == null) return fail("用户不存在");
            return page(q, reversed(st().filter("scoreLogs", l -> num(l, "memberId") == num(u, "userId"))), "score", num(u, "score"));
        }, "listScoreLog", "listMemberScoreLog");

        route(q -> ok(st().config.getAsJsonObject("appVersion")), "getAppVersion", "checkVersion", "getNewestVersion");

        route(q -> {
            st().add("picReports", obj("uniqueCode", q.s("uniqueCode"), "picIds", q.s("picIds"), "time", now()));
            return ok(obj("count", st().list("picReports").size()));
        }, "updatePicReportData");

        // ---------------------------------------------------------- collects, likes, subscriptions
        route(q -> {
            String owner = owner(q), cid = q.s("contentId", "id");
            if (owner.isEmpty() || cid.isEmpty()) return fail("参数错误");
            if (collected(owner, cid) != null) return ok("已收藏", obj("isCollect", true));
            st().add("collects", obj("owner", owner, "contentId", cid, "contentType", q.i(5, "contentType"),
                    "isSpecial", q.s("isSpecial"), "createTime", now()));
            return ok("收藏成功", obj("isCollect", true));
        }, "addMemberCollect");

        route(q -> {
            JsonObject c = collected(owner(q), q.s("contentId", "id"));
            if (c == null) return fail("尚未收藏");
            st().list("collects").remove(c);
            return ok("取消收藏成功", obj("isCollect", false));
        }, "cancelMemberCollect");

        route(q -> {
            String owner = owner(q);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : reversed(st().filter("collects", c -> owner.equals(str(c, "owner"))))) {
                JsonObject content = st().byId("contents", str(c, "contentId"));
                if (content != null) { JsonObject x = content.deepCopy(); x.addProperty("collectTime", str(c, "createTime")); l.add(x); }
            }
            return page(q, l);
        }, "listMemberCollect", "listCollect");

        route(q -> {
            JsonObject c = st().byId("contents", q.s("contentId", "id"));
            if (c == null) return fail("内容不存在");
            return ok("点赞成功", obj("topCount", inc(c, "topCount", 1), "points", 0));
        }, "addTopDataByContent");

        route(q -> {
            JsonObject c = st().byId("comments", q.s("commentId", "id"));
            if (c == null) return fail("评论不存在");
            return ok("点赞成功", obj("topCount", inc(c, "topCount", 1)));
        }, "addTopDataComment");

        route(q -> ok(obj("isSubscribe", sub(q) != null)), "isSubscribe");

        route(q -> {
            if (st().byId("selfMedia", q.s("id", "mediaId")) == null) return fail("自媒体不存在");
            if (sub(q) == null) st().add("subscriptions", obj("owner", owner(q), "mediaId", q.s("id", "mediaId"), "createTime", now()));
            return ok("订阅成功", obj("isSubscribe", true));
        }, "subscribeSelfMedia");

        route(q -> {
            JsonObject s = sub(q);
            if (s != null) st().list("subscriptions").remove(s);
            return ok("已取消订阅", obj("isSubscribe", false));
        }, "unSubscribeSelfMedia");

        // ---------------------------------------------------------- comments and feedback
        route(q -> {
            String cid = q.s("contentId", "realId", "id");
            String text = q.s("content", "commentContent", "textContent", "text", "comment").trim();
            int stream = q.i(0, "streamId");
            if (cid.isEmpty()) return fail("参数错误");
            if (text.isEmpty() && stream <= 0) return fail("评论内容不能为空");
            JsonObject u = user(q);
            int type = q.i(5, "contentType");
            JsonObject c = st().byId(type == 21 ? "askPolitics" : "contents", cid);
            if (c != null) inc(c, "commentCount", 1);
            JsonObject stream0 = st().find("streams", "streamId", stream);
            JsonObject cm = st().add("comments", obj("contentId", cid, "contentType", type,
                    "memberId", u == null ? 0 : num(u, "userId"), "memberNickname", u == null ? "游客" : str(u, "username"),
                    "memberImageUrl", u == null ? "" : str(u, "photoUrl"), "content", text, "streamId", stream,
                    "voiceUrl", stream0 == null ? "" : str(stream0, "streamPlayUrl"), "address", q.s("address"),
                    "location", q.s("location", "lnglat"), "createTime", now(), "topCount", 0));
            return ok("评论成功", obj("commentId", num(cm, "id"), "points", daily(u, 1, "评论")));
        }, "addCommentData", "addComment");

        route(q -> {
            String cid = q.s("contentId", "id");
            String type = q.s("contentType");
            return page(q, reversed(st().filter("comments", c -> cid.equals(str(c, "contentId"))
                    && (type.isEmpty() || type.equals(str(c, "contentType"))))));
        }, "listCommentData", "listComment", "listCommentByContentId");

        route(q -> {
            JsonObject u = user(q);
            int id = u == null ? -1 : num(u, "userId");
            return page(q, reversed(st().filter("comments", c -> num(c, "memberId") == id)));
        }, "listMyComment", "listCommentByMemberId");

        route(q -> {
            String text = q.s("content", "feedback", "description");
            if (text.isEmpty()) return fail("反馈内容不能为空");
            st().add("feedback", obj("content", text, "contact", q.s("contact", "phone"), "memberId", q.s("memberId"), "createTime", now()));
            return ok("感谢您的反馈", obj("total", st().list("feedback").size()));
        }, "addFeedback");
    }

    static JsonArray signed(JsonObject u) { return u.getAsJsonArray("_signed"); }

    static List<JsonObject> messages(JsonObject u) {
        return reversed(st().filter("messages", m -> num(m, "memberId") == 0 || num(m, "memberId") == num(u, "userId")));
    }

    static String owner(Req q) {
        String m = q.s("memberId", "userId");
        return m.isEmpty() ? (q.has("deviceId") ? "d:" + q.s("deviceId") : "") : "m:" + m;
    }

    static JsonObject collected(String owner, String cid) {
        for (JsonObject c : st().list("collects")) if (owner.equals(str(c, "owner")) && cid.equals(str(c, "contentId"))) return c;
        return null;
    }

    static JsonObject sub(Req q) {
        String owner = owner(q), id = q.s("id", "mediaId");
        for (JsonObject s : st().list("subscriptions")) if (owner.equals(str(s, "owner")) && id.equals(str(s, "mediaId"))) return s;
        return null;
    }

    static List<JsonObject> reversed(List<JsonObject> l) { Collections.reverse(l); return l; }
}
