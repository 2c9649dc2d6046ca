/*
 * Supplies one pager page per service type, titled with the type's name and showing a
 * PoliticsServiceMoreFragment of that type's services. The type list comes from
 * setServiceTypeList, and the page count follows it, staying 0 while it is null.
 */
package com.tj.kheze.ui.politicsservice.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.tj.kheze.ui.politicsservice.PoliticsServiceMoreFragment;
import com.tj.kheze.ui.politicsservice.vo.ServiceBean;
import com.tj.kheze.ui.politicsservice.vo.ServiceTypeBean;

import java.util.ArrayList;
import java.util.List;

public class VpMoreAdapter extends FragmentStatePagerAdapter {
    /**
     * Only swaps the reference; the pager shows the new list after the adapter is notified of the
     * change.
     */
    public void setServiceTypeList(List<ServiceTypeBean> serviceTypeList) {
        this.serviceTypeList = serviceTypeList;
    }

    private List<ServiceTypeBean> serviceTypeList;
    public void setServiceBeanList(List<ServiceBean> serviceBeanList) {
        this.serviceBeanList = serviceBeanList;
    }

    private List<ServiceBean> serviceBeanList;
    public VpMoreAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null entry yields an empty title, but the list itself must be non-null and long enough
        // for the position.
        ServiceTypeBean serviceTypeBean = serviceTypeList.get(position);
        if(serviceTypeBean==null){
            return "";
        }
        return serviceTypeBean.getName();
    }

    @Override
    public Fragment getItem(int position) {
        // A type whose service list is missing or empty gets a fragment with an empty list.
        if(serviceTypeList!=null&&serviceTypeList.size()>0) {
            ServiceTypeBean serviceTypeBean = serviceTypeList.get(position);
            if (serviceTypeBean != null) {
                List<ServiceBean> servicesList = serviceTypeBean.getService();
                if(servicesList!=null&&servicesList.size()>0){
                    return PoliticsServiceMoreFragment.newInstance(servicesList);
                }
            }
        }
        return PoliticsServiceMoreFragment.newInstance(new ArrayList<ServiceBean>());
    }

    @Override
    public int getCount() {
        return serviceTypeList == null?0:serviceTypeList.size();
    }

    /**
     * POSITION_NONE makes the pager treat each page as changed on every notification, so all
     * fragments are rebuilt from the current type list instead of kept.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
