/*
 * A search bar that inflates an input field and a delete icon into this LinearLayout and reports
 * activity through one CallBackListenter. The keyboard's search key sends the current non-empty
 * text to searchAction. Each edit that leaves text sends it to afterHasTextChanged, and an edit
 * that empties the field, like a tap on the delete icon, sends cleanAction. The delete icon is
 * hidden at first and then tracks whether the field has text.
 */
package com.tj.tjbase.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tj.tjbase.R;

public class SearchEditView extends LinearLayout {
    private static  final String TAG = SearchEditView.class.getSimpleName();
    private EditText input_search;
    private ImageView iv_del;
    public SearchEditView(Context context) {
        this(context, null);
    }

    public SearchEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.tjcore_include_search_top, this);
        input_search = (EditText) view.findViewById(R.id.input_search);
        iv_del = (ImageView) view.findViewById(R.id.iv_del);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SearchViewEditText);
        String hintTxt = typedArray.getString(R.styleable.SearchViewEditText_HintText);
        // Without a non-empty HintText attribute, the hint from the inflated layout stays.
        if (!TextUtils.isEmpty(hintTxt)) {
            input_search.setHint(hintTxt);
        }

        iv_del.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText(null) already runs the watcher's empty branch, so the listener can get
                // cleanAction from that branch and again just below.
                input_search.setText(null);
                if (mCallBackListenter != null) {
                    mCallBackListenter.cleanAction();
                }
            }
        });
        iv_del.setVisibility(GONE);

        input_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A single typed character (count 1) or a deletion (count 0) hides the icon here,
                // but afterTextChanged runs next and shows it again whenever text remains, so the
                // icon ends up visible exactly when the field is not empty.
                if (count > 1) {
                    iv_del.setVisibility(VISIBLE);
                } else {
                    iv_del.setVisibility(GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Not trimmed, so text made only of spaces counts as text here, unlike in getText.
                String newText = s.toString();
                if (TextUtils.isEmpty(newText)) {
                    if (mCallBackListenter != null) {
                        mCallBackListenter.cleanAction();
                    }
                } else {
                    iv_del.setVisibility(VISIBLE);
                    if (mCallBackListenter != null) {
                        mCallBackListenter.afterHasTextChanged(newText);
                    }
                }

            }
        });
        input_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key is consumed even when the field is empty, and then no callback
                // runs; other actions return false and fall through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String et = input_search.getEditableText().toString();
                    if (!TextUtils.isEmpty(et)) {
                        if (mCallBackListenter != null) {
                            mCallBackListenter.searchAction(et);
                        }
                    }
                    return true;
                }
                return false;
            }
        });

        typedArray.recycle();
    }

    /**
     * Trimmed, whereas searchAction and afterHasTextChanged receive the untrimmed text.
     */
    public String getText() {
        return input_search.getText().toString().trim();
    }


    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
    }

    /**
     * Null until setCallBackListenter is called; every callback site checks for null, so events
     * before that are dropped.
     */
    private CallBackListenter mCallBackListenter;

    public void setCallBackListenter(CallBackListenter mCallBackListenter) {
        this.mCallBackListenter = mCallBackListenter;
    }

    public interface CallBackListenter {
        void searchAction(String content);

        void afterHasTextChanged(String newText);

        void cleanAction();
    }


}
