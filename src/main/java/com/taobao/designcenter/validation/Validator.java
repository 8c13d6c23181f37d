package com.taobao.designcenter.validation;

import java.util.Map;

/**
 * <p>
 * 校验器
 * <p />
 * 
 * @param <T> 需要被校验的对象类型
 * @param <R> 被校验的对象值的类型
 */
public interface Validator<T, R> {

  /**
   * 验证一项参数，并获得验证结果
   * 
   * @param parameter 需要被检验的对象类型
   * @return 验证结果集合
   * @throws NullPointerException
   * @throws RuntimeException
   */
  ValidationResults<R> validate(T parameter) throws NullPointerException, RuntimeException;

  /**
   * 验证一项参数，并获得验证结果。此方法还用于向验证器提供上下文环境参数，以完成特殊验证
   * 
   * @param parameter 需要被检验的对象类型
   * @param context 上下文参数
   * @return 验证结果集合
   * @throws NullPointerException
   * @throws RuntimeException
   */
  ValidationResults<R> validate(T parameter, Map<String, Object> context) throws NullPointerException,
      IllegalArgumentException, RuntimeException;
}
