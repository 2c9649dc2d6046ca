/*
 * Content bean shared by list items and detail pages for every content kind, filled from JSON with
 * alternate key names accepted for several fields. The kind is held twice: as the raw contentType
 * int and as the Type enum. The setters keep the two in step, getType fills type lazily from
 * contentType, and getContentType falls back to type when contentType is 0. Type's JsonTypeAdapter
 * accepts either a number or a constant name. Beyond field access, the class draws a type badge on
 * a TextView, builds a Top like-record and supplies share data through Shareable.
 */
package com.tj.kheze.bean;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.tj.kheze.styletype.TemplateStyle;
import com.tj.tjbase.bean.Top;
import com.tj.tjbase.bean.TypeContent;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

/**
 * 内容（稿件）：新闻、视频、图集、直播间、活动、投票、抽奖、专题、问政等列表项和详情都用它。
 * JSON 键与属性同名；contentType 为稿件类型值，type 由它得出（见 {@link Type}）。
 */
public class Content implements Serializable, Shareable {

    /**
     * 稿件类型：常量与 {@link TypeContent} 一一对应（值、名称、图标），另加问政 Asking。
     * JSON 里可以是类型值（如 5）或常量名（如 "NEWS"）。
     */
    @JsonAdapter(Type.JsonTypeAdapter.class)
    public enum Type {
        /**
         * Each mirrored constant copies its value, label and useRealId from its TypeContent when
         * the enum loads. Only Asking uses the explicit three-argument constructor.
         */
        ACTIVITY(TypeContent.ACTIVITY),
        LOTTERY(TypeContent.LOTTERY),
        VOTE(TypeContent.VOTE),
        LIVEROOM(TypeContent.LIVEROOM),
        NEWS(TypeContent.NEWS),
        GALLERY(TypeContent.GALLERY),
        SPECIAL(TypeContent.SPECIAL),
        AD(TypeContent.AD),
        VIDEO(TypeContent.VIDEO),
        SURVEY(TypeContent.SURVEY),
        AUDIO(TypeContent.AUDIO),
        EXPLICIKLINK(TypeContent.EXPLICIKLINK),
        BAOLIAO(TypeContent.BAOLIAO),
        /**
         * Asking has no TypeContent, so toTypeContent returns null for it and getIconResId gives
         * it the NEWS icon.
         */
        Asking(21, "问政", false);

        private final int value;
        private final String label;
        private final boolean useRealId;
        private final TypeContent typeContent;

        Type(TypeContent typeContent) {
            this.value = typeContent.value();
            this.label = typeContent.label();
            this.useRealId = typeContent.isUseRealId();
            this.typeContent = typeContent;
        }

        Type(int value, String label, boolean useRealId) {
            this.value = value;
            this.label = label;
            this.useRealId = useRealId;
            this.typeContent = null;
        }

        public int value() {
            return value;
        }

        public String label() {
            return label;
        }

        public boolean isUseRealId() {
            return useRealId;
        }

        /**
         * 对应的公共类型；问政没有对应项，返回 null。
         */
        public TypeContent toTypeContent() {
            return typeContent;
        }

        public int getIconResId() {
            return typeContent != null ? typeContent.getIconResId() : TypeContent.NEWS.getIconResId();
        }

