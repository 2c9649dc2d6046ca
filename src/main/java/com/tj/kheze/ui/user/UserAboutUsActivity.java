/*
 * Shows the app name from string resources and the installed version read from the package
 * manager. The back icon closes the screen.
 */
package com.tj.kheze.ui.user;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.tj.kheze.R;
import com.tj.kheze.ui.base.BaseActivityByDust;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 关于我们：客户端名称和版本
 */
public class UserAboutUsActivity extends BaseActivityByDust {

    @ViewInject(R.id.userHeaderText)
    private TextView userHeaderText;
    @ViewInject(R.id.tv_app_name)
    private TextView tv_app_name;
    @ViewInject(R.id.tv_app_version)
    private TextView tv_app_version;

    @Override
    protected int getLayout() {
        return R.layout.activity_user_about_us;
    }

    @Override
    protected void initEventAndData() {
        userHeaderText.setText("关于我们");
        tv_app_name.setText(getString(R.string.app_name));
        tv_app_version.setText("版本 " + getVersionName());
    }

    /**
     * Looks up this app's own package. Both NameNotFoundException and a null versionName give "",
     * in which case the label reads just "版本 ".
     */
    private String getVersionName() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @Event(R.id.userHeaderBackIcon)
    private void onBackClicked(View view) {
        finish();
    }
}
