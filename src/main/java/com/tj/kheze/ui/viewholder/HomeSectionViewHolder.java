/*
 * Builds one home-page section: the column name, a "more" link that starts HomeColumnMoreActivity
 * with the Column passed as an extra, and one image-text row per content of the column. Each row
 * is inflated into llContents, filled by a throwaway NewsImageTextViewHolder, and opens its
 * content through OpenHandler when tapped. The given Context both inflates the rows and starts the
 * more screen.
 */
package com.tj.kheze.ui.viewholder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tj.kheze.R;
import com.tj.kheze.bean.Column;
import com.tj.kheze.bean.Content;
import com.tj.kheze.ui.handler.OpenHandler;
import com.tj.kheze.ui.home.HomeColumnMoreActivity;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.List;

/**
 * 首页的一个栏目区块：栏目名、"更多"(打开栏目的全部内容)，下面是栏目带的内容(图文行)。
 */
public class HomeSectionViewHolder extends RecyclerView.ViewHolder {

    /**
     * Column title shown in the section header.
     */
    @ViewInject(R.id.home_section_column_name)
    private TextView tvName;
    @ViewInject(R.id.text_more)
    private TextView tvMore;
    /**
     * Receives the inflated content rows and is emptied on each bind.
     */
    @ViewInject(R.id.ll_section_contents)
    private LinearLayout llContents;

    public HomeSectionViewHolder(View itemView) {
        super(itemView);
        x.view().inject(this, itemView);
    }

    /**
     * A null column returns before anything is touched, so the header and rows keep the previous
     * binding.
     */
    public void setColumn(final Context context, final Column column) {
        if (column == null) return;
        tvName.setText(column.getName());
        // The listener is replaced on every bind, so "more" always opens the column bound last.
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HomeColumnMoreActivity.class);
                // The whole Column object goes into the intent under the activity's extra key. The
                // key name is used as declared.
                intent.putExtra(HomeColumnMoreActivity.EXTRA_COTLUMN, column);
                context.startActivity(intent);
            }
        });
        // Old rows are removed before the null check, so a column without contents shows only its
        // header and link.
        llContents.removeAllViews();
        List<Content> contents = column.getContents();
        if (contents == null) return;
        LayoutInflater inflater = LayoutInflater.from(context);
        for (final Content content : contents) {
            View row = inflater.inflate(R.layout.news_image_text_item, llContents, false);
            // The holder is built only to reuse its binding logic on the inflated row. It is never
            // handed to a RecyclerView.
            new NewsImageTextViewHolder(row).setContent(content, context);
            // The per-iteration final content gives each row its own target.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OpenHandler.openContent(v.getContext(), content);
                }
            });
            llContents.addView(row);
        }
    }
}
