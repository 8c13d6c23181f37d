package com.taobao.designcenter.opendata.model;

/**
 * 商品：由SDK的调用方实现的Manager接口返回，SDK本身不读取其字段
 */
public class ItemDO {
}
