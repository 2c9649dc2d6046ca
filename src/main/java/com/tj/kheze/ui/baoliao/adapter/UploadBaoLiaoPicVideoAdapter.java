/*
 * Binds the attachment grid. Each MyFile's itemType selects either the file cell layout or the add
 * cell layout. A file cell shows a thumbnail or an audio icon, a play mark for videos, and a
 * progress label that is handed to the item. That link from item to label is set again on every
 * bind.
 */
package com.tj.kheze.ui.baoliao.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library1.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library1.adapter.base.BaseViewHolder;
import com.tj.kheze.R;
import com.tj.kheze.ui.baoliao.bean.MyFile;

import java.util.List;

/**
 * 已选附件的九宫格：图片、视频（缩略图加播放标记）、录音，以及末尾的"添加"按钮（itemType 11）。
 * 每个文件格子里的进度文字交给 MyFile.setTvBar，上传时由发布页更新。
 */
public class UploadBaoLiaoPicVideoAdapter extends BaseMultiItemQuickAdapter<MyFile, BaseViewHolder> {
    public static final int TYPE_FILE = 1;
    public static final int TYPE_ADD = 11;

    public UploadBaoLiaoPicVideoAdapter(List<MyFile> data) {
        super(data);
        addItemType(TYPE_FILE, R.layout.item_upload_baoliao_file);
        addItemType(TYPE_ADD, R.layout.item_upload_baoliao_add);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyFile item) {
        // The add cell needs nothing bound beyond its layout.
        if (helper.getItemViewType() != TYPE_FILE) {
            return;
        }
        ImageView ivPic = helper.getView(R.id.iv_pic);
        ImageView ivMark = helper.getView(R.id.iv_mark);
        TextView tvProgress = helper.getView(R.id.tv_progress);
        if (item.getFileType() == 2) {
            // Clearing first cancels any Glide load still pending for this recycled view, so a
            // late thumbnail cannot replace the audio icon.
            Glide.with(mContext).clear(ivPic);
            ivPic.setImageResource(R.drawable.baoliao_file_audio);
            ivMark.setVisibility(View.GONE);
        } else {
            // Glide decodes a frame for a video file and the picture itself for an image.
            Glide.with(mContext).load(item)
                    .apply(new RequestOptions().centerCrop().placeholder(R.mipmap.common_default_bg).error(R.mipmap.common_default_bg))
                    .into(ivPic);
            // Only file type 3 (video) shows the play mark.
            ivMark.setVisibility(item.getFileType() == 3 ? View.VISIBLE : View.GONE);
        }
        // The label starts hidden on each bind; uploads make it visible through the item.
        tvProgress.setVisibility(View.GONE);
        item.setTvBar(tvProgress);
    }
}
