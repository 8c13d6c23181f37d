/*
 * Joins a module with a minor code and takes everything else from the module: the key, and message
 * text filled from a map or from a list of parameters. Both fields are final, and the object
 * registers itself with ErrorCodes at the end of its constructor.
 */
package com.taobao.designcenter.validation.errorcode;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * {@link ErrorCode}的通用实现，供错误码枚举委托使用，各项信息都由其所属的{@link ErrorCodeModule}给出
 * <p />
 * 创建时即向{@link ErrorCodes}注册，其Key必须存在于模块的资源bundle中
 */
public class DecoratingErrorCode implements ErrorCode {

  private final ErrorCodeModule module;

  private final String minorErrorCode;

  /**
   * @param module 所属错误码类别
   * @param minorErrorCode 模块内部的小类错误码，如"001"
   * @throws RuntimeException 该Key已被注册或资源bundle中没有该Key时
   */
  public DecoratingErrorCode(ErrorCodeModule module, String minorErrorCode) {
    this.module = module;
    this.minorErrorCode = minorErrorCode;
    // Registration comes after both fields are set, so getKey already works while ErrorCodes
    // handles this object.
    ErrorCodes.addErrorCode(this);
  }

  @Override
  public ErrorCodeModule getModule() {
    return module;
  }

  @Override
  public String getMinorErrorCode() {
    return minorErrorCode;
  }

  @Override
  public String getKey() {
    // Computed on each call rather than stored; type DCSDK, major code 130 and minor 001 yield
    // DCSDK-130001.
    return module.generateErrorCodeKey(minorErrorCode);
  }

  @Override
  public String getErrorMessage(Map<String, Object> parametersMap) {
    return module.getErrorMessage(minorErrorCode, parametersMap);
  }

  @Override
  public String getErrorMessage(List<Object> parametersList) {
    return module.getErrorMessage(minorErrorCode, parametersList);
  }

  /**
   * @return 错误码的Key：模块错误码+小类错误码
   */
  @Override
  public String toString() {
    return getKey();
  }
}
