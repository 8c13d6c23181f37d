/*
 * Holds static registries for error codes: a list of registered resource bundles, and a map from
 * error-code key to ErrorCode. addErrorCode first runs assertErrorCode, which rejects a key that
 * is already stored or missing from the bundle named by the code's module, and stores the code
 * only after that. assertModuleErrorCode does a prefix check for a module against its bundle's
 * keys. parseErrorCodeNumber pulls the first six-digit run out of a key.
 */
package com.taobao.designcenter.validation.errorcode;

import com.taobao.designcenter.resource.PropertyResourceBundleManager;

import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>
 * 错误码枚举元素帮助工具类
 * <p />
 */
public abstract class ErrorCodes {

  // ========================================================================
  // ResourceBundle

  private static volatile boolean registeredResourceBundles = false;

  /**
   * Each registration appends to this list and nothing is deduplicated, so a name registered twice
   * adds its bundle twice.
   */
  private static final List<ResourceBundle> errorCodeResourceBundles = new CopyOnWriteArrayList<ResourceBundle>();

  public static void registerResourceBundles(String name, String... others) {
    // A null others array counts as no extra names.
    int othersLength = others == null ? 0 : others.length;

    // 添加主资源
    errorCodeResourceBundles.add(PropertyResourceBundleManager.getBundle(name));

    // 添加其它几个关联的资源
    for (int i = 0; i < othersLength; i++) {
      String otherName = others[i];
      ResourceBundle resourceBundle = PropertyResourceBundleManager.getBundle(otherName);
      errorCodeResourceBundles.add(resourceBundle);
    }

    // The flag is set after the bundles are added and is true after any call that completes, since
    // the main bundle is always added.
    registeredResourceBundles = !errorCodeResourceBundles.isEmpty();
  }

  public static boolean isRegisteredResourceBundles() {
    return registeredResourceBundles;
  }

  // ============================================================================
  // ErrorCodes

  private static final Map<String, ErrorCode> errorCodesRepository = new ConcurrentHashMap<String, ErrorCode>();

  /**
   * 按照key进行缓存
   * 
   * @param errorCode {@link ErrorCode}
   */
  static void addErrorCode(ErrorCode errorCode) throws RuntimeException, NullPointerException, MissingResourceException {
    // 进行断言
    assertErrorCode(errorCode);
    // 存放错误码枚举常量
    String errorCodeKey = errorCode.getKey();
    // The key has passed the duplicate check in assertErrorCode, so this put adds a new entry
    // rather than replacing an existing one.
    errorCodesRepository.put(errorCodeKey, errorCode);
  }

  /**
   * 验证errorCode
   * 
   * @param errorCode {@link ErrorCode}
   * @throws RuntimeException 当资源中不存在errorCode时，抛出的异常
   * @throws NullPointerException 传递参数errorCode为空时
   * @throws MissingResourceException 当不能定位到相应资源时抛出的异常
   */
  static void assertErrorCode(ErrorCode errorCode) throws RuntimeException, NullPointerException, MissingResourceException {
    // A null errorCode fails here with NullPointerException.
    String errorCodeKey = errorCode.getKey();
    // 通过key判断是否被重复定义
    if (errorCodesRepository.containsKey(errorCodeKey)) {
      throw new RuntimeException("errorCodekey[" + errorCodeKey + "] has been registered,please change another one!");
    }
    // 通过模块的资源bundle名称获取资源，验证其中是否存在相应的错误码键
    // 如果不存在则给出相应提示

    String resourceBundleName = errorCode.getModule().getResourceBundleName();
    ResourceBundle resourceBundle = PropertyResourceBundleManager.getBundle(resourceBundleName);

    // The key must appear exactly as given in the module's bundle, or registration stops with a
    // RuntimeException that names the bundle.
    if (!resourceBundle.containsKey(errorCodeKey)) {
      throw new RuntimeException("errorCodeKey[" + errorCodeKey + "] can't be found in resource bundle name["
          + resourceBundleName + "]");
    }
  }

