/*
 * Fills one row of a two-column gallery list from a pair of Content items. Each side shows a
 * title, an image count, a comment count and an image, and opens its content when tapped. A null
 * item hides its half, and two nulls hide the whole row. Every bind rewrites the visibility of
 * each side, and for a non-null item also its text, image and click listener, so a recycled holder
 * shows the current pair.
 */
package com.tj.kheze.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tj.kheze.R;
import com.tj.kheze.bean.Content;
import com.tj.kheze.ui.handler.OpenHandler;
import com.tj.kheze.utils.GlideUtils;
import com.tj.kheze.utils.ImageLoaderInterface;
import com.tj.kheze.view.RatioImageView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class HomeGalleryVerticalItemViewHolder extends RecyclerView.ViewHolder implements ImageLoaderInterface{

    @ViewInject(R.id.double_item_layout)
    private ViewGroup double_item_layout;
    @ViewInject(R.id.layout_gallery_left)
    private ViewGroup layoutLeft;
    @ViewInject(R.id.layout_gallery_right)
    private ViewGroup layoutRight;
    @ViewInject(R.id.image_left)
    private RatioImageView imageLeft;
    @ViewInject(R.id.image)
    private ImageView imageRight;
    @ViewInject(R.id.home_gallery_title_left)
    private TextView titleleft;
    @ViewInject(R.id.home_gallery_title)
    private TextView titleRight;
    @ViewInject(R.id.home_gallery_number_left)
    private TextView tvNumLeft;
    @ViewInject(R.id.home_gallery_number)
    private TextView tvNumRight;

    @ViewInject(R.id.home_gallery_mark_left)
    private TextView tvLeftMark;

    @ViewInject(R.id.home_gallery_mark)
    private TextView tvRightMark;

    public HomeGalleryVerticalItemViewHolder(View itemView) {
        super(itemView);
        // Populates the @ViewInject fields from itemView; without this call every view field stays
        // null.
        x.view().inject(this,itemView);
    }

    public void setData(final Content content1, final Content content2, Context context) {
        // With both items missing, the row is set to GONE so it takes no space in the list.
        if(content1 == null && content2 == null){
            double_item_layout.setVisibility(View.GONE);
        }else{
            double_item_layout.setVisibility(View.VISIBLE);
            if(content1 != null){
                // Reset to VISIBLE because a recycled holder may have hidden this side on an
                // earlier bind.
                layoutLeft.setVisibility(View.VISIBLE);
                titleleft.setText(content1.getTitle());
                // Appends the image character to the count, so 12 becomes "12图".
                tvNumLeft.setText(content1.getImgCount()+"图");
                tvLeftMark.setText(""+content1.getCommentCount());
                GlideUtils.loaderImage(context, content1.getImgUrl(), imageLeft);
                // A fresh listener on each bind captures the current content1, so a tap opens this
                // item rather than one bound earlier.
                layoutLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OpenHandler.openContent(v.getContext(), content1);
                    }
                });
            }else{
                // INVISIBLE rather than GONE keeps this half's space, so the lone remaining item
                // stays in its own column.
                layoutLeft.setVisibility(View.INVISIBLE);
            }
            if(content2 != null){
                layoutRight.setVisibility(View.VISIBLE);
                titleRight.setText(content2.getTitle());
                tvNumRight.setText(content2.getImgCount()+"图");
                tvRightMark.setText(""+content2.getCommentCount());
                GlideUtils.loaderImage(context, content2.getImgUrl(), imageRight);
                layoutRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OpenHandler.openContent(v.getContext(),content2);
                    }
                });
            }else{
                layoutRight.setVisibility(View.INVISIBLE);
            }
        }
    }
}
