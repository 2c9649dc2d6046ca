/*
 * Holds one bound account as an openid, a nickname and a platform, where the platform enum carries
 * the int flag through value().
 */
package com.tj.tjbase.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 用户绑定的第三方平台账号
 */
public class ThirdPlatform implements Serializable {

    /**
     * 第三方平台类型，value() 是发给服务端的 platformFlag。
     * JSON 中按数值读写（也接受常量名）。
     */
    public enum PlatformType {
        /**
         * Gson writes each constant as the string in value, so WeiXin becomes "2", and reads back
         * either "2" or "WeiXin". Any other text leaves platformType null.
         */
        @SerializedName(value = "1", alternate = {"QQ"})
        QQ(1),
        @SerializedName(value = "2", alternate = {"WeiXin"})
        WeiXin(2),
        @SerializedName(value = "3", alternate = {"Weibo"})
        Weibo(3);

        private final int value;

        PlatformType(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    private String openid;
    private String nickname;
    private PlatformType platformType;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public PlatformType getPlatformType() {
        return platformType;
    }

    public void setPlatformType(PlatformType platformType) {
        this.platformType = platformType;
    }
}
