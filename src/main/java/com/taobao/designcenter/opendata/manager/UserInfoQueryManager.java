package com.taobao.designcenter.opendata.manager;

public interface UserInfoQueryManager {
    /**
     * 卖家信用
     *
     * @return 卖家信用
     */
    long getSellerCredit();

    /**
     * 卖家好评率
     *
     * @return 卖家好评率
     */
    String getSellerGoodRate();
}
