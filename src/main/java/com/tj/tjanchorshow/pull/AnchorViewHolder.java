/*
 * Binds one anchor row, filling in department, name and avatar, and opens that anchor's detail
 * screen with the bean's id when the row is tapped.
 */
package com.tj.tjanchorshow.pull;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tj.tjanchorshow.R;
import com.tj.tjanchorshow.pull.bean.AnchorListListBean;
import com.tj.tjbase.utils.gilde.GlideUtils;

public class AnchorViewHolder extends RecyclerView.ViewHolder{

    private ImageView iv_anchor_photo;

    private TextView tvName,tvDepartment;

    public AnchorViewHolder(View itemView) {
        super(itemView);
        iv_anchor_photo = itemView.findViewById(R.id.iv_anchor_photo);
        tvName = itemView.findViewById(R.id.tv_name);
        tvDepartment = itemView.findViewById(R.id.tv_department);
    }

    /**
     * The click listener is replaced on every bind, so a recycled row opens the anchor it
     * currently shows. A null bean leaves the earlier text, image and listener in place.
     */
    public void setData(final AnchorListListBean bean) {
        if (bean != null){
            tvDepartment.setText(bean.getDepartment());
            tvName.setText(bean.getAnchorName());
            GlideUtils.loadImage(iv_anchor_photo,bean.getHeadPictureUrl());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnchorShowDetailActivity.newInstance(itemView.getContext(),bean.getId());
                }
            });
        }
    }

}
