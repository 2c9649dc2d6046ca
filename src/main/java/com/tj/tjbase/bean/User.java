/*
 * Holds the logged-in user's profile in one shared instance and keeps it in step with the copy
 * SharedUser stores. getInstance creates the instance once and fills it through restore.
 * isAlreadyLogined calls restore again whenever the in-memory flag is false, so a login saved
 * elsewhere becomes visible without a restart. The setters change memory only; nothing here writes
 * back to storage. Sex maps the gender strings of various platforms onto three values.
 */
package com.tj.tjbase.bean;

import android.text.TextUtils;

import com.tj.tjbase.TJBase;

import java.io.Serializable;
import java.util.List;

/**
 * 当前登录用户（进程内单例），持久化的一份由 SharedUser 读写。
 * 单例第一次创建时从 SharedUser 恢复已保存的登录信息。
 */
public class User implements Serializable {

    /**
     * 性别，value() 与服务端的 gender 一致："1" 男，"2" 女
     */
    public enum Sex {
        /**
         * The int codes 0, 1 and 2 line up with the digit strings parse accepts ("1", "2",
         * anything else unknown); parse compares strings and never reads value.
         */
        UNKNOWN(0, "保密"),
        MALE(1, "男"),
        FEMALE(2, "女");

        private final int value;
        private final String label;

        Sex(int value, String label) {
            this.value = value;
            this.label = label;
        }

        public int value() {
            return value;
        }

        public String label() {
            return label;
        }

        /**
         * 解析各平台返回的性别："男"/"m"/"male"/"1" 为男，"女"/"f"/"female"/"2" 为女，其余为保密
         */
        public static Sex parse(String gender) {
            if (gender == null) {
                return UNKNOWN;
            }
            // Trimming and lowercasing first lets inputs such as " Male " or "F" still match: "
            // Male " becomes "male" and gives MALE. An empty string, "0" or any unlisted text
            // falls through to UNKNOWN.
            String g = gender.trim().toLowerCase();
            if (g.equals("男") || g.equals("m") || g.equals("male") || g.equals("1")) {
                return MALE;
            }
            if (g.equals("女") || g.equals("f") || g.equals("female") || g.equals("2")) {
                return FEMALE;
            }
            return UNKNOWN;
        }
    }

    /**
     * instance is created at most once under the class lock; restored turns true only after the
     * first restore returns, and the unlocked fast path in getInstance checks restored, not
     * instance.
     */
    private static volatile User instance;
    private static volatile boolean restored;

    private int userId;
    private String username;
    private String password;
    private String phone;
    private String email;
    private String photoUrl;
    private String gender;
    private String province;
    private String city;
    private String county;
    private String invitationCode;
    private String inviterInvitationCode;
    private String inviterInvitationName;
    private String shareUlr;
    private int anchorId;
    private int platformFlag;
    private boolean thirdPartyUser;
    private List<ThirdPlatform> bindThirdPlatforms;

    /**
     * Transient, so Java serialization of a User leaves these out and a deserialized copy reports
     * not logged in.
     */
    private transient boolean isLogined;
    private transient boolean isQQLogin;
    private transient boolean isWXLogin;

    public static User getInstance() {
        // A thread that sees restored false takes the lock and builds the instance only if no
        // other thread has. A getInstance call made from inside restore finds instance already set
        // and returns the partly restored object instead of restoring again.
        if (!restored) {
            synchronized (User.class) {
                if (instance == null) {
                    instance = new User();
                    restore();
                    restored = true;
                }
            }
        }
        return instance;
    }

    /**
     * 是否已登录。内存中未登录时再读一次 SharedUser，以便其它页面刚保存的登录也能生效。
     */
    public static boolean isAlreadyLogined() {
        User user = getInstance();
        // Only the not-logged-in case pays for a storage read; once the flag is true, later calls
        // return without touching SharedUser.
        if (!user.isLogined()) {
            restore();
        }
        return user.isLogined();
    }

    /**
     * SharedUser.readUserInfo 把保存的信息写回单例；TJBase 尚未配置时没有可读的存储。
     */
    private static void restore() {
        // Only ExceptionInInitializerError is caught, leaving the user empty; any other exception
        // thrown while reading reaches the caller.
        try {
            new SharedUser(TJBase.getInstance().getContext()).readUserInfo();
        } catch (ExceptionInInitializerError e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除内存中的用户信息（保存的那份由 SharedUser.clearUserInfo 清除）
     */
    public void clearUserInfo() {
        // Every field, including the three transient login flags, returns to its Java default, so
        // isAlreadyLogined will try storage again afterwards.
        userId = 0;
        username = null;
        password = null;
        phone = null;
        email = null;
        photoUrl = null;
        gender = null;
        province = null;
        city = null;
        county = null;
        invitationCode = null;
        inviterInvitationCode = null;
        inviterInvitationName = null;
        shareUlr = null;
        anchorId = 0;
        platformFlag = 0;
        thirdPartyUser = false;
        bindThirdPlatforms = null;
        isLogined = false;
        isQQLogin = false;
        isWXLogin = false;
    }

    public boolean isLogined() {
        return isLogined;
    }

    public void setIsLogined(boolean isLogined) {
        this.isLogined = isLogined;
    }

    public void setIsQQLogin(boolean isQQLogin) {
        this.isQQLogin = isQQLogin;
    }

    public void setIsWXLogin(boolean isWXLogin) {
        this.isWXLogin = isWXLogin;
    }

    /**
     * 是否已绑定手机号
     */
    public boolean isBindPhone() {
        // Null and empty both count as unbound; a phone of only spaces counts as bound because
        // TextUtils.isEmpty does not trim.
        return !TextUtils.isEmpty(phone);
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public String getInviterInvitationCode() {
        return inviterInvitationCode;
    }

    public void setInviterInvitationCode(String inviterInvitationCode) {
        this.inviterInvitationCode = inviterInvitationCode;
    }

    public String getInviterInvitationName() {
        return inviterInvitationName;
    }

    public void setInviterInvitationName(String inviterInvitationName) {
        this.inviterInvitationName = inviterInvitationName;
    }

    public String getShareUlr() {
        return shareUlr;
    }

    public void setShareUlr(String shareUlr) {
        this.shareUlr = shareUlr;
    }

    public int getAnchorId() {
        return anchorId;
    }

    public void setAnchorId(int anchorId) {
        this.anchorId = anchorId;
    }

    public int getPlatformFlag() {
        return platformFlag;
    }

    public void setPlatformFlag(int platformFlag) {
        this.platformFlag = platformFlag;
    }

    public boolean isThirdPartyUser() {
        return thirdPartyUser;
    }

    public void setThirdPartyUser(boolean thirdPartyUser) {
        this.thirdPartyUser = thirdPartyUser;
    }

    public List<ThirdPlatform> getBindThirdPlatforms() {
        return bindThirdPlatforms;
    }

    public void setBindThirdPlatforms(List<ThirdPlatform> bindThirdPlatforms) {
        this.bindThirdPlatforms = bindThirdPlatforms;
    }
}
