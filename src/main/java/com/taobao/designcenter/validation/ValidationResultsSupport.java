/*
 * Keeps an ordered, duplicate-free collection of validation results in a linked list and answers
 * questions about it by status. Results enter through the add overloads, the copying constructor
 * or the newInstance factories, and all of them pass each item through addIfAbsent, so insertion
 * order is kept and equal results are stored once. Status queries, clear(status), isValid and
 * getValue all walk that one list in insertion order. add and remove return this so calls can be
 * chained.
 */
package com.taobao.designcenter.validation;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 用于记录用户可定处理的校验结果集合的{@link ValidationResults}实现类，使用{@link LinkedList}来实现存储
 */
public class ValidationResultsSupport<R> implements ValidationResults<R> {

  /**
   * 构造函数
   */
  protected ValidationResultsSupport() {
    super();
  }

  /**
   * 以附加其它的组合{@link ValidationResults}，来构建新的{@link ValidationResults}实现子类
   * 
   * @param otherResults 其它的{@link ValidationResults}
   */
  protected ValidationResultsSupport(ValidationResultsSupport<R> otherResults) {
    super();
    // Java picks add(ValidationResults) here because the varargs overload is only tried when no
    // fixed-arity method fits. The call works because the resultList initializer has already run
    // after super(); a null argument throws NullPointerException inside add.
    this.add(otherResults);
  }

  /**
   * {@linkplain ValidationResult application validation results}
   */
  private final List<ValidationResult<R>> resultList = new LinkedList<ValidationResult<R>>();

  /*
   * (non-Javadoc)
   * 
   * @see com.taobao.designcenter.validation.ValidationResults#add(com.taobao.designcenter.validation.
   * ValidationResult, com.taobao.designcenter.validation.ValidationResult[])
   */
  @Override
  public ValidationResults<R> add(ValidationResult<R> result, ValidationResult<R>... others) throws NullPointerException {
    // Only the first argument is checked; elements of others go straight to addIfAbsent.
    if (result == null) {
      throw new NullPointerException("Required ValidationResult argument must not be null!");
    }

    // Order is kept and duplicates are dropped: add(a, b, a) leaves [a, b], and a later add(b)
    // changes nothing.
    this.addIfAbsent(result);

    if (others != null && others.length > 0) {
      for (ValidationResult<R> otherResult : others) {
        this.addIfAbsent(otherResult);
      }
    }

    // 返回调用自身，用于方法连调
    return this;
  }

