// Stand-in for the app's own backend, which can't be had: uploads (local file server, the cloud
// upload form with its tokens, private-cloud uploads), citizen reports ("my show"), ask-politics
// questions, the colorful-bar stations and their activities, and anchors with their lives.
package backend;

import com.google.gson.*;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;

import static backend.BackendServer.*;
import static backend.Store.*;

final class MediaApi {
    private MediaApi() { }

    static JsonObject picture(Path f) {
        String url = fileUrl(f);
        JsonObject p = st().find("pictures", "accessUrl", url);
        return p != null ? p : st().add("pictures", obj("accessUrl", url, "picUrl", url));
    }

    static JsonObject picture(String url) {
        JsonObject p = st().find("pictures", "accessUrl", url);
        if (p == null) p = st().add("pictures", obj("accessUrl", url, "picUrl", url));
        p.addProperty("pictureId", num(p, "id"));
        return p;
    }

    static JsonObject stream(String url) {
        JsonObject s = st().add("streams", obj("streamPlayUrl", url, "samplePicUrl", HOST + "/img/sample.png",
                "videoWidth", "1280", "videoHeight", "720"));
        s.addProperty("streamId", num(s, "id"));
        s.addProperty("mmsProgramId", num(s, "id"));
        return s;
    }

    static JsonObject uploaded(Req q, boolean video) {
        Path f = q.file();
        if (f == null) return null;
        return video ? stream(fileUrl(f)) : picture(fileUrl(f));
    }

