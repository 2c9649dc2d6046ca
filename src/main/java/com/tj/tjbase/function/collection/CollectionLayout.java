/*
 * Custom view holding a favorite icon whose selected state mirrors a `CollectionBean`. A click
 * sends the toggle request through `CollectionHandler`, passing this view as the callback.
 * `onComplete` then updates the icon, the bean and an optional listener, and posts sticky event
 * 1000 carrying the new state. Until a bean is set, clicks do nothing.
 */
package com.tj.tjbase.function.collection;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tj.tjbase.R;
import com.tj.tjbase.utils.even.EventBusUtil;
import com.tj.tjbase.utils.even.EventMessage;

public class CollectionLayout extends ConstraintLayout implements CallbackInterfaceCollection {
    private ImageView ivCollection;
    private CollectionBean mCollectionBean;
    private Context mContext;
    private CollectionListener collectionListener;

    public CollectionLayout(Context context) {
        this(context, null);
    }

    public CollectionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates with this view as parent and attaches the result, so `view` here is this layout
        // itself.
        View view = inflater.inflate(R.layout.tjbase_layout_collection,this,true);
        ivCollection = view.findViewById(R.id.iv_collect);
        ivCollection.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCollection();
            }
        });
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Collectionlayout);
        if (ta != null){
            // The icon background comes from the `collection_bg` attribute, and falls back to the
            // default collection selector when the attribute is absent.
            ivCollection.setBackgroundResource(ta.getResourceId(R.styleable.Collectionlayout_collection_bg,R.drawable.tjbase_selector_collection));
            ta.recycle();
        }
    }

    /**
     * 初始化收藏状态
     */
    private void initContentCollectState() {
        if (mCollectionBean == null){
            return;
        }
        // The selected state drives the selector drawable, which switches between the collected
        // and not-collected images.
        setCollectBg(mCollectionBean.getIsCollection());
    }

    /**
     * 收藏
     */
    private void clickCollection() {
        if (mCollectionBean == null){
            return;
        }
        CollectionHandler.isCollection(mContext,mCollectionBean,this);
    }

    public void setCollectionBean(CollectionBean collectionBean){
        this.mCollectionBean = collectionBean;
        initContentCollectState();
    }

    /**
     * Lets the caller correct the state from outside, for example after loading details. Without a
     * bean, neither the flag nor the icon changes.
     */
    public void setIsCollectionBean(boolean isCollection){
        if (mCollectionBean != null){
            mCollectionBean.setCollection(isCollection);
        }
        initContentCollectState();
    }

    private void setCollectBg(boolean isCollection) {
        ivCollection.setSelected(isCollection);
    }

    public void setCollectionListener(CollectionListener collectionListener) {
        this.collectionListener = collectionListener;
    }

    @Override
    public void onComplete(int state) {
        // Only `IsCollectionAdd` (1) counts as collected. A cancel code of 0 unselects the icon
        // and clears the bean's flag.
        setCollectBg(state == CollectionHandler.IsCollectionAdd);
        if (mCollectionBean != null){
            mCollectionBean.setCollection(state == CollectionHandler.IsCollectionAdd);
        }
        if (collectionListener != null){
            collectionListener.collectionStatus(state == CollectionHandler.IsCollectionAdd);
        }
        // Sticky event with code 1000 carrying the new boolean state, so subscribers that register
        // later still receive the latest change.
        EventBusUtil.postStickyEvent(new EventMessage<>(1000,state == CollectionHandler.IsCollectionAdd));
    }
}
