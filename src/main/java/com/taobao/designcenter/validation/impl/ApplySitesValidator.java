/*
 * Validates a comma-separated list of apply-site IDs and, when it passes, reports the largest ID
 * as an ApplySites value. doValidate runs three checks in a fixed order (non-empty, format, known
 * value) and stops at the first failure, adding only that error result. Each later step depends on
 * the earlier ones: Integer.valueOf is reached only after the format check has passed.
 */
package com.taobao.designcenter.validation.impl;

import com.taobao.designcenter.common.util.StringUtil;
import com.taobao.designcenter.enums.ApplySites;
import com.taobao.designcenter.enums.SiteType;
import com.taobao.designcenter.validation.AbstractValidator;
import com.taobao.designcenter.validation.ValidationResult;
import com.taobao.designcenter.validation.ValidationResultSupport;
import com.taobao.designcenter.validation.ValidationResults;
import com.taobao.designcenter.validation.errorcode.dcsdk.SiteErrorCode;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

/**
 * ApplySites（适用站点）参数校验
 */
public class ApplySitesValidator extends AbstractValidator<String, ApplySites> {

	/**
	 * Used with matches(), so the whole string must be one- or two-digit numbers joined by single
	 * commas: "1,12" passes, while "", "1,", "1,,2" and "123" fail.
	 */
	private final static Pattern applySitesFormatPattern = Pattern
			.compile("([0-9]{1,2}(,[0-9]{1,2})*)");

	
	@Override
	public void doValidate(String applySitesIDs, Map<String, Object> context, ValidationResults<ApplySites> results)throws NullPointerException, IllegalArgumentException, RuntimeException {
		// The cleaned string replaces the parameter, so every check and the final parse see the
		// same value.
		applySitesIDs = StringUtil.removeWhileSpace(applySitesIDs);
		ValidationResult<ApplySites> notEmptyResult = validateNotEmpty(applySitesIDs, context);
		if(!notEmptyResult.isValid()){
			results.add(notEmptyResult);
			return;
		}
		ValidationResult<ApplySites> formatResult = validateFormat(applySitesIDs, context);
		if(!formatResult.isValid()){
			results.add(formatResult);
			return;
		}
		ValidationResult<ApplySites> valueResult = validateValue(applySitesIDs, context);
		if(!valueResult.isValid()){
			results.add(valueResult);
			return;
		}
		
		// All three checks have passed here, so each piece has the one- or two-digit form the
		// pattern allows.
		String[] applySitesIDsArray = StringUtil.splitCSV(applySitesIDs);
		int size = applySitesIDsArray.length;
		String applySitesIDString;
		Integer applySitesID;
		// A TreeSet keeps the IDs in ascending order and drops duplicates.
		Set<Integer> applySitesIDsSet = new TreeSet<Integer>();
		for (int i = 0; i < size; i++) {
			applySitesIDString = applySitesIDsArray[i];
			applySitesID = Integer.valueOf(applySitesIDString);
			applySitesIDsSet.add(applySitesID);
		}

		// 取排序后最大的站点编号
		applySitesID = null;
		// Walking the ascending set to its end leaves the largest ID. For "3,1,3" the set is {1,
		// 3}, so 3 is reported. The set cannot be empty, because the input passed the non-empty
		// and format checks.
		for (Integer id : applySitesIDsSet) {
			applySitesID = id;
		}
		// validateValue has already confirmed that ApplySites.valueOf is non-null for every ID,
		// including this largest one.
		results.add(ValidationResultSupport.newNormalResult(ApplySites.valueOf(applySitesID), context));
		
	}
	
	
	/**
	 * Fails for null or "". The normal result carries a null value, because only doValidate
	 * produces the final ApplySites.
	 */
	ValidationResult<ApplySites> validateNotEmpty(String applySitesIDs,Map<String, Object> context){
		if (StringUtils.isEmpty(applySitesIDs)) {
			ValidationResult<ApplySites> result = ValidationResultSupport
					.newErrorResult(SiteErrorCode.EMPTY_APPLY_SITES_ID, context);
			return result;
		}else{
			return ValidationResultSupport.newNormalResult(null, context);		
		}
	}
	
