/*
 * Declares read access to a shop's introduction, bulletin and custom page links; the two text
 * lookups may return null, so callers check before use.
 */
package com.taobao.designcenter.opendata.manager;

import com.taobao.designcenter.opendata.model.LinkDO;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public interface ShopManager {
    /**
     * 得到店铺介绍：店铺介绍一般使用HTML
     *
     * @return 店铺介绍
     */
    @Nullable
    String findIntroduction();


    /**
     * 公告
     *
     * @return 公告
     */
    @Nullable
    String findBulettin();

    /**
     * 自定义页面链接
     *
     * @return 页面链接
     */
    List<LinkDO> getShopPageLinks();

}
