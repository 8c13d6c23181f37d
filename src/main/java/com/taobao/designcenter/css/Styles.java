/*
 * Static helpers that build StyleSelector, StyleDeclarations and StyleRule objects from CSS
 * strings. They also hold two process-wide registries: one maps File to StyleFileInfo, the other
 * maps selectors to declarations. Both registries are sorted concurrent maps, and merge(StyleRule)
 * uses that ordering to find the next lower selector. The create methods work bottom-up: a body is
 * split into properties, each property into a name and a value, and the results are wrapped into
 * declarations and rules. merge(Set, Set) combines two rule sets by selector without touching the
 * registry.
 */
package com.taobao.designcenter.css;

import com.taobao.designcenter.common.util.CollectionUtil;

import java.io.File;
import java.util.Collection;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentNavigableMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.regex.Pattern;

public class Styles {

	/**
	 * Global selector registry. A ConcurrentSkipListMap without a comparator needs Comparable
	 * keys, and its ordering decides which entry merge treats as the parent.
	 */
	private static final ConcurrentNavigableMap<StyleSelector, StyleDeclarations> styleDeclarationMap = new ConcurrentSkipListMap<StyleSelector, StyleDeclarations>();

	private static final Pattern STYLE_PROPERTY_SPLIT_PATTERN = Pattern
			.compile(";");

	private static final Pattern STYLE_PROPERTY_NAME_VALUE_SPLIT_PATTERN = Pattern
			.compile(":");

	private static final Pattern GROUP_SPLIT_PATTERN = Pattern.compile(",");

	private static final ParserFactory factory = new SingletonParserFactory();

	private static final ConcurrentNavigableMap<File, StyleFileInfo> styleFileObjectCache 
			= new ConcurrentSkipListMap<File, StyleFileInfo>();

	/**
	 * A later info for an equal File replaces the earlier one.
	 */
	public static void addStyleFileObject(final StyleFileInfo styleFileInfo) {

		File sourceFile = styleFileInfo.getSourceFile();

		styleFileObjectCache.put(sourceFile, styleFileInfo);
	}

	public static StyleFileInfo getStyleFileObject(File styleFile) {

		final StyleFileInfo styleFileInfo = styleFileObjectCache.get(styleFile);

		return styleFileInfo;
	}

	/**
	 * Returns a live view of the cache values, so it reflects later changes to the cache.
	 */
	public static Collection<StyleFileInfo> getAllStyleFileObjects() {

		return styleFileObjectCache.values();
	}

	static StyleFileInfo createStyleFileObject(File styleFile) {

		StyleFileInfo styleFileInfo = new StyleFileInfo(styleFile);

		addStyleFileObject(styleFileInfo);

		return styleFileInfo;
	}

	public static String getStyleFileMessage(File styleFile) {

		StyleFileInfo existedStyleFileObject = getStyleFileObject(styleFile);

		if (existedStyleFileObject == null) {

			return "";
		}

		return existedStyleFileObject.toString();
	}

	/**
	 * Returns the cached info if there is one; otherwise creates one and registers it.
	 */
	static StyleFileInfo createStyleFileObjectIfAbsent(File styleFile) {

		StyleFileInfo existedStyleFileObject = getStyleFileObject(styleFile);

		return existedStyleFileObject != null ? existedStyleFileObject
				: Styles.createStyleFileObject(styleFile);
	}

	/**
	 * Replaces any declarations already stored under an equal selector rather than merging with
	 * them.
	 */
	public static void addRule(StyleRule styleRule) {

		styleDeclarationMap.put(styleRule.getStyleSelector(),
				styleRule.getStyleDeclarations());
	}

	public static StyleDeclarations get(StyleSelector name) {

		return styleDeclarationMap.get(name);
	}

	public static void clear() {
		styleDeclarationMap.clear();
	}

	public static void addBodyStyleDeclaration(StyleRule styleRule) {

		addSpecialStyleRule(styleRule, "body");
	}

	/**
	 * Looks up the declarations registered for the selector named value, retrying with its
	 * upper-case form, and appends them to the rule's own declarations. For example, "body" is
	 * tried as "body" and then as "BODY", while "*" has no different upper-case form and gets only
	 * one lookup.
	 */
	public static void addSpecialStyleRule(StyleRule styleRule, String value) {

		if (value == null) {

			throw new NullPointerException(
					"The value argument must not be nulling!");
		}

		if (styleRule == null) {

			throw new NullPointerException(
					"The StyleRule argument must not be nulling!");
		}

		String upperValue_ = value.toUpperCase();

		StyleSelector name = Styles.createStyleDeclarationName(value);

		StyleDeclarations styleDecValue = Styles.get(name);

		if (styleDecValue == null && !upperValue_.equals(value)) {

			// Reuses the selector just built and renames it in place for the second lookup.
			name.setName(upperValue_);

			styleDecValue = Styles.get(name);
		}

		if (styleDecValue == null) {
			return;
		}

		StyleDeclarations exsitedValue = styleRule.getStyleDeclarations();

		exsitedValue.addAll(styleDecValue);
	}

