package com.taobao.designcenter.validation;

/**
 * {@link Validator}模块的常量接口类
 */
public interface Constants {
    
    /** 当前包名:com.taobao.designcenter.validation */
    public static final String PACKAGE_NAME = Constants.class.getPackage().getName();
    
    /**
     * SDK中定义的{@code ErrorCode}资源包名
     * 注意:只是文件名，该文件一定与{@code Constants#PACKAGE_NAME}在同一目录，
     * 也就是说在{@code Constants#PACKAGE_NAME}表示的目录中
     */
    public static final String SDK_VALIDATION_ERROR_CODE_RESOURCE_BUNDLE_NAME = PACKAGE_NAME+".DC_SDK_ValidationErrorCode";
    
    /**
     * tbml-filter 资源包名
     * 注意:包含path;不包括后缀名(properties)
     */
    public static final String TBML_FILTER_PROPERTIES_LOCATION = "META-INF/tbml-filter-messages";
}
