package com.taobao.designcenter.validation;

import java.util.List;

/**
 * 存放{@link ValidationResult}的集合类, 代表一个或者多个校验结果
 * @param <R> 校验结果值的类型
 */
public interface ValidationResults <R> {

    ValidationResults<R> add(ValidationResult<R> result, ValidationResult<R> ... otherResults)  throws NullPointerException;
    
    ValidationResults<R> add(ValidationResults<R> otherResults) throws NullPointerException;
    
    ValidationResults<R> remove(ValidationResult<R> result, ValidationResult<R> ... otherResults) throws NullPointerException;
    
    int clear();
    
    int clear(ValidationResultStatus status) throws NullPointerException;
    
    List<ValidationResult<R>> getAllResults();

    /**
     * @return {@code true} if empty
     */
    boolean isEmpty();
    
    /**
     * @param status 
     * @return {@code true} if empty
     */
    boolean isEmpty(ValidationResultStatus status);
    
     List<ValidationResult<R>> getAllErrorResults();
     
      List<ValidationResult<R>> getAllWarnResults();
      
     List<ValidationResult<R>> getResults(final ValidationResultStatus status) throws NullPointerException;
     
     String toString();
     
     /**
      * @return <tt>true</tt> if this results is valid
      */
     boolean isValid();
     
     R getValue();
}
