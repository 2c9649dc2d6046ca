/*
 * Lists one category's services in a three-column grid and opens a service when it is tapped. A
 * ServiceEvent of type TYPE_ALL_MORE toggles a service in or out of the locally saved list. The
 * services arrive as a Serializable fragment argument; onCreateView reads them, creates the DAO
 * and registers on the event bus before initView wraps each service in an entity for the adapter.
 * After each toggle, comparativeData re-flags every service against the saved list by name and
 * refreshes the grid, and onDestroy unregisters from the bus.
 */
package com.tj.kheze.ui.politicsservice;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library1.adapter.base.BaseQuickAdapter;
import com.tj.kheze.R;
import com.tj.kheze.db.ServiceDao;
import com.tj.kheze.ui.base.BaseFragment;
import com.tj.kheze.ui.handler.OpenHandler;
import com.tj.kheze.ui.politicsservice.adapter.PoliticsServiceAdapter;
import com.tj.kheze.ui.politicsservice.adapter.PoliticsServiceEntity;
import com.tj.kheze.ui.politicsservice.vo.PoliticsServiceCommon;
import com.tj.kheze.ui.politicsservice.vo.ServiceBean;
import com.tj.kheze.ui.politicsservice.vo.ServiceEvent;
import com.tj.kheze.utils.EventBusUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.ex.DbException;

public class PoliticsServiceMoreFragment extends BaseFragment {

    private RecyclerView rvMoreList;

    private PoliticsServiceAdapter mPoliticsServiceAdapter;

    public static final String BUNDLE_SERVICE_BEAN = "bundle_service_bean";

    /**
     * Holds the same ServiceBean objects that initView wraps into mData, so flags rewritten here
     * show in the grid after notifyDataSetChanged.
     */
    private List<ServiceBean> mServiceBeanList;

    private List<PoliticsServiceEntity> mData = new ArrayList<>();

