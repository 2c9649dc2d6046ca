/*
 * Builds a paged grid of home-screen shortcut columns. setContext assembles a fixed, ordered list
 * of Column entries, and loadViews splits that list into pages of eight, each page a grid inside a
 * ViewPager with a circle indicator. Each page adapter and click listener keeps only its page
 * index and reads the shared homeColumns list, mapping a cell to the list index page * 8 +
 * position. setContext must run before any paging, because it supplies the context, resources and
 * column list that the inflater, adapters and click handler all use.
 */
package com.tj.kheze.ui.viewholder;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tj.kheze.R;
import com.tj.kheze.bean.Column;
import com.tj.kheze.ui.handler.OpenHandler;
import com.tj.kheze.utils.ImageLoaderInterface;
import com.tj.kheze.view.CircleIndicator;
import com.tj.kheze.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class HomeChannelViewHolder extends RecyclerView.ViewHolder implements ImageLoaderInterface{

    /**
     * Filled by the xUtils injection in the constructor, not by findViewById.
     */
    @ViewInject(R.id.viewpager)
    private ViewPager mViewPager;
    @ViewInject(R.id.indicator)
    private CircleIndicator indicator;
    /**
     * Holds one inflated page view per page, in page order. MyViewPagerAdapter serves pages
     * straight from this list, so its size is the pager's page count.
     */
    private List<View> mAllViews = new ArrayList<>();
    private List<Column> homeColumns;
    private Context context;
    private Resources res;
    private MyViewPagerAdapter myViewPagerAdapter;
    /**
     * Kept in step with mAllViews: one adapter per page, cleared together on each rebuild.
     */
    private List<RewardListAdapter> mGridViewAdapters = new ArrayList<>();
    /**
     * Columns per grid page. The page count, the per-page item counts and every index offset
     * derive from it.
     */
    private static final int GRIDVIEW_COUNT = 8;

    public HomeChannelViewHolder(View itemView) {
        super(itemView);
        // After this call the annotated fields mViewPager and indicator are set; without it they
        // stay null.
        x.view().inject(this,itemView);
    }

    /**
     * This is the only place context, res and homeColumns are assigned, so it must be called
     * before anything pages or clicks. Each call builds a fresh list and rebuilds all pages.
     */
    public void setContext(Context context) {
        this.context = context;
        indicator.setContext(context);
        res = context.getResources();
        homeColumns = new ArrayList<Column>();
        //添加首页栏目
        Column news = new Column();
        news.setName(res.getString(R.string.home_column_news));
        news.setId(1);
        Column tv = new Column();
        tv.setName(res.getString(R.string.home_column_tv));
        tv.setId(2);
        Column audio = new Column();
        audio.setName(res.getString(R.string.home_column_audio));
        audio.setId(3);
        Column live = new Column();
        live.setName(res.getString(R.string.home_column_live));
        live.setId(4);
        Column baoliao = new Column();
        baoliao.setName(res.getString(R.string.home_column_baoliao));
        baoliao.setId(5);
        Column huodong = new Column();
        huodong.setName(res.getString(R.string.home_column_huodong));
        huodong.setId(6);
        Column zhengqi = new Column();
        zhengqi.setName(res.getString(R.string.home_column_zhengqi));
        zhengqi.setId(7);
        Column yuedu = new Column();
        yuedu.setName(res.getString(R.string.home_column_yuedu));
        yuedu.setId(8);
        Column pay = new Column();
        pay.setName(res.getString(R.string.home_column_pay));
        pay.setId(9);
        Column weather = new Column();
        weather.setName(res.getString(R.string.home_column_waether));
        weather.setId(10);
        Column special = new Column();
        special.setName(res.getString(R.string.home_column_special));
        special.setId(22);
        Column traffic = new Column();
        traffic.setName(res.getString(R.string.home_column_traffic));
        traffic.setId(11);
        Column bike = new Column();
        bike.setName(res.getString(R.string.home_column_bike));
        bike.setId(12);
        Column bus = new Column();
        bus.setName(res.getString(R.string.home_column_bus));
        bus.setId(13);
        Column weibo = new Column();
        weibo.setName(res.getString(R.string.home_column_weibo));
        weibo.setId(14);
        Column bianmin = new Column();
        bianmin.setName(res.getString(R.string.home_column_bianmin));
        bianmin.setId(15);
        Column shop = new Column();
        shop.setName(res.getString(R.string.home_column_shop));
        shop.setId(16);
        Column business = new Column();
        business.setName(res.getString(R.string.home_column_business));
        business.setId(17);
        Column luntan = new Column();
        luntan.setName(res.getString(R.string.home_column_luntan));
        luntan.setId(18);
        Column vod = new Column();
        vod.setName(res.getString(R.string.home_column_vod));
        vod.setId(19);
        Column tasxi = new Column();
        tasxi.setName(res.getString(R.string.home_column_taxi));
        tasxi.setId(20);
        Column sao = new Column();
        sao.setName(res.getString(R.string.home_column_sao));
        sao.setId(21);
        Column guahao = new Column();
        guahao.setName(res.getString(R.string.home_column_guahao));
        guahao.setId(23);
        Column cont = new Column();
        cont.setName(res.getString(R.string.home_column_contsevice));
        cont.setId(24);
        Column volu = new Column();
        volu.setName(res.getString(R.string.home_column_dropsofvo));
        volu.setId(25);
        Column transport = new Column();
        transport.setName(res.getString(R.string.home_column_transport));
        transport.setId(26);

        // Insertion order is display order. These 21 adds fill the grids cell by cell, so with
        // eight per page they span three pages and the last page holds five.
        homeColumns.add(news);
        homeColumns.add(tv);
        homeColumns.add(audio);
        homeColumns.add(live);
        homeColumns.add(vod);
        homeColumns.add(baoliao);
        homeColumns.add(huodong);
        homeColumns.add(zhengqi);
        homeColumns.add(cont);
        homeColumns.add(guahao);
        homeColumns.add(traffic);
        homeColumns.add(pay);
        homeColumns.add(tasxi);
        homeColumns.add(bike);
        homeColumns.add(bus);
        homeColumns.add(transport);
        homeColumns.add(special);
        homeColumns.add(yuedu);
        homeColumns.add(weibo);
        homeColumns.add(sao);
        homeColumns.add(shop);
        loadViews();
    }

    /**
     * 初始化view
     */
    private void loadViews(){
        // A null or empty list leaves the pager as it was.
        if(homeColumns != null && homeColumns.size() > 0){
            // Rounds up so a partial last page still gets a page: 21 / 8.0 = 2.625, which becomes
            // 3.
            int pageSize = (int)Math.ceil(homeColumns.size() / (double)GRIDVIEW_COUNT);
            // Clearing both lists first stops a repeated setContext from appending a second set of
            // pages after the first.
            mGridViewAdapters.clear();
            mAllViews.clear();
            LayoutInflater inflater = LayoutInflater.from(context);
            for (int i = 0; i < pageSize; i++) {
                // Inflated without a parent; the layout params are supplied later when
                // instantiateItem adds the view to the pager.
                View view = inflater.inflate(R.layout.langsi_popup_gridview, null);
                GridView gridView = (MyGridView) view.findViewById(R.id.grid_price);
                RewardListAdapter gridPriceAd = new RewardListAdapter(i);
                gridView.setAdapter(gridPriceAd);
                gridView.setTag(i);
                gridPriceAd.notifyDataSetChanged();
                mGridViewAdapters.add(gridPriceAd);
                mAllViews.add(view);
                // The page index stored in the tag becomes this page's listener offset.
                gridView.setOnItemClickListener(new GridItemClickListener((Integer) gridView.getTag()));
            }
            // The pager adapter is created only after mAllViews is filled, since its getCount
            // reads that list. The indicator is then attached to a pager that already has its
            // adapter.
            myViewPagerAdapter = new MyViewPagerAdapter();
            mViewPager.setAdapter(myViewPagerAdapter);
            indicator.setViewPager(mViewPager);
            myViewPagerAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Grid adapter for a single page. It holds no data of its own and indexes the shared
     * homeColumns by its page offset.
     */
    class RewardListAdapter extends BaseAdapter {

        private int pagePosition;

        private RewardListAdapter(int pagePosition){
            this.pagePosition = pagePosition;
        }

        @Override
        public int getCount() {
            // Counts the items left from this page's start, capped at GRIDVIEW_COUNT and floored
            // at zero. With 21 columns, pages 0 and 1 give 8 each, page 2 gives 21 - 16 = 5, and
            // any page past the list gives 0.
            int count = homeColumns==null?0:(homeColumns.size() - pagePosition * GRIDVIEW_COUNT);
            if(count>GRIDVIEW_COUNT){
                return GRIDVIEW_COUNT;
            }else if(count>0){
                return count;
            }else{
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            if(homeColumns == null) return null;
            // Maps a page-local position to the shared list; for example, position 3 on page 1
            // reads index 11.
            return homeColumns.get(position + pagePosition * GRIDVIEW_COUNT);
        }

        @Override
        public long getItemId(int position) {
            // Returns the same global index getItem uses.
            return position + pagePosition * GRIDVIEW_COUNT;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated with its title and icon views cached in the tag. A recycled
            // row reuses that cached holder instead of looking the views up again.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.home_column_item, null);
                holder.columnName = (TextView) convertView.findViewById(R.id.home_column_title);
                holder.columnImg = (ImageView) convertView.findViewById(R.id.home_column_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The null check covers getItem returning null when homeColumns is null.
            Column column = (Column) getItem(position);
            if (column != null) {
                holder.columnName.setText(column.getName());
                // The icon follows the column id, not its position, so reordering homeColumns
                // moves each icon along with its name.
                switch (column.getId()){
                    case 1:
                        holder.columnImg.setBackgroundResource(R.mipmap.home_column_news_icon);
                        break;
                    case 2:
                        holder.columnImg.setBackgroundResource(R.mipmap.home_column_tv_icon);
                        break;
                    case 3:
                        holder.columnImg.setBackgroundResource(R.mipmap.home_column_audio_icon);
                        break;
                    case 4:
                        holder.columnImg.setBackgroundResource(R.mipmap.home_column_live_icon);
                        break;
                    case 5:
                        holder.columnImg.setBackgroundResource(R.mipmap.home_column_baoliao_icon);
                        break;
                    case 6:
                        holder.columnImg.setBackgroundResource(R.mipmap.home_column_huodong_icon);
                        break;
                    case 7:
                        holder.columnImg.setBackgroundResource(R.mipmap.home_column_zhengqi_icon);
                        break;
                    case 8:
                        holder.columnImg.setBackgroundResource(R.mipmap.home_column_yuedu_icon);
                        break;
                    case 9:
                        holder.columnImg.setBackgroundResource(R.mipmap.home_column_pay_icon);
                        break;
                    case 10:
                        holder.columnImg.setBackgroundResource(R.mipmap.home_column_weather_icon);
                        break;
                    case 11:
                        holder.columnImg.setBackgroundResource(R.mipmap.home_column_traffic_icon);
                        break;
                    case 12://共享单车
                        holder.columnImg.setBackgroundResource(R.mipmap.home_column_bike_icon);
                        break;
                    case 13://公交查询
                        holder.columnImg.setBackgroundResource(R.mipmap.home_column_bus_icon);
                        break;
                    case 14:
                        holder.columnImg.setBackgroundResource(R.mipmap.home_column_weibo_icon);
                        break;
                    case 15:
                        holder.columnImg.setBackgroundResource(R.mipmap.home_column_bianmin_icon);
                        break;
                    case 16:
                        holder.columnImg.setBackgroundResource(R.mipmap.home_column_shop_icon);
                        break;
                    case 17:
                        holder.columnImg.setBackgroundResource(R.mipmap.home_column_business_icon);
                        break;
                    case 18:
                        holder.columnImg.setBackgroundResource(R.mipmap.home_column_luntan_icon);
                        break;
                    case 19:
                        holder.columnImg.setBackgroundResource(R.mipmap.home_column_vod_icon);
                        break;
                    case 20://出租车
                        holder.columnImg.setBackgroundResource(R.mipmap.home_column_taxi_icon);
                        break;
                    case 21:
                        holder.columnImg.setBackgroundResource(R.mipmap.home_column_sao_icon);
                        break;
                    case 22:
                        holder.columnImg.setBackgroundResource(R.mipmap.home_column_special_icon);
                        break;
                    case 23:
                        holder.columnImg.setBackgroundResource(R.mipmap.home_column_guahao_icon);
                        break;
                    case 24:
                        holder.columnImg.setBackgroundResource(R.mipmap.home_column_convservice_icon);
                        break;
                    case 25:
                        holder.columnImg.setBackgroundResource(R.mipmap.home_column_dropsvolu_icon);
                        break;
                    case 26:
                        holder.columnImg.setBackgroundResource(R.mipmap.home_column_transport_icon);
                        break;
                }

            }

            return convertView;
        }


        /**
         * Caches the row's title and icon views so recycled rows skip findViewById.
         */
        class ViewHolder{
            TextView columnName;
            ImageView columnImg;
        }
    }


    /**
     * Serves the pre-inflated page views, using each View itself as its page object.
     */
    private class MyViewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mAllViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Holds because instantiateItem returns the very view it adds.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup view, int position, Object object) {
            // Detaches the page view but leaves it in mAllViews, so the same view can be added
            // again when the user pages back.
            mViewPager.removeView((View) object);
        }

        /**
         * Adds the stored page view at full width and content height, then returns it as the page
         * key.
         */
        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager) arg0).addView(mAllViews.get(arg1), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return mAllViews.get(arg1);
        }

    }

    /**
     * Click handler bound to one page; it turns the clicked cell back into a homeColumns index.
     */
    class GridItemClickListener implements AdapterView.OnItemClickListener {

        private int pagePosition;

        public GridItemClickListener(int pagePosition){
            this.pagePosition = pagePosition;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // For example, position 3 on page 1 gives 3 + 8 = 11, which is the pay column in the
            // current order.
            int columnPos = position + pagePosition * GRIDVIEW_COUNT;
            OpenHandler.openHomeColumn(context,homeColumns.get(columnPos));
        }
    }
}
