/*
 * Unchecked exception carrying a failed validation's details: error code, validated object,
 * validation context, reference URL, an optional explicit message and a separate error-code
 * context map. getErrorCodeMessage() prefers the explicit message and otherwise asks the error
 * code to format its text from the error-code context. That context starts as the shared immutable
 * empty map and is swapped for an ordered map on the first addErrorCodeContext call.
 * addContextIfAbsent merges a sub-validator's context without overwriting keys, readers get
 * unmodifiable views of both maps, and equals and hashCode compare these six fields but not the
 * cause.
 */
package com.taobao.designcenter.validation;

import com.taobao.designcenter.common.util.CollectionUtil;
import com.taobao.designcenter.validation.errorcode.ErrorCode;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 校验异常类
 */
public class ValidationException extends RuntimeException{

    private static final long serialVersionUID = 7595962391707810819L;

    //错误码对象
    private ErrorCode errorCode = null;
    
    // 验证的对象
    private Object validatedObject;
    
    // 校验的上下文
    private Map<String, Object> context = null;
    
    //错误码所对应的参考信息URL
    private String referenceURL;
    
    //错误码的message，为空情况下，使用错误码的描述信息
    private String message;
    
    /** 错误码对应的上下文信息，在getErrorCodeMessage时传入使用 */
    private Map<String, Object> errorCodeContext = Collections.emptyMap();
    
    /**
     * 错误码的上下文信息，在{@link ValidationException#getErrorCodeMessage(Map)}的时候可以取到
     * @param key
     * @param value
     * @return {@link ValidationException}
     */
    public ValidationException addErrorCodeContext(final String key, final Object value){
        // The default empty map is immutable, so the first addition replaces it with an
        // insertion-ordered map; later calls find a non-empty map and reuse it.
        if(Collections.<String, Object>emptyMap().equals(this.errorCodeContext)){
            this.errorCodeContext = new LinkedHashMap<String, Object>();
        }
        // A repeated key overwrites its earlier value; returning this lets calls chain, e.g.
        // addErrorCodeContext("a", 1).addErrorCodeContext("b", 2).
        this.errorCodeContext.put(key, value);
        return this;
    }
    
    /**
     * 校验结果message，不是错误的情况下描述信息，错误情况是error code 的描述信息；
     * @param message
     */
    protected void setMessage(final String message){
        // Once non-null, this message replaces the error code's formatted text in
        // getErrorCodeMessage() and is what getMessage returns.
        this.message = message;
    }

    /**
     * 校验结果参考的URL
     * @see ValidationResult#getReferenceURL()
     */
    public String getReferenceURL() {
        return this.referenceURL;
    }
    
    /**
     * 获取校验的上下文信息
     */
    public Map<String, Object> getContext(){
        // A null context reads as an empty map; otherwise callers get a read-only view that still
        // shows later changes to the stored map.
        return null == this.context ? Collections.<String, Object>emptyMap() : Collections.unmodifiableMap(this.context);
    }

    /**
     * 设置校验结果参考URL
     * @param referenceURL
     * @see ValidationResult#getReferenceURL()
     */
    public void setReferenceURL(String referenceURL) {
        this.referenceURL = referenceURL;
    }

    /**
     * 默认构造函数
     */
    public ValidationException(){
        // Starts with no error code and no cause; the error code must be set before any
        // getErrorCodeMessage call, since those calls dereference it.
        this(null, null);
    }

    /**
     * 构造ValidationException对象
     * @param errorCode
     */
    public ValidationException(ErrorCode errorCode) {
        this(errorCode, null);
    }
    
    /**
     * 构造校验异常对象
     * @param errorCode
     * @param cause
     */

    public ValidationException(ErrorCode errorCode, Throwable cause){
        // The cause goes to RuntimeException, but getMessage is overridden, so the cause's text
        // never becomes this exception's message.
        super(cause);
        setErrorCode(errorCode);
    }


    /**
     * 取错误码对象
     * @see ValidationException#setErrorCode(ErrorCode)
     * @return errorCode object
     */
    public ErrorCode getErrorCode() {
        return errorCode;
    }
    
    /**
     * 设置错误码对象
     * 
     * <p>注意:本方法的调用仅在{@link Validator#validate(Object, Map)}方法实现时使用
     * @param errorCode the errorCode to set
     */
    public void setErrorCode(ErrorCode errorCode) {
        this.errorCode = errorCode;
    }
    
    public Object getValidatedObject() {
        return this.validatedObject;
    }
    
    /**
     * <p>注意:本方法的调用仅在{@link Validator#validate(Object, Map)}方法实现时使用<p>
     * @param validatedObject the validatedObject to set
     */
    public void setValidatedObject(Object validatedObject) {
        this.validatedObject = validatedObject;
    }
    
    /**
     * 设置校验上下文。
     * 注意:本方法的调用仅在{@link Validator#validate(Object, Map)}方法实现时使用
     * @param context 校验上下文
     */
    public void setContext(Map<String, Object> context) {
        // The map is stored as given; addContextIfAbsent later replaces it with a merged copy
        // rather than writing into it.
        this.context = context;
    }
    