  /**
   * 校验广义错误码<code>errorCodeModule</code>
   * 
   * @param errorCodeModule {@link ErrorCodeModule} 错误码模块
   * @throws RuntimeException 当资源中不存在模块错误码时，抛出的异常
   * @throws NullPointerException 传递参数errorCodeModule为空时
   * @throws MissingResourceException 当不能定位到相应资源时抛出的异常
   */
  static void assertModuleErrorCode(ErrorCodeModule errorCodeModule) throws RuntimeException, NullPointerException,
      MissingResourceException {

    String moduleErrorCode = errorCodeModule.getModuleErrorCode();

    String resourceBundleName = errorCodeModule.getResourceBundleName();
    ResourceBundle resourceBundle = PropertyResourceBundleManager.getBundle(resourceBundleName);

    // 对于错误码为"XXX001"
    // 只要定义的枚举错误码中有相关"XXX"的前缀就属于合法错误码
    int length = moduleErrorCode.length();
    // Example from the comment above: module code XXX accepts the bundle key XXX001 because its
    // first three characters equal XXX. A key that is exactly XXX does not count, because it must
    // be strictly longer.
    for (String key : resourceBundle.keySet()) {
      if (key.length() > length) {
        // 截取相应的错误码前缀
        String definedModuleErrorCode = key.substring(0, length);
        // The first matching key ends the check, so the iteration order of keySet does not affect
        // the outcome.
        if (definedModuleErrorCode.equals(moduleErrorCode)) {
          // 发现相应的前缀
          return;
        }
      }
    }
    // 错误码未定义在相应的资源文件中
    throw new RuntimeException("moduleErrorCode[" + moduleErrorCode + "] can't be found in resource bundle name["
        + resourceBundleName + "]");
  }

  /**
   * 获得指定的错误码类型{@link ErrorCode}对象
   * 
   * @param errorCodeKey 指定类型元素的Key
   * @return {@link ErrorCode}
   */
  public static ErrorCode getErrorCode(String errorCodeKey) {
    // Returns null for a key that was never stored through addErrorCode.
    return errorCodesRepository.get(errorCodeKey);
  }

  /**
   * 获取错误码枚举类型中的数字信息，本体匹配6位数字
   * 
   * @param errorCode {@link ErrorCode}
   * @return 6位数字
   */
  public static Integer parseErrorCodeNumber(ErrorCode errorCode) {
    return parseErrorCodeNumber(errorCode.getKey());
  }

  /**
   * 匹配6位数字
   */
  public static final Pattern SIX_FIGURE_NUMBER_PATTERN = Pattern.compile("\\d{6}");

  /**
   * 错误码中的数字统一按{@link #SIX_FIGURE_NUMBER_PATTERN}匹配
   */
  public static final Pattern ERROR_CODE_NUMBER_PATTERN = ErrorCodes.SIX_FIGURE_NUMBER_PATTERN;

  /**
   * 获取错误码枚举类型中的数字信息，本体匹配6位数字
   * 
   * @param errorCodeKey {@link ErrorCode#getKey()}
   * @return 6位数字
   */
  public static Integer parseErrorCodeNumber(String errorCodeKey) {
    // ERROR_CODE_NUMBER_PATTERN refers to SIX_FIGURE_NUMBER_PATTERN, which is declared above it
    // and so is initialised first.
    Matcher matcher = ERROR_CODE_NUMBER_PATTERN.matcher(errorCodeKey);
    // find searches anywhere in the key rather than matching the whole string: a key ending in
    // 1234567 yields 123456, the leftmost six digits.
    if (matcher.find()) {
      String errorCodeNumberValue = matcher.group();
      // Six digits always fit in an Integer; leading zeros are dropped, so 000110 becomes 110.
      return Integer.valueOf(errorCodeNumberValue);
    }
    // A key with no six consecutive digits gives null, not 0.
    return null;
  }
}
