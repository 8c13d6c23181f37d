/*
 * Declares the CSS error codes. Each constant wraps a DecoratingErrorCode bound to
 * DCSDKErrorCodeModule.CSS and forwards every ErrorCode method to it.
 */
package com.taobao.designcenter.validation.errorcode.dcsdk;

import com.taobao.designcenter.validation.errorcode.DecoratingErrorCode;
import com.taobao.designcenter.validation.errorcode.ErrorCode;
import com.taobao.designcenter.validation.errorcode.ErrorCodeModule;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * CSS错误码,当发生错误码时候，进行日志打印时候需要输出的信息
 * <p />
 */
public enum CSSErrorCodeEnum implements ErrorCode {

  /**
   * 选择器前缀错误
   */
  SELECTOR_PREFIX("110");

  private CSSErrorCodeEnum(String minorErrorCode) {
    // A constant supplies only its minor code; the module is fixed here, so every constant in this
    // enum reports the CSS module.
    delegate = new DecoratingErrorCode(DCSDKErrorCodeModule.CSS, minorErrorCode);
  }

  @Override
  public final ErrorCodeModule getModule() {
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

  /**
   * toString is not overridden, so a constant prints as its enum name rather than as the delegate.
   */
  private final ErrorCode delegate;
}
