/*
 * Lists the signed-in user's saved report drafts from the local database and lets the user reopen
 * or delete one. loadDrafts refills the drafts list, which the adapter reads from, so each change
 * to it is followed by notifyDataSetChanged. Each database use opens and closes its own
 * DatabaseUtil. A tap passes the draft to PublishMyShowActivity and closes this screen. A long
 * press asks for confirmation, deletes the row by id and reloads the whole list. Each row sums up
 * the draft's message, time, address and how many picture and video paths it holds.
 */
package com.tj.kheze.ui.baoliao.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tj.kheze.R;
import com.tj.kheze.ui.baoliao.bean.SaveContentModle;
import com.tj.kheze.ui.baoliao.db.DatabaseUtil;
import com.tj.kheze.ui.base.BaseActivityByDust;
import com.tj.kheze.ui.myshow.activity.PublishMyShowActivity;
import com.tj.tjbase.bean.User;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 草稿箱：当前用户保存的爆料草稿。点一条回到发布页继续编辑（"conent"），长按删除。
 */
public class DraftsActivity extends BaseActivityByDust {

    @ViewInject(R.id.iv_back)
    private ImageView ivBack;
    @ViewInject(R.id.tv_title)
    private TextView tvTitle;
    @ViewInject(R.id.lv_drafts)
    private ListView lvDrafts;
    @ViewInject(R.id.tv_empty)
    private TextView tvEmpty;

    /**
     * The one list shared by the adapter and the click handlers; list view positions index
     * straight into it.
     */
    private final List<SaveContentModle> drafts = new ArrayList<>();
    private DraftAdapter adapter;

    @Override
    protected int getLayout() {
        return R.layout.activity_drafts;
    }

    @Override
    protected void initEventAndData() {
        tvTitle.setText("草稿箱");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new DraftAdapter(this);
        lvDrafts.setAdapter(adapter);
        lvDrafts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, PublishMyShowActivity.class);
                // The draft travels as a Serializable extra under the key "conent", spelled
                // exactly so.
                intent.putExtra("conent", drafts.get(position));
                startActivity(intent);
                finish();
            }
        });
        lvDrafts.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // The position is captured when the dialog opens, and the draft at that index is
                // deleted only if the user confirms.
                new AlertDialog.Builder(context).setTitle("提示").setMessage("确定要删除这条草稿吗？")
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                DatabaseUtil db = new DatabaseUtil(context).open();
                                // Deletion goes by the database row id, not by the list position.
                                db.deleteBaoliao(drafts.get(position).getId());
                                db.close();
                                // Reloading rereads the table instead of removing one item, so the
                                // list, the adapter and the empty label all match the database.
                                loadDrafts();
                            }
                        }).setNegativeButton("取消", null).show();
                // Returning true consumes the long press, so the normal item click does not fire
                // as well.
                return true;
            }
        });
        // Runs after the adapter is set, because loadDrafts calls notifyDataSetChanged on it.
        loadDrafts();
    }

    private void loadDrafts() {
        DatabaseUtil db = new DatabaseUtil(this).open();
        drafts.clear();
        // The query takes the current user's id as a string; the list keeps the order listBaoliao
        // returns.
        drafts.addAll(db.listBaoliao(String.valueOf(User.getInstance().getUserId())));
        db.close();
        adapter.notifyDataSetChanged();
        // The empty label shows only when the user has no drafts.
        tvEmpty.setVisibility(drafts.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Counts the non-empty entries of a comma list. For example, "a.jpg,,b.jpg" gives 2, "a.jpg,"
     * gives 1 because split drops trailing empties, and null or "" gives 0.
     */
    private static int countPaths(String paths) {
        int n = 0;
        if (!TextUtils.isEmpty(paths)) {
            for (String p : paths.split(",")) {
                if (!TextUtils.isEmpty(p)) n++;
            }
        }
        return n;
    }

    private class DraftAdapter extends BaseAdapter {
        private final LayoutInflater inflater;

        DraftAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return drafts.size();
        }

        @Override
        public Object getItem(int position) {
            return drafts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are database row ids, the same ids used for deletion.
            return drafts.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_baoliao_draft, parent, false);
            }
            SaveContentModle m = drafts.get(position);
            ((TextView) convertView.findViewById(R.id.tv_message)).setText(m.getMessage());
            ((TextView) convertView.findViewById(R.id.tv_time)).setText(m.getDate());
            int pics = countPaths(m.getImgUrl());
            int videos = countPaths(m.getVideoUrl());
            TextView tvFiles = convertView.findViewById(R.id.tv_files);
            // With 2 pictures and 1 video this reads 图片2张 视频1个; with neither it is an empty
            // string.
            tvFiles.setText((pics > 0 ? "图片" + pics + "张 " : "") + (videos > 0 ? "视频" + videos + "个" : ""));
            TextView tvAddress = convertView.findViewById(R.id.tv_address);
            tvAddress.setText(m.getAddressStr());
            // The address line is hidden when the draft has no address.
            tvAddress.setVisibility(TextUtils.isEmpty(m.getAddressStr()) ? View.GONE : View.VISIBLE);
            return convertView;
        }
    }
}
