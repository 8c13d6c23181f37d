/*
 * Parses a module template's HTML as a body fragment and checks that the body holds exactly one
 * root element, a div. That div's class list must include both the module-specific class and
 * tshop-um. doValidate first runs validateRootElement on the body's child elements; an ERROR
 * outcome is added and ends the check. Otherwise, the class checks run on the single root, and
 * their results are added only if they contain errors. The helpers build results with getContext()
 * rather than the context passed to doValidate.
 */
package com.taobao.designcenter.validation.impl;

import com.taobao.designcenter.Util.ModuleUtil;
import com.taobao.designcenter.template.ModuleTemplate;
import com.taobao.designcenter.validation.AbstractValidator;
import com.taobao.designcenter.validation.ValidationResult;
import com.taobao.designcenter.validation.ValidationResultStatus;
import com.taobao.designcenter.validation.ValidationResultSupport;
import com.taobao.designcenter.validation.ValidationResults;
import com.taobao.designcenter.validation.ValidationResultsSupport;
import com.taobao.designcenter.validation.Validator;
import com.taobao.designcenter.validation.errorcode.dcsdk.ModuleErrorCodeEnum;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * <h3>模块根元素校验</h3>
 * 确保一个模块的挂载点为一个唯一的根容器，即一个 HTML 档内 <code>&lt;body&gt;</code> 只能包含一对
 * <code>&lt;div&gt;</code>；
 * 并且根 div 的 class 属性中必须包含用户模块的类名以及 <code>tshop-um</code>。
 */
