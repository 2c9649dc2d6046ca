/*
 * Shows a web page in a fragment under a fixed title, with a back button that closes the screen.
 * The page URL gets an appid query parameter holding the logged-in user's id, or a literal pair of
 * double quotes when nobody is logged in. A WebVolServiceFragment for that URL is added to the
 * container only if none is there yet.
 */
package com.tj.kheze.ui.web;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tj.kheze.R;
import com.tj.kheze.ui.base.BaseActivityByDust;
import com.tj.tjbase.bean.User;

public class VolServiceActivity extends BaseActivityByDust {

    private ImageView btn_back;
    private TextView web_title;

    @Override
    protected void initEventAndData() {
        btn_back = (ImageView)findViewById(R.id.btn_back);
        web_title = (TextView)findViewById(R.id.web_title);
        web_title.setText("志愿服务");

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        StringBuilder sb = new StringBuilder();
        sb.append("http://www.volunteer.example/zyzcloud/#/?");
        if(User.isAlreadyLogined()){
            sb.append("appid=" + User.getInstance().getUserId());
        }else {
            sb.append("appid=\"\"");
        }
        String url = sb.toString();

        // The container check stops a second fragment from being added when the framework has
        // already restored one after the activity was recreated.
        if(!TextUtils.isEmpty(url)
                && getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null)
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, WebVolServiceFragment.newInstance(url))
                    .commit();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_vol_service;
    }
}
