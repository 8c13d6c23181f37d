package com.taobao.designcenter.common;

import java.io.File;

/**
 * 这个接口提供文件的查找功能,依赖于实现
 * @param <R> 查找的结果类型
 * @see Parser
 */
public interface FileSearcher<R> extends Searcher<File, R> {
	
}
