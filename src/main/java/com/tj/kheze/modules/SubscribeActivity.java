/*
 * Edits the order and subscription of one node's columns held in the local column table.
 * initEventAndData splits the saved columns into two lists, sets up two four-column grids over
 * them and attaches a drag helper to the upper grid. Taps and drags change only the in-memory
 * lists. Every exit (back key, back button or choosing a column) goes through finish, which
 * renumbers sort, saves all rows and returns them. The editing flag is shared by the drag helper
 * and the adapters and decides what a tap does.
 */
package com.tj.kheze.modules;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.tj.kheze.R;
import com.tj.kheze.bean.Column;
import com.tj.kheze.db.ColumnDao;
import com.tj.kheze.ui.base.BaseActivityByDust;
import com.tj.tjbase.common.ConfigKeep;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 频道管理：上面"我的频道"(已订阅，按顺序)，下面"推荐频道"(未订阅)。
 * 编辑时点我的频道里的一个把它移到推荐频道，拖动可以调整顺序；点推荐频道里的一个加到我的频道末尾。
 * 不在编辑时点我的频道里的一个，关闭并跳到该频道。固定频道(订阅状态 2 或标记 2，如热点)不能移除、不能移动。
 * 关闭时保存到本地栏目表，结果里 intent.extra.RESULT 为全部栏目(已订阅的在前，按新的顺序)，
 * 选了频道时 intent.extra.current_column 为该栏目。
 */
public class SubscribeActivity extends BaseActivityByDust {

    public static final String EXTRA_SELECT_COLUMN_ID = "selectcolumnid";
    public static final String EXTRA_RESULT = "intent.extra.RESULT";
    public static final String EXTRA_CURRENT_COLUMN = "intent.extra.current_column";

    @ViewInject(R.id.tv_edit)
    private TextView tvEdit;
    @ViewInject(R.id.rv_my_channel)
    private RecyclerView rvMyChannel;
    @ViewInject(R.id.rv_more_channel)
    private RecyclerView rvMoreChannel;

    private final List<Column> myColumns = new ArrayList<>();
    private final List<Column> moreColumns = new ArrayList<>();
    private ChannelAdapter myAdapter;
    private ChannelAdapter moreAdapter;
    private boolean editing = false;
    /**
     * Column id to highlight in the upper grid; 0 when the intent carries none.
     */
    private int selectColumnId;
    /**
     * Set only when a column is tapped outside edit mode; finish adds it to the result.
     */
    private Column currentColumn;

    @Override
    protected int getLayout() {
        return R.layout.activity_subscribe;
    }

