package com.taobao.designcenter.validation;

/**
 * {@link ValidationResult}的状态
 * <p>开发者可以调用{@link ValidationResult#getStatus()}方法来读取校验结果的状
 * 态,对于正常、警告、错误、致命错误这四类状态,{@code ValidationResult}会有
 * 如下的区分:
 * <ul>
 * <li>正常,{@code ValidationResult}返回{@code true};</li>
 * <li>警告,{@code ValidationResult}返回{@code true};</li>
 * <li>错误,{@code ValidationResult}返回{@code false};</li>
 * <li>致命错误,{@code ValidationResult}返回{@code false};</li>
 * </ul>
 * <p>警告和错误的区分在于程序要不要继续处理, 但这个程序员要自己决定
 */
public enum ValidationResultStatus {
    
    /**
     * 正常
     */
    NORMAL,
    /**
     * 警告
     */
    WARN,
    /**
     * 错误
     */
    ERROR,
    /**
     * 致命错误
     */
    FATAL_ERROR;
    
    //可与位运算符配合使用
    private final int value = 1 << ordinal();
    
    public int getValue(){
        return this.value;
    }
}