    static JsonObject jsonParam(Req q, String... keys) {
        for (String k : keys) {
            String v = q.s(k).trim();
            for (int i = 0; i < 2 && v.startsWith("%"); i++) v = URLDecoder.decode(v, StandardCharsets.UTF_8);
            if (!v.startsWith("{")) {
                try { v = new String(Base64.getDecoder().decode(v), StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { continue; }
            }
            try { return JsonParser.parseString(v).getAsJsonObject(); } catch (RuntimeException ignored) { }
        }
        return q.json;
    }

    static void register() {
        // ---------------------------------------------------------- uploads
        route(q -> {
            Path f = q.file();
            if (f == null) return fail("没有文件");
            return ok("上传成功", obj("picUrl", fileUrl(f), "accessUrl", fileUrl(f), "fileName", q.fileNames.getOrDefault("file", ""),
                    "size", Files.size(f), "type", 2));
        }, "httpUploadPicture");

        route(q -> {
            JsonObject d = jsonParam(q, "data");
            String url = str(d, "accessUrl").isEmpty() ? str(d, "picUrl") : str(d, "accessUrl");
            if (url.isEmpty()) return fail("图片地址为空");
            JsonObject p = picture(url);
            return ok(obj("pictureId", num(p, "id"), "accessUrl", url));
        }, "privateCloudsAddPicture");

        route(q -> {
            if (q.s("filename").isEmpty()) return fail("缺少文件名");
            String id = UUID.randomUUID().toString().replace("-", "");
            st().add("pendingUploads", obj("sourceid", id, "filename", q.s("filename"), "fileSize", q.s("fileSize"), "type", q.s("type")));
            return ok(obj("sourceid", id));
        }, "prepareUpload");

        route(q -> {
            JsonObject pend = st().find("pendingUploads", "sourceid", q.s("sourceid"));
            Path f = q.file();
            if (pend == null) return fail("sourceid无效");
            if (f == null) return fail("没有文件");
            long size = Files.size(f);
            return ok("上传成功", obj("sourceid", q.s("sourceid"), "fileSize", size, "size", size, "fileName", str(pend, "filename"),
                    "url", fileUrl(f), "playUrl", fileUrl(f), "accessUrl", fileUrl(f)));
        }, "httpUploadServlet");

        route(q -> {
            JsonObject d = jsonParam(q, "data");
            String url = str(d, "playUrl").isEmpty() ? str(d, "url") : str(d, "playUrl");
            if (url.isEmpty()) url = str(d, "accessUrl");
            if (url.isEmpty()) return fail("视频地址为空");
            JsonObject s = stream(url);
            return ok(obj("streamId", num(s, "id"), "mmsProgramId", num(s, "id")));
        }, "amcAddmmsProgram");

        route(q -> {
            boolean stream = q.name.equals("getStreamUploadToken");
            // the upload SDK parses the token as <accessKey>:<sign>:<URL-safe Base64 of the put policy>
            String policy = "{\"scope\":\"" + (stream ? "stream" : "image") + "\",\"deadline\":"
                    + (System.currentTimeMillis() / 1000 + 3600) + "}";
            String token = "standin:" + UUID.randomUUID() + ":" + java.util.Base64.getUrlEncoder()
                    .encodeToString(policy.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            st().tokens.put(token, stream ? "stream" : "image");
            return ok(obj("token", token, "uploadUrl", HOST + "/"));
        }, "getResourceUploadToken", "getStreamUploadToken");

        route(q -> {
            String kind = st().tokens.get(q.s("token"));
            if (kind == null) return fail("token无效");
            JsonObject x = uploaded(q, kind.equals("stream"));
            if (x == null) return fail("没有文件");
            return ok("上传成功", kind.equals("stream")
                    ? obj("streamId", num(x, "id"), "accessUrl", str(x, "streamPlayUrl"), "key", q.s("key"))
                    : obj("pictureId", num(x, "id"), "accessUrl", str(x, "accessUrl"), "key", q.s("key")));
        }, "#cloudUpload");

        route(q -> {
            boolean video = q.s("type").equalsIgnoreCase("video") || q.name.equals("uploadResourceVideoFile");
            JsonObject x = uploaded(q, video);
            if (x == null) return fail("没有文件");
            int id = num(x, "id");
            return ok("上传成功", obj("pictureId", video ? 0 : id, "streamId", video ? id : 0, "mmsProgramId", video ? id : 0,
                    "materialId", id, "accessUrl", str(x, video ? "streamPlayUrl" : "accessUrl")));
        }, "privateCloudUpload", "uploadResourceVideoFile");

        route(q -> {
            JsonObject u = AccountApi.user(q);
            Path f = q.file();
            if (u == null) return fail("用户不存在");
            if (f == null) return fail("没有文件");
            u.addProperty("photoUrl", fileUrl(f));
            return ok("上传成功", obj("photoUrl", fileUrl(f), "picUrl", fileUrl(f), "url", fileUrl(f)));
        }, "uploadMemberPhoto");

        // ---------------------------------------------------------- citizen reports
        route(q -> ok(obj("list", st().list("discloseChannels"), "total", st().list("discloseChannels").size())), "listDiscloseChannel");

        route(q -> {
            int ch = q.i(0, "tagsId", "channelId", "categoryId");
            double lng = q.d(0, "longitude", "lng"), lat = q.d(0, "latitude", "lat");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject m : st().filter("disclose", m -> ch == 0 || num(m, "channelId") == ch)) {
                JsonObject x = m.deepCopy();
                if (lat != 0 || lng != 0) x.addProperty("distance", (int) distance(lat, lng, m.get("latitude").getAsDouble(), m.get("longitude").getAsDouble()));
                l.add(x);
            }
            if (q.name.equals("listDiscloseMaterialByPublishAndmemberId") && (lat != 0 || lng != 0))
                l.sort(Comparator.comparingInt(x -> num(x, "distance")));
            else l.sort((a, b) -> str(b, "createTime").compareTo(str(a, "createTime")));
            return page(q, l);
        }, "listDiscloseMaterialByPublishAndmemberId", "listDiscloseMaterialByPublish");

        route(q -> {
            int m = q.i(-1, "memberId", "userId");
            return page(q, AccountApi.reversed(st().filter("disclose", d -> num(d, "memberId") == m)));
        }, "listDiscloseMaterialByMemberId", "listMyDisclose");

        route(q -> {
            JsonObject d = jsonParam(q, "json", "data", "param", "material");
            JsonObject u = AccountApi.user(q);
            if (u == null && d.has("memberId")) u = st().find("users", "userId", str(d, "memberId"));
            if (u == null) return fail("请先登录");
            JsonArray pics = new JsonArray();
            if (d.has("pictureList")) for (JsonElement e : d.getAsJsonArray("pictureList")) {
                JsonObject p = st().byId("pictures", str(e.getAsJsonObject(), "picId"));
                if (p != null) pics.add(obj("picId", num(p, "id"), "picUrl", str(p, "accessUrl"), "picSort", num(e.getAsJsonObject(), "picSort")));
            }
            JsonObject s = st().find("streams", "streamId", str(d, "streamId"));
            if (str(d, "description").isEmpty() && pics.size() == 0 && s == null) return fail("请填写内容");
            JsonObject ch = st().byId("discloseChannels", str(d, "channelId"));
            JsonObject m = st().add("disclose", obj("channelId", num(d, "channelId"), "channelName", str(ch, "name"), "title", str(d, "title"),
                    "description", str(d, "description"), "address", str(d, "address"), "longitude", str(d, "longitude").isEmpty() ? 0 : d.get("longitude").getAsDouble(),
                    "latitude", str(d, "latitude").isEmpty() ? 0 : d.get("latitude").getAsDouble(), "source", num(d, "source"),
                    "memberId", num(u, "userId"), "memberNickname", str(u, "username"), "memberImageUrl", str(u, "photoUrl"),
                    "pictureList", pics, "streamInfo", s == null ? JsonNull.INSTANCE : streamInfo(s), "createTime", now(),
                    "topCount", 0, "commentCount", 0, "auditStatus", 1));
            return ok("发布成功", obj("id", num(m, "id"), "points", AccountApi.daily(u, 3, "爆料")));
        }, "addDiscloseMaterial");

        // ---------------------------------------------------------- ask politics
        route(q -> ok(obj("list", st().list("askTypes"))), "getPoliticsType");

        route(q -> {
            JsonObject u = AccountApi.user(q);
            String title = q.s("title").trim(), phone = q.s("phoneNum", "phone");
            if (u == null) return fail("请先登录");
            if (title.isEmpty() || q.s("description").trim().isEmpty()) return fail("请填写标题和内容");
            if (!phone.isEmpty() && !q.s("randCode").equals(st().smsCodes.get(phone))) return fail("验证码错误");
            st().smsCodes.remove(phone);
            JsonObject type = st().find("askTypes", "type", q.s("type"));
            JsonArray pics = new JsonArray();
            if (q.json.has("pictureIdList")) for (JsonElement e : q.json.getAsJsonArray("pictureIdList")) {
                JsonObject p = st().byId("pictures", e.getAsString());
                if (p != null) pics.add(obj("picUrl", str(p, "accessUrl")));
            }
            JsonObject s = st().find("streams", "streamId", q.s("streamId", "mmsProgramId"));
            JsonObject a = st().add("askPolitics", obj("title", title, "description", q.s("description"), "creationTime", now(),
                    "type", q.s("type"), "remark", type == null ? q.s("remark") : str(type, "remark"), "auditStatus", "0", "handleStatus", "1",
                    "replyContent", "", "handleTime", "", "commentCount", "0", "memberId", num(u, "userId"), "submitName", q.s("submitName"),
                    "open", q.s("open"), "streamInfo", s == null ? JsonNull.INSTANCE : streamInfo(s), "pictureUrlList", pics));
            a.addProperty("shareUrl", HOST + "/share/askpolitics.html?id=" + num(a, "id"));
            return ok("提交成功，等待审核", obj("id", num(a, "id")));
        }, "addAskPolitics");

        route(q -> {
            JsonObject a = st().byId("askPolitics", q.s("id"));
            if (a == null) return fail("问题不存在");
            a.addProperty("auditStatus", "1");
            a.addProperty("handleStatus", "2");
            a.addProperty("replyContent", q.s("replyContent", "content"));
            a.addProperty("handleTime", now());
            return ok("已回复", a);
        }, "replyAskPolitics");

        route(q -> {
            String type = q.s("type");
            List<JsonObject> pub = AccountApi.reversed(st().filter("askPolitics", a -> "1".equals(str(a, "auditStatus"))
                    && !"0".equals(str(a, "open")) && (type.isEmpty() || type.equals(str(a, "type")))));
            List<JsonObject> top = st().filter("askPolitics", a -> a.has("top"));
            if (q.name.equals("listTopAskPolitics")) return page(q, top, "topList", top);
            int m = q.i(-1, "memberId", "userId");
            if (q.name.equals("listAskPoliticsByMemberId")) pub = AccountApi.reversed(st().filter("askPolitics", a -> num(a, "memberId") == m));
            return page(q, pub, "topList", top);
        }, "listAskPoliticsByPublish", "listAskPoliticsByMemberId", "listTopAskPolitics");

        route(q -> {
            JsonObject a = st().byId("askPolitics", q.s("id"));
            return a == null ? fail("问题不存在") : ok(a);
        }, "getAskPoliticsJSONInfo");

        // ---------------------------------------------------------- colorful-bar stations
        route(q -> ok(obj("tagArray", st().list("stationTags"))), "tagList");

        route(q -> ok(obj("siteJson", stations(q, st().list("stations")))), "findSiteListByLongitudeAndLatitude");

        route(q -> {
            String k = q.s("name", "keyword", "siteName");
            return page(q, stations(q, st().filter("stations", s -> str(s, "name").contains(k))));
        }, "siteListName");

        route(q -> {
            List<JsonObject> l = stations(q, st().list("stations"));
            l.sort((a, b) -> Integer.compare(num(b, "calorificValue"), num(a, "calorificValue")));
            return page(q, l);
        }, "siteRankList");

        route(q -> {
            JsonObject s = st().byId("stations", q.s("id", "siteId"));
            return s == null ? fail("站点不存在") : ok(obj("siteJson", stations(q, List.of(s)).get(0)));
        }, "findSiteById");

        route(q -> {
            String site = q.s("siteId", "id");
            return page(q, st().filter("stationNews", n -> site.isEmpty() || site.equals(str(n, "siteId"))));
        }, "listContent");

        route(q -> {
            String site = q.s("siteId", "id");
            return page(q, activities(q, st().filter("stationActivities", a -> site.equals(str(a, "siteId")))));
        }, "listActivityBySiteId");

        route(q -> {
            List<JsonObject> l = activities(q, st().list("stationActivities"));
            l.sort(Comparator.comparingDouble(a -> Double.parseDouble(str(a, "distance").isEmpty() ? "0" : str(a, "distance"))));
            return page(q, l);
        }, "listNearActivity");

        route(q -> {
            JsonObject a = st().byId("stationActivities", q.s("id", "activityId"));
            return a == null ? fail("活动不存在") : ok(activities(q, List.of(a)).get(0));
        }, "getActivityDetailed");

        route(q -> {
            JsonObject a = st().byId("stationActivities", q.s("id", "activityId"));
            if (a == null) return fail("活动不存在");
            a.addProperty("topCount", String.valueOf(num(a, "topCount") + 1));
            return ok("点赞成功", obj("topCount", str(a, "topCount")));
        }, "activityTop");

        route(q -> {
            JsonObject a = st().byId("stationActivities", q.s("id", "activityId"));
            String owner = AccountApi.owner(q);
            if (a == null) return fail("活动不存在");
            if (owner.isEmpty()) return fail("请先登录");
            JsonObject c = AccountApi.collected(owner, "activity:" + num(a, "id"));
            if (c == null) st().add("collects", obj("owner", owner, "contentId", "activity:" + num(a, "id"), "createTime", now()));
            else st().list("collects").remove(c);
            a.addProperty("collectCount", String.valueOf(num(a, "collectCount") + (c == null ? 1 : -1)));
            return ok(c == null ? "收藏成功" : "已取消收藏", obj("isCollect", c == null));
        }, "activityCollect");

        route(q -> {
            JsonObject a = st().byId("stationActivities", q.s("activityId", "id"));
            if (a == null) return fail("活动不存在");
            JsonObject u = AccountApi.user(q);
            if (u == null) return fail("请先登录");
            if (!st().filter("stationApplies", x -> num(x, "activityId") == num(a, "id") && num(x, "memberId") == num(u, "userId")).isEmpty())
                return fail("您已报名");
            if (num(a, "applyRemainNumber") <= 0) return fail("名额已满");
            JsonArray info;
            try { info = JsonParser.parseString(q.s("applyInfo").isEmpty() ? "[]" : q.s("applyInfo")).getAsJsonArray(); }
            catch (RuntimeException e) { return fail("报名信息有误"); }
            JsonArray form = a.has("applyMemberExtList") ? a.getAsJsonArray("applyMemberExtList") : new JsonArray();
            for (JsonElement f : form) {
                JsonObject field = f.getAsJsonObject();
                if (!field.has("required") || !field.get("required").getAsBoolean()) continue;
                boolean filled = false;
                for (JsonElement v : info) {
                    JsonObject given = v.getAsJsonObject();
                    if (num(given, "customId") == num(field, "customId") && !str(given, "value").trim().isEmpty()) filled = true;
                }
                if (!filled) return fail("请填写" + str(field, "displayName"));
            }
            inc(a, "applyRemainNumber", -1);
            st().add("stationApplies", obj("activityId", num(a, "id"), "memberId", num(u, "userId"), "applyInfo", info, "createTime", now()));
            return ok("报名成功", obj("applyRemainNumber", num(a, "applyRemainNumber")));
        }, "applyActivity");

        // ---------------------------------------------------------- anchors and lives
        route(q -> {
            List<JsonObject> lives = lives(st().list("lives"));
            return ok(obj("anchorList", st().list("anchors"), "liveList", status(lives, 2), "noticeList", status(lives, 1),
                    "reviewList", status(lives, 3)));
        }, "getAnchorHome");

        route(q -> ok(obj("list", st().list("anchorCategories"))), "getAnchorCategoryList");

        route(q -> {
            int cat = q.i(0, "categoryId");
            return page(q, st().filter("anchors", a -> cat == 0 || num(a, "categoryId") == cat));
        }, "getAnchorList");

        route(q -> {
            JsonObject a = st().byId("anchors", q.s("anchorId", "id"));
            if (a == null) return fail("主播不存在");
            JsonObject x = a.deepCopy();
            List<JsonObject> l = lives(st().filter("lives", v -> num(v, "anchorId") == num(a, "id")));
            x.add("liveList", arr(status(l, 2)));
            x.add("noticeList", arr(status(l, 1)));
            x.add("reviewList", arr(status(l, 3)));
            return ok(x);
        }, "getAnchorInfoById");

        route(q -> {
            int anchor = q.i(0, "anchorId"), status = q.i(0, "liveStatus");
            String name = q.s("anchorliveName");
            List<JsonObject> l = lives(st().filter("lives", v -> (anchor == 0 || num(v, "anchorId") == anchor)
                    && (status == 0 || num(v, "liveStatus") == status) && str(v, "anchorliveName").contains(name)));
            l.sort((a, b) -> str(b, "startTime").compareTo(str(a, "startTime")));
            return page(q, l);
        }, "getAnchorLiveList");

        route(q -> {
            JsonObject a = st().byId("anchors", q.s("anchorId"));
            if (a == null) return fail("主播不存在");
            if (q.s("anchorliveName").trim().isEmpty()) return fail("请填写直播名称");
            JsonObject v = q.has("anchorLiveId") ? st().byId("lives", q.s("anchorLiveId")) : null;
            if (q.has("anchorLiveId") && v == null) return fail("直播不存在");
            if (v == null) {
                v = st().add("lives", obj("anchorId", num(a, "id"), "liveStatus", 1, "topCount", 0, "playCount", 0, "viewPeople", 0));
                v.addProperty("pushUrl", "rtmp://app.example:1935/live/" + num(v, "id"));
                v.addProperty("replayUrl", HOST + "/media/replay" + num(v, "id") + ".mp4");
                v.addProperty("shareUrl", HOST + "/share/live.html?id=" + num(v, "id"));
            }
            v.addProperty("anchorliveName", q.s("anchorliveName"));
            v.addProperty("startTime", q.s("startTime").isEmpty() ? now().substring(0, 16) : q.s("startTime"));
            if (q.has("resolution") || !v.has("resolution")) v.addProperty("resolution", q.s("resolution"));
            v.addProperty("screenDirection", q.i(num(v, "screenDirection"), "screenDirection"));
            JsonObject pic = st().byId("pictures", q.s("imageId"));
            if (pic != null || !v.has("imageUrl")) v.addProperty("imageUrl", pic != null ? str(pic, "accessUrl") : HOST + "/img/live" + num(v, "id") + ".png");
            return ok("保存成功", obj("id", num(v, "id")));
        }, "addorUpdateAnchorLive");

        route(q -> {
            JsonObject v = st().byId("lives", q.s("anchorLiveId", "id"));
            if (v == null) return fail("直播不存在");
            if ("1".equals(q.s("type"))) inc(v, "playCount", 1);
            return ok(lives(List.of(v)).get(0));
        }, "getAnchorLiveInfoById");

        route(q -> {
            JsonObject v = st().byId("lives", q.s("anchorLiveId", "id"));
            if (v == null) return fail("直播不存在");
            JsonObject u = AccountApi.user(q);
            if (u != null && num(u, "anchorId") != num(v, "anchorId")) return fail("无权操作该直播");
            switch (q.name) {
                case "deleteAnchorLive":
                    if (num(v, "liveStatus") == 2) return fail("直播中不能删除");
                    st().list("lives").remove(v);
                    return ok("删除成功", null);
                case "startAnchorLive":
                    v.addProperty("liveStatus", 2);
                    return ok("直播开始", obj("barrageServerUrl", WS_URL, "pushUrl", str(v, "pushUrl"), "anchorLiveId", num(v, "id")));
                default:
                    v.addProperty("liveStatus", 3);
                    return ok("直播结束", obj("anchorLiveId", num(v, "id"), "replayUrl", str(v, "replayUrl")));
            }
        }, "deleteAnchorLive", "startAnchorLive", "stopAnchorLive");

        route(q -> {
            JsonObject v = st().byId("lives", q.s("anchorLiveId", "id"));
            if (v == null) return fail("直播不存在");
            List<JsonObject> l = AccountApi.reversed(st().filter("topLogs", t -> num(t, "anchorLiveId") == num(v, "id")));
            JsonObject r = page(q, l);
            r.getAsJsonObject("data").addProperty("total", num(v, "topCount"));
            return r;
        }, "getTopCountLogList");

        route(q -> {
            JsonObject v = st().byId("lives", q.s("anchorLiveId", "id"));
            return v == null ? fail("直播不存在") : ok(obj("viewPeople", num(v, "viewPeople"), "anchorLiveId", num(v, "id")));
        }, "getViewPeopleByAnchorLiveId");

        route(q -> {
            String id = q.s("anchorLiveId", "id");
            return page(q, st().filter("barrage", b -> id.equals(str(b, "anchorLiveId"))));
        }, "getTextBarrageLogList");
    }

    /** What the relay hands on: comments go to the barrage log, likes to the like count and log. */
    static void onBarrage(Store s, String liveId, JsonObject content) {
        JsonObject v = s.byId("lives", liveId);
        if (v == null) return;
        String nick = str(content, "memberNickname");
        if (num(content, "type") == 1) {
            JsonObject c = content.has("content") && content.get("content").isJsonObject() ? content.getAsJsonObject("content") : new JsonObject();
            s.add("barrage", obj("anchorLiveId", num(v, "id"), "memberId", str(content, "memberId"), "memberNickname", nick,
                    "memberImageUrl", str(content, "memberImageUrl"), "textContent", str(c, "textContent"), "content", str(c, "textContent"),
                    "createTime", now()));
        } else if (num(content, "type") == 2) {
            inc(v, "topCount", 1);
            s.add("topLogs", obj("anchorLiveId", num(v, "id"), "memberId", str(content, "memberId"), "memberNickname", nick, "createTime", now()));
        }
    }

    static JsonObject streamInfo(JsonObject s) {
        return obj("streamId", String.valueOf(num(s, "id")), "streamPlayUrl", str(s, "streamPlayUrl"), "videoWidth", str(s, "videoWidth"),
                "videoHeight", str(s, "videoHeight"), "samplePicUrl", str(s, "samplePicUrl"));
    }

    static List<JsonObject> lives(List<JsonObject> l) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject v : l) {
            JsonObject x = v.deepCopy(), a = st().byId("anchors", num(v, "anchorId"));
            x.addProperty("anchorLiveId", num(v, "id"));
            x.addProperty("anchorName", str(a, "anchorName"));
            x.addProperty("headPictureUrl", str(a, "headPictureUrl"));
            x.addProperty("anchorlivePicUrl", str(v, "imageUrl"));
            x.addProperty("startDate", str(v, "startTime"));
            x.addProperty("barrageServerUrl", WS_URL);
            r.add(x);
        }
        return r;
    }