  /**
   * 检测下有无指定的{@link ValidationResult},如果不存在才进行添加该{@link ValidationResult}
   * 
   * @param result {@link ValidationResult}
   * @see #add(ValidationResult, ValidationResult...)
   */
  private void addIfAbsent(ValidationResult<R> result) {
    // contains compares with equals and scans the whole list. This check keeps each result stored
    // once, so the single remove(result) in remove deletes the only copy.
    if (!this.resultList.contains(result)) {
      // 添加到列表中
      this.resultList.add(result);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.taobao.designcenter.validation.ValidationResults#remove(com.taobao.designcenter.validation.
   * ValidationResult, com.taobao.designcenter.validation.ValidationResult[])
   */
  @Override
  public ValidationResults<R> remove(ValidationResult<R> result, ValidationResult<R>... others)
      throws NullPointerException {
    if (result == null) {
      throw new NullPointerException("Required ValidationResult argument must not be null!");
    }
    // 从列表中删除相应的对象
    this.resultList.remove(result);

    // A result that is not in the list is ignored; removeAll drops every stored item equal to any
    // element of others.
    if (others != null && others.length > 0) {
      // 从列表中删除相应的对象集合
      this.resultList.removeAll(Arrays.asList(others));
    }
    // 返回调用自身，用于方法连调
    return this;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.taobao.designcenter.validation.ValidationResults#getAllResults()
   */
  @Override
  public List<ValidationResult<R>> getAllResults() {
    // The wrapper is a read-only live view: later add or clear calls show through it, and any
    // attempt to modify it throws UnsupportedOperationException.
    return Collections.unmodifiableList(this.resultList);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.taobao.designcenter.validation.ValidationResults#isEmpty()
   */
  @Override
  public boolean isEmpty() {
    return this.resultList.isEmpty();
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.taobao.designcenter.validation.ValidationResults#getAllErrorResults()
   */
  @Override
  public List<ValidationResult<R>> getAllErrorResults() {
    // FATAL_ERROR results are not included, since getResults matches only the exact status given.
    return this.getResults(ValidationResultStatus.ERROR);
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.taobao.designcenter.validation.ValidationResults#getAllWarnResults()
   */
  @Override
  public List<ValidationResult<R>> getAllWarnResults() {
    return this.getResults(ValidationResultStatus.WARN);
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.taobao.designcenter.validation.ValidationResults#getResults(com.taobao.designcenter.validation
   * .ValidationResultStatus)
   */
  @Override
  public List<ValidationResult<R>> getResults(ValidationResultStatus status) throws NullPointerException {
    if (status == null) {
      throw new NullPointerException("The status argument must not be null!");
    }
    List<ValidationResult<R>> results = new LinkedList<ValidationResult<R>>();
    for (ValidationResult<R> result : this.resultList) {
      // equals is called on the argument, so a result whose getStatus() is null never matches.
      if (status.equals(result.getStatus())) {// 是否是指定的验证结果状态
        results.add(result);
      }
    }
    // Unlike getAllResults, this is a fresh snapshot, so later changes to the collection do not
    // appear in it.
    return Collections.unmodifiableList(results);
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    StringBuilder detailsInfo = new StringBuilder();
    detailsInfo.append("{");
    int size = this.resultList.size();
    for (int i = 0; i < size; i++) {
      ValidationResult<R> result = this.resultList.get(i);
      detailsInfo.append("'result-").append(i).append("':").append(result).append(",");
    }
    // With results A and B the builder holds {'result-0':A,'result-1':B, before this step;
    // removing the last comma gives {'result-0':A,'result-1':B}. An empty list appends no comma,
    // lastIndex is -1 and the output is {}.
    int lastIndex = detailsInfo.lastIndexOf(",");
    if (lastIndex > -1) {
      detailsInfo.deleteCharAt(lastIndex);
    }
    detailsInfo.append("}");
    return detailsInfo.toString();
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.taobao.designcenter.validation.ValidationResults#add(com.taobao.designcenter.validation
   * .ValidationResults)
   */
  @Override
  public ValidationResults<R> add(ValidationResults<R> otherResults) {
    // Items are taken in the other collection's order, and those already present here are skipped.
    for (ValidationResult<R> result : otherResults.getAllResults()) {
      this.addIfAbsent(result);
    }
    return this;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.taobao.designcenter.validation.ValidationResults#clear()
   */
  @Override
  public int clear() {
    // The size is read before clearing so the caller learns how many results were discarded, or 0
    // for an empty list.
    int size = this.resultList.size();
    this.resultList.clear();
    return size;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.taobao.designcenter.validation.ValidationResults#clear(com.taobao.designcenter.validation
   * .ValidationResultStatus)
   */
  @Override
  public int clear(ValidationResultStatus status) throws NullPointerException {
    if (status == null) {
      throw new NullPointerException("The status argument must not be null!");
    }
    int count = 0;
    // Iterator.remove allows dropping elements during the walk. Example: statuses [WARN, ERROR,
    // WARN] with WARN remove two results, return 2 and leave [ERROR].
    Iterator<ValidationResult<R>> resultIterator = this.resultList.iterator();
    while (resultIterator.hasNext()) {
      ValidationResult<R> result = resultIterator.next();
      if (status.equals(result.getStatus())) {
        count++;
        resultIterator.remove();
      }
    }
    return count;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.taobao.designcenter.validation.ValidationResults#isEmpty(com.taobao.designcenter.validation
   * .ValidationResultStatus)
   */
  @Override
  public boolean isEmpty(ValidationResultStatus status) {
    // Unlike getResults, status is not checked first: a null status returns true on an empty list
    // and throws NullPointerException from equals otherwise.
    int size = this.resultList.size();
    for (int i = 0; i < size; i++) {
      ValidationResult<R> result = this.resultList.get(i);
      if (status.equals(result.getStatus())) {
        return false;
      }
    }
    return true;
  }

  /**
   * 以默认方式创建 {@link ValidationResultsSupport} 对象
   * 
   * @return {@link ValidationResultsSupport}
   */
  public static <R> ValidationResultsSupport<R> newInstance() {
    ValidationResultsSupport<R> results = new ValidationResultsSupport<R>();
    return results;
  }

  /**
   * 以附加其它的组合{@link ValidationResultsSupport}，来构建新的{@link ValidationResultsSupport}实现子类
   * 
   * @return {@link ValidationResultsSupport}
   */
  public static <R> ValidationResultsSupport<R> newInstance(ValidationResultsSupport<R> anotherResults,
      ValidationResultsSupport<R>... otherResultsArray) {
    // Merges in argument order, with anotherResults first and then each array element, keeping
    // only the first copy of a result. Example: [a, b] and [b, c] give [a, b, c].
    ValidationResultsSupport<R> results = new ValidationResultsSupport<R>(anotherResults);
    int size = Array.getLength(otherResultsArray);
    for (int i = 0; i < size; i++) {
      ValidationResultsSupport<R> otherResults = otherResultsArray[i];
      results.add(otherResults);
    }
    return results;
  }

  private static final long serialVersionUID = -1919731531299403419L;

  /*
   * (non-Javadoc)
   * 
   * @see java.lang.Object#hashCode()
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // The hash depends on the list's contents and their order; an empty list, whose hash is 1,
    // gives 31 * 1 + 1 = 32.
    result = prime * result + ((resultList == null) ? 0 : resultList.hashCode());
    return result;
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.lang.Object#equals(java.lang.Object)
   */
  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null) return false;
    // Because getClass is compared, a subclass instance is never equal to a plain
    // ValidationResultsSupport, even when both hold the same results.
    if (getClass() != obj.getClass()) return false;
    // List.equals compares position by position, so the same results in a different order are not
    // equal.
    ValidationResultsSupport<R> other = (ValidationResultsSupport<R>) obj;
    if (resultList == null) {
      if (other.resultList != null) return false;
    }
    else if (!resultList.equals(other.resultList)) return false;
    return true;
  }

  @Override
  public boolean isValid() {
    // WARN results do not make the collection invalid, and an empty collection is valid.
    return this.isEmpty(ValidationResultStatus.ERROR) && this.isEmpty(ValidationResultStatus.FATAL_ERROR);
  }

  @Override
  public R getValue() {
    // Returns the value of the earliest-added result whose value is non-null, or null when no
    // result has one or the list is empty.
    for (ValidationResult<R> result : this.resultList) {
      R value = result.getValue();
      if (value != null) {
        return value;
      }
    }
    return null;
  }
}
