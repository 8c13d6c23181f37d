/*
 * Checks that every selector in a module's CSS file begins with the class-selector namespace built
 * from the module id. doValidate finds the CSS file from the template path and the module
 * directory name, reads it, and passes the text to validateContent. validateContent parses the
 * text with ShopCssFilter and takes the selectors from the keys of the filter's CSS structure.
 * validateSelectors then adds an error or a warning for each selector that does not begin with the
 * full namespace. A normal result carrying the filtered CSS is added only if no errors were found.
 */
package com.taobao.designcenter.validation.impl;

import com.taobao.designcenter.Util.FileSystemUtil;
import com.taobao.designcenter.Util.ModuleUtil;
import com.taobao.designcenter.filter.ShopCssFilter;
import com.taobao.designcenter.filter.TBMLFilterHelper;
import com.taobao.designcenter.template.ModuleTemplate;
import com.taobao.designcenter.validation.AbstractValidator;
import com.taobao.designcenter.validation.ValidationResultSupport;
import com.taobao.designcenter.validation.ValidationResults;
import com.taobao.designcenter.validation.ValidationResultsSupport;
import com.taobao.designcenter.validation.Validator;
import com.taobao.designcenter.validation.errorcode.dcsdk.CSSErrorCodeEnum;
import com.taobao.top.tbml.logger.FilteredLogger;
import com.taobao.top.tbml.logger.FilteredReason;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.SystemUtils;

/**
 * CSS 选择器命名规范 校验器。<br>
 * CSS选择器请加上命名空间，命名空间格式：本模块的唯一id；多个名字组成的复合选择器，请在以上选择器基础上增加后代选择器。
 * <br>
 */
