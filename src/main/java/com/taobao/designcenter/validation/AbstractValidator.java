package com.taobao.designcenter.validation;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 实现{@code Validator#validate(Object, Map)}方法中
 * 用到的模板方法,子类应当继承{@code AbstractValidator}
 * 而不是直接实现{@code Validator}接口.
 * <p>
 * 实现{@code AbstractValidator#doValidate(Object, Map, ValidationResults)}
 * 方法，来完成真正的校验逻辑。该方法会在{@code Validator#validate(Object, Map)}
 * 方法中被调用。
 * @see Validator
 */
public abstract class AbstractValidator <T, R> implements Validator <T, R> {

    /** The logger */
    protected final Log logger = LogFactory.getLog(getClass());

    /** 当前验证的上下文信息，仅在当前线程中有效 */
    private final ThreadLocal<Map<String, Object>> contextThreadLocal = 
        new ThreadLocal<Map<String, Object>>();

    /**
     * 这是一个模板方法，用于子类做一些前置的处理工作.
     * 子类应当覆盖掉该方法以便实现特定的处理。
     * <p>
     * 默认，{@code AbstractValidator}的实现为什么都不做。
     *  
     * @param validatedObject 验证对象
     * @param context 验证上下文 
     * @throws NullPointerException 如果{@code validatedObject}为{@code null}
     * @throws IllegalArgumentException 如果{@code validatedObject}类型不匹配
     * @throws RuntimeException 当某些不知道的运行时错误发生时
     */
    protected void preValidate(
        final T validatedObject, 
        final Map<String, Object> context) 
            throws NullPointerException, IllegalArgumentException, RuntimeException {
    }

    /**
     * 获取当前线程中的上下文信息
     * @return 获取当前线程中的上下文信息
     */
    protected Map<String, Object> getContext(){
        return contextThreadLocal.get();
    }
    
    /**
     * 这是另外一个模板方法，用于子类做一些后置的处理工作.
     * 子类应当覆盖掉该方法以便实现特定的处理。
     * <p>
     * 默认，{@code AbstractValidator}的实现为什么都不做。
     *  
     * @param validatedObject 验证对象
     * @param context 验证上下文 
     * @param results ValidationResults
     * @throws NullPointerException 如果{@code validatedObject}为{@code null}
     * 或者{@code context}不为{@code null},但是里面包括一个{@code key}
     * 为{@code null}的元素
     * @throws IllegalArgumentException 如果{@code validatedObject}类型不匹配
     * @throws RuntimeException 当某些不知道的运行时错误发生时
     */
    protected void postValidate(
        final T validatedObject, 
        final Map<String, Object> context,
        final ValidationResults<R> results) throws NullPointerException, IllegalArgumentException, RuntimeException {
    }

    /**
     * @see Validator#validate(Object, Map)
     */
    @Override
    public ValidationResults<R> validate(
        final T validatedObject, 
        final Map<String, Object> context) throws NullPointerException, IllegalArgumentException, RuntimeException {
        final ValidationResultsSupport<R> results = ValidationResultsSupport.newInstance();
        
        // 只读的context
        Map<String, Object> readOnlyContext = Collections.unmodifiableMap(context);
        try{
            contextThreadLocal.set(context);
            preValidate(validatedObject, readOnlyContext);
            doValidate(validatedObject, readOnlyContext, results);
        }finally{
            postValidate(validatedObject, readOnlyContext, results);
            processValidationResults(validatedObject, readOnlyContext, results);
            contextThreadLocal.remove();
            readOnlyContext = null;
        }
        return results;
    }
    
    /**
     * 模板方法，用来做{@code ValidationResult}相关的一些通用的处理,
     * 将校验对象设置到每个{@code ValidationResultSupport}结果上
     * @param validatedObject
     * @param context
     * @param results
     */
    private final void processValidationResults(
        final T validatedObject, 
        final Map<String, Object> context,
        final ValidationResults<R> results){
        if(!results.isEmpty()){
            final List<ValidationResult<R>> resultsList = results.getAllResults();
            for(int i=0, size = resultsList.size(); i<size; i++){
                final ValidationResult<R> result = resultsList.get(i);
                if(ValidationResultSupport.class.isInstance(result)){
                    ValidationResultSupport<R> resultSupport=(ValidationResultSupport<R>)result;
                    resultSupport.setValidatedObject(validatedObject);
                }
            }
        }
    }
    
    /**
     * 抽象方法，子类可以直接修改该方法的参数，以便实现真正的校验逻辑。
     * 该方法在{@code Validator#validate(Object, Map)}方法中被调用
     *  
     * @param validatedObject 待校验的对象
     * @param context 校验的上下文,只读的
     * @param results 通过修改{@code results}属性值的方法来记录校验的结果，
     * {@code results}一定不能为空，而且规定必须为非只读的、可修改的,如果
     * 不符合这个要求，可能导致{@code Validator#validate(Object, Map)}结果
     * 出现错误。
     *
     * @throws NullPointerException 如果{@code validatedObject}为{@code null}
     * 或者{@code context}不为{@code null},但是里面包括一个{@code key}
     * 为{@code null}的元素，又或者{@code results}为{@code null}
     * @throws IllegalArgumentException 如果{@code validatedObject}
     * 类型不匹配
     * @throws RuntimeException 当某些不知道的运行时错误发生时
     * @see Validator#validate(Object, Map)
     */
    public abstract void doValidate(
       final T validatedObject, 
       final Map<String, Object> context, 
       final ValidationResults<R> results)
            throws NullPointerException, IllegalArgumentException, RuntimeException;

    /**
     * @see Validator#validate(Object)
     */
    @Override
    public ValidationResults<R> validate(final T validatedObject) throws NullPointerException, RuntimeException {
        // 这里应当考虑当校验失败的时候要不要抛异常？
        return validate(validatedObject, Collections.<String, Object>emptyMap());
    }
    
    /**
     * 子类可以直接使用这个Log对象来打日志
     * @return this validator logger
     */
    public Log getLogger(){
        return this.logger;
    }
}
