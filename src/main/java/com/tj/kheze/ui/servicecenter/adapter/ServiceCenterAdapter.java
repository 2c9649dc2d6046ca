/*
 * Binds a mixed service-center list for a RecyclerView. The constructor gives each of three item
 * types its own layout, and convert fills that layout from the entity. Section rows show a
 * category name, content rows show a logo and a name from the entity's nested service bean, and
 * top rows show only a logo. Whoever builds the list must set on each entity the bean that its
 * type reads.
 */
package com.tj.kheze.ui.servicecenter.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library1.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library1.adapter.base.BaseViewHolder;
import com.tj.kheze.R;
import com.tj.kheze.ui.politicsservice.vo.ServiceBean;
import com.tj.kheze.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *  
 * @ClassName: ServiceCenterAdapter
 * @Description: 普通服务、民生服务、置顶服务列表
 */

public class ServiceCenterAdapter extends BaseMultiItemQuickAdapter<ServiceCenterEntity, BaseViewHolder> {

    private List<ServiceBean> myServiceListData=new ArrayList<>();
    private boolean isPoliticsServiceMore=false;
    
    public ServiceCenterAdapter(List<ServiceCenterEntity> data,boolean isPoliticsServiceMore) {
        super(data);

        // Each type must be registered here before rows of that type are bound, because the base
        // adapter picks the layout from the value the entity's getItemType returns.
        addItemType(ServiceCenterEntity.ITEM_TYPE_POLITICE_SERVICE_SECTION, R.layout.recycler_item_politics_services_section);
        addItemType(ServiceCenterEntity.ITEM_TYPE_POLITICE_SERVICE_CONTENT, R.layout.recycler_item_services_channle);
        addItemType(ServiceCenterEntity.ITEM_TYPE_TOP_SERVICE, R.layout.recycler_item_top_services);
        this.isPoliticsServiceMore=isPoliticsServiceMore;
    }


    /**
     * Keeps the caller's list reference instead of copying it, so later changes to that list are
     * seen here.
     */
    public void setMyServiceData(List<ServiceBean> myServiceListData){

        this.myServiceListData=myServiceListData;
    }
    @Override
    protected void convert(BaseViewHolder helper, ServiceCenterEntity item) {
        // Switches on the view type the base adapter assigned from the entity's item type.
        switch (helper.getItemViewType()) {

            case ServiceCenterEntity.ITEM_TYPE_POLITICE_SERVICE_SECTION:
                // Section rows read the category set through setServiceTypeBean, not the one set
                // through setmServiceTypeBean.
                helper.setText(R.id.tv_section_name,  item.getServiceTypeBean().getName());
                break;

            case ServiceCenterEntity.ITEM_TYPE_POLITICE_SERVICE_CONTENT:

                //展示
                ServiceCenterBean.DataBean.ServiceTypeJsonBean.ServiceTypeBean.ServiceBean mServiceBean= item.getServiceBean();

                String servieceIcon = mServiceBean.getLogo();
                ImageView iv = helper.getView(R.id.iv_service_logo);
                // The logo string goes to GlideUtils together with the adapter's context and this
                // row's image view.
                GlideUtils.loaderImage(mContext, servieceIcon, iv);

                TextView delete = helper.getView(R.id.tv_service_name);
                delete.setText(mServiceBean.getName());
                break;
            case ServiceCenterEntity.ITEM_TYPE_TOP_SERVICE:

                //展示
                String logo = item.getServiceBean().getLogo();
                // Top rows read the same nested service bean as content rows but show only its
                // logo and no name.
                ImageView interact_top_img = helper.getView(R.id.interact_top);
                GlideUtils.loaderImage(mContext, logo, interact_top_img);
                break;
            // Any other type binds nothing and leaves the inflated layout as it is.
            default:
        }


    }
}