public class ModuleRootElementValidator extends
		AbstractValidator<ModuleTemplate, String> implements
		Validator<ModuleTemplate, String> {
	private static final String DIV_TAG_NAME = "div";

	@Override
	public void doValidate(ModuleTemplate module, Map<String, Object> context,
			ValidationResults<String> results) throws NullPointerException {
		String pageContent = module.getContent();
		List<Element> childrenElements = findBodyChildrenElements(pageContent);
		ValidationResult<String> result = validateRootElement(
				childrenElements, module);
		ValidationResultStatus status = result.getStatus();
		// For an ERROR status only the root-element result is added. For any other status that
		// result itself is not added, and only class-check errors are recorded.
		switch (status) {
		case ERROR:// 如果错误
			results.add(result);
			break;
		default:
			// A non-error result means validateRootElement saw exactly one child, so this guard
			// holds and get(0) is the root.
			if (childrenElements.size() > 0) {
				Element rootElement = childrenElements.get(0);
				ValidationResults<String> otherResults = validateUserModuleClass(
						rootElement, module);
				if (!otherResults.getAllErrorResults().isEmpty()) {
					results.add(otherResults);
				}
			}
			break;
		}
	}

	/**
	 * <ul>
	 * <li>CASE 1 检查模块中仅有一个根元素div
	 * <li>CASE 2 多个根元素
	 * <li>CASE 3 若根元素不是 Div
	 * </ul>
	 * 
	 * @param bodyChildrenElements
	 *            模块根元素的子元素
	 */
	private ValidationResult<String> validateRootElement(
			List<Element> bodyChildrenElements, ModuleTemplate module) {
		String content = module.getContent();
		ValidationResultSupport<String> result = null;
		int size = bodyChildrenElements.size();
		String moduleFileName = module.getFile();

		// There are three cases. No child element is an error. Several children are an error,
		// whose message also notes when the first child is not a div. A single child is then
		// judged by its tag name.
		if (size < 1) {
			result = ValidationResultSupport.newErrorResult(
					ModuleErrorCodeEnum.NO_ROOT_ELEMENT, getContext());
			result.addErrorCodeContext("moduleFileName", moduleFileName)
					.addErrorCodeContext("tag", DIV_TAG_NAME);
		} else if (size > 1) {
			result = ValidationResultSupport.newErrorResult(
					ModuleErrorCodeEnum.NO_UNIQUE_ROOT_ELEMENT, getContext());
			result.addErrorCodeContext("moduleFileName", moduleFileName);
			String firstElementName = bodyChildrenElements.get(0).nodeName();
			// The comparison ignores case, so a first tag named "DIV" still counts as a div and
			// gets the plain "！" ending.
			if (!DIV_TAG_NAME.equalsIgnoreCase(firstElementName)) {
				result.appendMessage("，并且第一个标签不是div标签，而是")
						.appendMessage(firstElementName).appendMessage("标签！");
			} else {
				result.appendMessage("！");
			}
		} else {
			Element childElement = bodyChildrenElements.get(0);
			String elementName = childElement.nodeName();
			// An exact "div" is normal. A name that equals div only when case is ignored yields a
			// warning that carries the content. Any other tag is an INVALID_ROOT_ELEMENT error.
			if (!DIV_TAG_NAME.equals(elementName)) {
				if (DIV_TAG_NAME.equalsIgnoreCase(elementName)) {
					result = ValidationResultSupport.newWarnResult(content,
							getContext());
					result.setMessage("模块页面 [" + moduleFileName + "]中根标签名称建议为 "
							+ DIV_TAG_NAME + "（小写）。实际上，您定义的标签名为："
							+ elementName + "！");
				} else {
					result = ValidationResultSupport.newErrorResult(
							ModuleErrorCodeEnum.INVALID_ROOT_ELEMENT,
							getContext());
					result.addErrorCodeContext("moduleFileName", moduleFileName)
							.addErrorCodeContext("tag", DIV_TAG_NAME)
							.addErrorCodeContext("elementName", elementName);
				}
			} else {
				result = ValidationResultSupport.newNormalResult(content,
						getContext());
			}
		}
		return result;
	}

	/**
	 * 校验用户模块的根节点的 class属性。
	 * 
	 * @param divRootElement
	 *            用户模块化模板的根节点
	 * @param module
	 *            用户模块化模板
	 * @return ValidationResults 校验的结果
	 */
	private ValidationResults<String> validateUserModuleClass(
			Element divRootElement, ModuleTemplate module) {
		ValidationResultsSupport<String> results = ValidationResultsSupport
				.newInstance();

		Set<String> styleClasses = divRootElement.classNames();
		// Only non-blank class names are counted, so a class attribute holding only whitespace
		// counts as having no class.
		int size = 0;
		for (String styleClass : styleClasses) {
			if (!StringUtils.isBlank(styleClass)) {
				size++;
			}
		}
		String moduleID = module.getId();
		ValidationResultSupport<String> result;

		String userModuleStyleClassName = ModuleUtil
				.createClassNameForUserModuleDiv(moduleID);
		// With no classes, a single error names the expected module class. Otherwise the module
		// class and tshop-um are checked separately. So class="tshop-um" alone yields one error,
		// and classes matching neither yield two.
		if (size < 1) {
			result = ValidationResultSupport.newErrorResult(
					ModuleErrorCodeEnum.NO_USER_MODULE_SELECTOR_ON_ROOT_ELEMENT,
					getContext());
			result.addErrorCodeContext("moduleFileName", module.getFile())
					.addErrorCodeContext("userModuleStyleClassName",
							userModuleStyleClassName);
			results.add(result);
		} else {
			if (!styleClasses.contains(userModuleStyleClassName)) {
				result = ValidationResultSupport.newErrorResult(
						ModuleErrorCodeEnum.NO_REQUIRED_SELECTOR_ON_ROOT_ELEMENT,
						getContext());
				result.addErrorCodeContext("moduleFileName", module.getFile())
						.addErrorCodeContext("expectedClassName",
								userModuleStyleClassName);
				results.add(result);
			}

			if (!styleClasses.contains("tshop-um")) {
				result = ValidationResultSupport.newErrorResult(
						ModuleErrorCodeEnum.NO_REQUIRED_SELECTOR_ON_ROOT_ELEMENT,
						getContext());
				result.addErrorCodeContext("moduleFileName", module.getFile())
						.addErrorCodeContext("expectedClassName",
								"tshop-um");
				results.add(result);
			}
		}

		return results;
	}

	/**
	 * 获取 htmlContent 的错误信息
	 * 
	 * @param expectedClassName
	 *            必须存在的 CSS 类选择器
	 * @param module
	 *            模块
	 */
	static String getErrorMessage(String expectedClassName, ModuleTemplate module) {
		// Combines the module's file name and the required class into one message.
		String message = "模块页面 [" + module.getFile()
				+ "]的根标签div的class属性中,必须存在CSS类选择器: "
				+ expectedClassName + " !";
		return message;
	}

	/**
	 * 获取 html 的 body 元素
	 */
	private Element bodyElement(String pageContent) {
		// parseBodyFragment places the content inside a generated document body, so a fragment
		// without html or body tags still has a body to inspect.
		Document doc = Jsoup.parseBodyFragment(pageContent);
		Element bodyElement = doc.body();
		return bodyElement;
	}

	/**
	 * 获取 body 的子元素
	 */
	private List<Element> findBodyChildrenElements(String pageContent) {
		Element bodyElement = bodyElement(pageContent);
		// children() returns element children only, so text around or between tags does not count
		// toward the root-element checks.
		Elements childElements = bodyElement.children();
		return childElements;
	}

}
