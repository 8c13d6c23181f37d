/*
 * Lists the module error codes, minor codes 001 to 008, each bound to DCSDKErrorCodeModule.MODULE
 * through a DecoratingErrorCode. Every method, including toString, forwards to that delegate.
 */
package com.taobao.designcenter.validation.errorcode.dcsdk;

import com.taobao.designcenter.validation.errorcode.DecoratingErrorCode;
import com.taobao.designcenter.validation.errorcode.ErrorCode;
import com.taobao.designcenter.validation.errorcode.ErrorCodeModule;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * 模块错误码
 * <p />
 */
public enum ModuleErrorCodeEnum implements ErrorCode {

  /**
   * ID字符串的首位字符非字母
   */
  NON_ALPHA_ID("001"),
  /**
   * 非小写字母输出错误异常，比如ID字符串包含大写字母
   */
  NON_LOWER_CASE_ID("002"),
  /**
   * 非法字符输出错误异常，比如ID字符串不在合理的字符范围内
   */
  INVALID_CHAR_ON_ID("003"),
  /**
   * 没有根元素
   */
  NO_ROOT_ELEMENT("004"),
  /**
   * 根元素不唯一
   */
  NO_UNIQUE_ROOT_ELEMENT("005"),
  /**
   * 非法根元素标签
   */
  INVALID_ROOT_ELEMENT("006"),
  /**
   * 根元素上没有user-module的class选择器
   */
  NO_USER_MODULE_SELECTOR_ON_ROOT_ELEMENT("007"),
  /**
   * 根元素上没有必需的class选择器
   */
  NO_REQUIRED_SELECTOR_ON_ROOT_ELEMENT("008");

  private ModuleErrorCodeEnum(String minorErrorCode) {
    // A constant passes only its minor code; the MODULE module is fixed here for all eight
    // constants.
    this.delegate = new DecoratingErrorCode(DCSDKErrorCodeModule.MODULE, minorErrorCode);
  }

  @Override
  public final ErrorCodeModule getModule() {
    // getModule is final and reports the delegate's module, MODULE for every constant.
    return delegate.getModule();
  }

  @Override
  public String getKey() {
    return delegate.getKey();
  }

  @Override
  public String getErrorMessage(Map<String, Object> parametersMap) {
    return delegate.getErrorMessage(parametersMap);
  }

  @Override
  public String getErrorMessage(List<Object> parametersList) {
    return delegate.getErrorMessage(parametersList);
  }

  @Override
  public String getMinorErrorCode() {
    return delegate.getMinorErrorCode();
  }

  @Override
  public String toString() {
    // Printing a constant gives the delegate's text rather than the enum name, so code that needs
    // the constant's identity should use name().
    return delegate.toString();
  }

  private final ErrorCode delegate;
}
