/*
 * Full-screen picture pager fed from the intent, either a URL list with a start index or a
 * serialized Content. For Content it marks the id in the read cache and first shows what the
 * passed item carries. It then requests the detail and shows it again when the reply arrives,
 * replacing the pictures. Both paths go through setUrls, which rebuilds the URL list and refreshes
 * the pager and the position label. The pager adapter returns POSITION_NONE, so each refresh
 * rebuilds the pages.
 */
package com.tj.kheze.ui.news;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tj.kheze.R;
import com.tj.kheze.api.Api;
import com.tj.kheze.api.JsonParser;
import com.tj.kheze.bean.Content;
import com.tj.kheze.bean.Image;
import com.tj.kheze.ui.base.BaseActivityByDust;
import com.tj.kheze.utils.BizUtils;
import com.tj.kheze.utils.GlideUtils;

import org.xutils.common.Callback;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 看图：左右滑动的大图和"第几张/共几张"。打开方式有两种：给一组图片网址和起始位置，
 * 或给一条图集内容(按 id 取详情里的图片，显示标题和简介，没有图片时用封面)。
 */
public class ImagesActivity extends BaseActivityByDust {

    public static final String EXTRA_URLS = "images";
    public static final String EXTRA_INDEX = "index";
    public static final String EXTRA_CONTENT = "content";

    @ViewInject(R.id.view_pager)
    private ViewPager viewPager;
    @ViewInject(R.id.tv_index)
    private TextView tvIndex;
    @ViewInject(R.id.tv_title)
    private TextView tvTitle;
    @ViewInject(R.id.tv_description)
    private TextView tvDescription;

    /**
     * Shared by the pager adapter and the position label; only setUrls writes it, and it never
     * holds empty entries.
     */
    private final List<String> urls = new ArrayList<>();
    private ImagePagerAdapter adapter;

    /**
     * 看一组图片，从第 index 张开始
     */
    public static void start(Context context, ArrayList<String> urls, int index) {
        Intent intent = new Intent(context, ImagesActivity.class);
        intent.putStringArrayListExtra(EXTRA_URLS, urls);
        intent.putExtra(EXTRA_INDEX, index);
        newTaskIfNeeded(context, intent);
        context.startActivity(intent);
    }

    /**
     * 看一条图集内容的图片
     */
    public static void start(Context context, Content content) {
        Intent intent = new Intent(context, ImagesActivity.class);
        // Read back with getSerializableExtra, so Content has to be Serializable.
        intent.putExtra(EXTRA_CONTENT, content);
        newTaskIfNeeded(context, intent);
        context.startActivity(intent);
    }

    /**
     * Starting an activity from a context that is not an Activity, such as the application
     * context, needs FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
     */
    private static void newTaskIfNeeded(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_images;
    }

    @Override
    protected void initEventAndData() {
        // The adapter must exist before setUrls, which notifies it.
        adapter = new ImagePagerAdapter();
        viewPager.setAdapter(adapter);
        // Only swipes update the label here; setUrls updates it itself after jumping to a page.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndex(position);
            }
        });
        // A content extra wins; the URL extras are read only when it is absent.
        Content content = (Content) getIntent().getSerializableExtra(EXTRA_CONTENT);
        if (content != null) {
            BizUtils.getReadCacheHashList().put(content.getId());
            showContent(content);
            requestDetail(content);
        } else {
            ArrayList<String> list = getIntent().getStringArrayListExtra(EXTRA_URLS);
            tvTitle.setVisibility(View.GONE);
            tvDescription.setVisibility(View.GONE);
            // The index defaults to 0 and is clamped in setUrls.
            setUrls(list, getIntent().getIntExtra(EXTRA_INDEX, 0));
        }
    }

    private void setUrls(List<String> list, int index) {
        urls.clear();
        if (list != null) {
            for (String url : list) {
                // Null and empty URLs are dropped, so the given index refers to this filtered
                // list.
                if (!TextUtils.isEmpty(url)) urls.add(url);
            }
        }
        // Notifying before setCurrentItem lets the pager know the new count when the page is set.
        adapter.notifyDataSetChanged();
        // Clamps to 0..size-1: with 3 URLs, index 5 becomes 2 and -1 becomes 0. With no URLs,
        // min(index, -1) is -1 and max turns it into 0.
        int start = Math.max(0, Math.min(index, urls.size() - 1));
        // False skips the scroll animation.
        viewPager.setCurrentItem(start, false);
        updateIndex(start);
    }

    private void showContent(Content content) {
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(content.getTitle());
        tvDescription.setVisibility(TextUtils.isEmpty(content.getDescription()) ? View.GONE : View.VISIBLE);
        tvDescription.setText(content.getDescription());
        List<String> list = new ArrayList<>();
        if (content.getImages() != null) {
            for (Image image : content.getImages()) {
                // Null images are skipped; an image whose URL is empty is kept here and dropped
                // later by setUrls.
                if (image != null) list.add(image.getImgUrl());
            }
        }
        // The large cover is used only when no images are listed.
        if (list.isEmpty() && !TextUtils.isEmpty(content.getImgUrlBig())) {
            list.add(content.getImgUrlBig());
        }
        // Keeps the current page when the detail replaces the first list. If the user swiped to
        // page 2 before the reply, page 2 stays selected if it still exists, otherwise the last
        // page.
        setUrls(list, viewPager.getCurrentItem());
    }

    private void requestDetail(Content content) {
        // A positive contentId is used; otherwise the item's own id.
        int id = content.getContentId() > 0 ? content.getContentId() : content.getId();
        Api.getContentById(id, content.getCountID(), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A null parse result leaves the pictures shown first in place.
                Content detail = JsonParser.getVideoContentById(result);
                if (detail != null) {
                    showContent(detail);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failure only shows a toast; whatever showContent already displayed stays.
                showToast(getString(R.string.net_fail));
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void updateIndex(int position) {
        // Shows 1-based positions, so page 0 of 3 is "1/3"; an empty list shows "0/0".
        tvIndex.setText(urls.isEmpty() ? "0/0" : (position + 1) + "/" + urls.size());
    }

    @Event(R.id.ib_back)
    private void onClickBack(View view) {
        finish();
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A new ImageView per page, which destroyItem removes when the pager drops the page.
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            GlideUtils.loaderImage(container.getContext(), urls.get(position), imageView);
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes every notifyDataSetChanged destroy and recreate all pages, so a
            // changed URL list is always redrawn.
            return POSITION_NONE;
        }
    }
}
