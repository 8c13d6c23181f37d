/*
 * Declares one lookup for shops that link to this shop and are linked back.
 */
package com.taobao.designcenter.opendata.manager;

import com.taobao.designcenter.opendata.model.FriendLinkDO;

import java.util.List;

public interface FriendLinkManager {

    /**
     * 所有与该店铺互为友情链接的店铺
     *
     * @return 友情链接列表
     */
    List<FriendLinkDO> queryAllLinks();
}
