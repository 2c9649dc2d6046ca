/*
 * Stores the city services the user picked, one row per service id, through xUtils. Unlike the
 * other DAOs here, it lets DbException reach the caller. Queries turn a null result into an empty
 * list; saves upsert by id, and deletes work by id or on the whole table.
 */
package com.tj.kheze.db;

import com.tj.kheze.ui.politicsservice.vo.ServiceBean;
import com.tj.tjbase.TJBase;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户自选的城市服务(表 politics_service)：以服务端的服务 id 为主键保存。使用 TJBase.initDaoConfig() 配置的数据库。
 */
public class ServiceDao {

    private DbManager getDb() {
        return x.getDb(TJBase.getInstance().getDaoConfig());
    }

    /**
     * 全部自选服务；没有时为空表
     */
    public List<ServiceBean> queryServiceAll() throws DbException {
        List<ServiceBean> list = getDb().selector(ServiceBean.class).findAll();
        return list == null ? new ArrayList<ServiceBean>() : list;
    }

    /**
     * 某一分类(按分类名)下的自选服务
     */
    public List<ServiceBean> queryServiceBeanByType(String typeName) throws DbException {
        // The match is on the exact category name text.
        List<ServiceBean> list = getDb().selector(ServiceBean.class)
                .where("serviceTypeName", "=", typeName)
                .findAll();
        return list == null ? new ArrayList<ServiceBean>() : list;
    }

    /**
     * 该 id 的自选服务(已加入时有一项，否则为空表)
     */
    public List<ServiceBean> exitServiceBean(int id) throws DbException {
        // Filtering by the primary key gives at most one row, so an empty list means the service
        // is not selected.
        List<ServiceBean> list = getDb().selector(ServiceBean.class).where("id", "=", id).findAll();
        return list == null ? new ArrayList<ServiceBean>() : list;
    }

    /**
     * 加入自选服务；同 id 的已有行被覆盖
     */
    public void saveService(ServiceBean serviceBean) throws DbException {
        // Null is ignored instead of raising an error.
        if (serviceBean == null) return;
        getDb().saveOrUpdate(serviceBean);
    }

    public void deleteServiceById(int id) throws DbException {
        getDb().delete(ServiceBean.class, WhereBuilder.b("id", "=", id));
    }

    /**
     * 清空全部自选服务
     */
    public void deleteService() throws DbException {
        // There is no condition, so every row in the table is removed.
        getDb().delete(ServiceBean.class);
    }
}
