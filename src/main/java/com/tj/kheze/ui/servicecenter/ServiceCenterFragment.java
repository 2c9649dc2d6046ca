/*
 * Shows a three-column grid of services fetched from the server, with pull-to-refresh and no
 * load-more. loadData flattens the response into mData: an optional banner entry, then for each
 * service type a header entry followed by its services. The adapter shows mData when the request
 * finishes. Span sizes and click handling both read mData by position, so the adapter's rows must
 * stay in step with that list. A refresh empties mData before reloading, because loadData only
 * appends.
 */
package com.tj.kheze.ui.servicecenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library1.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tj.kheze.R;
import com.tj.kheze.api.Api;
import com.tj.kheze.bean.Page;
import com.tj.kheze.ui.base.BaseFragment;
import com.tj.kheze.ui.handler.OpenHandler;
import com.tj.kheze.ui.servicecenter.adapter.ServiceCenterAdapter;
import com.tj.kheze.ui.servicecenter.adapter.ServiceCenterBean;
import com.tj.kheze.ui.servicecenter.adapter.ServiceCenterEntity;
import com.tj.kheze.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

/**
 * 服务
 */

public class ServiceCenterFragment extends BaseFragment {

    private RecyclerView rvList;
    private TextView userHeaderText;
    private SmartRefreshLayout smartRefreshLayout;
    private ServiceCenterAdapter serviceCenterAdapter;
    /**
     * Shared by the adapter, the span lookup and the click handler; filled only by loadData and
     * emptied only by refresh.
     */
    private List<ServiceCenterEntity> mData = new ArrayList<>();
    private GridLayoutManager gridLayoutManager;
    /**
     * Passed unchanged to every request; with load-more disabled, nothing shown here moves it on.
     */
    private Page page = new Page(5);


    public static ServiceCenterFragment newInstance() {
        ServiceCenterFragment fragment = new ServiceCenterFragment();
        return fragment;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_servicecenter, container, false);
        rvList = root.findViewById(R.id.recyclerView);
        smartRefreshLayout = root.findViewById(R.id.refreshLayout);
        userHeaderText = root.findViewById(R.id.title);
        userHeaderText.setText("服务");
        smartRefreshLayout.setEnableLoadMore(false);
        initView();
        loadData();
        return root;
    }


    private void initView() {
        serviceCenterAdapter = new ServiceCenterAdapter(mData, false);
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        rvList.setLayoutManager(gridLayoutManager);
        serviceCenterAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
                // Each entity supplies its own span out of the grid's 3 columns; index i matches
                // the adapter row only while the adapter shows mData.
                return mData.get(i).getSpanSize();
            }
        });
        rvList.setHasFixedSize(true);
        rvList.setAdapter(serviceCenterAdapter);

        serviceCenterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (mData == null)
                    return;
                // A null bean is ignored; loadData gives a ServiceBean to the banner and to each
                // service item, but only a type bean to type headers.
                ServiceCenterBean.DataBean.ServiceTypeJsonBean.ServiceTypeBean.ServiceBean serviceBean = mData.get(position).getServiceBean();
                if (serviceBean != null) {
                    OpenHandler.openServiceCenter(getActivity(), serviceBean);
                }
            }
        });
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (mData != null) {
                    // Clearing and notifying first keeps the grid and the span lookup from
                    // indexing stale rows, and stops the reload from appending a second copy of
                    // every entry.
                    mData.clear();
                    serviceCenterAdapter.notifyDataSetChanged();
                }
                loadData();
            }
        });

    }

    private void loadData() {
        Api.serverCenterList(page, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Gson returns null for an empty body, which skips both branches below and only
                // ends the refresh in onFinished.
                ServiceCenterBean serviceCenterBean = new Gson().fromJson(result, ServiceCenterBean.class);
                // suc == 1 marks success; any other value shows the server's message instead.
                if (serviceCenterBean != null && serviceCenterBean.getSuc() == 1) {
                    if (serviceCenterBean.getData() != null) {
                        //添加头部
                        if (serviceCenterBean.getData().getServerObj() != null) {
                            ServiceCenterBean.DataBean.ServerObjBean serverObjBean = serviceCenterBean.getData().getServerObj();
                            // The banner reuses ServiceBean, with the picture as logo and the link
                            // as URL, so the click handler can open it like a service.
                            ServiceCenterBean.DataBean.ServiceTypeJsonBean.ServiceTypeBean.ServiceBean serviceBean = new ServiceCenterBean.DataBean.ServiceTypeJsonBean.ServiceTypeBean.ServiceBean();
                            String picUrl = serverObjBean.getPicUrl();
                            String link = serverObjBean.getLink();
                            serviceBean.setLogo(picUrl);
                            serviceBean.setUrl(link);
                            // The banner is kept when either field is non-empty, so a banner with
                            // only a link still gets an entry.
                            if (!TextUtils.isEmpty(picUrl) || !TextUtils.isEmpty(link)) {
                                ServiceCenterEntity serviceHeader = new ServiceCenterEntity(3000, 3);
                                serviceHeader.setServiceBean(serviceBean);
                                mData.add(serviceHeader);
                            }
                        }
                        if (serviceCenterBean.getData().getServiceTypeJson() != null
                                && serviceCenterBean.getData().getServiceTypeJson().getServiceType() != null) {
                            List<ServiceCenterBean.DataBean.ServiceTypeJsonBean.ServiceTypeBean> mDataAll = serviceCenterBean.getData().getServiceTypeJson().getServiceType();
                            for (int j = 0; j < mDataAll.size(); j++) {
                                List<ServiceCenterBean.DataBean.ServiceTypeJsonBean.ServiceTypeBean.ServiceBean> mDataChild = mDataAll.get(j).getService();
                                // Types with a null or empty service list add nothing, so no
                                // header appears without items; for example, a banner plus types
                                // with 2 and 0 services give 4 entries: banner, header, and two
                                // services.
                                if (mDataChild != null && mDataChild.size() > 0) {
                                    ServiceCenterEntity header = new ServiceCenterEntity(1000, 3);
                                    header.setServiceTypeBean(mDataAll.get(j));
                                    mData.add(header);
                                    for (int jj = 0; jj < mDataChild.size(); jj++) {
                                        ServiceCenterEntity serviceCenter = new ServiceCenterEntity(2000, 1);
                                        serviceCenter.setServiceBean(mDataChild.get(jj));
                                        mData.add(serviceCenter);
                                    }
                                }
                            }
                        }
                    }
                } else if (serviceCenterBean != null) {
                    ToastUtils.showToast(serviceCenterBean.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Shows a generic failure message; onFinished still follows and ends the refresh.
                ToastUtils.showToast("加载失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Called at the end of the request whatever its outcome, so the refresh spinner
                // stops even when nothing was added.
                smartRefreshLayout.finishRefresh();
                // The adapter was built on mData in initView; handing it the same list again
                // redraws the grid with the entries just appended.
                serviceCenterAdapter.setNewData(mData);
            }

        });
    }

}
