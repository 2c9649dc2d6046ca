/*
 * Shows every service category from the city-services API as a tab over a pager, and marks each
 * service with whether a service of the same name is already saved locally. initEventAndData binds
 * the header views, reads the channel id passed by newInstance, creates the DAO and then calls
 * loadData. The loadData callback flags the services, hands the categories to VpMoreAdapter and
 * selects the tab whose type id equals that channel id. Closing the screen goes through the
 * overridden finish, which posts an update-status ServiceEvent first.
 */
package com.tj.kheze.ui.politicsservice;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.tj.kheze.R;
import com.tj.kheze.api.Api;
import com.tj.kheze.api.JsonParser;
import com.tj.kheze.db.ServiceDao;
import com.tj.kheze.ui.base.BaseActivityByDust;
import com.tj.kheze.ui.politicsservice.adapter.VpMoreAdapter;
import com.tj.kheze.ui.politicsservice.vo.PoliticsServiceBean;
import com.tj.kheze.ui.politicsservice.vo.ServiceBean;
import com.tj.kheze.ui.politicsservice.vo.ServiceEvent;
import com.tj.kheze.ui.politicsservice.vo.ServiceTypeBean;
import com.tj.kheze.utils.EventBusUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.ex.DbException;

public class PoliticsServiceMoreActivity extends BaseActivityByDust {

    private ViewPager vpPoliticsServices;

    private SlidingTabLayout columnTabLayout;

    private VpMoreAdapter mVpMoreAdapter;

    private ArrayList<String> titleList = new ArrayList<>();

    private List<ServiceTypeBean> serviceTypeNet;

    private ImageView ivClose;
    private ImageView userHeaderBackIcon;
    private TextView userHeaderText;

    /**
     * The channel id travels as the CHANNEL_ID extra, and initEventAndData reads it back with 0 as
     * the default; it only decides which tab is selected once data arrives.
     */
    public static void newInstance(Activity activity, int channelId) {
        Intent intent = new Intent(activity, PoliticsServiceMoreActivity.class);
        intent.putExtra("CHANNEL_ID", channelId);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_politics_service_more;
    }

    @Override
    protected void initEventAndData() {
        vpPoliticsServices = (ViewPager) findViewById(R.id.vp_politics_services);
        columnTabLayout = (SlidingTabLayout) findViewById(R.id.column_tab_layout);
        mVpMoreAdapter = new VpMoreAdapter(getSupportFragmentManager());
        userHeaderBackIcon = (ImageView) findViewById(R.id.userHeaderBackIcon);
        userHeaderBackIcon.setVisibility(View.GONE);
        userHeaderText = (TextView) findViewById(R.id.userHeaderText);
        userHeaderText.setText("添加更多");
        ivClose = (ImageView) findViewById(R.id.iv_close);
        ivClose.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        channelId = intent.getIntExtra("CHANNEL_ID", 0);
        // The close icon calls finish, so closing this way always posts the update event from the
        // overridden finish.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The DAO must exist before loadData, because the success callback queries it for every
        // category.
        mServiceDao=new ServiceDao();
        loadData();
    }
    private int channelId;
    private ServiceDao mServiceDao;
    private void loadData() {
        Api.getCityServices(new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                PoliticsServiceBean politicsServiceBean = JsonParser.parseCityServices(result);
                 // Kept in a field; the same list is passed to the pager adapter below after its
                 // services are flagged.
                 serviceTypeNet = politicsServiceBean.getServiceType();
                for(int i=0;i<serviceTypeNet.size();i++ ){
                    ServiceTypeBean serviceTypeBean = serviceTypeNet.get(i);
                    String typeName = serviceTypeBean.getName();
                    int typeId=serviceTypeBean.getId();
                    try {
                        // Saved services are looked up by category name, so names are compared
                        // only against saved services of the same category.
                        List<ServiceBean> typeNameDb = mServiceDao.queryServiceBeanByType(typeName);
                        List<ServiceBean> services = serviceTypeBean.getService();
                        if(typeNameDb!=null && typeNameDb.size()>0){
                            for(int j=0;j<services.size();j++){
                                ServiceBean serviceBean = services.get(j);
                                // Each service is stamped with its category id and name before it
                                // is flagged; the branch with no saved services stamps them the
                                // same way.
                                serviceBean.setServiceTypeId(typeId);
                                serviceBean.setServiceTypeName(typeName);
                                String name = serviceBean.getName();
                                // The flag ends as the value from the last comparison made. With
                                // saved names [A, B], a service named B gets 1 at A, then 2 at B,
                                // and the loop stops. A service named C gets 1 twice and keeps 1,
                                // so 2 marks a name match.
                                for (int k=0;k<typeNameDb.size();k++){
                                    ServiceBean serviceBeanDb = typeNameDb.get(k);
                                    String nameDb = serviceBeanDb.getName();
                                    if(name.equals(nameDb)){
                                        Log.e("TAG","nameDb==>"+nameDb);
                                        //说明当前对象存在
                                        serviceBean.setIsAddOrDel(2);
                                        break;
                                    }else{
                                        //说明这个对象不存在
                                        serviceBean.setIsAddOrDel(1);
                                    }
                                }
                            }
                        }else{
                            // No saved services for this category, so every service is marked 1.
                            for(int j=0;j<services.size();j++){
                                ServiceBean serviceBean = services.get(j);
                                serviceBean.setServiceTypeId(typeId);
                                serviceBean.setServiceTypeName(typeName);
                                serviceBean.setIsAddOrDel(1);
                            }
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }

                // The tab layout is bound after the pager has its adapter, since it builds its
                // tabs from that adapter.
                mVpMoreAdapter.setServiceTypeList(serviceTypeNet);
                vpPoliticsServices.setAdapter(mVpMoreAdapter);
                columnTabLayout.setViewPager(vpPoliticsServices);
                if(serviceTypeNet!=null && serviceTypeNet.size()>0){
                    for(int j=0;j<serviceTypeNet.size();j++){
                        ServiceTypeBean serviceTypeBean = serviceTypeNet.get(j);
                        int id = serviceTypeBean.getId();
                        // There is no break, so the last category whose id matches wins. When none
                        // matches, for example the default id 0 with no category of id 0, the
                        // pager stays on its first page.
                        if(channelId==id){
                            vpPoliticsServices.setCurrentItem(j);
                        }
                    }
                }
            }

            // Failures and cancellation are ignored, leaving the pager without an adapter and the
            // screen empty.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * Posting before super.finish lets subscribers refresh their saved-service state on any path
     * that calls finish, not only the close icon.
     */
    @Override
    public void finish() {
        EventBusUtil.postServiceEvent(new ServiceEvent(ServiceEvent.EVENT_TYPE_UPDATE_STATUS));
        super.finish();
    }

}
