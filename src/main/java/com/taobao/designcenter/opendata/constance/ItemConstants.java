/*
 * Shared limits and picture-size values for item queries and picture URLs; the pixel array fills a
 * read-only set for lookups, and a pattern checks for square sizes.
 */
package com.taobao.designcenter.opendata.constance;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

public interface ItemConstants {
    /**
     * 查询商品的情况下单次查询最大查询数量
     */
    Integer QUERY_MAX_COUNT = 20;

    /**
     * 默认的图片后缀
     */
    String DEFAULT_PICTURE_FILE_NAME_SUFFIX = "_160x160.jpg";

    Integer PICTURE_SIZE_120 = 120;

    Integer PICTURE_SIZE_160 = 160;

    Integer PICTURE_SIZE_220 = 220;

    String[] SUPPORTED_PICTURE_PIXEL_ARRAY = new String[]{
        "620x10000", "310x310", "250x250", "220x220", "160x160", "120x120", "100x100", "80x80", "60x60",
        "60x30", "40x40", "30x30", "b"
    };

    /**
     * Filled from the array above, which is declared first so it is already set when this
     * initialiser runs; edits to the array change the set.
     */
    Set<String> SUPPORTED_PICTURE_PIXELS = Collections.unmodifiableSet(new HashSet<String>() {

        private static final long serialVersionUID = -1095518261208997394L;

        {
            addAll(Arrays.asList(SUPPORTED_PICTURE_PIXEL_ARRAY));
        }
    });

    /**
     * The backreference makes both sides equal: "160x160" matches with group 1 = "160", while
     * "60x30" and "b" do not.
     */
    Pattern PICTURE_URL_SUFFIX_WITH_SAME_WIDTH_HEIGHT_PATTERN = Pattern.compile("^(\\d+)x(\\1)$");


}
