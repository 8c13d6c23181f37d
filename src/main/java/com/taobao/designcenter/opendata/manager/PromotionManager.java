/*
 * Declares two lookups, one for a shop's promotions and one for its coupons, neither taking a shop
 * argument.
 */
package com.taobao.designcenter.opendata.manager;

import com.taobao.designcenter.opendata.model.ShopCoupon;
import com.taobao.designcenter.opendata.model.ShopPromotion;

import java.util.List;

public interface PromotionManager {

    List<ShopPromotion> queryShopPromotions();

    List<ShopCoupon> queryShopCoupons();
}
