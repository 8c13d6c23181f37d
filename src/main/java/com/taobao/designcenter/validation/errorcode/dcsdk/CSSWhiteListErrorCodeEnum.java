/*
 * Lists the CSS whitelist error codes, minor codes 007 to 010, each tied to
 * DCSDKErrorCodeModule.CSS_WL. Every ErrorCode method forwards to a DecoratingErrorCode built for
 * each constant in the constructor, so the key and message text come from that delegate.
 */
package com.taobao.designcenter.validation.errorcode.dcsdk;

import com.taobao.designcenter.validation.errorcode.DecoratingErrorCode;
import com.taobao.designcenter.validation.errorcode.ErrorCode;
import com.taobao.designcenter.validation.errorcode.ErrorCodeModule;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * CSS 白名单的相关错误码
 * <p />
 */
public enum CSSWhiteListErrorCodeEnum implements ErrorCode {

  /**
   * 非Class选择器错误 当选择器中含有style方式时，抛出选择器中非class选择器的情况
   */
  NON_CLASS_SELECTOR("007"),
  /**
   * 关键字错误 选择器中含有关键字信息，如#id号或a标签
   */
  KEY_WORD("008"),
  /**
   * 非法前缀错误 CSS标签开始的前缀不是站点的前缀信息
   */
  INVALID_PREFIX("009"),
  /**
   * 非法字符错误 CSS标签中选择器属性中含有非法的字符信息，比如中文信息或 点号等
   */
  INVALID_CHARACTERS("010");

  /**
   * Set once for each constant during enum class initialisation and never reassigned.
   */
  private final ErrorCode delegate;

  private CSSWhiteListErrorCodeEnum(String minorErrorCode) {
    // All four constants share the CSS_WL module; only the minor code passed in differs between
    // them.
    delegate = new DecoratingErrorCode(DCSDKErrorCodeModule.CSS_WL, minorErrorCode);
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
    // toString is not overridden here, so a constant prints as its enum name and not as the
    // delegate.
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
