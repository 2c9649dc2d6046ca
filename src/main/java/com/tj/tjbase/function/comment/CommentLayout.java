/*
 * A clickable comment bar. The constructor inflates the comment layout into this view and attaches
 * a click handler to the inner container. It then applies optional XML attributes for the
 * background, the left image, the text and the text colour. A click passes the held activity and
 * the current comment data to TJAppProviderImplWrap's handleOpenCommentPublish. Clicks do nothing
 * until setReference has been called, and setCommentBean may still be unset, and so null, when the
 * click arrives.
 */
package com.tj.tjbase.function.comment;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tj.tjbase.R;
import com.tj.tjbase.route.tjapp.wrap.TJAppProviderImplWrap;

import java.lang.ref.WeakReference;

public class CommentLayout extends ConstraintLayout {
    /**
     * The activity is held weakly, so this view does not keep it alive. A click after the activity
     * has been collected is ignored.
     */
    private WeakReference<Activity> reference;

    private CommentBean commentBean;

    public void setReference(Activity mActivity) {
        reference = new WeakReference<>(mActivity);
    }

    /**
     * The bean is read when the click happens, not stored into the listener, so replacing it later
     * changes what the next click passes on.
     */
    public void setCommentBean(CommentBean commentBean) {
        this.commentBean = commentBean;
    }

    /**
     * Delegates with null attrs, so only the click handler is installed and the inflated layout
     * keeps its own defaults.
     */
    public CommentLayout(Context context) {
        this(context, null);
    }

    public CommentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot true the layout's views become children of this view, and the lookups
        // below search them.
        View view = LayoutInflater.from(context).inflate(R.layout.tjbase_layout_comment, this, true);
        ConstraintLayout cl_comment = view.findViewById(R.id.cl_comment);
        ImageView iv_comment_bg = view.findViewById(R.id.iv_comment_bg);
        TextView btn_comment_publish = view.findViewById(R.id.btn_comment_publish);

        cl_comment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reference == null) {
                    return;
                }
                Activity activity = reference.get();
                if (activity == null) {
                    return;
                }

                TJAppProviderImplWrap.getInstance().handleOpenCommentPublish(activity, commentBean);
            }
        });

        // Without XML attributes the styling steps are skipped and the layout file's own
        // background, image and text stay.
        if (attrs == null) {
            return;
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommentLayout);
        if (typedArray == null) {
            return;
        }

        //背景设置
        int comment_layout_bg = typedArray.getResourceId(R.styleable.CommentLayout_comment_layout_bg, R.drawable.tjbase_shape_publish_comment);
        // If the attribute is absent, getResourceId returns the fallback, so the bar defaults to
        // the tjbase_shape_publish_comment drawable.
        cl_comment.setBackgroundResource(comment_layout_bg);

        //左侧图片设置
        int comment_left_img = typedArray.getResourceId(R.styleable.CommentLayout_comment_left_img, R.mipmap.tjbase_icon_comment_bg);
        iv_comment_bg.setBackgroundResource(comment_left_img);

        //文本设置
        String comment_text = typedArray.getString(R.styleable.CommentLayout_comment_text);
        // An attribute set to an empty string is treated like a missing one, and the built-in
        // placeholder text is shown instead.
        if (!TextUtils.isEmpty(comment_text)) {
            btn_comment_publish.setText(comment_text);
        } else {
            btn_comment_publish.setText("写评论...");
        }

        //文字颜色设置
        int textColor = typedArray.getColor(R.styleable.CommentLayout_comment_text_color, getResources().getColor(R.color.item_source_color));
        // If no colour attribute is given, the colour comes from the item_source_color resource.
        btn_comment_publish.setTextColor(textColor);
        // Only reached when attributes were read; the early returns above never obtain an array,
        // so there is nothing to release on those paths.
        typedArray.recycle();
    }
}
