/*
 * Before syncing, checks that the designer token and the template id are both non-blank. It adds
 * one error for each that is missing, so both problems can be reported in the same run.
 */
package com.taobao.designcenter.sync;

import org.apache.commons.lang.StringUtils;

/**
 *
 * 同步前检查命令：后续命令所需的设计师token与模板id必须存在
 */
public class SyncCheckCommand extends AbstractSyncCommand {

	public SyncCheckCommand(SyncMediator syncMediator) {
		super(syncMediator);
	}

	/**
	 * 执行业务逻辑
	 */
	public void execute() {
		if (StringUtils.isBlank(syncMediator.getDesignerToken())) {
			addError("DCSDK-500001");
		}
		if (StringUtils.isBlank(getSiteTemplate().getId())) {
			addError("DCSDK-500002");
		}
	}
}
