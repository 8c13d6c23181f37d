/*
 * Declares an enum of HTML error codes bound to DCSDKErrorCodeModule.HTML, whose methods,
 * including toString, all forward to a DecoratingErrorCode.
 */
package com.taobao.designcenter.validation.errorcode.dcsdk;

import com.taobao.designcenter.validation.errorcode.DecoratingErrorCode;
import com.taobao.designcenter.validation.errorcode.ErrorCode;
import com.taobao.designcenter.validation.errorcode.ErrorCodeModule;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * HTML特殊错误码枚举类型
 * <p />
 */
public enum HtmlErrorCode implements ErrorCode {
  /**
   * The lone semicolon ends an empty constant list, so values() is empty and the constructor does
   * not run until a constant with a minor code is declared before it.
   */
  ;

  private final ErrorCode delegate;

  private HtmlErrorCode(String minorErrorCode) {
    delegate = new DecoratingErrorCode(DCSDKErrorCodeModule.HTML, minorErrorCode);
  }

  @Override
  public ErrorCodeModule getModule() {
    return delegate.getModule();
  }

  @Override
  public String getMinorErrorCode() {
    return delegate.getMinorErrorCode();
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
  public String toString() {
    // Because toString is forwarded, a constant prints as the delegate describes it, not as its
    // enum name.
    return delegate.toString();
  }
}
