/*
 * Lists the site error codes, minor codes 001 to 004, each bound to DCSDKErrorCodeModule.SITE.
 * Each constant builds a DecoratingErrorCode in the constructor, and every ErrorCode method,
 * including toString, forwards to it.
 */
package com.taobao.designcenter.validation.errorcode.dcsdk;

import com.taobao.designcenter.validation.errorcode.DecoratingErrorCode;
import com.taobao.designcenter.validation.errorcode.ErrorCode;
import com.taobao.designcenter.validation.errorcode.ErrorCodeModule;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * 站点错误码
 * <p />
 */
public enum SiteErrorCode implements ErrorCode {

  /**
   * site整个标签，文档不能为空
   */
  EMPTY_APPLY_SITES_ID("001"),
  /**
   * site整个标签，文档格式非法
   */
  INVALID_FORMAT_APPLY_SITES_ID("002"),
  /**
   * site整个标签，文档属性&lt;applySites&gt;内容空
   */
  INVALID_VALUE_ARRATY_SITES_ID("003"),
  /**
   * site整个标签，文档属性&lt;applySites&gt;内容非法
   */
  INVALID_TYPE_ARRATY_SITES_ID("004");

  private final ErrorCode delegate;

  private SiteErrorCode(String minorErrorCode) {
    // Runs once for each constant during class initialisation; the module is always SITE, and only
    // the minor code passed in differs between constants.
    this.delegate = new DecoratingErrorCode(DCSDKErrorCodeModule.SITE, minorErrorCode);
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
   * @see com.taobao.designcenter.validation.errorcode.ErrorCode#getMinorErrorCode()
   */
  @Override
  public String getMinorErrorCode() {
    return delegate.getMinorErrorCode();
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

  @Override
  public String toString() {
    // A constant prints as the delegate's text, not its enum name; use name() where the constant's
    // identity is needed.
    return delegate.toString();
  }
}
