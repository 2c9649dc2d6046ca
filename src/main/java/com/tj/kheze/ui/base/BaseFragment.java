/*
 * Fragment base that stores the host context in onAttach and injects views with xUtils. Injection
 * runs in onCreateView, or in onViewCreated when a subclass replaced onCreateView without calling
 * super. It keeps one ProgressDialog that is reused while visible and dismissed in onDestroy. It
 * also offers soft-keyboard helpers and a check that broadcasts ACTION_CITY_CHANGE when a response
 * reports a missing column. Only start and destroy are forwarded to the lifecycle listener, and
 * destroy arrives as onLifeCycleStop.
 */
package com.tj.kheze.ui.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.tj.kheze.api.JsonParser;
import com.tj.kheze.utils.ImageLoaderInterface;
import com.tj.kheze.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * Fragment的基类
 */
public class BaseFragment extends Fragment implements ImageLoaderInterface, LifeCycleInterface {
    /**
     * Set in onAttach; null before attachment, so showDialog must not be called earlier.
     */
    protected Context context;

    protected void showToast(String text) {
        ToastUtils.showToastCustomCenterBg(text, Toast.LENGTH_SHORT);
    }

    protected void showToast(String text, int time) {
        ToastUtils.showToastCustomCenterBg(text, time);
    }

    public void p(String msg) {
        System.out.println(msg);
    }

    private ProgressDialog dialog;    // 数据请求框
    protected String json;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Set true only by this class's onCreateView. If a subclass overrides it without calling
     * super, the flag stays false and onViewCreated injects into the returned view instead.
     */
    private boolean injected = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        injected = true;
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!injected) {
            x.view().inject(this, this.getView());
        }
    }

    protected void showDialog(String msg) {
        showDialog("", msg);
    }

    protected void showDialog(String title, String msg) {
        if (dialog != null && dialog.isShowing()) {
            dialog.setTitle(title);
            dialog.setMessage(msg);
        } else {
            // Uses the context captured in onAttach, not getActivity().
            dialog = ProgressDialog.show(context, title, msg);
        }
    }

    protected void dismissDialog() {

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    /**
     * Both keyboard helpers return quietly when the fragment is detached. SHOW_FORCED keeps the
     * keyboard up until it is hidden explicitly.
     */
    public void showSoftInputFromWindow(EditText editText) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        InputMethodManager mInputMethodManager = (InputMethodManager) activity.getSystemService(Context
                .INPUT_METHOD_SERVICE);
        mInputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    public void hideSoftInputFromWindow(EditText editText) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        InputMethodManager mInputMethodManager = (InputMethodManager) activity.getSystemService(Context
                .INPUT_METHOD_SERVICE);
        // The flags value 0 hides the keyboard regardless of how it was shown.
        mInputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
    /**
     * 栏目不存在时发送的广播
     */
    public final String ACTION_CITY_CHANGE = "action.CITY_CHANGE";

    /**
     * A missing "message" key makes getString throw JSONException, which is caught and printed.
     * The broadcast goes out only on an exact match of the whole string, through the context
     * passed in rather than the stored field.
     */
    public void sendNoColumnException(String json, Context context) {
        try {
            JSONObject jsonO = JsonParser.filterData(json);
            String message = jsonO.getString("message");
            if (!TextUtils.isEmpty(message)) {
                if ("message=该栏目不存在".equals(message)) {
                    context.sendBroadcast(new Intent(ACTION_CITY_CHANGE));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private OnLifeCycleChangeListener onLifeCycleChangeListener;

    @Override
    public void onStart() {
        super.onStart();
        if (onLifeCycleChangeListener != null) {
            onLifeCycleChangeListener.onLifeCycleStart();
        }
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before super.onDestroy. The listener then gets onLifeCycleStop,
        // because no destroy event is sent from this class.
        dismissDialog();
        super.onDestroy();
        if (onLifeCycleChangeListener != null) {
            onLifeCycleChangeListener.onLifeCycleStop();
        }
    }

    @Override
    public void setOnLifeCycleChangeListener(OnLifeCycleChangeListener onLifeCycleChangeListener) {
        this.onLifeCycleChangeListener = onLifeCycleChangeListener;
    }
}
