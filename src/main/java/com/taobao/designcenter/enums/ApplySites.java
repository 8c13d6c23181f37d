/*
 * Enumerates the site ids 2, 3, 5 and 7 and converts between ids and constants. SiteType groups
 * these same ids into shop types.
 */
package com.taobao.designcenter.enums;

import java.util.ArrayList;
import java.util.List;

/**
 * 适用站点：每个常量对应一个站点编号，编号见{@link com.taobao.designcenter.template.SiteTemplate}
 * 的站点类型常量（LOCAL_SHOP、OUTER_SHOP、B2C_SHOP）
 * 
 * @see SiteType
 */
public enum ApplySites {

    /** 站点2：商城店铺（B2C_SHOP） */
    SITE_2(2),
    /** 站点3：淘宝店铺（LOCAL_SHOP） */
    SITE_3(3),
    /** 站点5：外部店铺（OUTER_SHOP） */
    SITE_5(5),
    /** 站点7：淘宝店铺（LOCAL_SHOP） */
    SITE_7(7);

    private final Integer id;

    private ApplySites(int id) {
        this.id = id;
    }

    /**
     * @return 站点编号
     */
    public Integer getId() {
        return id;
    }

    /**
     * 按站点编号查找适用站点
     * 
     * @param id 站点编号
     * @return 对应的适用站点，编号未定义时返回<code>null</code>
     */
    public static ApplySites valueOf(Integer id) {
        // Does a linear search over the four constants. An id that is not among them, or null,
        // returns null.
        for (ApplySites applySites : values()) {
            if (applySites.id.equals(id)) {
                return applySites;
            }
        }
        return null;
    }

    /**
     * @return 所有站点编号，按定义顺序
     */
    public static List<Integer> valuesList() {
        // Returns a new mutable list on each call, in declaration order: [2, 3, 5, 7].
        List<Integer> ids = new ArrayList<Integer>();
        for (ApplySites applySites : values()) {
            ids.add(applySites.id);
        }
        return ids;
    }
}
