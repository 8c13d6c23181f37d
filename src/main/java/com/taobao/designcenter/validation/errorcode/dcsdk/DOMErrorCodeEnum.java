/*
 * Lists the DOM error codes, minor codes 001 to 003, each bound to DCSDKErrorCodeModule.DOM
 * through a DecoratingErrorCode built in the constructor. All ErrorCode methods forward to that
 * delegate, but toString is not overridden, so a constant prints as its name.
 */
package com.taobao.designcenter.validation.errorcode.dcsdk;

import com.taobao.designcenter.validation.errorcode.DecoratingErrorCode;
import com.taobao.designcenter.validation.errorcode.ErrorCode;
import com.taobao.designcenter.validation.errorcode.ErrorCodeModule;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * DOM错误码,当发生错误码时候，进行日志打印时候需要输出的信息
 * <p />
 */
public enum DOMErrorCodeEnum implements ErrorCode {

  /**
   * 过深节点溢出
   * 
   * 当dom树的节点超出预定值时
   */
  DEEP_OVERFLOW("001"),
  /**
   * Like DEEP_OVERFLOW, these constants give only their minor code and get their module from the
   * constructor.
   */
  STYLE_TAG_NUMBER_LIMIT("002"),
  INLINE_CSS_CONTENT_SIZE_LIMIT("003");

  private final ErrorCode delegate;

  private DOMErrorCodeEnum(String minorErrorCode) {
    // Runs once for each constant during class initialisation; reading DCSDKErrorCodeModule.DOM
    // also initialises that enum if it has not been initialised already.
    delegate = new DecoratingErrorCode(DCSDKErrorCodeModule.DOM, minorErrorCode);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.taobao.designcenter.validation.errorcode.ErrorCode#getModule()
   */
  @Override
  public ErrorCodeModule getModule() {
    return delegate.getModule();
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.taobao.designcenter.validation.errorcode.ErrorCode#getKey()
   */
  @Override
  public String getKey() {
    return delegate.getKey();
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.taobao.designcenter.validation.errorcode.ErrorCode#getErrorMessage(java.util.Map)
   */
  @Override
  public String getErrorMessage(Map<String, Object> parametersMap) {
    return delegate.getErrorMessage(parametersMap);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.taobao.designcenter.validation.errorcode.ErrorCode#getErrorMessage(java.util.List)
   */
  @Override
  public String getErrorMessage(List<Object> parametersList) {
    return delegate.getErrorMessage(parametersList);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.taobao.designcenter.validation.errorcode.ErrorCode#getMinorErrorCode()
   */
  @Override
  public String getMinorErrorCode() {
    return delegate.getMinorErrorCode();
  }
}