    /**
     * The list is cast to Serializable, so callers must pass a list type that implements it, such
     * as ArrayList, or the cast throws ClassCastException.
     */
    public static PoliticsServiceMoreFragment newInstance(List<ServiceBean> serviceBeanList) {
        PoliticsServiceMoreFragment politicsServiceMoreFragment = new PoliticsServiceMoreFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable(BUNDLE_SERVICE_BEAN, (Serializable) serviceBeanList);
        politicsServiceMoreFragment.setArguments(arguments);
        return politicsServiceMoreFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_politics_service_more, null);
        rvMoreList =  view.findViewById(R.id.rv_more_list);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mServiceBeanList = (List<ServiceBean>) arguments.getSerializable(BUNDLE_SERVICE_BEAN);
        }
        // The DAO and the bus registration are set up before initView and before any event can
        // arrive, because onMessageEvent returns early when the DAO is null.
        serviceDao = new ServiceDao();
        EventBusUtil.register(this);
        initView();
        return view;
    }

    private void initView() {
        mPoliticsServiceAdapter = new PoliticsServiceAdapter(mData, true);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        rvMoreList.setLayoutManager(gridLayoutManager);
        // Each entity supplies how many of the 3 grid columns it spans.
        mPoliticsServiceAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                return mData.get(position).getSpanSize();
            }
        });
        rvMoreList.setHasFixedSize(true);
        rvMoreList.setAdapter(mPoliticsServiceAdapter);
        // With a null or empty list, the grid stays empty and no click listener is installed.
        if (mServiceBeanList != null && mServiceBeanList.size() > 0) {
            for (int i = 0; i < mServiceBeanList.size(); i++) {
                ServiceBean serviceBean = mServiceBeanList.get(i);
                PoliticsServiceEntity politicsServiceEntity = new PoliticsServiceEntity(2000, 1);
                politicsServiceEntity.setmServiceBean(serviceBean);
                mData.add(politicsServiceEntity);
            }
            mPoliticsServiceAdapter.setNewData(mData);
            mPoliticsServiceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The position indexes mData, which holds entities in the same order as
                    // mServiceBeanList.
                    PoliticsServiceEntity politicsServiceEntity = mData.get(position);
                    ServiceBean serviceBean = politicsServiceEntity.getmServiceBean();
                    OpenHandler.openPoliticsService(getActivity(), serviceBean);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    private ServiceDao serviceDao;

    /**
     * Runs on the main thread, so the Toast and the adapter refresh below happen on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ServiceEvent event) {
        if (event != null) {
            // Toggle the tapped service in or out of the saved list
            if (event.getType() == ServiceEvent.TYPE_ALL_MORE) {
                ServiceBean serviceBeanEvent = event.getmServiceBean();
                if (serviceBeanEvent == null) {
                    return;
                } else {
                    // Every open page receives the same event, so only the page whose list
                    // contains the bean, by ServiceBean.equals, acts on it.
                    if (!mServiceBeanList.contains(serviceBeanEvent)) {
                        return;
                    }
                }
                try {
                    if (serviceDao == null) {
                        return;
                    }
                    // The full saved list is read before the change so its size can be checked
                    // when adding.
                    List<ServiceBean> listServiceBeen = serviceDao.queryServiceAll();
                    int serviceBeanEventId = serviceBeanEvent.getId();
                    // Whether the service is already saved is decided by id here, while
                    // comparativeData matches by name.
                    List<ServiceBean> exitServiceBeanList = serviceDao.exitServiceBean(serviceBeanEventId);
                    if (exitServiceBeanList != null && exitServiceBeanList.size() > 0) {
                        Log.e("MORE", "删除数据");
                        serviceDao.deleteServiceById(serviceBeanEventId);
                    } else {
                        if (listServiceBeen != null) {
                            // Adding is refused once the saved count reaches
                            // PoliticsServiceCommon.getSpace(). The early return skips
                            // comparativeData, so the flags stay as they were.
                            if (listServiceBeen.size() >= PoliticsServiceCommon.getSpace()) {
                                Toast.makeText(getActivity(), "我的常用最多添加9个!", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        Log.e("MORE", "存入数据");
                        serviceDao.saveService(serviceBeanEvent);
                    }
                    // Re-reads the saved list so this page's flags reflect the delete or save just
                    // made.
                    comparativeData();

                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Marks each service 2 if any saved service has the same name, and 1 otherwise. With saved
     * names [A, B], service B is set to 1 at A, then 2 at B, and the loop breaks, while service C
     * ends at 1.
     */
    public void comparativeData() {
        // The DAO is created here as well, since this method is public and may run before
        // onCreateView has set it.
        if (serviceDao == null) {
            serviceDao = new ServiceDao();
        }
        try {
            List<ServiceBean> serviceBeenList = serviceDao.queryServiceAll();
            if (serviceBeenList != null && serviceBeenList.size() > 0) {
                for (int i = 0; i < mServiceBeanList.size(); i++) {
                    ServiceBean serviceBean = mServiceBeanList.get(i);
                    String nameHttp = serviceBean.getName();
                    for (int j = 0; j < serviceBeenList.size(); j++) {
                        ServiceBean serviceBeanDb = serviceBeenList.get(j);
                        String nameDb = serviceBeanDb.getName();
                        if (nameHttp.equals(nameDb)) {
                            //说明当前对象存在
                            serviceBean.setIsAddOrDel(2);
                            break;
                        } else {
                            //说明这个对象不存在
                            serviceBean.setIsAddOrDel(1);
                        }
                    }

                }
            } else {
                // Nothing is saved, so every service is marked 1.
                for (int i = 0; i < mServiceBeanList.size(); i++) {
                    ServiceBean serviceBean = mServiceBeanList.get(i);
                    serviceBean.setIsAddOrDel(1);
                }
            }
        } catch (DbException e) {
            // On a query failure the flags keep their old values, but the grid is still refreshed
            // below.
            e.printStackTrace();
        }
        if (mPoliticsServiceAdapter != null) {
            mPoliticsServiceAdapter.notifyDataSetChanged();
        }
    }

}
