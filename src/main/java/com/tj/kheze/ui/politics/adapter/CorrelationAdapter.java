/*
 * Holds an in-memory list of Content items that callers fill page by page or clear. Each item
 * binds to a NewsHotViewHolder inflated from the image-and-text row layout, and a tap hands the
 * item to OpenHandler. Neither addContents nor clear notifies the RecyclerView, so callers must
 * call notifyDataSetChanged afterwards, as SearchActivity does.
 */
package com.tj.kheze.ui.politics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tj.kheze.R;
import com.tj.kheze.bean.Content;
import com.tj.kheze.modules.view_hodler.NewsHotViewHolder;
import com.tj.kheze.ui.handler.OpenHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 相关内容(专题里的内容、搜索结果)的列表：每条一行图文，点一行打开内容。
 */
public class CorrelationAdapter extends RecyclerView.Adapter<NewsHotViewHolder> {

    private final Context context;
    /**
     * Owned by the adapter: addContents copies the elements in, so later changes to the caller's
     * list do not show here.
     */
    private final List<Content> contents = new ArrayList<>();

    public CorrelationAdapter(Context context) {
        this.context = context;
    }

    /**
     * 追加一页；null 不追加
     */
    public void addContents(List<Content> list) {
        if (list != null) {
            contents.addAll(list);
        }
    }

    public void clear() {
        contents.clear();
    }

    @NonNull
    @Override
    public NewsHotViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NewsHotViewHolder(LayoutInflater.from(context).inflate(R.layout.news_image_text_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull NewsHotViewHolder holder, int position) {
        final Content content = contents.get(position);
        holder.onBind(content, context);
        // The listener is set again on every bind, so a recycled row always opens the item it
        // currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the clicked view's context, not the context given to the constructor.
                OpenHandler.openContent(v.getContext(), content);
            }
        });
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }
}