	public static void addAsteriskStyleDeclaration(StyleRule styleRule) {

		addSpecialStyleRule(styleRule, "*");
	}

	public static void addHTMLStyleDeclaration(StyleRule styleRule) {

		addSpecialStyleRule(styleRule, "html");
	}

	public static void merge(StyleRule styleRule) {

		String illegalArgExpMessage = "The argument of "
				+ StyleRule.class.getCanonicalName() + " instance must ";

		if (styleRule == null) {
			throw new IllegalArgumentException(illegalArgExpMessage
					+ "not be nulling!");
		}

		StyleSelector name = styleRule.getStyleSelector();

		if (name == null) {
			throw new IllegalArgumentException(illegalArgExpMessage
					+ "have its name object!");
		}

		StyleDeclarations value = styleRule.getStyleDeclarations();

		if (value == null) {
			throw new IllegalArgumentException(illegalArgExpMessage
					+ "have its value object!");
		}

		addRule(styleRule);

		// lowerEntry gives the greatest key strictly below name. With keys a < b < c, merging c
		// pulls from b, the recursion then merges b with a, and it stops at a because nothing is
		// lower; recursion depth grows with the number of lower keys.
		Map.Entry<StyleSelector, StyleDeclarations> styleDeclarationEntity = styleDeclarationMap.lowerEntry(name);

		if (styleDeclarationEntity == null) {
			return;
		}

		StyleDeclarations parentValue = styleDeclarationEntity.getValue();

		StyleSelector parentName = styleDeclarationEntity.getKey();

		StyleRule parentRule = new StyleRule();

		parentRule.setStyleSelector(parentName);

		parentRule.setStyleDeclarations(parentValue);

		Collection<StyleDeclaration> styleDeclarations = value
				.getStyleProperties();

		// Properties already present, judged by equals, are skipped, so a repeated merge does not
		// duplicate them.
		for (StyleDeclaration property : parentValue.getStyleProperties()) {

			if (!styleDeclarations.contains(property)) {

				styleDeclarations.add(property);
			}
		}

		// The rebuilt parent rule carries the same selector and the same declarations object, so
		// addRule in the recursion re-puts an identical entry before descending.
		merge(parentRule);
	}

	public static StyleSelector createStyleDeclarationName(
			String declarationNameString) {

		StyleSelector name = new StyleSelector();

		name.setName(declarationNameString);

		return name;
	}

	public static StyleDeclarations createStyleDeclarations(
			String declarationValueString) throws IllegalArgumentException {

		StyleDeclarations value = new StyleDeclarations();

		Queue<StyleDeclaration> styleDeclarations = createStyleDeclarationQueue(declarationValueString);

		value.setStyleProperties(styleDeclarations);

		return value;
	}

	public static Queue<StyleDeclaration> createStyleDeclarationQueue(
			String declarationValueString) throws IllegalArgumentException {

		if (declarationValueString == null) {

			throw new IllegalArgumentException(
					"A string of declaration value must not be nulling!");
		}

		// "color:red; font: 12px" splits into "color:red" and " font: 12px". A body made only of
		// semicolons, such as ";;", yields no pieces and is rejected, while an empty body yields
		// one empty piece and an empty queue.
		String[] stylePropertyStrings = STYLE_PROPERTY_SPLIT_PATTERN
				.split(declarationValueString);

		if (stylePropertyStrings == null || stylePropertyStrings.length == 0) {

			throw new IllegalArgumentException(
					"The string value of declaration [ Source: "
							+ declarationValueString
							+ " ] can't be splited by "
							+ STYLE_PROPERTY_SPLIT_PATTERN.pattern());
		}

		Queue<StyleDeclaration> styleDeclarations = new LinkedList<StyleDeclaration>();

		for (String stylePropertyString : stylePropertyStrings) {

			// Limit 2 splits only at the first colon, so a value that contains a colon stays
			// whole. Pieces with no colon are skipped, and only the value is trimmed, so " font"
			// keeps its leading space.
			String[] styleNameAndValuePair = STYLE_PROPERTY_NAME_VALUE_SPLIT_PATTERN
					.split(stylePropertyString, 2);

			if (styleNameAndValuePair == null
					|| styleNameAndValuePair.length < 2) {
				continue;
			}

			String stylePropertyName = styleNameAndValuePair[0];

			StylePropertyName name = createStylePropertyName(stylePropertyName);

			String stylePropertyValue = styleNameAndValuePair[1].trim();

			StylePropertyValue value = createStylePropertyValue(stylePropertyValue);

			StyleDeclaration property = createStyleDeclaration(name, value);

			styleDeclarations.add(property);
		}

		return styleDeclarations;
	}

	public static StylePropertyName createStylePropertyName(
			String stylePropertyName) {

		StylePropertyName instance = new StylePropertyName();

		instance.setName(stylePropertyName);

		return instance;
	}

	public static StylePropertyValue createStylePropertyValue(
			String stylePropertyValue) {

		StylePropertyValue instance = new StylePropertyValue();

		instance.setValue(stylePropertyValue);

		return instance;
	}

