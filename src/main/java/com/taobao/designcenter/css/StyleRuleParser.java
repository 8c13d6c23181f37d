/*
 * Parses a block of CSS text into StyleRule objects, one per distinct selector. parse first calls
 * filter, which strips comments, splits the text at each closing brace and keeps the fragments
 * that pass a brace-count test. Each kept fragment is then split into a selector and a body: the
 * selector is normalised and built through Styles, and the body is turned into declarations.
 * Problems are not thrown but collected in three message buffers, read after parse; they are never
 * reset, so calling parse again appends to them.
 */
package com.taobao.designcenter.css;

import com.taobao.designcenter.common.util.CollectionUtil;
import com.taobao.designcenter.common.util.ExceptionUtil;
import com.taobao.designcenter.common.util.StringUtil;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

public class StyleRuleParser {

	/**
	 * Shared empty result. parse detects the empty case by reference, so filter must return this
	 * exact instance on each of its empty paths.
	 */
	private static final String[] EMPTY_STRING_ARRAY = new String[0];

	public static final String DECLARATION_DELIMITER = "}";

	public static final String FITLER_DELIMITER = "{";

	/**
	 * A lone '}' is taken literally by the regex engine. Splitting with limit 0 drops trailing
	 * empty pieces, so "a{x:1}b{y:2}" yields "a{x:1" and "b{y:2".
	 */
	private final static Pattern DECLARATION_SPLIT_PARTTERN = Pattern.compile(
			DECLARATION_DELIMITER, Pattern.MULTILINE);

	/**
	 * The brace is escaped because a bare '{' would be read as the start of a quantifier.
	 */
	private final static Pattern DECLARATION_NAME_VALUE_SPLIT_PARTTERN = Pattern
			.compile("\\" + FITLER_DELIMITER, Pattern.MULTILINE);

	private final String styleCode;

	public StyleRuleParser(String styleCode) throws NullPointerException {

		if (styleCode == null || styleCode.isEmpty()) {

			throw new NullPointerException(
					"styleCode argument must not be null!");
		}

		this.styleCode = styleCode;
	}

	/**
	 * Diagnostics filled by filter and parse: errors mark lost input, warnings mark skipped
	 * fragments, and infos mark duplicate selectors and overrides.
	 */
	private final StringBuilder errorMessage = new StringBuilder();

	private final StringBuilder warnMessage = new StringBuilder();

	private final StringBuilder infoMessage = new StringBuilder();

	String getErrorMessage() {
		return errorMessage.toString();
	}

	String getWarnMessage() {
		return warnMessage.toString();
	}

	String getInfoMessage() {
		return infoMessage.toString();
	}

	public final String getStyleCode() {
		return styleCode;
	}

	private String[] filter() throws RuntimeException {

		String source = styleCode;

		// If comment removal throws, the stack trace is printed and the unfiltered text is parsed
		// instead.
		try {

			source = StringUtil.filterCSSComment(source);

		} catch (Throwable ignore) {

			ignore.printStackTrace();
		}

		String[] initdeclarations = DECLARATION_SPLIT_PARTTERN.split(source, 0);

		// A zero-length split arises when the text holds only closing braces, e.g. "}}". An empty
		// string instead yields one empty fragment, which fails the brace test and ends in the
		// second empty check.
		if (initdeclarations == null || initdeclarations.length == 0) {

			errorMessage.append("There is no any CSS style declaration in the source of CSS [source : "
					+ styleCode + "]");

			return EMPTY_STRING_ARRAY;
		}

		// filter and ignore the invalid declaration.
		List<String> validDeclartions = new LinkedList<String>();

		// A fragment is kept only when StringUtil.appears reports the opening brace for count 1
		// and not for count 2. Any other fragment, such as text after the last closing brace, is
		// logged as a warning and dropped.
		for (String initDeclaration : initdeclarations) {

			boolean isValiddeclaration = StringUtil.appears(initDeclaration,
					FITLER_DELIMITER, 1)
					&& !StringUtil.appears(initDeclaration, FITLER_DELIMITER, 2);

			if (!isValiddeclaration) {

				warnMessage
						.append("The CSS style declaration [" + initDeclaration
								+ "] is invalid!");

				continue;
			}

			validDeclartions.add(initDeclaration);
		}

		if (validDeclartions.isEmpty()) {

			errorMessage.append("There is no any CSS style declaration in the source of CSS [source : "
					+ styleCode + "]");

			return EMPTY_STRING_ARRAY;
		}

		return validDeclartions.toArray(EMPTY_STRING_ARRAY);
	}

	public List<StyleRule> parse() throws IllegalStateException,
			RuntimeException {

		List<StyleRule> styleRules = Collections.<StyleRule> emptyList();

		String[] declartionStringArray = filter();

		// The comparison is by reference, not content; it holds because filter returns the shared
		// constant whenever nothing survives.
		if (EMPTY_STRING_ARRAY.equals(declartionStringArray)) {
			return styleRules;
		}

		styleRules = new CollectionUtil.ListedSet<StyleRule>();

		for (String declarationString : declartionStringArray) {

			String[] declarationNameAndValuePair = DECLARATION_NAME_VALUE_SPLIT_PARTTERN
					.split(declarationString);

			// A fragment like "div{" splits to just "div", since trailing empty pieces are
			// removed, so it is skipped without a message.
			if (declarationNameAndValuePair == null
					|| declarationNameAndValuePair.length < 2) {
				continue;
			}

			String declarationName = declarationNameAndValuePair[0];

			declarationName = Styles.formatStyleDeclarationName(declarationName);

			StyleSelector selector = Styles
					.createStyleDeclarationName(declarationName);

			String declarationValue = declarationNameAndValuePair[1];

			StyleDeclarations newStyleDeclarations = null;

			// If the body cannot be parsed, the error is logged and newStyleDeclarations stays
			// null, and that null is still passed to the rule.
			try {

				newStyleDeclarations = Styles
						.createStyleDeclarations(declarationValue);

			} catch (RuntimeException rtEx) {

				String errorMessage = ExceptionUtil.getStackMessage(rtEx);

				this.errorMessage.append(errorMessage);
			}

			// For a repeated selector this returns the earlier rule, so the new declarations merge
			// into it and any override messages go to the info buffer.
			StyleRule styleRule = createStyleRuleIfAbsent(styleRules, selector);

			styleRule.addStyleDeclarations(newStyleDeclarations);

			String message = styleRule.getOverrideMessages();

			if (!StringUtil.isEmpty(message)) {
				this.infoMessage.append(message);
			}

			styleRules.add(styleRule);
		}

		styleRules = Collections.unmodifiableList(styleRules);

		return styleRules;
	}

	/**
	 * Scans the list comparing selectors with equals. A newly built rule is not added here; parse
	 * adds it.
	 */
	private StyleRule createStyleRuleIfAbsent(List<StyleRule> styleRules,
			StyleSelector selector) {

		for (StyleRule style : styleRules) {

			StyleSelector existedSelector = style.getStyleSelector();

			// duplicated style declaration name

			if (existedSelector.equals(selector)) {

				String message = "The depulicated CSS selector [" + selector
						+ "];";

				infoMessage.append(message);

				return style;
			}
		}

		StyleRule style = new StyleRule();

		style.setStyleSelector(selector);

		return style;
	}
}
