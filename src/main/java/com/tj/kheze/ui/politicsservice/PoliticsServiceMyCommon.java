/*
 * Process-wide holder that builds the fixed list of entries for a services grid. getInstance
 * lazily creates the single instance. Callers set the optional flag and bean through the setters,
 * and MyPoliticsData reads both each time it builds a new list. The list always starts with the
 * 市民热线 entry and ends with five fixed entries. The stored bean is inserted second only when the
 * flag is true and the bean is not null.
 */
package com.tj.kheze.ui.politicsservice;

import com.tj.kheze.R;
import com.tj.kheze.ui.politicsservice.adapter.PoliticsServiceEntity;
import com.tj.kheze.ui.politicsservice.vo.ServiceBean;

import java.util.ArrayList;
import java.util.List;

public class PoliticsServiceMyCommon {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile PoliticsServiceMyCommon politicsServiceMyCommon;

    private PoliticsServiceMyCommon() {

    }

    /**
     * The first null check avoids locking once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static PoliticsServiceMyCommon getInstance() {
        if (politicsServiceMyCommon == null) {
            synchronized (PoliticsServiceMyCommon.class) {
                if (politicsServiceMyCommon == null) {
                    politicsServiceMyCommon = new PoliticsServiceMyCommon();
                }
            }
        }
        return politicsServiceMyCommon;
    }

    /**
     * Defaults to false, so the optional entry is left out until setXiaoFeiQuan(true) is called.
     */
    private boolean isXiaoFeiQuan=false;

    public boolean isXiaoFeiQuan() {
        return isXiaoFeiQuan;
    }

    public void setXiaoFeiQuan(boolean xiaoFeiQuan) {
        isXiaoFeiQuan = xiaoFeiQuan;
    }

    /**
     * Used only when isXiaoFeiQuan is true, and a null bean leaves the entry out even then.
     */
    private ServiceBean mXFQLiBean;

    public ServiceBean getmXFQLiBean() {
        return mXFQLiBean;
    }

    public void setmXFQLiBean(ServiceBean mXFQLiBean) {
        this.mXFQLiBean = mXFQLiBean;
    }

    /**
     * Builds new entities and fixed beans on every call, so changing the returned list does not
     * affect later calls. The result has 6 entries, or 7 with the optional bean.
     */
    public List<PoliticsServiceEntity> MyPoliticsData() {
        List<PoliticsServiceEntity> myCommonList = new ArrayList<>();
        //“我的”-市民热线-
        PoliticsServiceEntity serviceEntity_head = new PoliticsServiceEntity(2000, 1);
        ServiceBean serviceBean_head = new ServiceBean(true);
        serviceBean_head.setName("市民热线");
        serviceBean_head.setType("Native");
        serviceBean_head.setFixedLogo(R.mipmap.common_plus);
        serviceEntity_head.setmServiceBean(serviceBean_head);


        //“我的”-五彩沙洲-
        PoliticsServiceEntity serviceEntity_five_color = new PoliticsServiceEntity(2000, 1);
        ServiceBean serviceBean_five_color = new ServiceBean(true);
        serviceBean_five_color.setName("五彩沙洲");
        serviceBean_five_color.setType("Native");
        serviceBean_five_color.setFixedLogo(R.mipmap.icon_fivecolor);
        serviceEntity_five_color.setmServiceBean(serviceBean_five_color);


        //“我的”-车脉通-
        PoliticsServiceEntity serviceEntity_cmt = new PoliticsServiceEntity(2000, 1);
        ServiceBean serviceBean_cmt = new ServiceBean(true);
        serviceBean_cmt.setType("Native");
        serviceBean_cmt.setName("车脉通");
        serviceBean_cmt.setFixedLogo(R.mipmap.icon_cmt);
        serviceEntity_cmt.setmServiceBean(serviceBean_cmt);

        //“我的”-战疫服务指南-
        PoliticsServiceEntity serviceEntity_zyfw = new PoliticsServiceEntity(2000, 1);
        ServiceBean serviceBean_zyfw = new ServiceBean(true);
        serviceBean_zyfw.setType("H5");
        serviceBean_zyfw.setName("战疫服务指南");
        serviceBean_zyfw.setUrl("http://guide.example/h5");
        serviceBean_zyfw.setFixedLogo(R.mipmap.icon_zyfw);
        serviceEntity_zyfw.setmServiceBean(serviceBean_zyfw);

        //“我的”-全民带货-
        PoliticsServiceEntity serviceEntity_qmdh = new PoliticsServiceEntity(2000, 1);
        ServiceBean serviceBean_qmdh = new ServiceBean(true);
        serviceBean_qmdh.setName("全民带货");
        serviceBean_qmdh.setType("Native");
        // The URL holds two positional placeholders, %1$s and %2$s, in String.format style.
        serviceBean_qmdh.setUrl("https://shop.example/goods?mobile=%1$s&nickname=%2$s");
        serviceBean_qmdh.setFixedLogo(R.mipmap.icon_qmdh);
        serviceEntity_qmdh.setmServiceBean(serviceBean_qmdh);


        //“我的”-税务云台-
        PoliticsServiceEntity serviceEntity_swyt = new PoliticsServiceEntity(2000, 1);
        ServiceBean serviceBean_swyt = new ServiceBean(true);
        serviceBean_swyt.setName("税务云台");
        serviceBean_swyt.setType("H5");
        serviceBean_swyt.setUrl(" http://tax.example/h5");
        serviceBean_swyt.setFixedLogo(R.mipmap.icon_swyt);
        serviceEntity_swyt.setmServiceBean(serviceBean_swyt);

        // The head entry is added first, so it keeps position 0 whether or not the optional entry
        // follows.
        myCommonList.add(serviceEntity_head);


        if (isXiaoFeiQuan()) {
            // The entity is created each time but added only when a bean was set. The stored bean
            // itself goes into the list, not a copy.
            PoliticsServiceEntity serviceEntity_xfqlb = new PoliticsServiceEntity(2000, 1);
            if (getmXFQLiBean() != null) {
                serviceEntity_xfqlb.setmServiceBean(getmXFQLiBean());
                myCommonList.add(serviceEntity_xfqlb);
            }
        }

        // The remaining fixed entries follow in this order after the optional one.
        myCommonList.add(serviceEntity_five_color);
        myCommonList.add(serviceEntity_cmt);
        myCommonList.add(serviceEntity_zyfw);
        myCommonList.add(serviceEntity_qmdh);
        myCommonList.add(serviceEntity_swyt);

        return myCommonList;
    }
}