    static List<JsonObject> status(List<JsonObject> l, int s) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject v : l) if (num(v, "liveStatus") == s) r.add(v);
        return r;
    }

    static List<JsonObject> stations(Req q, List<JsonObject> l) {
        double lng = q.d(0, "longitude", "lng"), lat = q.d(0, "latitude", "lat");
        String tag = q.s("tagId", "type");
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject s : l) {
            if (!tag.isEmpty() && !tag.equals(str(s, "type"))) continue;
            JsonObject x = s.deepCopy();
            if (lat != 0 || lng != 0) x.addProperty("distance", String.format(Locale.ROOT, "%.1f",
                    distance(lat, lng, s.get("latitude").getAsDouble(), s.get("longitude").getAsDouble()) / 1000));
            x.addProperty("commentCount", String.valueOf(st().filter("comments", c -> str(s, "id").equals(str(c, "contentId"))).size()));
            x.addProperty("existActivity", st().find("stationActivities", "siteId", num(s, "id")) == null ? 0 : 1);
            x.addProperty("existContent", st().find("stationNews", "siteId", num(s, "id")) == null ? 0 : 1);
            r.add(x);
        }
        return r;
    }

    static List<JsonObject> activities(Req q, List<JsonObject> l) {
        double lng = q.d(0, "longitude", "lng"), lat = q.d(0, "latitude", "lat");
        String owner = AccountApi.owner(q);
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject a : l) {
            JsonObject x = a.deepCopy(), s = st().byId("stations", num(a, "siteId"));
            x.addProperty("siteName", str(s, "name"));
            x.addProperty("isCollect", AccountApi.collected(owner, "activity:" + num(a, "id")) != null);
            if (lat != 0 || lng != 0) x.addProperty("distance", String.format(Locale.ROOT, "%.1f",
                    distance(lat, lng, a.get("latitude").getAsDouble(), a.get("longitude").getAsDouble()) / 1000));
            r.add(x);
        }
        return r;
    }
}
