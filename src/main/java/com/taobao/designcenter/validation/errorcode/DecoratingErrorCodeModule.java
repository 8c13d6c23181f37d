/*
 * Builds error keys and message text for one category of error codes. The module code joins type
 * and major code with a dash, and a full key appends the minor code with no separator. Both
 * getErrorMessage overloads look up a message pattern under that key in the named resource bundle
 * and pass it to MessageUtil, one with named parameters and one with positional ones.
 */
package com.taobao.designcenter.validation.errorcode;

import com.taobao.designcenter.common.util.MessageUtil;
import com.taobao.designcenter.resource.PropertyResourceBundleManager;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * {@link ErrorCodeModule}的通用实现，供错误码类别枚举委托使用
 * <p />
 * 模块错误码为"类别-广义错误码"（如DCSDK-130），具体错误码的Key为模块错误码+小类错误码（如DCSDK-130001），
 * 描述信息从资源bundle中按该Key取得
 */
public class DecoratingErrorCodeModule implements ErrorCodeModule {

  private final String majorErrorCode;

  private final String type;

  private final String resourceBundleName;

  private final String displayName;

  /**
   * @param majorErrorCode 广义错误码，如"130"
   * @param type 错误码类别，如"DCSDK"
   * @param resourceBundleName 错误码描述信息的资源bundle名称
   * @param displayName 模块在前端的显示名
   */
  public DecoratingErrorCodeModule(String majorErrorCode, String type, String resourceBundleName, String displayName) {
    this.majorErrorCode = majorErrorCode;
    this.type = type;
    this.resourceBundleName = resourceBundleName;
    this.displayName = displayName;
  }

  @Override
  public String getResourceBundleName() {
    return resourceBundleName;
  }

  @Override
  public String getMajorErrorCode() {
    return majorErrorCode;
  }

  @Override
  public String getType() {
    return type;
  }

  @Override
  public String getModuleErrorCode() {
    // Example: type DCSDK and major code 130 give DCSDK-130.
    return type + "-" + majorErrorCode;
  }

  @Override
  public String generateErrorCodeKey(String minorErrorCode) {
    // Plain concatenation with no separator, so the minor code's width matters: minor 001 gives
    // DCSDK-130001, while 1 would give DCSDK-1301.
    return getModuleErrorCode() + minorErrorCode;
  }

  /**
   * 按"{name}"占位符填充描述信息
   */
  @Override
  public String getErrorMessage(String minorErrorCode, Map<String, Object> parametersMap) {
    return MessageUtil.formatMessage(getMessagePattern(minorErrorCode), parametersMap);
  }

  /**
   * 按{@link java.text.MessageFormat}格式化描述信息
   */
  @Override
  public String getErrorMessage(String minorErrorCode, List<Object> parametersList) {
    return MessageUtil.formatMessage(getMessagePattern(minorErrorCode), parametersList);
  }

  @Override
  public String getDisplayName() {
    return displayName;
  }

  /**
   * 从资源bundle中取得错误码对应的描述信息模板
   */
  private String getMessagePattern(String minorErrorCode) {
    // The bundle is looked up on every call, with no caching here. The key comes from
    // generateErrorCodeKey, so it matches what DecoratingErrorCode.getKey returns for the same
    // minor code.
    return PropertyResourceBundleManager.getBundle(resourceBundleName).getString(generateErrorCodeKey(minorErrorCode));
  }
}
