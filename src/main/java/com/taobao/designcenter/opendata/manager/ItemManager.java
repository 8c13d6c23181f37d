package com.taobao.designcenter.opendata.manager;

import com.taobao.designcenter.opendata.model.ItemDO;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * 商品相关操作
 */
public interface ItemManager {

    /**
     * 通过ID列表查询商品信息
     *
     * @param ids    商品ids
     * @param fields 需要的商品字段
     * @return 商品
     */
    List<ItemDO> queryByIds(Long[] ids, String fields);


    /**
     * 通过ID查询
     *
     * @param id 商品ID
     * @return 商品
     */
    @Nullable
    ItemDO queryById(Long id);


    /**
     * 查询店铺某个分类下的商品
     *
     * @param categoryId 分类ID
     * @param fields     需要返回商品字段
     * @param limit      最多查询多少,从第一条开始
     * @return 商品列表
     */
    List<ItemDO> queryByCategory(Integer categoryId, String fields, Integer limit);

    /**
     * 根据商品关键字查询商品
     *
     * @param keyword 关键字
     * @param fields  需要返回商品字段
     * @param limit   最多查询多少,从第一条开始
     * @return 商品列表
     */
    List<ItemDO> queryByKeyword(@Nullable String keyword, String fields, Integer limit);
}
