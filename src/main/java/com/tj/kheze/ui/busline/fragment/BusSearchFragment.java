/*
 * Shared search screen for the bus tabs: each subclass passes a hint, a tip for blank input and
 * the activity that lists the results. The search button and the keyboard's search action both go
 * through search(). search() trims the text and, if anything is left, starts the result activity
 * with it under the "keyword" extra.
 */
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

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 公交首页三个搜索页（线路、站点、目的地）共用：输入关键字，打开对应的结果页
 */
@ContentView(R.layout.fragment_bus_search)
public abstract class BusSearchFragment extends BaseFragment {

    /**
     * Fixed per subclass through the constructor: the input box shows hint, emptyTip is toasted on
     * blank input, and resultActivity is the screen a search starts.
     */
    private final String hint;
    private final String emptyTip;
    private final Class<?> resultActivity;

    protected BusSearchFragment(String hint, String emptyTip, Class<?> resultActivity) {
        this.hint = hint;
        this.emptyTip = emptyTip;
        this.resultActivity = resultActivity;
    }

    @ViewInject(R.id.et_keyword)
    private EditText etKeyword;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        etKeyword.setHint(hint);
        etKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false for any other action leaves
                // the default handling in place.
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
        // Trimming first means input of only spaces counts as empty and shows emptyTip instead of
        // opening the result screen.
        String keyword = etKeyword.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            showToast(emptyTip);
            return;
        }
        Intent intent = new Intent(getActivity(), resultActivity);
        intent.putExtra("keyword", keyword);
        startActivity(intent);
    }
}
