/*
 * Implements ValidationResult with a status fixed at construction; the constructor derives
 * validity from it, so NORMAL and WARN are valid while ERROR and FATAL_ERROR are not. An invalid
 * result owns a ValidationException holding its error code, read-only context, error-code context,
 * reference URL and validated object, and the error-related getters and setters delegate to it. A
 * valid result instead keeps its message in a StringBuilder that appendMessage grows and
 * setMessage replaces. Instances come from the static factories or the protected constructors, and
 * AbstractValidator stamps the validated object onto each result after validation.
 */
package com.taobao.designcenter.validation;

import com.taobao.designcenter.validation.errorcode.ErrorCode;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * {@link ValidationResult}接口的实现类,规范了枚举类型
 * {@link #getStatus()}方法的使用,保证了{@code valid}与
 * {@link #getStatus()}方法的值的对应
 */
public class ValidationResultSupport <R>
        implements ValidationResult <R> {

    /**
     * Set to a builder by the constructor only for valid results, and getMessage on a valid result
     * relies on it; invalid results leave it null.
     */
    private StringBuilder nonErrorEessage;

    /**
     * 验证结果的处理结果值
     */
    private final R value;
    
    /**
     * 校验的状态
     */
    private final ValidationResultStatus  status;

    /**
     * 校验错误时的异常信息
     */
    private final ValidationException exception;
    
    /**
     * 校验的上下文信息，只读的
     */
    private final Map<String, Object> context;

    /**
     * 校验是否通过
     * <li>true:  正常,警告
     * <li>false: 错误,致命错误
     */
    private final boolean isValid;

    /**
     * 包含有关于本次校验的详细参考信息的URL
     */
    private String referenceURL = null;

    /**
     * 创建一个{@code ValidationResultSupport}的一般实例, 
     * 内部方法
     * @param value 值
     * @param context 上下文
     * @see #newNormalResult(Object, Map)
     * @see #newWarnResult(Object, Map)
     * @see #newErrorResult(ErrorCode, Map)
     */
    protected ValidationResultSupport(final R value, final Map<String, Object> context) {
        // Shortcut to the main constructor with NORMAL status and no error code.
        this(ValidationResultStatus.NORMAL, null, value, context);
    }
    
    /**
     * 创建一个{@code ValidationResultSupport}的一般实例, 
     * 内部方法
     * @param status 结果状态，允许为{@code null}
     * @param errorCode 错误码信息，结果状态为非警告时，允许为{@code null}
     * @param value the value of the validation result
     * @param context the context of the validation
     * @see #newInstance(ValidationResultStatus, ErrorCode, Object, Map)
     */
    protected ValidationResultSupport(
            final ValidationResultStatus status, 
            final ErrorCode errorCode, 
            final R value, 
            final Map<String, Object> context) {
        // A null status falls back to NORMAL.
        this.status = (null == status) ? ValidationResultStatus.NORMAL : status;
        // Validity follows enum order: compareTo yields WARN's ordinal minus the status ordinal,
        // so NORMAL (1) and WARN (0) are non-negative while ERROR (-1) and FATAL_ERROR (-2) are
        // negative.
        this.isValid = ValidationResultStatus.WARN.compareTo(this.status) >= 0;
        // Only invalid results get an exception; the delegating getters treat a null exception as
        // "not an error".
        this.exception = isValid ? null : new ValidationException();
        this.value = value;
        // Collections.unmodifiableMap throws NullPointerException on a null map, so every factory
        // needs a non-null context.
        this.context = Collections.unmodifiableMap(context);
        if(!isValid){
            // The exception shares this read-only context view and receives the error code, which
            // may be null.
            exception.setContext(this.context);
            exception.setErrorCode(errorCode);
        }else{
            // Valid results start with an empty builder, so getMessage returns "" until a message
            // is set.
            nonErrorEessage = new StringBuilder();
        }
    }

    @Override
    public String getMessage() {
        // Valid results return the accumulated text; invalid ones return the exception's explicit
        // message if set, else the error code's formatted text.
        if (isValid()) {
            return nonErrorEessage.toString();
        }
        final ValidationException exception = getException();
        if(null != exception){
            return exception.getErrorCodeMessage();
        }else{
            // The constructor gives every invalid result an exception, so instances built here do
            // not reach this branch.
            throw new NullPointerException("why getException() returns null when current result" +
                    "["+getClass()+"]'s valid is ["+isValid()+"!");
        }
    }
    
    public void setMessage(String message) {
        // On a valid result the builder is discarded and rebuilt from message, which must be
        // non-null; on an invalid result the message goes to the exception and overrides the error
        // code's text.
        if (isValid()) {
            nonErrorEessage = null;
            buildInnerMessageIfAbsent(message);
        } else {
            final ValidationException exception = getException();
            if(null != exception){
                exception.setMessage(message);
            }
        }
    }
    
    /**
     * 增加消息,如果内部消息没有创建,就会创建一个,如果已经包含该消息,则忽略
     * @param message 消息
     * @return 当前结果
     */
    public ValidationResultSupport<R> appendMessage(String message){
        buildInnerMessageIfAbsent(message);
        return this;
    }
    
    /**
     * 创建内部的消息对象,单例模式,如果已经包含该消息,则忽略
     * @param message 消息
     * @return 内部的消息
     */
    private StringBuilder buildInnerMessageIfAbsent(String message) {
        // Appending skips a message already present as a substring, with no separator: from "ab",
        // appending "b" leaves "ab" and appending "c" gives "abc".
        if( nonErrorEessage == null ){
            nonErrorEessage = new StringBuilder(message);
        }else{
            if( nonErrorEessage.indexOf(message) >= 0 ){
                return nonErrorEessage;
            }
            nonErrorEessage.append(message);
        }
        return nonErrorEessage;
    }
    
    @Override
    public ValidationResultStatus getStatus() {
        return this.status;
    }
    
    @Override
    public R getValue() {
        return this.value;
    }
    
    @Override
    public ValidationException getException() {
        return this.exception;
    }
    
    @Override
    public Map<String, Object> getContext(){
        return this.context;
    }
    
    @Override
    public String toString(){
        // Status and message always appear; value, the exception's cause and a non-empty context
        // are added only when present, e.g. {'status' : 'NORMAL', 'message' : ''} for a bare
        // normal result.
        StringBuilder detailInfo = new StringBuilder();
        detailInfo.append("{")
            .append("'status' : '").append( getStatus() ).append("', ")
            .append("'message' : '").append( getMessage() ).append("'");
        if( getValue() != null){
            detailInfo.append(", 'value' : '").append( getValue() ).append("'");
        }
        if( getException() != null && getException().getCause() != null){
            detailInfo.append(", 'exception' : '").append( getException().getCause() ).append("'");
        }
        if( getContext() != null && getContext().isEmpty() == false){
            detailInfo.append(", 'context' : '").append( getContext() ).append("'");
        }
        detailInfo.append("}");
        return detailInfo.toString();
    }

    /**
     * 创建一个{@code ValidationResultSupport}实例，其状态为
     * {@link ValidationResultStatus#NORMAL}
     * @param value the value of the validation result
     * @param context the context of the validation
     * @return the new {@code ValidationResult} which is not null
     */
    public static <R> ValidationResultSupport<R> newNormalResult(R value, Map<String, Object> context){
        // Uses the two-argument constructor, so the status is NORMAL and no exception is created.
        return new ValidationResultSupport<R>(value, context);
    }
    
    /**
     * 创建一个{@code ValidationResultSupport}实例，其状态为
     * {@link ValidationResultStatus#WARN}
     * @param value the value of the validation result which is may be null
     * @param context the context of the validation
     * @return the new {@code ValidationResult} which is not null
     */
    public static <R> ValidationResultSupport<R> newWarnResult(R value, Map<String, Object> context){
        // WARN is still valid, so the error code is null and no exception is created.
        return newInstance(ValidationResultStatus.WARN, null, value, context);
    }
    
    /**
     * 创建一个{@code ValidationResultSupport}实例，如果给定的状态
     * 参数为{@code null}，则使用{@link ValidationResultStatus#NORMAL}
     * 
     * @param status 结果状态，允许为{@code null}
     * @param errorCode 错误码信息，结果状态为警告或以上时，允许为{@code null}
     * @param value 验证结果的值,允许为{@code null}
     * @param context 验证上下文
     * @return 结果的一个实例
     */
    public static <R> ValidationResultSupport<R> newInstance(
            final ValidationResultStatus status, 
            final ErrorCode errorCode, 
            final R value, 
            final Map<String, Object> context) {
        
        final ValidationResultSupport<R> result = 
            new ValidationResultSupport<R>(status, errorCode, value, context);
        
        return result;
    }
    
    /**
     * 创建一个{@code ValidationResultSupport}实例，其状态为
     *  {@link ValidationResultStatus#ERROR}
     * @param errorCode the errorCode of the validation result
     * @param context the context of the validation
     * @return the new {@code ValidationResult} which is not null
     */
    public static <R> ValidationResultSupport<R> newErrorResult(ErrorCode errorCode, Map<String, Object> context){
        // Error results carry no value; the error code goes onto the newly created exception.
        return newInstance(ValidationResultStatus.ERROR, errorCode, null, context);
    }
    
    /**
     * 如果该{@link ValidationResult}是有效的，返回{@code true},否则
     * 返回{@code false}，仅仅依赖于{@link #getStatus()}方法的值
     * @see #getStatus()
     * @return 如果校验结果是有效的，返回{@code true},否则返回
     * {@code false}
     */
    public boolean isValid() {
        return this.isValid;
    }
    
    @Override
    public String getReferenceURL() {
        return this.referenceURL;
    }
    
    /**
     * 设置参考URL，如果当前结果不是有效的，同时设置到其异常上
     * @param referenceURL
     */
    public void setReferenceURL(String referenceURL){
        // The URL is kept on the result and, for invalid results, copied to the exception, where
        // ValidationResultJSONFormat reads it.
        final ValidationException exception = getException();
        if(null != exception){
            exception.setReferenceURL(referenceURL);
        }
        this.referenceURL = referenceURL;
    }
    
    /**
     * 获取错误码的key,当前结果，如果不是错误的，直接返回空字符串
     * @return 当前结果，如果不是错误的，直接返回空字符串
     */
    public String getErrorCodeKey(){
        // Returns "" both for valid results and for invalid ones created without an error code.
        return null == exception || null == exception.getErrorCode() ? "" : exception.getErrorCode().getKey();
    }
    
    /**
     * 获取错误码,当前结果，如果不是错误的，直接返回null
     */
    public ErrorCode getErrorCode(){
        return null == exception ? null : exception.getErrorCode();
    }
    
    public Object getValidatedObject(){
        // Only invalid results record the validated object, since setValidatedObject does nothing
        // without an exception, so valid results return null here.
        return null == exception ? null : exception.getValidatedObject();
    }
    
    public void setValidatedObject(Object validatedObject){
        if(null != exception){
            exception.setValidatedObject(validatedObject);
        }
    }
    
    /**
     * Each getErrorCodeMessage overload delegates to the exception and returns "" for valid
     * results instead of throwing.
     */
    public String getErrorCodeMessage(){
        final ValidationException exception = getException();
        if(null != exception){
            return exception.getErrorCodeMessage();
        }
        return "";
    }
    
    public String getErrorCodeMessage(List<Object> parameters){
        final ValidationException exception = getException();
        if(null != exception){
            return exception.getErrorCodeMessage(parameters);
        }
        return "";
    }
    
    public String getErrorCodeMessage(Map<String, Object> parameters){
        final ValidationException exception = getException();
        if(null != exception){
            return exception.getErrorCodeMessage(parameters);
        }
        return "";
    }

    @Override
    public int hashCode() {
        // Compares the same seven fields as equals; the message is hashed by its text because
        // StringBuilder uses identity equality and hashing.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((context == null) ? 0 : context.hashCode());
        result = prime * result + ((exception == null) ? 0 : exception.hashCode());
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
        result = prime * result + (isValid ? 1231 : 1237);
        result = prime * result + ((nonErrorEessage == null) ? 0 : nonErrorEessage.toString().hashCode());
        result = prime * result + ((referenceURL == null) ? 0 : referenceURL.hashCode());
        result = prime * result + ((status == null) ? 0 : status.hashCode());
        result = prime * result + ((value == null) ? 0 : value.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        ValidationResultSupport other = (ValidationResultSupport) obj;
        if (context == null) {
            if (other.context != null) return false;
        } else if (!context.equals(other.context)) return false;
        if (exception == null) {
            if (other.exception != null) return false;
        } else if (!exception.equals(other.exception)) return false;
        if (isValid != other.isValid) return false;
        if (nonErrorEessage == null) {
            if (other.nonErrorEessage != null) return false;
        } else if (other.nonErrorEessage == null || !nonErrorEessage.toString().equals(other.nonErrorEessage.toString())) return false;
        if (referenceURL == null) {
            if (other.referenceURL != null) return false;
        } else if (!referenceURL.equals(other.referenceURL)) return false;
        // Enum constants are singletons, so identity comparison suffices.
        if (status != other.status) return false;
        if (value == null) {
            if (other.value != null) return false;
        } else if (!value.equals(other.value)) return false;
        return true;
    }

    //这里设置的是，如果你设置错误码上下文时我校验结果确实是有效的，你在这里设置就会抛错误。但如果我不是有效的，你想设置上下文的时候完全就可以不会抛异常了;
    public ValidationResultSupport<R> addErrorCodeContext(String key, Object value) throws IllegalStateException {
        // Only invalid results accept error-code context, which the exception later uses for
        // message formatting; a valid result throws IllegalStateException.
        if(!isValid()){
            final ValidationException exception = getException();
            if(null != exception){
                exception.addErrorCodeContext(key, value);
            }
            return this;
        }else{
            throw new IllegalStateException("Current result is valid can't set error code context!");
        }
    }
    
    public Map<String, Object> getErrorCodeContext() throws IllegalStateException{
        // Returns the exception's read-only error-code context; valid results have none and throw
        // IllegalStateException rather than returning an empty map.
        if(!isValid()){
            final ValidationException exception = getException();
            if(null != exception){
                return exception.getErrorCodeContext();
            }else{
                throw new NullPointerException("why getException() returns null when current result" +
                        "["+getClass()+"]'s valid is ["+isValid()+"!");
            }
        }else{
            throw new IllegalStateException("Current result is valid can't set error code context!");
        }
    }
}