        /**
         * 未知的值按新闻处理（与 TypeContent.valueOf 相同）
         */
        public static Type valueOf(int value) {
            // Returns the first constant in declaration order whose value matches. This int
            // overload differs from the built-in valueOf(String), which throws on an unknown name.
            for (Type type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return NEWS;
        }

        /**
         * write emits the numeric value, so reading "VIDEO" and writing it back yields VIDEO's
         * number, not the name.
         */
        static class JsonTypeAdapter extends TypeAdapter<Type> {
            @Override
            public void write(JsonWriter out, Type type) throws IOException {
                if (type == null) {
                    out.nullValue();
                } else {
                    out.value(type.value);
                }
            }

            @Override
            public Type read(JsonReader in) throws IOException {
                JsonToken token = in.peek();
                if (token == JsonToken.NULL) {
                    in.nextNull();
                    return null;
                }
                // nextString also accepts a JSON number token and returns its text, so 5, "5" and
                // "5.0" all arrive as strings. A boolean, array or object token makes it throw.
                String s = in.nextString().trim();
                if (s.isEmpty()) return null;
                // Names are tried first and matched case-insensitively, e.g. "news" gives NEWS.
                for (Type type : values()) {
                    if (type.name().equalsIgnoreCase(s)) return type;
                }
                try {
                    // Parsed through double so "5.0" works; the cast truncates, so "5.9" becomes
                    // 5. A number that matches no constant still becomes NEWS through valueOf,
                    // while text like "abc" gives null.
                    return valueOf((int) Double.parseDouble(s));
                } catch (NumberFormatException e) {
                    return null;
                }
            }
        }
    }

    private int id;
    private int contentId;
    private int realId;
    /**
     * Gson accepts either key spelling here; getCId returns this value for sharing.
     */
    @SerializedName(value = "countID", alternate = {"countId"})
    private int countID;
    private int columnId;
    /**
     * contentType and type describe the same kind; change them only through the setters so they
     * stay in agreement.
     */
    private int contentType;
    private Type type;
    private String title;
    private String subtitle;
    private String description;
    private String introduction;
    private String details;
    private String code;
    private String imgUrl;
    private String imgUrlBig;
    private List<Image> images;
    private int imgCount;
    private int commentCount;
    private int topCount;
    private int partCount;
    private int playCountLook;
    private boolean showViewLook;
    private String publishTime;
    private String startTime;
    private String endTime;
    private int status;
    private int auditStatus;
    private int handleStatus;
    private String shareUrl;
    private int fromFlag;
    @SerializedName(value = "isSpecialContent", alternate = {"specialContent"})
    private boolean specialContent;
    private boolean colorfurFlag;
    private TemplateStyle templateStyle;
    private List<Segment> segments;
    /** 详情接口的原始 JSON，由解析器放入，交给详情页的网页 */
    private String rootJson;

    // 直播间
    private String relatedVideoPlayUrl;
    private String payType;
    /**
     * The JSON keys carry an "is" prefix that the field names drop, so the mapping has to be named
     * explicitly.
     */
    @SerializedName("isAlipay")
    private boolean alipay;
    @SerializedName("isWeChatPay")
    private boolean weChatPay;
    @SerializedName("isBothPay")
    private boolean bothPay;
    @SerializedName("isSupportDonation")
    private boolean supportDonation;
    @SerializedName("isSupportFlowers")
    private boolean supportFlowers;
    private int relatedVoteId;
    private int relatedVoteRaffleId;
    private int relatedRaffleId;
    private int bindRaffleId;
    private int bindRaffleForm;
    private List<Image> ads;
    @SerializedName(value = "backersList", alternate = {"mBackersList"})
    private List<Content> mBackersList;
    private String backerURL;
    private boolean liveRoom;
    private int styleType;

    // 自媒体
    @SerializedName(value = "selfMediaList", alternate = {"mselfMediaList"})
    private List<Content> mselfMediaList;
    @SerializedName(value = "isSubscribe", alternate = {"subscribe"})
    private boolean isSubscribe;
    private boolean subShowView;

    // 抽奖
    private int surplusTimes;
    private int result;
    private int awardType;
    private int raffleType;
    private int awardNum;
    private String awardName;
    private int raffleForm;
    private int lottery_type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public int getRealId() {
        return realId;
    }

    public int getCountID() {
        return countID;
    }

    public int getColumnId() {
        return columnId;
    }

    /**
     * Falls back to type only when contentType is 0. E.g. JSON with type "VIDEO" and no
     * contentType reports VIDEO's value, while contentType 0 with no type returns 0.
     */
    public int getContentType() {
        if (contentType == 0 && type != null) {
            return type.value();
        }
        return contentType;
    }

