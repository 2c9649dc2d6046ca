/*
 * A FrameLayout overlay that shows a loading animation, a message panel with an icon, or nothing,
 * depending on one status value. Every status change goes through _switchEmptyView, which sets the
 * visibilities and, for the error and no-data states, a fixed message and icon. Tapping the
 * message panel calls the registered OnRetryListener. The view starts in the loading state as soon
 * as it is inflated.
 */
package com.tj.tjbase.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntDef;

import com.tj.tjbase.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class EmptyLayout extends FrameLayout {
    /**
     * 加载中，显示加载动画
     */
    public static final int STATUS_LOADING = 1;
    /**
     * 网络错误，显示出整个加载失败布局
     */
    public static final int STATUS_NO_NET = 2;
    /**
     * 暂无数据，显示出整个加载失败布局
     */
    public static final int STATUS_NO_DATA = 3;
    /**
     * 隐藏状态，不显示加载动画及提示布局
     */
    public static final int STATUS_HIDE = 4;
    /**
     * 隐藏整个布局
     */
    public static final int STATUS_HIDE_ALL = 5;
    /**
     * 获取失败
     */
    public static final int STATUS_FAILED = 6;
    private Context mContext;
    private View mAllContentContainer;
    private int mBgColor;
    /**
     * Set by setRetryListener; while it is null, taps on the message panel do nothing.
     */
    private OnRetryListener mOnRetryListener;

    View mRlEmptyContainer;
    LoadingView mEmptyLoading;
    TextView mTvMessage;
    FrameLayout mEmptyLayout;
    ImageView mIvIcon;

    /**
     * Attached to the whole message panel, which is only visible in the no-net, no-data and failed
     * states, so retry cannot be triggered while loading or hidden.
     */
    OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnRetryListener != null) {
                mOnRetryListener.onRetry();
            }
        }
    };

    @IntDef({
            STATUS_LOADING,
            STATUS_NO_NET,
            STATUS_NO_DATA,
            STATUS_HIDE,
            STATUS_HIDE_ALL,
            STATUS_FAILED,
    })
    /**
     * 枚举空页面的状态
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EmptyStatus {
    }

    /**
     * Starts as loading, so the switch at the end of init shows the animation right after
     * inflation.
     */
    private
    @EmptyStatus
    int mEmptyStatus = STATUS_LOADING;

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.EmptyLayout);
        try {
            // Defaults to opaque white when the background_color attribute is absent; recycling in
            // finally frees the array even if reading the color fails.
            mBgColor = typedArray.getColor(R.styleable.EmptyLayout_background_color, 0xffffffff);
        } finally {
            typedArray.recycle();
        }
        // Inflating with this as root attaches the layout directly under this FrameLayout, so the
        // lookups below search this view's own children.
        View emptyView = View.inflate(mContext, R.layout.tjcore_layout_empty_loading, this);
        mTvMessage = (TextView) emptyView.findViewById(R.id.tv_msg);
        mIvIcon = (ImageView) emptyView.findViewById(R.id.iv_icon);
        mAllContentContainer = emptyView.findViewById(R.id.ll_content_layout);
        mRlEmptyContainer = emptyView.findViewById(R.id.ll_empty_container);
        mEmptyLoading = (LoadingView) emptyView.findViewById(R.id.empty_loading);
        mEmptyLayout = (FrameLayout) emptyView.findViewById(R.id.empty_layout);
        mRlEmptyContainer.setOnClickListener(clickListener);
        mEmptyLayout.setBackgroundColor(mBgColor);
        _switchEmptyView();
    }

    public void hideStatus() {
        // Unlike hideAllView, this keeps the layout itself visible, so its background color still
        // covers whatever lies beneath it.
        mEmptyStatus = STATUS_HIDE;
        _switchEmptyView();
    }

    public void hideAllView() {
        mEmptyStatus = STATUS_HIDE_ALL;
        _switchEmptyView();
    }


    public int getEmptyStatus() {
        return mEmptyStatus;
    }

    public void setEmptyStatus(@EmptyStatus int mEmptyStatus) {
        this.mEmptyStatus = mEmptyStatus;
        _switchEmptyView();
    }

    /**
     * The no-net, no-data and failed states overwrite this text when switched to, so a custom
     * message must be set after setEmptyStatus, not before.
     */
    public void setEmptyMessage(String msg) {
        mTvMessage.setText(msg);
    }

    /**
     * Example: STATUS_NO_DATA sets the fixed no-data text and icon, hides the loading view and
     * shows the panel; a later STATUS_HIDE_ALL only hides this whole view and leaves the child
     * visibilities as they were.
     */
    private void _switchEmptyView() {
        switch (mEmptyStatus) {
            case STATUS_LOADING:
                setVisibility(View.VISIBLE);
                mRlEmptyContainer.setVisibility(View.GONE);
                mEmptyLoading.setVisibility(View.VISIBLE);
                break;
            case STATUS_NO_NET:
                mTvMessage.setText("网络异常,点击重试");
                mIvIcon.setImageResource(R.mipmap.icon_no_net);
                setVisibility(View.VISIBLE);
                mEmptyLoading.setVisibility(View.GONE);
                mRlEmptyContainer.setVisibility(View.VISIBLE);
                break;
            case STATUS_NO_DATA:
                mTvMessage.setText("暂无数据");
                mIvIcon.setImageResource(R.mipmap.icon_no_data);
                setVisibility(View.VISIBLE);
                mEmptyLoading.setVisibility(View.GONE);
                mRlEmptyContainer.setVisibility(View.VISIBLE);
                break;
            case STATUS_HIDE:
                setVisibility(View.VISIBLE);
                mEmptyLoading.setVisibility(View.GONE);
                mRlEmptyContainer.setVisibility(View.GONE);
                break;
            case STATUS_HIDE_ALL:
                setVisibility(View.GONE);
                break;
            case STATUS_FAILED:
                mTvMessage.setText("获取失败,点击重试");
                mIvIcon.setImageResource(R.mipmap.icon_no_net);
                setVisibility(View.VISIBLE);
                mEmptyLoading.setVisibility(View.GONE);
                mRlEmptyContainer.setVisibility(View.VISIBLE);
                break;
            // Any value outside the six constants hides the whole view.
            default:
                setVisibility(View.GONE);
                break;
        }
    }

    public void setRetryListener(OnRetryListener retryListener) {
        this.mOnRetryListener = retryListener;
    }

    /**
     * Called on the main thread from the panel's click listener each time the message panel is
     * tapped.
     */
    public interface OnRetryListener {
        void onRetry();
    }

}