    @Override
    protected void initEventAndData() {
        selectColumnId = getIntent().getIntExtra(EXTRA_SELECT_COLUMN_ID, 0);
        // The lists are filled before the adapters are built over them; the adapters hold the same
        // list objects, so later changes show after a notify.
        loadColumns();
        myAdapter = new ChannelAdapter(myColumns, true);
        moreAdapter = new ChannelAdapter(moreColumns, false);
        rvMyChannel.setLayoutManager(new GridLayoutManager(this, 4));
        rvMyChannel.setAdapter(myAdapter);
        rvMoreChannel.setLayoutManager(new GridLayoutManager(this, 4));
        rvMoreChannel.setAdapter(moreAdapter);
        // Dragging works only inside the upper grid; the swipe flags are 0, so onSwiped is left
        // empty.
        new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                int pos = viewHolder.getAdapterPosition();
                // pos is negative when the holder has no adapter position; returning 0 disables
                // dragging outside edit mode and for a fixed column.
                if (!editing || pos < 0 || isFixed(myColumns.get(pos))) return 0;
                int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                return makeMovementFlags(drag, 0);
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder from, @NonNull RecyclerView.ViewHolder to) {
                // Returning false leaves the item in place, as happens when either end is fixed.
                return moveColumn(from.getAdapterPosition(), to.getAdapterPosition());
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            }
        }).attachToRecyclerView(rvMyChannel);
        updateEditText();
    }

    /**
     * 本地保存的综合页栏目：订阅状态 1、2 的按顺序在"我的频道"，其余在"推荐频道"
     */
    private void loadColumns() {
        List<Column> all = new ColumnDao().finalAllByNodeCode(ConfigKeep.getNodeCode());
        Collections.sort(all);
        for (Column column : all) {
            // Life-page columns are left out here, so they are neither shown nor rewritten by
            // finish.
            if (column.getUseLocation() == ColumnDao.USER_LIFE) continue;
            if (isSubscribed(column)) {
                myColumns.add(column);
            } else {
                moreColumns.add(column);
            }
        }
    }

    private static boolean isSubscribed(Column column) {
        Integer s = column.getSubscribed();
        // A null value counts as not subscribed, so such a column goes to the lower grid.
        return s != null && (s == 1 || s == 2);
    }

    /**
     * 固定频道：订阅状态 2 或标记 2
     */
    public static boolean isFixed(Column column) {
        Integer s = column.getSubscribed();
        // Tag 2 makes a column fixed even when its subscription value is not 2.
        return (s != null && s == 2) || column.getTag() == 2;
    }

    /**
     * 把我的频道里 from 位置的频道移到 to 位置；固定频道和固定频道的位置不动
     */
    public boolean moveColumn(int from, int to) {
        // Out-of-range or equal positions are refused.
        if (from < 0 || to < 0 || from >= myColumns.size() || to >= myColumns.size() || from == to) return false;
        // Example: with [Hot(fixed), A, B], moveColumn(2, 1) gives [Hot, B, A], while
        // moveColumn(1, 0) returns false because the target is fixed.
        if (isFixed(myColumns.get(from)) || isFixed(myColumns.get(to))) return false;
        Column column = myColumns.remove(from);
        myColumns.add(to, column);
        myAdapter.notifyItemMoved(from, to);
        return true;
    }

    /**
     * 把我的频道里的一个移到推荐频道(固定频道不能移)
     */
    public void unsubscribe(Column column) {
        // remove matches by equals; a column that is not in the upper list returns false and
        // nothing changes.
        if (isFixed(column) || !myColumns.remove(column)) return;
        column.setSubscribed(0);
        moreColumns.add(0, column);
        myAdapter.notifyDataSetChanged();
        moreAdapter.notifyDataSetChanged();
    }

    /**
     * 把推荐频道里的一个加到我的频道末尾
     */
    public void subscribe(Column column) {
        // Same guard: only a column currently in the lower list moves, and it gets subscription 1.
        if (!moreColumns.remove(column)) return;
        column.setSubscribed(1);
        myColumns.add(column);
        myAdapter.notifyDataSetChanged();
        moreAdapter.notifyDataSetChanged();
    }

    @Event(R.id.tv_edit)
    private void onClickEdit(View view) {
        editing = !editing;
        updateEditText();
        // Only the upper grid depends on the editing flag, so the lower adapter is not refreshed.
        myAdapter.notifyDataSetChanged();
    }

    private void updateEditText() {
        tvEdit.setText(editing ? "完成" : "编辑");
    }

    @Event(R.id.ib_back)
    private void onClickBack(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * 保存顺序和订阅状态，并带回结果
     */
    @Override
    public void finish() {
        // Sorts are reassigned from 0 in display order; for example 3 upper and 2 lower columns
        // get 0, 1, 2 and then 3, 4, so every subscribed column sorts before every unsubscribed
        // one.
        ArrayList<Column> result = new ArrayList<>();
        int sort = 0;
        for (Column column : myColumns) {
            column.setSort(sort++);
            result.add(column);
        }
        for (Column column : moreColumns) {
            column.setSort(sort++);
            result.add(column);
        }
        // Saved before the result is set, so the table already matches the returned list.
        new ColumnDao().saveOrUpdate(result);
        Intent data = new Intent();
        data.putExtra(EXTRA_RESULT, result);
        if (currentColumn != null) {
            data.putExtra(EXTRA_CURRENT_COLUMN, currentColumn);
        }
        setResult(Activity.RESULT_OK, data);
        super.finish();
        // Applies the slide animation to this closing transition; it follows super.finish.
        overridePendingTransition(R.anim.base_slide_up_in, R.anim.base_slide_up_out);
    }

    private class ChannelAdapter extends RecyclerView.Adapter<ChannelHolder> {
        private final List<Column> list;
        private final boolean mine;

        ChannelAdapter(List<Column> list, boolean mine) {
            this.list = list;
            this.mine = mine;
        }

        @NonNull
        @Override
        public ChannelHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ChannelHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subscribe_channel, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ChannelHolder holder, int position) {
            final Column column = list.get(position);
            holder.name.setText(column.getName());
            // The highlight applies only to the upper grid.
            boolean selected = mine && column.getId() == selectColumnId;
            holder.name.setTextColor(getResources().getColor(selected ? R.color.colorPrimary : R.color.news_title_color));
            // Fixed columns look disabled while editing, since they cannot be removed or dragged.
            holder.name.setEnabled(!(mine && editing && isFixed(column)));
            holder.mark.setText(mine ? "×" : "+");
            // "×" shows only on removable upper columns in edit mode; "+" always shows in the
            // lower grid.
            holder.mark.setVisibility((mine && (!editing || isFixed(column))) ? View.GONE : View.VISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In the lower grid a tap subscribes, whether or not editing is on.
                    if (!mine) {
                        subscribe(column);
                    } else if (editing) {
                        unsubscribe(column);
                    } else {
                        currentColumn = column;
                        // Leaves at once; finish saves the current edits and returns this column.
                        finish();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    private static class ChannelHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView mark;

        ChannelHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_channel_name);
            mark = itemView.findViewById(R.id.tv_channel_mark);
        }
    }
}
