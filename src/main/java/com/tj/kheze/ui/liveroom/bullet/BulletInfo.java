/*
 * Builds the JSON strings a live room sends after a flower or reward succeeds. Each bullet builder
 * starts from fromCurrentUser, which stamps the type and the logged-in member onto a fresh
 * BulletInfo with an empty BulletContent. The builder then fills in the content fields for its
 * case and serialises the whole object with one shared Gson. getFlowerJson instead copies a Flower
 * into the private FlowerRecord, whose field names become the keys of the record sent to the
 * server.
 */
package com.tj.kheze.ui.liveroom.bullet;

import com.google.gson.Gson;
import com.tj.kheze.ui.liveroom.LiveRoomTemplateActivity;
import com.tj.kheze.ui.liveroom.bean.Flower;
import com.tj.kheze.ui.liveroom.bean.Reward;
import com.tj.tjbase.bean.User;

/**
 * 直播间的一条弹幕：发送人和内容；type 为 LiveRoomTemplateActivity.type_text / type_flower / type_reward。
 * 送花、打赏成功后以 JSON 交给播放器显示，送花的花也以 JSON 交给服务端记录。
 */
public class BulletInfo {

    /**
     * One Gson instance serves every builder, and the field names of BulletInfo, BulletContent and
     * FlowerRecord are the JSON keys, so renaming a field changes the output format.
     */
    private static final Gson GSON = new Gson();

    private int type;
    private int memberId;
    private String memberNickname;
    private String memberImageUrl;
    private BulletContent content;

    public static class BulletContent {
        private String textContent;
        /**
         * The "" defaults make Gson write these keys even when a builder leaves them unset,
         * whereas a null field such as textContent would be left out of the output.
         */
        private String number = "";
        private String picUrl = "";
        private String amount = "";

        public String getTextContent() {
            return textContent;
        }

        public String getNumber() {
            return number;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getAmount() {
            return amount;
        }
    }

    /**
     * 送花接口的 flowerJson：花名、单价、数量、收费方式、总价
     */
    public static String getFlowerJson(Flower flower) {
        FlowerRecord record = new FlowerRecord();
        record.name = flower.getName();
        record.price = flower.getPrice();
        record.number = flower.getNumber();
        record.chargeType = flower.getChargeType();
        // total comes from Flower.getTotal, so a free flower records "0.00"; a paid price of "1"
        // with 10 flowers records total "10.00".
        record.total = flower.getTotal();
        return GSON.toJson(record);
    }

    /**
     * 送花成功后的弹幕，如“送出了5朵鲜花”
     */
    public static String getBulletFlowerJson(Flower flower) {
        BulletInfo info = fromCurrentUser(LiveRoomTemplateActivity.type_flower);
        // A null flower name falls back to 鲜花, so 10 unnamed flowers read 送出了10朵鲜花.
        info.content.textContent = "送出了" + flower.getNumber() + "朵" + (flower.getName() == null ? "鲜花" : flower.getName());
        info.content.number = String.valueOf(flower.getNumber());
        return GSON.toJson(info);
    }

    /**
     * 打赏成功后的弹幕，如“打赏了5.00元”
     */
    public static String getBulletRewardJson(Reward reward) {
        BulletInfo info = fromCurrentUser(LiveRoomTemplateActivity.type_reward);
        info.content.textContent = "打赏了" + reward.getAmount() + "元";
        info.content.amount = reward.getAmount();
        return GSON.toJson(info);
    }

    private static BulletInfo fromCurrentUser(int type) {
        BulletInfo info = new BulletInfo();
        info.type = type;
        User user = User.getInstance();
        // With no user instance the member fields keep their defaults: memberId is 0, and the null
        // nickname and image URL are left out of the JSON.
        if (user != null) {
            info.memberId = user.getUserId();
            info.memberNickname = user.getUsername();
            info.memberImageUrl = user.getPhotoUrl();
        }
        info.content = new BulletContent();
        return info;
    }

    public int getType() {
        return type;
    }

    public int getMemberId() {
        return memberId;
    }

    public String getMemberNickname() {
        return memberNickname;
    }

    public String getMemberImageUrl() {
        return memberImageUrl;
    }

    public BulletContent getContent() {
        return content;
    }

    private static class FlowerRecord {
        String name;
        String price;
        int number;
        int chargeType;
        String total;
    }
}
