/*
 * Binds a multi-type list of service entries: section headers, single service tiles, and one card
 * item that holds a nested grid of the user's commonly used services. The constructor registers a
 * layout for each of the three item types, and convert fills the view for whichever type the
 * entity carries. Tile badges do not update data directly: they post a ServiceEvent through
 * EventBusUtil, and taps in the nested grid go to OpenHandler.openPoliticsService. The card item
 * builds its nested list in order from PoliticsServiceMyCommon's data, then myServiceListData from
 * setMyServiceData, then placeholder add tiles, and binds a fresh PoliticsServiceAdapter in home
 * mode to it.
 */
package com.tj.kheze.ui.politicsservice.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library1.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library1.adapter.base.BaseQuickAdapter;
import com.chad.library1.adapter.base.BaseViewHolder;
import com.tj.kheze.R;
import com.tj.kheze.ui.handler.OpenHandler;
import com.tj.kheze.ui.politicsservice.PoliticsServiceMyCommon;
import com.tj.kheze.ui.politicsservice.vo.PoliticsServiceCommon;
import com.tj.kheze.ui.politicsservice.vo.ServiceBean;
import com.tj.kheze.ui.politicsservice.vo.ServiceEvent;
import com.tj.kheze.ui.politicsservice.vo.ServiceTypeBean;
import com.tj.kheze.utils.EventBusUtil;
import com.tj.kheze.utils.GlideUtils;
import com.tj.kheze.utils.GrayUitls;

import java.util.ArrayList;
import java.util.List;

public class PoliticsServiceAdapter extends BaseMultiItemQuickAdapter<PoliticsServiceEntity, BaseViewHolder> {
    /**
     * Fallback services used to fill the card's nested grid; setMyServiceData replaces it
     * outright, so it may be null afterwards, which the card case checks.
     */
    private List<ServiceBean> myServiceListData = new ArrayList<>();
    /**
     * Decides which event a tile's badge posts: TYPE_ALL_MORE when true, TYPE_DEL_ADD when false;
     * the nested adapter built in the card case passes false.
     */
    private boolean isPoliticsServiceMore = false;//true是更多界面的适配  false 首页的适配