    /**
     * 设置类型值，type 随之改变
     */
    public void setContentType(int contentType) {
        this.contentType = contentType;
        // type is always re-derived here, so an unknown code like 999 sets type to NEWS while
        // contentType keeps 999.
        this.type = Type.valueOf(contentType);
    }

    /**
     * JSON 没给 type 时由 contentType 得出
     */
    public Type getType() {
        // Caches the derived enum in the field. When contentType is 0 this can change what
        // getContentType returns afterwards, since it then reads type.value().
        if (type == null) {
            type = Type.valueOf(contentType);
        }
        return type;
    }

    /**
     * 设置类型，contentType 随之改变
     */
    public void setType(Type type) {
        this.type = type;
        // A null type clears type but leaves contentType as it was, and the next getType rebuilds
        // type from that contentType.
        if (type != null) {
            this.contentType = type.value();
        }
    }

    /**
     * 按类型值设置，同 setContentType
     */
    public void setType(int contentType) {
        setContentType(contentType);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getDescription() {
        return description;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getDetails() {
        return details;
    }

    public String getCode() {
        return code;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * 没有大图时用普通图
     */
    public String getImgUrlBig() {
        return imgUrlBig == null || imgUrlBig.isEmpty() ? imgUrl : imgUrlBig;
    }

    public List<Image> getImages() {
        return images;
    }

    public int getImgCount() {
        return imgCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getTopCount() {
        return topCount;
    }

    public void setTopCount(int topCount) {
        this.topCount = topCount;
    }

    public int getPartCount() {
        return partCount;
    }

    public int getPlayCountLook() {
        return playCountLook;
    }

    public boolean isShowViewLook() {
        return showViewLook;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * 直播状态：1 预告，2 直播中，3 已结束，4 回顾
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean iSLiveNotStart() {
        return status == 1;
    }

    public boolean iSLivePlay() {
        return status == 2;
    }

    /**
     * Status 4 counts as complete together with 3. A status of 0 or any other unlisted value makes
     * all three checks false.
     */
    public boolean iSLiveComplete() {
        return status == 3 || status == 4;
    }

    /**
     * 问政审核状态：1 通过，2 未通过，其他为待审核
     */
    public int getAuditStatus() {
        return auditStatus;
    }

    /**
     * 问政处理状态：非 0 表示已回复
     */
    public int getHandleStatus() {
        return handleStatus;
    }

    @Override
    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * 来源标记（见 TypeFlag）：0 普通，1 专题内，2 自媒体
     */
    public int getFromFlag() {
        return fromFlag;
    }

    public boolean isSpecialContent() {
        return specialContent;
    }

    public void setIsSpecialContent(boolean specialContent) {
        this.specialContent = specialContent;
    }

    public boolean isColorfurFlag() {
        return colorfurFlag;
    }

    public void setColorfurFlag(boolean colorfurFlag) {
        this.colorfurFlag = colorfurFlag;
    }

    public TemplateStyle getTemplateStyle() {
        return templateStyle;
    }

    public List<Segment> getSegments() {
        return segments;
    }

    public boolean hasSegments() {
        return segments != null && !segments.isEmpty();
    }

    public String getRootJson() {
        return rootJson;
    }

    public void setRootJson(String rootJson) {
        this.rootJson = rootJson;
    }

    public String getRelatedVideoPlayUrl() {
        return relatedVideoPlayUrl;
    }

    public void setRelatedVideoPlayUrl(String relatedVideoPlayUrl) {
        this.relatedVideoPlayUrl = relatedVideoPlayUrl;
    }

    /**
     * 直播间支持的支付方式，空表示不收费
     */
    public String getPayType() {
        return payType;
    }

    public boolean isAlipay() {
        return alipay;
    }

    public boolean isWeChatPay() {
        return weChatPay;
    }

    public boolean isBothPay() {
        return bothPay;
    }

    public boolean isSupportDonation() {
        return supportDonation;
    }

    public boolean isSupportFlowers() {
        return supportFlowers;
    }

    public int getRelatedVoteId() {
        return relatedVoteId;
    }

    public int getRelatedVoteRaffleId() {
        return relatedVoteRaffleId;
    }

    public int getRelatedRaffleId() {
        return relatedRaffleId;
    }

    public int getBindRaffleId() {
        return bindRaffleId;
    }

    public int getBindRaffleForm() {
        return bindRaffleForm;
    }

    /**
     * 直播间顶部轮播广告
     */
    public List<Image> getAds() {
        return ads;
    }

    /**
     * 直播间赞助商，每项的 backerURL 为赞助商页面
     */
    public List<Content> getmBackersList() {
        return mBackersList;
    }

    public String getBackerURL() {
        return backerURL;
    }

    public boolean isLiveRoom() {
        return liveRoom;
    }

    public void setLiveRoom(boolean liveRoom) {
        this.liveRoom = liveRoom;
    }

    public int getStyleType() {
        return styleType;
    }

    public void setStyleType(int styleType) {
        this.styleType = styleType;
    }

    public List<Content> getMselfMediaList() {
        return mselfMediaList;
    }

    public void setMselfMediaList(List<Content> mselfMediaList) {
        this.mselfMediaList = mselfMediaList;
    }

    public boolean isSubscribe() {
        return isSubscribe;
    }

    public void setIsSubscribe(boolean isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    /**
     * 列表中插入的“我的订阅”自媒体块
     */
    public boolean isSubShowView() {
        return subShowView;
    }

    public void setSubShowView(boolean subShowView) {
        this.subShowView = subShowView;
    }

    public int getSurplusTimes() {
        return surplusTimes;
    }

    /**
     * 抽奖结果：0 未中奖，1 中奖，2 不在活动时间，3 没有次数
     */
    public int getResult() {
        return result;
    }

    /**
     * 奖品类型：1 实物奖品，其他为金币/积分
     */
    public int getAwardType() {
        return awardType;
    }

    public int getRaffleType() {
        return raffleType;
    }

    public int getAwardNum() {
        return awardNum;
    }

    public String getAwardName() {
        return awardName;
    }

    public int getRaffleForm() {
        return raffleForm;
    }

    public void setRaffleForm(int raffleForm) {
        this.raffleForm = raffleForm;
    }

    public int getLottery_type() {
        return lottery_type;
    }

    public void setLottery_type(int lottery_type) {
        this.lottery_type = lottery_type;
    }

    /**
     * 在类型标签上显示本内容的类型名（白字，类型底色）；新闻不显示标签。
     */
    public void setIconTypeWhite(TextView icon) {
        if (icon == null) return;
        Type t = getType();
        if (t == null || t == Type.NEWS) {
            // GONE rather than INVISIBLE, so a hidden badge takes no space. The other path sets
            // VISIBLE again, so the same view can be reused for contents of different types.
            icon.setVisibility(View.GONE);
            return;
        }
        icon.setText(t.label());
        icon.setTextColor(Color.WHITE);
        // The background comes from Type.getIconResId, so an Asking item shows the NEWS
        // background.
        icon.setBackgroundResource(t.getIconResId());
        icon.setVisibility(View.VISIBLE);
    }

    /**
     * 本内容的点赞记录（对内容点赞，contentId 缺省时用 id）
     */
    public Top toTop() {
        // Prefers contentId when it is positive; e.g. contentId 0 and id 42 give a Top for 42. The
        // type code goes through getContentType, so its fallback to type applies here too.
        return new Top(contentId > 0 ? contentId : id, getContentType(), Top.TYPE_CONTENT, topCount);
    }

    @Override
    public int getCId() {
        // The share id is countID, not id or contentId.
        return countID;
    }

    @Override
    public String getShareTitle() {
        return title;
    }

    @Override
    public String getShareSubTitle() {
        // A null or empty subtitle falls back to description, which may itself be null.
        return subtitle != null && !subtitle.isEmpty() ? subtitle : description;
    }

    @Override
    public String getShareImg() {
        return imgUrl;
    }
}
