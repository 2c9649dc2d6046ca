/*
 * Builds a three-column grid of government services and manages which services the user has
 * chosen, keeping those choices in a local ServiceDao store. The grid starts with a fixed section
 * for the user's own choices and a title row. For each category returned by the network it then
 * adds a header and up to three service cells. A greenrobot EventBus event adds or removes a
 * service in the store. comparativeData then marks each network service as added (2) or not added
 * (1) by matching names. queryMyServiceAllData passes the stored list to the adapter. Whenever the
 * stored version flag is not 1006, the store is emptied once and the flag is saved.
 */
package com.tj.kheze.ui.politicsservice;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library1.adapter.base.BaseQuickAdapter;
import com.tj.kheze.R;
import com.tj.kheze.api.Api;
import com.tj.kheze.api.JsonParser;
import com.tj.kheze.db.ServiceDao;
import com.tj.kheze.ui.base.BaseFragment;
import com.tj.kheze.ui.handler.OpenHandler;
import com.tj.kheze.ui.politicsservice.adapter.PoliticsServiceAdapter;
import com.tj.kheze.ui.politicsservice.adapter.PoliticsServiceEntity;
import com.tj.kheze.ui.politicsservice.vo.PoliticsServiceBean;
import com.tj.kheze.ui.politicsservice.vo.PoliticsServiceCommon;
import com.tj.kheze.ui.politicsservice.vo.ServiceBean;
import com.tj.kheze.ui.politicsservice.vo.ServiceEvent;
import com.tj.kheze.ui.politicsservice.vo.ServiceTypeBean;
import com.tj.kheze.utils.EventBusUtil;
import com.tj.kheze.utils.utilcode.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;

/**
 * 政务服务
 */

public class PoliticsServiceFragment extends BaseFragment {
  private ImageView userHeaderBackIcon;
  private TextView userHeaderText;
  private RecyclerView rvList;
  private PoliticsServiceAdapter politicsServiceAdapter;
  /**
   * A flat list shared by the adapter and every click handler; adapter positions are used directly
   * as indexes into it.
   */
  private List<PoliticsServiceEntity> mData = new ArrayList<>();

  // 网上服务数据
  private List<ServiceTypeBean> serviceTypeNet;

  private GridLayoutManager gridLayoutManager;
  private ServiceDao serviceDao;

