/*
 * Saves the logged-in user's profile to the private "user_info" SharedPreferences file and
 * rebuilds it into the shared User instance. Writing wipes the whole file first, then stores the
 * scalar fields. For each bound third-party platform it also stores the openid and nickname under
 * keys that end with the platform type's value. Reading succeeds only when a positive user id is
 * stored, and isExistUserInfo uses that same test to decide whether a user is present.
 */
package com.tj.tjbase.bean;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class SharedUser {
    public final static String USER_INFO = "user_info";
    public final static String key_userId = "userid";
    public final static String key_username = "username";
    public final static String key_password = "password";
    public final static String key_phone = "phone";
    public final static String key_email = "email";
    public final static String key_photo = "userphoto";
    public final static String key_sex = "usersex";
    public final static String key_province = "province";
    public final static String key_city = "city";
    public final static String key_county = "county";
    public final static String key_invitationCode = "invitationCode";
    public final static String key_inviterInvitationCode = "inviterInvitationCode";
    public final static String key_inviterInvitationName = "inviterInvitationName";
    public final static String key_shareUlr = "shareUrl";
    public final static String key_thirdPartyUser = "thirdPartyUser";
    public final static String key_anchorId = "anchorId";
    public final static String key_platformFlag = "platformFlag";


    /**
     * One editor is kept for the life of the object, so every write method queues changes on it
     * and must commit them.
     */
    public SharedPreferences shared;
    public SharedPreferences.Editor editor;

    public SharedUser(Context mContext) {
        shared = mContext.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        editor = shared.edit();
    }

    /**
     * 往SharedPreferences写入用户信息
     */
    public void writeUserInfo(User user) {
        // 清空、保存
        editor.clear();
        // The clear is committed before any new values go in, so keys left by a previous user,
        // such as platforms no longer bound, are removed.
        editor.commit();

        editor.putInt(key_userId, user.getUserId());
        editor.putInt(key_platformFlag, user.getPlatformFlag());
        editor.putInt(key_userId, user.getUserId());
        editor.putString(key_username, user.getUsername());
        editor.putString(key_phone, user.getPhone());
        editor.putString(key_email, user.getEmail());
        editor.putString(key_photo, user.getPhotoUrl());
        editor.putString(key_sex, user.getGender());
        editor.putString(key_province, user.getProvince());
        editor.putString(key_city, user.getCity());
        editor.putString(key_county, user.getCounty());
        editor.putString(key_invitationCode, user.getInvitationCode());
        editor.putString(key_inviterInvitationCode, user.getInviterInvitationCode());
        editor.putString(key_inviterInvitationName, user.getInviterInvitationName());
        editor.putString(key_shareUlr, user.getShareUlr());
        editor.putBoolean(key_thirdPartyUser,user.isThirdPartyUser());
        editor.putInt(key_anchorId,user.getAnchorId());
        editor.commit();

        List<ThirdPlatform>  bindThirdPlatforms = user.getBindThirdPlatforms();
        if(bindThirdPlatforms!=null){
            for(int i =0;i<bindThirdPlatforms.size();i++){
                ThirdPlatform platform = bindThirdPlatforms.get(i);
                // Null entries and entries with a null type are skipped, so no keys are written
                // for them.
                if(platform!=null && platform.getPlatformType()!=null){
                    String nickname = platform.getNickname();
                    String openid = platform.getOpenid();
                    // Each key is a fixed prefix followed by the type's value. readUserInfo
                    // rebuilds the same keys from every PlatformType to find them again.
                    editor.putString("third_platform_openid_"+platform.getPlatformType().value(),openid);
                    editor.putString("third_platform_nickname_"+platform.getPlatformType().value(),nickname);
                }
            }
            editor.commit();
        }

    }

    /**
     * 从文件中读取用户信息到User对象
     */
    public User readUserInfo() {
        // This fills the process-wide User singleton rather than a new object, so everyone else
        // holding it sees the loaded values.
        User loginUser = User.getInstance();
        try {
            if (!isExistUserInfo()) {
                // With no stored positive id the method returns null and leaves the singleton
                // unchanged.
                return null;
            }
            // isLogined is set before any field is read. If an exception is thrown part-way, the
            // catch still returns the singleton as logged in, holding only the fields read so far.
            loginUser.setIsLogined(true);
            loginUser.setUserId(shared.getInt(key_userId, 0));
            loginUser.setPlatformFlag(shared.getInt(key_platformFlag,0));
            loginUser.setUsername(shared.getString(key_username, ""));
            loginUser.setPassword(shared.getString(key_password, ""));
            loginUser.setPhone(shared.getString(key_phone, ""));
            loginUser.setEmail(shared.getString(key_email, ""));
            loginUser.setPhotoUrl(shared.getString(key_photo, ""));
            loginUser.setGender(shared.getString(key_sex, ""));
            loginUser.setProvince(shared.getString(key_province, ""));
            loginUser.setCity(shared.getString(key_city, ""));
            loginUser.setCounty(shared.getString(key_county, ""));
            loginUser.setInvitationCode(shared.getString(key_invitationCode, ""));
            loginUser.setInviterInvitationCode(shared.getString(key_inviterInvitationCode, ""));
            loginUser.setInviterInvitationName(shared.getString(key_inviterInvitationName, ""));
            loginUser.setShareUlr(shared.getString(key_shareUlr, ""));
            loginUser.setThirdPartyUser(shared.getBoolean(key_thirdPartyUser,false));
            loginUser.setAnchorId(shared.getInt(key_anchorId,0));

            if(ThirdPlatform.PlatformType.values()!=null){
                List<ThirdPlatform> list = new ArrayList<>();
                for(ThirdPlatform.PlatformType type:ThirdPlatform.PlatformType.values()){
                    String open = shared.getString("third_platform_openid_"+type.value(),null);
                    String nickname = shared.getString("third_platform_nickname_"+type.value(),null);
                    // Only types with a non-empty stored openid become platforms, and their
                    // nickname may be null.
                    if(!TextUtils.isEmpty(open)) {
                        ThirdPlatform platform = new ThirdPlatform();
                        platform.setOpenid(open);
                        platform.setNickname(nickname);
                        platform.setPlatformType(type);
                        list.add(platform);
                    }
                }

                // An empty list is not stored, so a bind list already on the singleton is kept.
                if(list.size()>0){
                    loginUser.setBindThirdPlatforms(list);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return loginUser;
    }


    /**
     * 清除用户信息
     */
    public boolean clearUserInfo() {
        try {
            // This removes every key in the file, not only the user fields. The method returns
            // false only when clearing throws.
            editor.clear();
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 判断是否缓存有用户信息
     */
    public boolean isExistUserInfo() {
        // 判断用户Id是否为零即可
        return shared.getInt(key_userId, 0) > 0;
    }
}
