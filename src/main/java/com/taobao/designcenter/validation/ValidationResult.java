package com.taobao.designcenter.validation;

import java.util.Map;

/**
 * 校验模块用的结果返回类。
 * <p>
 * {@code ValidationResult} 仅用于{@code Validator}模块。
 * @param <R> 验证结果对象类型
 */
public interface ValidationResult<R> {
    
    /**
     * 如果该{@link ValidationResult}是有效的，将返回一个和业务相关的消息，其内
     * 容格式需要由业务决定；如果不是有效的，则将从其内部的{@link #getException()}
     * 中获取错误消息。
     * @return 该{@link ValidationResult}是有效的，其具体的描述消息，如果其不是有
     * 效的，返回错误信息
     * @see #getException()
     */
    String getMessage();

    /**
     * 校验结果的状态
     * @return the status of this {@link ValidationResult}
     */
    ValidationResultStatus getStatus();

    /**
     * 获取校验后的处理结果值(这个值可能被校验者修改过)
     * @return the value of this {@link ValidationResult}
     */
    R getValue();
    
    /**
     * 获取该{@link ValidationResult}的异常信息
     * @return 该{@link ValidationResult}的异常信息,可能为
     * {@code null}
     */
    ValidationException getException();
    
    /**
     * 将该{@link ValidationResult}对象转变成字符串
     * @return the string of this {@link ValidationResult}
     */
    String toString();
    
    /**
     * 校验结果的上下文信息
     */
    Map<String, Object> getContext();
    
    /**
     * 校验结果是否有效
     */
    boolean isValid();
    
    /**
     * 对于该{@link ValidationResult}的一些补充说明信息的
     * 文档URL
     * @return 补充说明信息URL,往往用文档中的章节表示
     */
    String getReferenceURL();

    boolean equals(Object obj);

    int hashCode();
}
