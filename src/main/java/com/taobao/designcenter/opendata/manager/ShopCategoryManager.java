package com.taobao.designcenter.opendata.manager;

import com.taobao.designcenter.opendata.model.ShopCategoryDO;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public interface ShopCategoryManager {
    /**
     * get ShopCategoryDO by id
     *
     * @param id id
     * @return shopCategoryDO
     */
    @Nullable
    ShopCategoryDO queryById(Integer id);

    /**
     * 查询下一级分类
     *
     * @param parentId
     * @return shopCategoryDOs
     */
    List<ShopCategoryDO> querySubCategories(Integer parentId);

    /**
     * 查询全部的自定义分类
     *
     * @return 所有分类
     */
    List<ShopCategoryDO> queryAll();
}
