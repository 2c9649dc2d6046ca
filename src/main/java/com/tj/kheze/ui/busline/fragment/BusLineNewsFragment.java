package com.tj.kheze.ui.busline.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.tj.kheze.R;
import com.tj.kheze.ui.base.BaseFragment;
import com.tj.kheze.ui.busline.BusLineListSearchActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 公交首页的“线路”页：输入关键字，打开 BusLineListSearchActivity 列出结果
 */
@ContentView(R.layout.fragment_bus_search)
public class BusLineNewsFragment extends BaseFragment {

    @ViewInject(R.id.et_keyword)
    private EditText etKeyword;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        etKeyword.setHint("请输入线路名称，如：1路");
        etKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    @Event(R.id.btn_search)
    private void searchClick(View view) {
        search();
    }

    private void search() {
        String keyword = etKeyword.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            showToast("请输入线路名称");
            return;
        }
        Intent intent = new Intent(getActivity(), BusLineListSearchActivity.class);
        intent.putExtra("keyword", keyword);
        startActivity(intent);
    }
}
