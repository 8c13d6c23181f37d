package com.taobao.designcenter.validation.errorcode;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * 错误码类别
 * <p />
 */
public interface ErrorCodeModule {

  /**
   * 获取指定{@link ErrorCodeModule}的错误码描述信息的国际化资源bundle名称
   * 
   * <pre>
   * 目前对于core层和sdk层均采用统一的国际化资源bundle进行描述
   * 具体请参照 {@link com.taobao.designcenter.validation.Constants#SDK_VALIDATION_ERROR_CODE_RESOURCE_BUNDLE_NAME}
   * </pre>
   * 
   */
  String getResourceBundleName();

  /**
   * 广义错误码，不能为空
   * 
   * @return 错误码，不能为空
   */
  String getMajorErrorCode();

  /**
   * 错误码类别,不可以为空
   * 
   * <pre>
   *   不能包括",|,空,'.'"
   * </pre>
   * 
   * @return 错误码类别,不可以为空
   */
  String getType();

  /**
   * 获取模块错误码
   * <p />
   * 错误码类别+广义错误码
   * 
   * @return 模块错误码
   */
  String getModuleErrorCode();

  /**
   * 将传递的模块{@link ErrorCodeModule}缩小的错误码信息转换为程序全部错误码的标识,这个算法在两处
   * 1:模块内部枚举定义唯一标准的错误码生成
   * 2:在对发生的错误码信息转换为异常描述信息时使用
   * <p />
   * 错误码类别+缩小的错误码信息
   * 
   * @param minorErrorCode 程序内部缩小的错误码信息，此错误码为程序的实际错误码定义
   * @return 程序内部真实的错误码标识
   * @throws NullPointerException
   */
  String generateErrorCodeKey(String minorErrorCode);

  /**
   * 获取支持国际化的指定模块错误码<code>minorErrorCode</code>对应的描述信息。
   * <code>parametersMap</code>为定义描述信息时使用的参数。
   * 
   * @param minorErrorCode 模块小类错误码
   * @param parametersMap 该异常描述信息支持参数传递
   * @return 支持国际化的指定错误码对应的异常描述信息 ,格式化必须满足
   * {@linkplain java.text.MessageFormat#format(String, Object...)}
   * @throws IllegalArgumentException 该异常表示参数信息是非法的，对于参数信息作为排除条件，经过格式化信息时参数下标由小到大排列
   *           ，不能丢失
   */
  String getErrorMessage(String minorErrorCode, Map<String, Object> parametersMap);

  /**
   * 获取支持国际化的指定模块错误码<code>minorErrorCode</code>对应的描述信息。
   * <code>parametersList</code>为定义描述信息时使用的参数。
   * 
   * @param minorErrorCode 模块小类错误码
   * @param parametersList 该异常描述信息支持参数传递
   * @return 支持国际化的指定错误码对应的异常描述信息 ,格式化必须满足
   * {@linkplain java.text.MessageFormat#format(String, Object...)}
   * @throws IllegalArgumentException 该异常表示参数信息是非法的，对于参数信息作为排除条件，经过格式化信息时参数下标由小到大排列
   *           ，不能丢失
   */
  String getErrorMessage(String minorErrorCode, List<Object> parametersList);

  /**
   * 获取当前模块在前端的显示名
   * 
   * @return 当前模块在前端的显示名
   */
  public String getDisplayName();
}
