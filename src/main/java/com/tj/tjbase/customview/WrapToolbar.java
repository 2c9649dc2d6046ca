/*
 * A title bar that inflates a left icon, a title, a right text, a right icon and a second right
 * icon into this FrameLayout. initView reads each XML attribute, falls back to a default, and
 * applies the value through the same public setters callers use afterwards, so XML and code
 * configure the bar the same way. Each of the four clickable views forwards its click to its own
 * listener interface. The listener stays null, and clicks are ignored, until the matching setter
 * is called.
 */
package com.tj.tjbase.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.tj.tjbase.R;

public class WrapToolbar extends FrameLayout {
    private static final String TAG = WrapToolbar.class.getSimpleName();
    private leftImgClickListenter leftImgClickListenter;
    private rightImgClickListenter rightImgClickListenter;
    private subRightImgClickListenter subRightImgClickListenter;
    private TextView tv_title;
    private ImageView iv_left;
    /**
     * The sub-right icon is a second right-side image with its own resource, visibility and
     * listener.
     */
    private ImageView iv_right, iv_subRightIcon;
    private TextView tv_rightText;
    private RelativeLayout ll_toolbar;
    private rightTextClickListenter rightTextClickListenter;

    public WrapToolbar(@NonNull Context context) {
        this(context, null);
    }

