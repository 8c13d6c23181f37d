package com.taobao.designcenter.validation.errorcode;

import java.util.List;
import java.util.Map;

/**
 * 错误码元素接口
 */
public interface ErrorCode {

  /**
   * 获取指定错误码类别
   * 
   * @return {@link ErrorCodeModule}
   */
  ErrorCodeModule getModule();

  /**
   * 获得模块内部针对各项具体校验项都必须唯一的错误码
   * <p />
   * 该错误码由业务人员给出，并且由业务进行维护，但是却可以被程序获取并使用，该错误码和类别成就了每个具体的错误码
   * 
   * @return 获得模块内部针对各项具体校验项都必须唯一的错误码
   * @throws NullPointerException
   */
  String getMinorErrorCode();

  /**
   * 获取指定枚举类型名称，即获得{@link java.util.PropertyResourceBundle}定义的Key
   * 
   * @return {@link java.util.PropertyResourceBundle}定义的Key
   */
  String getKey();

  /**
   * 获得国际化的指定错误码对应的异常描述信息
   * 
   * @param parametersMap 该异常描述信息支持参数传递
   * @return 支持国际化的指定错误码对应的异常描述信息 ,格式化必须满足
   * {@linkplain java.text.MessageFormat#format(String, Object...)}
   * @throws IllegalArgumentException 参数信息是非法，对于参数信息作为排除条件，经过格式化信息时参数下标由小到大排列
   *           ，不能丢失
   */
  String getErrorMessage(Map<String, Object> parametersMap);

  /**
   * 获得国际化的指定错误码对应的异常描述信息
   * 
   * @param parametersList 该异常描述信息支持参数传递
   * @return 支持国际化的指定错误码对应的异常描述信息 ,格式化必须满足
   * {@linkplain java.text.MessageFormat#format(String, Object...)}
   * @throws IllegalArgumentException 参数信息是非法，对于参数信息作为排除条件，经过格式化信息时参数下标由小到大排列
   *           ，不能丢失
   */
  String getErrorMessage(List<Object> parametersList);

  /**
   * 获取具体错误码描述信息
   * <p />
   * 模块错误码+小类错误码
   * 
   * @return 具体错误码描述信息
   * 
   */
  String toString();

  /**
   * 比较两个错误码是否相等
   */
  public boolean equals(Object other);

  /**
   * 获取错误码的哈希值
   */
  public int hashCode();
}
