package com.tj.tjbase.route;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 各模块对外服务（ARouter provider）的公共父接口
 */
public interface IBaseProvider extends IProvider {
}
