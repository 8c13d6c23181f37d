/*
 * Wraps an error key and an already-filled message taken from a filter log line, so both message
 * methods ignore their parameters and return the stored text. With no module, the minor code is
 * the full key. Equality and hashing use key and message together, so the same key with different
 * text counts as two codes.
 */
package com.taobao.designcenter.validation.errorcode.dcsdk;

import com.taobao.designcenter.validation.errorcode.ErrorCode;
import com.taobao.designcenter.validation.errorcode.ErrorCodeModule;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * 由TBMLFilter过滤日志中的一行（"错误码|描述信息"）生成的动态错误码
 * <p />
 * 不属于任何{@link ErrorCodeModule}，也不向{@link com.taobao.designcenter.validation.errorcode.ErrorCodes}注册，
 * 描述信息即日志中已填充好的信息
 */
public class TBMLFilterErrorCode implements ErrorCode {

  private final String key;

  private final String message;

  /**
   * @param key 错误码，如DCSDK-200001
   * @param message 描述信息
   */
  public TBMLFilterErrorCode(String key, String message) {
    this.key = key;
    this.message = message;
  }

  /**
   * @return <code>null</code>，动态错误码没有所属类别
   */
  @Override
  public ErrorCodeModule getModule() {
    return null;
  }

  /**
   * @return 没有所属类别，整个错误码即是小类错误码
   */
  @Override
  public String getMinorErrorCode() {
    return key;
  }

  @Override
  public String getKey() {
    return key;
  }

  @Override
  public String getErrorMessage(Map<String, Object> parametersMap) {
    return message;
  }

  @Override
  public String getErrorMessage(List<Object> parametersList) {
    return message;
  }

  @Override
  public String toString() {
    return key;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (!(obj instanceof TBMLFilterErrorCode)) return false;
    TBMLFilterErrorCode other = (TBMLFilterErrorCode) obj;
    // Expects non-null key and message, since both are dereferenced here and in hashCode; the
    // instanceof check also admits subclasses.
    return key.equals(other.key) && message.equals(other.message);
  }

  @Override
  public int hashCode() {
    // Example: a key hash of 5 and a message hash of 7 give 31*5+7 = 162, so swapping the two
    // strings usually changes the result.
    return 31 * key.hashCode() + message.hashCode();
  }
}