public class ModuleCSSClassSelectorValidator extends
		AbstractValidator<ModuleTemplate, String>implements
		Validator<ModuleTemplate, String> {

	static final String NO_CONTEXT_EXCEPTION_MESSAGE = "Contexts argument must specify one context map object!";

	@Override
	public void doValidate(ModuleTemplate module,Map<String, Object> context, ValidationResults<String> results)throws NullPointerException {
		// If the key is absent, get returns null and toString throws the declared
		// NullPointerException.
		String templateAbsolutePath = context.get("template.absolute.path").toString();
		File templateDirectory = new File(templateAbsolutePath);
		File moduleCSSFile = FileSystemUtil.moduleCSSFile(templateDirectory,module.getDirName());

		String moduleID = module.getId();
		
		// A missing CSS file is raised as an exception instead of being reported as a validation
		// result.
		if (!moduleCSSFile.exists()) {
			throw new IllegalArgumentException("The module CSS file("
					+ module.getDirName()
					+ ".css) can't be found by template absolute path in context object["
					+ "template.absolute.path"
					+ ","
					+ templateAbsolutePath + "]");
		}

		try {
			// The file is decoded with the JVM's default file encoding, not with a fixed charset.
			String cssFileContent = FileUtils.readFileToString(moduleCSSFile,
					SystemUtils.FILE_ENCODING);
			results.add(validateContent(cssFileContent, moduleID));
		} catch (IOException ioEx) {
			// The IOException is wrapped in an unchecked exception, so read failures reach the
			// caller instead of appearing in the results.
			throw new RuntimeException(ioEx);
		}
	}

	/**
	 * 校验CSS内容选择器命名规范
	 * 
	 * @param cssFileContent
	 *            CSS内容
	 * @param moduleID
	 *            用户模块 ID
	 */
	public ValidationResults<String> validateContent(String cssFileContent,String moduleID) {
		// The same results object goes to the filter's logger and to validateSelectors, so every
		// outcome of one call lands in a single collection.
		ValidationResults<String> results =ValidationResultsSupport.newInstance();
		ShopCssFilter filter = createCssFilter(results);
		// 我们只需要解析CSS内容，所以第二个参数为空字符串即可。
		String filteredCSSContent = filter.filterCss(cssFileContent, "");
		@SuppressWarnings("unchecked")
		Set<ArrayList<String>> selectors = filter.getCssStructure().keySet();
		results = validateSelectors(selectors, results,moduleID);
		// Only errors block the normal result. Warnings about a missing descendant selector still
		// let the filtered CSS through.
		if (results.getAllErrorResults().isEmpty()) {
			ValidationResultSupport<String> result = ValidationResultSupport
					.newNormalResult(filteredCSSContent, getContext());
			results.add(result);
		}
		return results;
	}


	/**
	 * 校验 CSS 选择器命名规范
	 * <ol>
	 * <li>复合选择器必须以该模块ID对应的类选择器全名开头；
	 * 只以模块类选择器开头而缺少后代选择器时给出警告
	 * </ol>
	 * 
	 * @param selectors
	 *            CSS所有的选择器
	 * @param results
	 *            校验结果
	 * @param moduleID
	 *            用户模块 ID
	 */
	ValidationResults<String> validateSelectors(
			Set<ArrayList<String>> selectors, ValidationResults<String> results,String moduleID) {
		String fullSelectorNamePrefix = ModuleUtil.createClassSelectorFullNameForUserModuleCSSFile(moduleID);
		String selectorNamePrefix = ModuleUtil.createClassSelectorNameForUserModuleCSSFile(moduleID);
		String fullSelectorName,selectorName;
		StringBuilder selectorNameStringBuilder=null;
		ValidationResultSupport<String> result = null;
		// The check compares joined strings, not individual parts. Each part is trimmed and
		// followed by one space, so parts [" a ", "b"] become "a b " with a trailing space.
		for (ArrayList<String> selector : selectors) {
			selectorNameStringBuilder = new StringBuilder();
			for (String s : selector) {
				selectorNameStringBuilder.append(s.trim()).append(" ");
			}
			fullSelectorName = selectorNameStringBuilder.toString();
			// A selector that starts with the full namespace passes with no result recorded.
			if (!fullSelectorName.startsWith(fullSelectorNamePrefix)) {
				// result is cleared on each failing selector so no earlier result carries over
				// into this one.
				result = null;
				// A selector that starts with neither prefix is an error. The module id, the
				// actual joined selector and the expected short prefix are stored as error-code
				// context.
				if (!fullSelectorName.startsWith(selectorNamePrefix)) {
					result = ValidationResultSupport.newErrorResult(
							CSSErrorCodeEnum.SELECTOR_PREFIX, getContext());
					result.addErrorCodeContext("moduleID", moduleID);
					result.addErrorCodeContext("actualSelectorName", fullSelectorName);
					result.addErrorCodeContext("expectedSelectorNamePrefix", selectorNamePrefix);
				} else {//命名空间少了后代选择器，提示用户选择器定义不规范
					result = ValidationResultSupport.newWarnResult(fullSelectorName, getContext());
					selectorName = fullSelectorNamePrefix + " "+ selector.get(selector.size() - 1);
					result.setMessage(getWarnMessage(fullSelectorName, selectorName, moduleID));
				}
				results.add(result);
			}
		}
		return results;
	}
	
	
	
	/**
	 * Builds the Chinese suggestion text shown with the warning, naming the module, the actual
	 * selector and the suggested selector.
	 */
	String getWarnMessage(String actualSelectorName,String expectedSelectorName,String moduleID){
		StringBuilder warnMessage = new StringBuilder();
		warnMessage.append("建议在模块[" + moduleID
				+ "]的模块化CSS文件中，选择器:" + actualSelectorName
				+ " 命名为：" +expectedSelectorName
		);
		return warnMessage.toString();
	}

	/**
	 * The filter runs in SDK mode, and its logger is bound to this call's results.
	 */
	private ShopCssFilter createCssFilter(ValidationResults<String> results) {
		ShopCssFilter filter = new ShopCssFilter(
				TBMLFilterHelper.SDK,
				new FilteredLoggerImpl(results));
		return filter;
	}

	/**
	 * Receives the filter's log callbacks. log prints only the context map to standard output.
	 */
	private static final class FilteredLoggerImpl implements FilteredLogger {

		private final ValidationResults<String> results;

		public FilteredLoggerImpl(ValidationResults<String> results) {
			this.results = results;
		}

		@Override
		public void log(FilteredReason reason, Map<String, String> context) {
			System.out.println(context);
		}
	}

}
