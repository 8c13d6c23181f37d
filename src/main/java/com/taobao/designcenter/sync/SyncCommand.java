package com.taobao.designcenter.sync;

import com.taobao.designcenter.common.Executable;

import java.util.List;

/**
 *
 * 同步命令：由{@link SyncMediator}依次执行，失败时按执行的逆序撤销
 */
public interface SyncCommand extends Executable {

	/**
	 * 撤销本命令已做的修改
	 */
	void undo();

	/**
	 * @return 执行是否成功（没有错误）
	 */
	boolean isSuccess();

	/**
	 * @return 执行中的错误，每条为"错误码:错误信息"
	 */
	List<String> getErrors();
}
