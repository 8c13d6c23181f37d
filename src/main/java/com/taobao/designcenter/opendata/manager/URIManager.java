package com.taobao.designcenter.opendata.manager;

import com.taobao.designcenter.opendata.model.ItemDO;
import com.taobao.designcenter.opendata.model.ShopCategoryDO;

/**
 * 链接相关方法
 */
public interface URIManager {
    /**
     * 商品详情页链接
     *
     * @param item 商品
     * @return 商品详情页链接
     */
    String detailURI(ItemDO item);

    /**
     * 商品搜索链接
     *
     * @return 商品搜索链接
     */
    String searchURI();

    /**
     * 信用评价页面链接
     *
     * @return 信用评价链接
     */
    String rateURI();

    /**
     * 店铺介绍页面
     *
     * @return 店铺介绍链接
     */
    String shopIntrURI();

    /**
     * 分类页面链接
     *
     * @param shopCategoryDO 店铺自定义分类
     * @return 分类页面链接
     */
    String shopCategoryURI(ShopCategoryDO shopCategoryDO);

    /**
     * 联系旺旺标签
     *
     * @param encodedSellerNick 编码过的用户昵称
     * @return 联系旺旺代码
     */
    String contactTag(String encodedSellerNick);

    /**
     * 店铺收藏链接
     *
     * @return 店铺收藏链接
     */
    String favoriteLink();

    /**
     * 获得店铺首页路径
     *
     * @return 店铺首页路径。
     */
    public String getShopUrl();

    /**
     * 评价打分标签
     *
     * @param encodedSellerNick 编码过的用户昵称
     * @param imgUrl            图片地址
     * @param width             标签宽度
     * @return 评价打分标签html
     */
    String supportTag(String encodedSellerNick, String imgUrl, int width, boolean isVertical);

    String supportTag(String encodedSellerNick, String imgUrl, int width);

    String supportTag(String encodedSellerNick, String imgUrl);

    String supportTag(String encodedSellerNick);
}