	ValidationResult<ApplySites> validateFormat(String applySitesIDs,Map<String, Object> context){
		Matcher matcher = applySitesFormatPattern.matcher(applySitesIDs);
		
		ValidationResultSupport<ApplySites> result = null;
		if (matcher.matches()) {
			result = ValidationResultSupport.newNormalResult(null, context);
		} else {
			
			result = ValidationResultSupport.newErrorResult(
					SiteErrorCode.INVALID_FORMAT_APPLY_SITES_ID, context);
			
			result.addErrorCodeContext("applySitesIDs", applySitesIDs);
		}
		return result;
	}

	/**
	 * Stops at the first ID for which ApplySites.valueOf returns null. The error reports that ID
	 * together with the full list of accepted values.
	 */
	ValidationResult<ApplySites> validateValue(String applySitesIDs,Map<String, Object> context){
		String[] applySitesIDsArray = StringUtil.splitCSV(applySitesIDs);
		int size = applySitesIDsArray.length;
		String applySitesIDString;
		Integer applySitesID;
		List<Integer> valuesList =  ApplySites.valuesList();
		for (int i = 0; i < size; i++) {
			applySitesIDString = applySitesIDsArray[i];
			applySitesID = Integer.valueOf(applySitesIDString);
			if(ApplySites.valueOf(applySitesID)==null){
				
				ValidationResultSupport<ApplySites> result = ValidationResultSupport
						.newErrorResult(
						SiteErrorCode.INVALID_VALUE_ARRATY_SITES_ID, context);
				result.addErrorCodeContext("applySitesID", applySitesID);
				result.addErrorCodeContext("applySitesIDValues", valuesList);
				
				return result;
			}
		}
		return ValidationResultSupport.newNormalResult(null, context);
	}
	
	
	/**
	 * Parses the IDs into a sorted set and has SiteType.isValidType judge the set as a whole. On
	 * failure, the error carries the raw string and a message that groups the IDs by SiteType. On
	 * success, it returns the ApplySites of the largest ID.
	 */
	ValidationResult<ApplySites> validatSiteType(String applySitesIDs,Map<String, Object> context){
		String[] applySitesIDsArray = StringUtil.splitCSV(applySitesIDs);
		int size = applySitesIDsArray.length;
		String applySitesIDString;
		Integer applySitesID;
		Set<Integer> applySitesIDsSet = new TreeSet<Integer>();
		
		boolean valid = false;
		for (int i = 0; i < size; i++) {
			applySitesIDString = applySitesIDsArray[i];
			applySitesID = Integer.valueOf(applySitesIDString);
			applySitesIDsSet.add(applySitesID);
		}

		valid = SiteType.isValidType(applySitesIDsSet);

		if(!valid){
			ValidationResultSupport<ApplySites> result = ValidationResultSupport
					.newErrorResult(
							SiteErrorCode.INVALID_TYPE_ARRATY_SITES_ID, context);
			result.addErrorCodeContext("applySitesIDs", applySitesIDs);
			result.addErrorCodeContext("detailMessage", getInvalidSiteTypeDetailMessage(applySitesIDsSet));
			return result;
		}else{
			applySitesID = null;
			for (Integer id : applySitesIDsSet) {
				applySitesID = id;
			}
			
			return ValidationResultSupport.newNormalResult(ApplySites.valueOf(applySitesID), context);
		}
	}
	
	/**
	 * 生成适用站点id列表非法时，对应的错误信息描述 。<br>
	 * 通过指定的非法站点类型编号 集合，查找等价平台类型： {@link SiteType}，生成该平台类型的集合信息 作为 错误信息描述
	 * 
	 * @param invalidApplySitesIDsSet
	 *            非法平台类型编号 集合
	 * @return 非法适用站点id列表的错误信息描述
	 */
	private String getInvalidSiteTypeDetailMessage(
			Set<Integer> invalidApplySitesIDsSet) {
		// Each entry is appended as a comma, then the SiteType, then its ID set's string form. A
		// non-empty result therefore begins with a comma, and an empty map yields "".
		StringBuilder detailMessage = new StringBuilder();
		Map<SiteType, Set<Integer>> siteTypesMap = SiteType
				.parsedSiteTypesMap(invalidApplySitesIDsSet);
		SiteType siteType;
		Set<Integer> applySitesIDsSet;
		for (Map.Entry<SiteType, Set<Integer>> entry : siteTypesMap.entrySet()) {
			siteType = entry.getKey();
			applySitesIDsSet = entry.getValue();
			detailMessage.append(",").append(siteType).append(applySitesIDsSet);
		}
		return detailMessage.toString();
	}
	
}