  public static PoliticsServiceFragment newInstance() {
    return new PoliticsServiceFragment();
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
                           ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_politics, container, false);
    rvList = view.findViewById(R.id.rv_list);
    userHeaderBackIcon = view.findViewById(R.id.userHeaderBackIcon);
    userHeaderBackIcon.setVisibility(View.GONE);
    userHeaderText = view.findViewById(R.id.userHeaderText);
    userHeaderText.setText("政服务");
    userHeaderText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
      }
    });

    serviceDao = new ServiceDao();
    SPUtils spUtils = SPUtils.getInstance("POLITICS_SERVICE");
    // Any stored flag other than 1006, including the default 0 on first run, clears all saved
    // services. The flag is written only after the delete succeeds, so a failed delete is tried
    // again on the next view creation.
    int versionInt = spUtils.getInt("politics_service_version", 0);
    if (versionInt != 1006) {
      try {
        serviceDao.deleteService();
        spUtils.put("politics_service_version", 1006);
      } catch (DbException e) {
        e.printStackTrace();
      }
    }
    // initView must come first because the request callbacks use politicsServiceAdapter. loadData
    // also adds its two fixed rows to mData right away.
    initView();
    loadMyService();
    loadData();

    // Registered when the view is created and unregistered in onDestroy.
    EventBusUtil.register(this);
    return view;
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBusUtil.unregister(this);
  }

  private void initView() {
    PoliticsServiceAdapter adapter = new PoliticsServiceAdapter(mData, false);
    politicsServiceAdapter = adapter;
    // Three spans per row; the lookup below gives each entry its own span size from mData.
    gridLayoutManager = new GridLayoutManager(getActivity(), 3);
    rvList.setLayoutManager(gridLayoutManager);

    adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
      @Override
      public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
        int spanSize = mData.get(position).getSpanSize();
        return spanSize;
      }
    });
    rvList.setHasFixedSize(true);
    rvList.setAdapter(adapter);

    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (mData != null) {
          ServiceBean serviceBean = mData.get(position).getmServiceBean();
          // The service bean at the tapped position is passed to OpenHandler.
          OpenHandler.openPoliticsService(getActivity(), serviceBean);
        }
      }
    });

    adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
          case R.id.tv_section_edit:
            if (mData != null) {
              ServiceTypeBean serviceTypeBean = mData.get(position).getmServiceTypeBean();
              // Toggles the section between 1 and 2. Going to 2 runs comparativeData, which sets
              // the added or not-added marks. Going back to 1 runs updateNoneStatus, which resets
              // every mark to 0.
              int isEditOrComplete = serviceTypeBean.getIsEditOrComplete();
              if (isEditOrComplete == 1) {
                serviceTypeBean.setIsEditOrComplete(2);
                comparativeData();
              } else if (isEditOrComplete == 2) {
                serviceTypeBean.setIsEditOrComplete(1);
                updateNoneStatus();
              }
            }
            break;

          case R.id.tv_section_more:
            // Opens the more screen for the category of the header that was tapped.
            int categoryId = mData.get(position).getmServiceTypeBean().getId();
            Log.e("TAG", "ID==>" + categoryId);
            PoliticsServiceMoreActivity.newInstance(getActivity(), categoryId);
            break;
          default:
            break;
        }
      }
    });
  }

  /**
   * 政服务功能START
   * 1.请求网络用户自选数据
   * 2.请求服务的type，服务
   * 3.存入数据库中，需要和网上的数据进行对照
   * 4.UI的逻辑显示，将新选择的服务项，追加到我的服务中
   */
  /**
   * 用户自选网络请求
   */
  private void loadMyService() {
    Api.getOptionalServices(new Callback.CommonCallback<String>() {
      @Override
      public void onSuccess(String result) {
        try {
          // Reads a single object. The first missing key throws JSONException, and then nothing is
          // written to PoliticsServiceMyCommon.
          JSONObject jsonObject = new JSONObject(result);
          String  appName= jsonObject.getString("name");
          String  appIcon= jsonObject.getString("logo");
          int  appId= jsonObject.getInt("id");
          // The "type" value is read but not used; the bean's type is always set to "Native"
          // below.
          jsonObject.getString("type");
          String  appUrl= jsonObject.getString("url");
          boolean isHidden = jsonObject.getBoolean("is_hidden");
          ServiceBean serviceBean = new ServiceBean(true);
          serviceBean.setName(appName);
          serviceBean.setType("Native");
          serviceBean.setUrl(appUrl);
          serviceBean.setLogo(appIcon);
          serviceBean.setId(appId);

          // The entry is shown only when is_hidden is false.
          PoliticsServiceMyCommon.getInstance().setXiaoFeiQuan(!isHidden);
          PoliticsServiceMyCommon.getInstance().setmXFQLiBean(serviceBean);
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onError(Throwable ex, boolean isOnCallback) {
      }

      @Override
      public void onCancelled(Callback.CancelledException cex) {

      }

      // Runs after success, error or cancel, so the stored choices reach the adapter even when
      // this request fails; false gives them mark 0.
      @Override
      public void onFinished() {
        // 获取当前已经添加到我的服务中的数据
        queryMyServiceAllData(false);
      }
    });
  }

  /**
   * 网络请求数据
   */
  private void loadData() {
    // These two rows are added before the request, so they are always at positions 0 and 1, with
    // categories after them.
    PoliticsServiceEntity myServiceEntity = new PoliticsServiceEntity(1000, 3);
    ServiceTypeBean myServiceTypeBean = new ServiceTypeBean();
    myServiceTypeBean.setName("自选服务");
    myServiceTypeBean.setIsEditOrComplete(1);
    myServiceEntity.setmServiceTypeBean(myServiceTypeBean);
    mData.add(myServiceEntity);

    // title
    PoliticsServiceEntity hotTitleItemEntity = new PoliticsServiceEntity(3000, 3);
    mData.add(hotTitleItemEntity);

    //request服务分类，进行配置添加
    Api.getCityServices(new Callback.CommonCallback<String>() {
      @Override
      public void onSuccess(String result) {
        PoliticsServiceBean politicsServiceBean = JsonParser.parseCityServices(result);
        serviceTypeNet = politicsServiceBean.getServiceType();
        // For each category, one header entry is added, followed by at most three service cells.
        // Example: a category with five services adds a header and cells for indexes 0, 1 and 2.
        for (int index = 0; index < serviceTypeNet.size(); index++) {
          ServiceTypeBean serviceTypeBean = serviceTypeNet.get(index);
          serviceTypeBean.setMore(true);
          PoliticsServiceEntity serviceTypeEntity = new PoliticsServiceEntity(1000, 3);
          serviceTypeEntity.setmServiceTypeBean(serviceTypeBean);
          mData.add(serviceTypeEntity);

          List<ServiceBean> serviceBeanList = serviceTypeBean.getService();
          for (int j = 0; j < serviceBeanList.size(); j++) {
            //设置只显示3个
            if (j > 2) {
              break;
            }
            ServiceBean serviceBean = serviceBeanList.get(j);
            serviceBean.setFixed(false);
            // The category id and name are copied onto each service, so that a saved row can later
            // be found by type name in comparativeData.
            serviceBean.setServiceTypeId(serviceTypeBean.getId());
            serviceBean.setServiceTypeName(serviceTypeBean.getName());
            serviceBean.setIsAddOrDel(0);
            PoliticsServiceEntity serviceBeanEntity = new PoliticsServiceEntity(2000, 1);
            serviceBeanEntity.setmServiceBean(serviceBean);
            mData.add(serviceBeanEntity);
          }
        }
      }

      @Override
      public void onError(Throwable ex, boolean isOnCallback) {

      }

      @Override
      public void onCancelled(Callback.CancelledException cex) {

      }

      @Override
      public void onFinished() {
        // Also runs after an error, so the two fixed rows are shown even when no categories
        // arrive.
        politicsServiceAdapter.setNewData(mData);
      }
    });
  }

  /**
   * 处理服务事件
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(ServiceEvent eventMsg) {
    if (eventMsg != null) {
      int arg = eventMsg.getType();
      // Add and remove work as a toggle on the service id: a stored id is deleted, and a new id is
      // saved unless the store already holds PoliticsServiceCommon.getSpace() entries.
      if (arg == ServiceEvent.TYPE_DEL_ADD) {
        //add or del service data
        ServiceBean serviceBean = eventMsg.getmServiceBean();
        if (serviceBean == null) {
          return;
        }
        try {
          if (serviceDao != null) {
            List<ServiceBean> listServiceBean = serviceDao.queryServiceAll();
            int serviceItemId = serviceBean.getId();
            List<ServiceBean> existServiceDatas = serviceDao.exitServiceBean(serviceItemId);
            if (existServiceDatas != null && existServiceDatas.size() > 0) {
              serviceDao.deleteServiceById(serviceItemId);
            } else {
              //说明没有添加记录
              if (listServiceBean != null) {
                Log.e("TAG", "数据库中==>" + listServiceBean.size());
                if (listServiceBean.size() >= PoliticsServiceCommon.getSpace()) {
                  Toast.makeText(getActivity(), "我的常用最多添加9个!", Toast.LENGTH_SHORT).show();
                  // When the limit is reached, the method returns before comparativeData, so marks
                  // and the adapter stay as they were.
                  return;
                }
              }
              serviceDao.saveService(serviceBean);
            }
            // After any change to the store, the marks are computed again and the adapter is
            // refreshed.
            comparativeData();
          }
        } catch (DbException e) {
          e.printStackTrace();
        }
      } else if (arg == 200) {

        // Type 200 only recomputes the marks, without changing the store.
        comparativeData();

      } else if (arg == ServiceEvent.EVENT_TYPE_UPDATE_STATUS) {

        updateNoneStatus();

      } else if (arg == 400) {//返回顶部
        if (gridLayoutManager != null) {
          gridLayoutManager.scrollToPositionWithOffset(0, 0);
        }
      }
    }
  }

  /**
   * 比较数据库和网络数据，标记网络服务项是否已添加
   */
  public void comparativeData() {
    if (serviceDao == null) {
      serviceDao = new ServiceDao();
    }
    // Puts the chosen-services header into the 2 state before marking.
    updateMyUseSections();
    try {
      if (serviceTypeNet != null && serviceTypeNet.size() > 0) {
        Log.e("TNT", "网络上的type==>" + serviceTypeNet.size());
        for (int i = 0; i < serviceTypeNet.size(); i++) {
          ServiceTypeBean serviceTypeBean = serviceTypeNet.get(i);
          // A null category ends the whole loop, leaving later categories unmarked, but
          // queryMyServiceAllData below still runs.
          if (serviceTypeBean == null) return;
          String typeName = serviceTypeBean.getName();
          Log.e("TNT", "网络上TYPE 名称==>" + typeName);
          //查询数据库中该类型的服务
          List<ServiceBean> serviceDatas = serviceDao.queryServiceBeanByType(typeName);
          List<ServiceBean> serviceNet = serviceTypeBean.getService();
          if (serviceDatas != null && serviceDatas.size() > 0) {
            Log.e("TNT", "数据库存储serviceBean 数据==>" + serviceDatas.size());
            if (serviceNet != null && serviceNet.size() > 0) {
              Log.e("TNT", "网络存储serviceBean 数据==>" + serviceNet.size());
              for (int j = 0; j < serviceNet.size(); j++) {//循环网络数据
                ServiceBean serviceNetBean = serviceNet.get(j);
                String netName = serviceNetBean.getName();
                // Each saved name that doesn't match sets 1, and the first match sets 2 and stops.
                // The result is 2 if any saved row has the same name, otherwise 1. Example: with
                // saved names A and B, net service B is set to 1 and then 2; net service C ends at
                // 1.
                for (int k = 0; k < serviceDatas.size(); k++) {//循环数据库保存项
                  ServiceBean serviceDatabaseBean = serviceDatas.get(k);
                  String dbname = serviceDatabaseBean.getName();
                  Log.e("TNT", "dbname==>" + dbname + "netName===>" + netName);
                  if (netName.equals(dbname)) {//比较两个名称是否相等
                    serviceNetBean.setIsAddOrDel(2);//已添加
                    break;
                  } else {
                    serviceNetBean.setIsAddOrDel(1);//未添加
                  }
                }
              }
            }
          } else {
            //全部设置为未添加
            for (int j = 0; j < serviceNet.size(); j++) {
              ServiceBean serviceBean = serviceNet.get(j);
              serviceBean.setIsAddOrDel(1);
            }
          }
        }
      }
    } catch (DbException e) {
      e.printStackTrace();
    }

    // 获取当前已经添加到我的服务中的数据
    queryMyServiceAllData(true);
  }

  /**
   * 查询当前已经添加到我的服务中的数据
   */
  private void queryMyServiceAllData(boolean isAddedAll) {
    if (serviceDao == null) {
      serviceDao = new ServiceDao();
    }
    try {
      // Each call reads fresh objects from the store. They are marked 2 when called from
      // comparativeData (isAddedAll true) and 0 otherwise, then passed to the adapter.
      List<ServiceBean> listServiceBean = serviceDao.queryServiceAll();
      if (listServiceBean != null && listServiceBean.size() > 0) {
        for (int i = 0; i < listServiceBean.size(); i++) {
          ServiceBean serviceBean = listServiceBean.get(i);
          if (isAddedAll) {
            serviceBean.setIsAddOrDel(2);
          } else {
            serviceBean.setIsAddOrDel(0);
          }
        }
      }
      if (null != politicsServiceAdapter) {
        politicsServiceAdapter.setMyServiceData(listServiceBean);
        politicsServiceAdapter.notifyDataSetChanged();
      }
    } catch (DbException e) {
      e.printStackTrace();
    }
  }

  private void updateMyUseSections() {
    if (mData != null) {
      for (int i = 0; i < mData.size(); i++) {
        PoliticsServiceEntity entity = (PoliticsServiceEntity) mData.get(i);
        ServiceTypeBean serviceTypeBean = entity.getmServiceTypeBean();
        // Stops at the first entry named "自选服务", which is the fixed section created in loadData.
        String name = serviceTypeBean.getName();
        if ("自选服务".equals(name)) {
          serviceTypeBean.setIsEditOrComplete(2);
          break;
        }
      }
    }
  }

  /**
   * 做取消管理时调用
   */
  private void updateNoneStatus() {
    // Resets the mark to 0 on every entry that holds a service, then reloads the stored choices
    // with mark 0.
    if (mData != null && mData.size() > 0) {
      for (int i = 0; i < mData.size(); i++) {
        PoliticsServiceEntity entity = (PoliticsServiceEntity) mData.get(i);
        ServiceBean serviceBean = entity.getmServiceBean();
        if (serviceBean != null) {
          serviceBean.setIsAddOrDel(0);
        }
      }
    }
    queryMyServiceAllData(false);
  }

}