	public static StyleDeclaration createStyleDeclaration(
			StylePropertyName name, StylePropertyValue value) {

		StyleDeclaration instance = new StyleDeclaration();

		instance.setStylePropertyName(name);

		instance.setStylePropertyValue(value);

		return instance;
	}

	public static Set<StyleRule> createStyleRules(StyleSelector name,
			StyleDeclarations value) {

		// Grouped selectors become one rule per name: "h1,h2" gives rules for "h1" and "h2" that
		// share one StyleDeclarations instance. Names are not trimmed, so "h1, h2" gives " h2". A
		// single name reuses the given selector object.
		String[] names = GROUP_SPLIT_PATTERN.split(name.getName());

		int length = names.length;

		Set<StyleRule> styleRules = CollectionUtil.createListedSet();

		if (length > 1) {

			for (String groupName : names) {

				StyleRule instance = new StyleRule();

				StyleSelector styledeclarationName = new StyleSelector();

				styledeclarationName.setName(groupName);

				instance.setStyleSelector(styledeclarationName);

				instance.setStyleDeclarations(value);

				styleRules.add(instance);
			}

		} else {

			StyleRule instance = createStyleRule(name, value);

			styleRules.add(instance);
		}

		return styleRules;
	}

	public static StyleSelector createStyleSelector(String styleSelectorName) {

		StyleSelector styleSelector = new StyleSelector();

		styleSelector.setName(styleSelectorName);

		return styleSelector;
	}

	public static StyleRule createStyleRule(StyleSelector name,
			StyleDeclarations value) {

		return new StyleRule(name, value);
	}

	public final static Pattern AT_LEAST_ONE_WHILESPACE_PATTERN = Pattern
			.compile("\\s+");

	/**
	 * Collapses each whitespace run into one space and trims the ends, so "  div\n\t p " becomes
	 * "div p". parse applies this before building selectors, so spacing alone does not yield
	 * different names.
	 */
	public static String formatStyleDeclarationName(String styleDeclarationName) {

		final String AT_LEAST_ONE_WHILESPACE_REPLACEMENT = " ";

		String formatedOne = AT_LEAST_ONE_WHILESPACE_PATTERN.matcher(
				styleDeclarationName).replaceAll(
				AT_LEAST_ONE_WHILESPACE_REPLACEMENT);

		return formatedOne.trim();
	}

	/**
	 * When the new set is empty, the existing set itself is returned. Otherwise existing rules are
	 * loaded into a TreeMap by selector, and a later equal selector replaces an earlier one. Each
	 * new rule either fills a slot that is absent or empty by CollectionUtil.isEmpty, or has its
	 * declarations appended to the existing StyleDeclarations object, which is changed in place.
	 * The result is rebuilt in selector order.
	 */
	public static Set<StyleRule> merge(final Set<StyleRule> existedStyleRules,
			final Set<StyleRule> newStyleRules) {

		if (CollectionUtil.isEmpty(newStyleRules)) {
			return existedStyleRules;
		}

		Map<StyleSelector, StyleDeclarations> existedStyleRuleMap = new TreeMap<StyleSelector, StyleDeclarations>();

		// add into the exist style rule into memory map
		for (StyleRule existedStyleRule : existedStyleRules) {

			StyleSelector existedStyleSelector = existedStyleRule
					.getStyleSelector();

			StyleDeclarations existedStyleDeclarations = existedStyleRule
					.getStyleDeclarations();

			existedStyleRuleMap.put(existedStyleSelector,
					existedStyleDeclarations);
		}

		for (StyleRule newStyleRule : newStyleRules) {

			StyleSelector newStyleSelector = newStyleRule.getStyleSelector();

			StyleDeclarations newStyleDeclarations = newStyleRule
					.getStyleDeclarations();

			StyleDeclarations existedStyleDeclarations = existedStyleRuleMap
					.get(newStyleSelector);

			if (CollectionUtil.isEmpty(existedStyleDeclarations)) {

				existedStyleRuleMap.put(newStyleSelector, newStyleDeclarations);

				continue;
			}

			// append the new StyleDeclarations into the existing StyleRule
			// with the same selector
			existedStyleDeclarations.addAll(newStyleDeclarations);
		}

		Set<StyleRule> styleRules = CollectionUtil.createListedSet();

		// update the new style rules
		for (Map.Entry<StyleSelector, StyleDeclarations> entry : existedStyleRuleMap
				.entrySet()) {

			StyleDeclarations existedStyleDeclarations = entry.getValue();

			StyleRule styleRule = Styles.createStyleRule(entry.getKey(),
					existedStyleDeclarations);

			styleRules.add(styleRule);
		}

		existedStyleRuleMap = null;

		return styleRules;
	}

	/**
	 * Rejects a null factory and otherwise delegates parser creation to it.
	 */
	public static Parser createParser(ParserFactory factory) {

		if (factory == null) {

			throw new NullPointerException("The "
					+ ParserFactory.class.getName()
					+ " must not be not nulling!");
		}

		return factory.createParser();
	}

	public static Parser createParser() {

		return Styles.createParser(factory);
	}
}