    public WrapToolbar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WrapToolbar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context, attrs);

    }



    private void initView(Context mContext, AttributeSet attrs) {
        // Inflating with this as root attaches the layout under this toolbar, so the lookups below
        // search only its children.
        View view = LayoutInflater.from(mContext).inflate(R.layout.tjcore_wrap_toolbar, this);
        iv_left = (ImageView) view.findViewById(R.id.iv_left);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_rightText = (TextView) view.findViewById(R.id.tv_right);
        ll_toolbar = (RelativeLayout) view.findViewById(R.id.ll_toolbar);
        iv_right = (ImageView) view.findViewById(R.id.iv_right);
        iv_subRightIcon = (ImageView) view.findViewById(R.id.iv_subRightIcon);

        // attrs is null when the toolbar is built in code, and every value read below then comes
        // from its default.
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.WrapToolbar);
        String mainTitle = typedArray.getString(R.styleable.WrapToolbar_mainTitle);
        // getDimension returns pixels, so the 20 dp default is converted with dip2Px as well, and
        // setMainTitleSize applies the result in pixel units.
        float mainTitleSize = typedArray.getDimension(R.styleable.WrapToolbar_mainTitleSize, dip2Px(20));
        Log.e(TAG, "initView:mainTitleSize== "+mainTitleSize );
        int leftImgIcon = typedArray.getResourceId(R.styleable.WrapToolbar_LeftImgIcon, R.mipmap.left_arrow);
        int rightImgIcon = typedArray.getResourceId(R.styleable.WrapToolbar_rightImgIcon, R.mipmap.news_nav_btn_add);
        int rightsubImgIcon = typedArray.getResourceId(R.styleable.WrapToolbar_subRightImgIcon, R.mipmap.news_nav_btn_add);
        // Defaults: the left icon and the title are shown; the right icon, the sub-right icon and
        // the right text stay hidden unless their attributes are true.
        boolean leftImgIconVisability = typedArray.getBoolean(R.styleable.WrapToolbar_LeftImgIconVisability, true);
        boolean rightIconVisability = typedArray.getBoolean(R.styleable.WrapToolbar_rightImgIconVisiablity, false);
        boolean rightsubIconVisability = typedArray.getBoolean(R.styleable.WrapToolbar_subRightImgIconVisiablity, false);
        String rightText = typedArray.getString(R.styleable.WrapToolbar_rightText);
        boolean rightTextVisable = typedArray.getBoolean(R.styleable.WrapToolbar_rightTextVisiablity, false);
        // Both text colors default to the black color resource.
        int rightTextColor = typedArray.getInteger(R.styleable.WrapToolbar_rightTextColor, ContextCompat.getColor(mContext, R.color.black));
        boolean mainTitleVisiablity = typedArray.getBoolean(R.styleable.WrapToolbar_mainTitleVisiable, true);
        int mainTitleColor = typedArray.getInteger(R.styleable.WrapToolbar_mainTitleTextClolor, ContextCompat.getColor(mContext, R.color.black));
        boolean mainTilteIsBond = typedArray.getBoolean(R.styleable.WrapToolbar_mainTitleIsBold, false);
        setMainTitle(mainTitle);
        setMainTitleTextColor(mainTitleColor);
        setMainTitleSize(mainTitleSize);
        setMainTitleIsBold(mainTilteIsBond);
        setRightText(rightText);
        setRightTextColor(rightTextColor);
        // Icon resources are set even on views that start hidden, so showing one later through its
        // visibility setter displays the attribute's icon or the default.
        setLeftImageResource(leftImgIcon);
        setLeftIconVisibility(leftImgIconVisability);
        setRightImageResource(rightImgIcon);
        setSubRightImageResource(rightsubImgIcon);
        setRightIconVisibility(rightIconVisability);
        setSubRightIconVisibility(rightsubIconVisability);
        setRightTextVisibility(rightTextVisable);
        setMainTitleVisibility(mainTitleVisiablity);
        // The listener fields are read at click time, so listeners may be set any time after
        // construction.
        iv_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (WrapToolbar.this.leftImgClickListenter != null) {
                    WrapToolbar.this.leftImgClickListenter.LeftImageclick();
                }
            }
        });


        iv_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (WrapToolbar.this.rightImgClickListenter != null) {
                    WrapToolbar.this.rightImgClickListenter.rightImageclick();
                }
            }
        });

        iv_subRightIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (WrapToolbar.this.subRightImgClickListenter != null) {
                    WrapToolbar.this.subRightImgClickListenter.subRightImageclick();
                }
            }
        });

        tv_rightText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (WrapToolbar.this.rightTextClickListenter != null) {
                    WrapToolbar.this.rightTextClickListenter.rightTextclick();
                }
            }
        });

        typedArray.recycle();
    }



    /**
     * Adds 0.5 before truncating to round to the nearest pixel: 15 dp at density 1.5 gives 22.5 +
     * 0.5 = 23, while 20 dp at density 2.75 gives 55.5, truncated to 55.
     */
    public int dip2Px(int dip) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }


    /**
     * Null or empty titles are ignored and the previous text stays. A title longer than 10
     * characters shows its first 10 plus "...", so a 12-character title displays as 13 characters.
     */
    public void setMainTitle(String maintiltle) {
        if (!TextUtils.isEmpty(maintiltle) && !"".equals(maintiltle) && maintiltle != null) {
            if (maintiltle.length() > 10) {
                String newTitle = maintiltle.substring(0, 10);
                tv_title.setText(newTitle+"...");
            }else{
                tv_title.setText(maintiltle);
            }
        }
    }

    public void setMainTitleTextColor(int colorNum) {
        tv_title.setTextColor(colorNum);
    }

    public void setMainTitleSize(float mainTitleSize) {
        // The size is in pixels, matching what getDimension returned in initView; callers holding
        // sp or dp values must convert them first.
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX,mainTitleSize);
    }

    public void setMainTitleIsBold(boolean isBold) {
        // Fake bold thickens the strokes of the current typeface instead of switching to a bold
        // face.
        tv_title.getPaint().setFakeBoldText(isBold);
    }

    public void setRightText(String textTxt) {
        // A null text, the default when the rightText attribute is missing, shows as empty.
        tv_rightText.setText(textTxt);
    }


    public void setRightTextColor(int color) {
        tv_rightText.setTextColor(color);
    }

    public void setMainTitleVisibility(boolean visablity) {
        // Hidden views use GONE rather than INVISIBLE, so they give up their layout space; the
        // other visibility setters work the same way.
        if (visablity) {
            tv_title.setVisibility(View.VISIBLE);
        } else {
            tv_title.setVisibility(View.GONE);
        }
    }

    public void setRightTextVisibility(boolean visablity) {
        if (visablity) {
            tv_rightText.setVisibility(View.VISIBLE);
        } else {
            tv_rightText.setVisibility(View.GONE);
        }
    }


    public void setLeftIconVisibility(boolean visablity) {
        if (visablity) {
            iv_left.setVisibility(View.VISIBLE);
        } else {
            iv_left.setVisibility(View.GONE);
        }
    }

    public void setRightIconVisibility(boolean visablity) {
        if (visablity) {
            iv_right.setVisibility(View.VISIBLE);
        } else {
            iv_right.setVisibility(View.GONE);
        }
    }

    public void setSubRightIconVisibility(boolean visablity) {
        if (visablity) {
            iv_subRightIcon.setVisibility(View.VISIBLE);
        } else {
            iv_subRightIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Takes a color value, as setBackgroundColor expects, not a resource id, and applies it to
     * this FrameLayout itself.
     */
    public void setToolbarBackgroundColor(int colorRes) {
        setBackgroundColor(colorRes);
    }


    /**
     * Replaces the left icon, including the default arrow applied in initView.
     */
    public void setLeftImageResource(int res) {
        iv_left.setImageResource(res);
    }


    public void setRightImageResource(int rightimageRes) {
        iv_right.setImageResource(rightimageRes);
    }


    public void setSubRightImageResource(int subRightimageRes) {
        iv_subRightIcon.setImageResource(subRightimageRes);
    }

    /**
     * Passing null turns off the right icon's click callback; the other listener setters behave
     * the same way.
     */
    public void setRightImgClickListenter(WrapToolbar.rightImgClickListenter rightImgClickListenter) {
        this.rightImgClickListenter = rightImgClickListenter;
    }

    public void setRightTextClickListenter(WrapToolbar.rightTextClickListenter rightTextClickListenter) {
        this.rightTextClickListenter = rightTextClickListenter;
    }


    public void setLeftImgClickListenter(WrapToolbar.leftImgClickListenter leftImgClickListenter) {
        this.leftImgClickListenter = leftImgClickListenter;

    }

    public void setSubRightImgClickListenter(WrapToolbar.subRightImgClickListenter subRightImgClickListenter) {
        this.subRightImgClickListenter = subRightImgClickListenter;
    }



    /**
     * Each of these single-method interfaces receives the clicks of one view: the left icon, the
     * right icon, the sub-right icon or the right text.
     */
    public interface leftImgClickListenter {
        void LeftImageclick();
    }

    public interface rightImgClickListenter {
        void rightImageclick();
    }

    public interface subRightImgClickListenter {
        void subRightImageclick();
    }

    public interface rightTextClickListenter {
        void rightTextclick();
    }



}
