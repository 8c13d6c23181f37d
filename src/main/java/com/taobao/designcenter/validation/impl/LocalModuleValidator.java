/*
 * Runs the module checks on a user module's local source files, but only when the module's
 * directory is modular. The template directory path comes from the context map under
 * "template.absolute.path". Each call builds a new list of inner validators, runs every one with
 * the same module and context, and adds each returned result set into the caller's results.
 */
package com.taobao.designcenter.validation.impl;

import com.taobao.designcenter.Util.FileSystemUtil;
import com.taobao.designcenter.template.ModuleTemplate;
import com.taobao.designcenter.validation.AbstractValidator;
import com.taobao.designcenter.validation.ValidationResults;
import com.taobao.designcenter.validation.Validator;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 本地用户模块源文件校验器。<br>
 * 本地用户模块源文件包括 module(html文件)、模块化css文件 。
 * 
 */
public class LocalModuleValidator extends AbstractValidator<ModuleTemplate, String> {

	@Override
	public void doValidate(ModuleTemplate module, Map<String, Object> context,
			ValidationResults<String> results) throws NullPointerException,
			IllegalArgumentException, RuntimeException {
		// ObjectUtils.toString turns a missing key (null) into "", so an absent path and an empty
		// path both fail the check below.
		String templateDirectoryAbsolutePath = ObjectUtils.toString(context
				.get("template.absolute.path"));
		if (StringUtils.isEmpty(templateDirectoryAbsolutePath)) {
			throw new IllegalArgumentException(
					"templateDirectoryAbsolutePath must be set in context,its key is "
							+ "template.absolute.path" + ".");
		}
		File moduleDirectory = FileSystemUtil.module(
				templateDirectoryAbsolutePath, module.getDirName());

		// Non-modular modules return with no results added, not even a normal one.
		if (!FileSystemUtil.isModular(moduleDirectory)) {// 非模块化的模块无需校验
			return;
		} else {
			// The list is rebuilt on every call, so inner validators keep no state from one module
			// to the next.
			List<Validator<ModuleTemplate, String>> valiatorList = getInnerValidatorList();
			for (Validator<ModuleTemplate, String> validator : valiatorList) {
				results.add(validator.validate(module, context));
			}
		}
	}

	/**
	 * The order is fixed: the root element check runs before the CSS selector check. Both results
	 * are always collected, even if the first one reports errors.
	 */
	private List<Validator<ModuleTemplate, String>> getInnerValidatorList() {
		List<Validator<ModuleTemplate, String>> validatorList = new LinkedList<Validator<ModuleTemplate, String>>();
		// 检查模块根元素
		validatorList.add(new ModuleRootElementValidator());
		// 校验 CSS 选择器命名规范
		validatorList.add(new ModuleCSSClassSelectorValidator());
		return validatorList;
	}

}
