package com.taobao.designcenter.common;

/**
 * 代码所处的阶段,有下列四种情况：
 * <ul>
 * 	<li>开发阶段</li>
 *	<li>测试阶段</li>
 *	<li>部署阶段</li>
 *  <li>上线阶段</li>
 * </ul>
 * 一般来说，开发和测试阶段，代码容易出错，需要加上参数检查，日志和监控等
 */
public enum CodePeriod {
	DEVELOPMENT(),
	TEST(),
	DEPLOY(),
	PRODUCATION();
}
