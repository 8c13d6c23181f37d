/*
 * Checks a module ID and records one error result per problem found, instead of stopping at the
 * first. An ID that is not printable ASCII gets a single error, and the other checks are skipped.
 * Otherwise, each forbidden character from invalidCharactersMap and each upper-case letter adds
 * its own error. A normal result is added only when results is still empty.
 */
package com.taobao.designcenter.validation.impl;

import com.taobao.designcenter.validation.AbstractValidator;
import com.taobao.designcenter.validation.ValidationResultSupport;
import com.taobao.designcenter.validation.ValidationResults;
import com.taobao.designcenter.validation.errorcode.dcsdk.ModuleErrorCodeEnum;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * <h3>用户模块ID(moduleID)校验</h3>
 * 模块ID只能由可打印的 ASCII 字符组成，不能包含 CSS 选择器中的特殊字符，且不能包含大写字母。
 */
public class ModuleIDValidator extends AbstractValidator<String, String> {
	/**
	 * Maps each forbidden character to the label used in messages. LinkedHashMap keeps insertion
	 * order, so errors come out in this order, and the map is exposed only as an unmodifiable
	 * view.
	 */
	static final Map<String, String> invalidCharactersMap;
	static {
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put(" ", "空格");
		map.put(".", "\".\"号");
		map.put(">", ">号");
		map.put(":", ":号");
		map.put("#", "#号");
		map.put("[", "[号");
		map.put("]", "]号");
		map.put("+", "+号");
		map.put("|", "|号");
		map.put("~", "~号");
		map.put("\"", "\"号");
		map.put("=", "=号");
		map.put("(", "(号");
		map.put(")", ")号");
		map.put("*", "*号");
		invalidCharactersMap = Collections.unmodifiableMap(map);
	}

	private static final String ERROR_MESSAGE_PREFIX = "模块 module ID 不能出现 ";

	static final String getErrorMessage(String invalidCharacter) {
		return ERROR_MESSAGE_PREFIX
				+ ModuleIDValidator.invalidCharactersMap.get(invalidCharacter);
	}

	@Override
	public void doValidate(String moduleID, Map<String, Object> context,
			ValidationResults<String> results) throws NullPointerException {

		// An empty ID is also rejected with NullPointerException, not with an error result.
		if (moduleID == null || moduleID.isEmpty()) {
			throw new NullPointerException("Module ID must not be null!");
		}

		ValidationResultSupport<String> result;
		// isAsciiPrintable accepts only characters 32 to 126, so a space passes here and is caught
		// by the character loop below.
		if (!StringUtils.isAsciiPrintable(moduleID)) {
			result = ValidationResultSupport.newErrorResult(
					ModuleErrorCodeEnum.NON_ALPHA_ID, context);
			results.add(result);
		} else {
			for (Map.Entry<String, String> invalidCharacterEntry : ModuleIDValidator.invalidCharactersMap
					.entrySet()) {
				String invalidCharacter = invalidCharacterEntry.getKey();
				if (moduleID.contains(invalidCharacter)) {
					result = ValidationResultSupport.newErrorResult(
							ModuleErrorCodeEnum.INVALID_CHAR_ON_ID, context);
					result.addErrorCodeContext("invalidChar",
							ModuleIDValidator.invalidCharactersMap
									.get(invalidCharacter));
					results.add(result);
				}
			}

			char[] moduleIDChars = moduleID.toCharArray();
			// The reported position i + 1 is 1-based: for "aBc" the error names position 2 and the
			// character 'B'.
			for (int i = 0; i < moduleIDChars.length; i++) {
				char moduleIDChar = moduleIDChars[i];
				if (Character.isUpperCase(moduleIDChar)) {
					result = ValidationResultSupport.newErrorResult(
							ModuleErrorCodeEnum.NON_LOWER_CASE_ID, context);
					result.addErrorCodeContext("moduleID", moduleID);
					result.addErrorCodeContext("i", Integer.valueOf(i + 1));
					result.addErrorCodeContext("moduleIDChar",
							Character.valueOf(moduleIDChar));
					results.add(result);
				}
			}

			// Checks the whole results collection passed in, so entries already present before
			// this call also suppress the normal result.
			if (results.isEmpty()) {
				result = ValidationResultSupport.newNormalResult(moduleID,
						context);
				results.add(result);
			}
		}

	}

}
