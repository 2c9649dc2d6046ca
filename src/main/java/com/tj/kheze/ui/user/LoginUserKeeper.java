/*
 * Parses a login response into a User, marks it logged in with its third-party flag, saves it
 * through SharedUser and returns what SharedUser reads back.
 */
package com.tj.kheze.ui.user;

import android.content.Context;

import com.tj.kheze.api.JsonParser;
import com.tj.tjbase.bean.SharedUser;
import com.tj.tjbase.bean.User;

/**
 * 保存后台返回的用户信息（data）为当前登录用户：写入 SharedUser 并读回 User 单例
 */
public class LoginUserKeeper {

    /**
     * @return 当前登录用户；返回里没有用户信息时为 null
     */
    public static User keep(Context context, String json, boolean thirdPartyUser) {
        User user = JsonParser.memberLogin(json);
        // An unparseable or user-less response returns early, before anything is written.
        if (user == null) {
            return null;
        }
        user.setIsLogined(true);
        user.setThirdPartyUser(thirdPartyUser);
        SharedUser sharedUser = new SharedUser(context);
        sharedUser.writeUserInfo(user);
        return sharedUser.readUserInfo();
    }
}