    /**
     * Each of the three entity types gets its own layout here; an entity with any other type has
     * no layout registered by this adapter.
     */
    public PoliticsServiceAdapter(List<PoliticsServiceEntity> data,boolean isMore) {
        super(data);
        addItemType(PoliticsServiceEntity.ITEM_TYPE_POLITICE_SERVICE_SECTION, R.layout.recycler_item_politics_services_section);
        addItemType(PoliticsServiceEntity.ITEM_TYPE_POLITICE_SERVICE_CONTENT, R.layout.recycler_item_politics_services_content);
        addItemType(PoliticsServiceEntity.ITEM_TYPE_POLITICE_SERVICE_CARDVIEW_RECYCLERVIEW, R.layout.recycler_item_politics_services_cardview);
        isPoliticsServiceMore = isMore;
    }
    /**
     * Stores the reference as given, with no copy; it is only read when a card item is bound, so
     * the caller must refresh that item to see the change.
     */
    public void setMyServiceData(List<ServiceBean> listData){
        this.myServiceListData = listData;

    }
    @Override
    protected void convert(BaseViewHolder helper, PoliticsServiceEntity item) {
        // The view type is one of the three constants registered in the constructor; each case
        // reads only the bean that matches its type.
        switch (helper.getItemViewType()) {
            case PoliticsServiceEntity.ITEM_TYPE_POLITICE_SERVICE_SECTION: {
                ServiceTypeBean typeBean = item.getmServiceTypeBean();
                // Section entities must carry a ServiceTypeBean, since it is dereferenced here
                // without a null check.
                helper.setText(R.id.tv_section_name,typeBean.getName());
                TextView tvSectionEdit = helper.getView(R.id.tv_section_edit);
                GrayUitls.setViewGray(helper.getView(R.id.view_line), mContext);
                TextView tvSectionMore =  helper.getView(R.id.tv_section_more);
                // Exactly one of the two links is visible: a section flagged as "more" shows the
                // more link, any other shows the edit link.
                if(typeBean.isMore()){
                    tvSectionMore.setVisibility(View.VISIBLE);
                    tvSectionEdit.setVisibility(View.GONE);
                }else {
                    tvSectionMore.setVisibility(View.GONE);
                    tvSectionEdit.setVisibility(View.VISIBLE);

                }
                // 2 shows the finish label and 1 the edit label; any other value leaves the text
                // the recycled view last had.
                int isEditOrComplete = typeBean.getIsEditOrComplete();
                if(isEditOrComplete == 2){
                    tvSectionEdit.setText("完成");
                }else if(isEditOrComplete== 1){
                    tvSectionEdit.setText("编辑");
                }
                // Both links are routed to the adapter's child-click listener, including the one
                // hidden above.
                helper.addOnClickListener(R.id.tv_section_edit);
                helper.addOnClickListener(R.id.tv_section_more);
                break;
            }
            case PoliticsServiceEntity.ITEM_TYPE_POLITICE_SERVICE_CONTENT: {
                // Content entities must carry a ServiceBean; it is used unchecked below and
                // captured by the badge listener.
                ServiceBean serviceBean = item.getmServiceBean();
                boolean fixed = serviceBean.isFixed();
                ImageView ivServie = helper.getView(R.id.iv_service_logo);
                ImageView ivDelOrAdd = helper.getView(R.id.iv_del_add_services);
                // Fixed tiles, such as the add placeholders built in the card case, never show the
                // badge; with an empty logo URL they show their local drawable, turned gray.
                if(fixed){
                    String fixUrl = serviceBean.getLogo();
                    if(TextUtils.isEmpty(fixUrl)) {
                        ivServie.setImageResource(serviceBean.getFixedLogo());
                        GrayUitls.setGray(ivServie);
                    }else{
                        GlideUtils.loaderImage(mContext,fixUrl,ivServie);
                    }
                    ivDelOrAdd.setVisibility(View.GONE);
                }else {
                    String showUrl = serviceBean.getLogo();
                    GlideUtils.loaderImage(mContext,showUrl,ivServie);

                    // Values other than 0, 1 and 2 leave the badge's visibility and image as this
                    // recycled view last showed them.
                    int addOrDel = serviceBean.getIsAddOrDel();
                    if(addOrDel == 0){
                        ivDelOrAdd.setVisibility(View.GONE);//0表示不显示
                    }else if(addOrDel == 1){
                        ivDelOrAdd.setVisibility(View.VISIBLE);//1表示该添加
                        ivDelOrAdd.setImageResource(R.mipmap.common_btn_plusmore_normal);
                    }else if(addOrDel == 2){
                        ivDelOrAdd.setVisibility(View.VISIBLE);//2表示可以删除
                        ivDelOrAdd.setImageResource(R.mipmap.common_btn_delete_normal);
                    }
                }
                helper.setText(R.id.tv_service_name,serviceBean.getName());

                // A new listener replaces the old one on every bind, so a recycled view always
                // posts the bean of the item it now shows.
                ivDelOrAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Log.e("TAG","点击事件");
                        if(!isPoliticsServiceMore) {
                            ServiceEvent serviceEvent = new ServiceEvent(ServiceEvent.TYPE_DEL_ADD);
                            serviceEvent.setmServiceBean(serviceBean);
                            EventBusUtil.postServiceEvent(serviceEvent);
                        }else {
                            ServiceEvent serviceEvent = new ServiceEvent(ServiceEvent.TYPE_ALL_MORE);
                            serviceEvent.setmServiceBean(serviceBean);
                            EventBusUtil.postServiceEvent(serviceEvent);
                        }
                    }
                });
                break;
            }
            case PoliticsServiceEntity.ITEM_TYPE_POLITICE_SERVICE_CARDVIEW_RECYCLERVIEW: {

                //数据构造 最多9个
                final List<PoliticsServiceEntity> myData = new ArrayList<>();
                // Copying into a new list means the fallback and placeholder entries added below
                // never reach PoliticsServiceMyCommon's own list.
                myData.addAll(PoliticsServiceMyCommon.getInstance().MyPoliticsData());
                //我的常用不够的情况下 用myServiceListData的数据去填充，剩余的用添加按钮补齐
                int mySize = myData.size();
                // Fills up to MY_COMMONLY_USED_TOTAL, 9; for example 5 own entries and 6 fallback
                // beans: the loop adds 4 and stops at 9.
                if(mySize < PoliticsServiceCommon.MY_COMMONLY_USED_TOTAL){
                    if(myServiceListData!=null&&myServiceListData.size()>0){
                        for (int i = 0;i<myServiceListData.size();i++){
                            PoliticsServiceEntity serviceEntity1 = new PoliticsServiceEntity(PoliticsServiceEntity.ITEM_TYPE_POLITICE_SERVICE_CONTENT, PoliticsServiceEntity.SPAN_SIZE_CONTENT);
                            ServiceBean serviceBean = myServiceListData.get(i);
                            Log.e("TAG","我的常用"+serviceBean.getName());
                            serviceEntity1.setmServiceBean(serviceBean);
                            myData.add(serviceEntity1);
                            if(myData.size() == PoliticsServiceCommon.MY_COMMONLY_USED_TOTAL){
                                break;
                            }
                        }
                    }
                }

                // Placeholder count is getSpace() minus the fallback list size; for example 3 own
                // entries and 2 fallback beans give (9 - 3) - 2 = 4 add tiles, reaching 9. A count
                // of zero or less adds none.
                if(myData.size() <PoliticsServiceCommon.MY_COMMONLY_USED_TOTAL) {
                    int space = 0;
                    if(myServiceListData==null) {
                        space = PoliticsServiceCommon.getSpace();
                    }else {
                        space = PoliticsServiceCommon.getSpace()-myServiceListData.size();
                    }
                    for (int i = 0; i < space; i++) {
                        PoliticsServiceEntity serviceEntity1 = new PoliticsServiceEntity(PoliticsServiceEntity.ITEM_TYPE_POLITICE_SERVICE_CONTENT, PoliticsServiceEntity.SPAN_SIZE_CONTENT);
                        // Built with true and given a fixed-logo resource, which the content case
                        // shows for fixed beans that have no logo URL, with the badge hidden.
                        ServiceBean serviceBean = new ServiceBean(true);
                        serviceBean.setName(PoliticsServiceCommon.SECTION_ADD_MORE);
                        serviceBean.setFixedLogo(R.mipmap.gov_edit_icon_plus);
                        serviceEntity1.setmServiceBean(serviceBean);
                        myData.add(serviceEntity1);
                    }
                }

                RecyclerView recyclerView = helper.getView(R.id.rv_my_list);
                // A new nested adapter and layout manager are made on every bind of the card item;
                // passing false makes their badges post TYPE_DEL_ADD.
                PoliticsServiceAdapter myServiceAdapter = new PoliticsServiceAdapter(myData,false);
                recyclerView.setLayoutManager(new GridLayoutManager(mContext, PoliticsServiceEntity.SPAN_SIZE_THREE));
                // Content entities span 1 of the 3 columns, so the nested grid shows three tiles
                // per row; the lookup reads spans from the captured myData.
                myServiceAdapter.setSpanSizeLookup(new SpanSizeLookup() {
                    @Override
                    public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                        return myData.get(position).getSpanSize();
                    }
                });
                recyclerView.setHasFixedSize(true);
                recyclerView.setAdapter(myServiceAdapter);

                // A tap on any nested tile, add placeholders included, hands its bean to
                // OpenHandler; entities without a bean are ignored.
                myServiceAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {

                        if(myData == null || myData.size()<=0){
                            return;
                        }
                        ServiceBean serviceBean = myData.get(position).getmServiceBean();
                        if(serviceBean == null){
                            return;
                        }
                        OpenHandler.openPoliticsService(mContext,serviceBean);
                        }
                });

                break;

            }

        }
    }


}
