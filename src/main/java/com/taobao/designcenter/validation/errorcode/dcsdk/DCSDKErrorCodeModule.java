/*
 * Defines the DCSDK validation modules. Each pairs a major code and display name with the shared
 * type DCSDK and one resource bundle name. Each constant builds a DecoratingErrorCodeModule in the
 * constructor, and every method forwards to it, so key generation and message lookup for a module
 * happen in that delegate. The error-code enums in this package pass these constants as their
 * module.
 */
package com.taobao.designcenter.validation.errorcode.dcsdk;

import com.taobao.designcenter.validation.Constants;
import com.taobao.designcenter.validation.errorcode.DecoratingErrorCodeModule;
import com.taobao.designcenter.validation.errorcode.ErrorCodeModule;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * 校验模块错误码枚举类型
 * <p />
 */
public enum DCSDKErrorCodeModule implements ErrorCodeModule {

  /**
   * 站点校验
   */
  SITE("100", "站点") {},
  /**
   * 模板（page）
   */
  TEMPLATE("110", "模板") {},
  /**
   * 页面（subPage）
   */
  PAGE("120", "页面") {},
  /**
   * 模块
   */
  MODULE("130", "模块") {},
  /**
   * 图片基础校验,对于图片本身的基础检验，比如图片大小和尺寸等
   */
  PICTURE("140", "图片") {},

  /**
   * html标签严格校验, 对于标签内部标签属性、属性值的检验，基础标签的使用及参数的校验， 具体请参照HTML模块校验
   */
  HTML("150", "HTML") {},

  /**
   * css基础选择器校验, 对于css代码选择器检验的可行性和正确性的校验， 具体请参照CSS模块校验
   */
  CSS("160", "CSS") {},

  /**
   * javascript基础语法校验, 对于javascript代码检验的可行性和正确性的校验， 具体请参照JS模块校验
   */
  JS("170", "JavaScript") {},

  /**
   * dom树错误, 对于整个页面Dom树的检验，用于识别结构是否合法的校验
   */
  DOM("180", "DOM") {},

  /**
   * html白名单校验, 对于标签内部标签属性、属性值的检验，基础标签的使用及参数的校验， 比如HTML脚本标签属性不能随意的用于属性存在
   */
  HTML_WL("200", "HTML白名单") {},

  /**
   * css白名单校验, 对于css代码选择器属性值检验，比如css选择非id/class
   */
  CSS_WL("210", "CSS白名单") {},

  /**
   * PHP白名单校验
   */
  PHP_WL("220", "PHP白名单") {},

  /**
   * 渲染阶段.
   */
  RENDER("240", "渲染") {},

  /**
   * 规则校验模块
   */
  RULE("300", "规则校验") {},

  /**
   * 子系统接口以及平台错误错误。 比如站点分页时候会出现的异常（包括服务器和接口）
   */
  SYSTEM("400", "系统") {};
  /**
   * 类型
   */
  public static final String TYPE = "DCSDK";

  /**
   * The constructor may read TYPE only because TYPE is a compile-time constant; the compiler
   * rejects reading a non-constant static field from an enum constructor.
   */
  private DCSDKErrorCodeModule(String majorErrorCode, String displayName) {
    // Every module gets the same type and bundle name; only the major code and display name vary,
    // from 100 for SITE to 400 for SYSTEM.
    this.delegate = new DecoratingErrorCodeModule(majorErrorCode, TYPE,
        Constants.SDK_VALIDATION_ERROR_CODE_RESOURCE_BUNDLE_NAME, displayName);
  }

  @Override
  public String getResourceBundleName() {
    return delegate.getResourceBundleName();
  }

  @Override
  public String getMajorErrorCode() {
    return delegate.getMajorErrorCode();
  }

  @Override
  public String getType() {
    return delegate.getType();
  }

  @Override
  public String getModuleErrorCode() {
    return delegate.getModuleErrorCode();
  }

  @Override
  public String generateErrorCodeKey(String minorErrorCode) {
    return delegate.generateErrorCodeKey(minorErrorCode);
  }

  @Override
  public String getErrorMessage(String minorErrorCode, Map<String, Object> parameters) {
    return delegate.getErrorMessage(minorErrorCode, parameters);
  }

  @Override
  public String getErrorMessage(String minorErrorCode, List<Object> parameters) {
    return delegate.getErrorMessage(minorErrorCode, parameters);
  }

  @Override
  public String getDisplayName() {
    return delegate.getDisplayName();
  }

  /**
   * Each constant is declared with an empty body, which makes it an anonymous subclass, so
   * getClass() on a constant is not DCSDKErrorCodeModule and getDeclaringClass() gives the enum
   * type.
   */
  private final ErrorCodeModule delegate;
}