    /**
     * 增加子校验上下文，若上下文已经存在相同的变量名，则忽略。
     * 
     * @param validationContextOfSubValidator 子校验上下文
     * @return this exception
     */
    protected ValidationException addContextIfAbsent(final Map<String, Object> validationContextOfSubValidator) {
        // When CollectionUtil reports the sub-context empty, the stored context is left exactly as
        // it is.
        if(!CollectionUtil.isEmpty(validationContextOfSubValidator)){
            // The merge builds a fresh ordered copy, so a map handed to setContext, which may be
            // unmodifiable as in ValidationResultSupport, is never written to.
            final Map<String, Object> mergedContext = null == this.context ? new LinkedHashMap<String, Object>() : new LinkedHashMap<String, Object>(this.context);
            for (Map.Entry<String, Object> contextEntry : validationContextOfSubValidator.entrySet()) {
                String keyOfContext = contextEntry.getKey();
                // Existing keys win: context {a=1} merged with {a=2, b=3} gives {a=1, b=3}, with
                // new keys appended after the existing ones.
                if (mergedContext.containsKey(keyOfContext)) {
                    continue;
                }
                Object valueOfContext = contextEntry.getValue();
                mergedContext.put(keyOfContext, valueOfContext);
            }
            this.context = mergedContext;
        }
        return this;
    }

    /**
     * 取错误码的描述信息，若{@link ValidationException#getMessage()}不为空，则返回{@link ValidationException#getMessage()}
     * 否则调用ValidationException#getErrorCodeMessage(Map<String, Object>)方法
     * @see ValidationException#getErrorCodeMessage(Map)
     * @return 错误码的描述信息
     */
    public String getErrorCodeMessage(){
        // An explicit message from setMessage takes priority; only when it is null is the error
        // code asked to format its text from the stored error-code context.
        return null == getMessage() ? getErrorCodeMessage(this.errorCodeContext) : getMessage();
    }
    
    @Override
    public String getMessage() {
        return this.message;
    }
    
    /**
     * 调用错误码的getErrorMessage方法来获取描述信息
     * @param parameters
     * @return 错误码的描述信息
     */
    public String getErrorCodeMessage(final List<Object> parameters){
        final ErrorCode errorCode = getErrorCode();
        // The error code must be non-null; this overload passes positional parameters and ignores
        // the stored error-code context.
        final String errorMessage = errorCode.getErrorMessage(parameters);
        return errorMessage;
    }

    /**
     * 调用错误码的getErrorMessage方法来获取描述信息
     * @param parameters
     * @return 错误码的描述信息
     * @see ErrorCode#getErrorMessage(Map)
     */
    public String getErrorCodeMessage(final Map<String, Object> parameters){
        final ErrorCode errorCode = getErrorCode();
        // Formatting is left entirely to the error code; getErrorCodeMessage() calls this overload
        // with the stored error-code context.
        final String errorMessage = errorCode.getErrorMessage(parameters);
        return errorMessage;
    }
    
    /**
     * 访问通过{@link ValidationException#addErrorCodeContext(String, Object)}方法传入的错误信息上下文
     * @see ValidationException#addErrorCodeContext(String, Object)
     * @return 错误码信息的上下文信息
     */
    public Map<String, Object> getErrorCodeContext() {
        // Callers get a read-only view, so additions must go through addErrorCodeContext.
        return Collections.unmodifiableMap(this.errorCodeContext);
    }
    
    @Override
    public int hashCode() {
        // Combines the same six fields that equals compares, each null counted as 0, so equal
        // exceptions share a hash code; the cause and stack trace are left out.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((context == null) ? 0 : context.hashCode());
        result = prime * result + ((errorCode == null) ? 0 : errorCode.hashCode());
        result = prime * result + ((errorCodeContext == null) ? 0 : errorCodeContext.hashCode());
        result = prime * result + ((message == null) ? 0 : message.hashCode());
        result = prime * result + ((referenceURL == null) ? 0 : referenceURL.hashCode());
        result = prime * result + ((validatedObject == null) ? 0 : validatedObject.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality needs the same runtime class and equal values in every compared field, with
        // null matching only null.
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ValidationException other = (ValidationException) obj;
        if (context == null) {
            if (other.context != null)
                return false;
        } else if (!context.equals(other.context))
            return false;
        if (errorCode == null) {
            if (other.errorCode != null)
                return false;
        } else if (!errorCode.equals(other.errorCode))
            return false;
        if (errorCodeContext == null) {
            if (other.errorCodeContext != null)
                return false;
        } else if (!errorCodeContext.equals(other.errorCodeContext))
            return false;
        if (message == null) {
            if (other.message != null)
                return false;
        } else if (!message.equals(other.message))
            return false;
        if (referenceURL == null) {
            if (other.referenceURL != null)
                return false;
        } else if (!referenceURL.equals(other.referenceURL))
            return false;
        if (validatedObject == null) {
            if (other.validatedObject != null)
                return false;
        } else if (!validatedObject.equals(other.validatedObject))
            return false;
        return true;
    }
}
