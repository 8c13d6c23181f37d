/*
 * Groups site ids into shop types: 3 and 7 are LOCAL_SHOP, 5 is OUTER_SHOP and 2 is B2C_SHOP. It
 * also checks whether a set of ids all belong to one type. parsedSiteTypesMap does the grouping,
 * and isValidType judges the result.
 */
package com.taobao.designcenter.enums;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * 站点类型：每个类型包含若干站点编号（{@link ApplySites}），
 * 一个模板的适用站点只能属于同一种类型
 */
public enum SiteType {

    /** 淘宝店铺 */
    LOCAL_SHOP(3, 7),
    /** 外部店铺 */
    OUTER_SHOP(5),
    /** 商城店铺 */
    B2C_SHOP(2);

    private final List<Integer> ids;

    private SiteType(Integer... ids) {
        this.ids = Arrays.asList(ids);
    }

    /**
     * 判断站点编号是否全部属于同一种站点类型
     * 
     * @param applySitesIDs 站点编号集合
     * @return 全部属于同一种类型时返回<code>true</code>
     */
    public static boolean isValidType(Set<Integer> applySitesIDs) {
        Map<SiteType, Set<Integer>> siteTypesMap = parsedSiteTypesMap(applySitesIDs);
        // Valid only if exactly one type appears and that type claimed every given id, so an
        // unknown id fails. Example: {3, 7} is valid. {3, 5} gives two types and fails. {3, 9}
        // gives one type holding only 3 and also fails. An empty set gives an empty map and is
        // invalid.
        return siteTypesMap.size() == 1
                && siteTypesMap.values().iterator().next().size() == applySitesIDs.size();
    }

    /**
     * 将站点编号按站点类型分组，不属于任何类型的编号被忽略
     * 
     * @param applySitesIDs 站点编号集合
     * @return 站点类型 -> 给定编号中属于该类型的编号
     */
    public static Map<SiteType, Set<Integer>> parsedSiteTypesMap(Set<Integer> applySitesIDs) {
        // EnumMap keeps the types in declaration order, and each TreeSet keeps a type's ids
        // sorted.
        Map<SiteType, Set<Integer>> siteTypesMap = new EnumMap<SiteType, Set<Integer>>(SiteType.class);
        for (Integer id : applySitesIDs) {
            for (SiteType siteType : values()) {
                if (siteType.ids.contains(id)) {
                    Set<Integer> ids = siteTypesMap.get(siteType);
                    if (ids == null) {
                        ids = new TreeSet<Integer>();
                        siteTypesMap.put(siteType, ids);
                    }
                    ids.add(id);
                }
            }
        }
        return siteTypesMap;
    }
}
