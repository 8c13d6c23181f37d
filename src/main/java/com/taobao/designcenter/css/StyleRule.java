/*
 * Pairs a CSS selector with its block of declarations and renders the pair as text. Declarations
 * are created lazily on first access, and merging new ones goes through their override step, whose
 * messages this class wraps with the selector. Sorting orders rules by selector alone, while
 * equality needs both selector and declarations to match.
 */
package com.taobao.designcenter.css;

public class StyleRule implements Comparable<StyleRule> {

	private StyleDeclarations styleDeclarations;

	private StyleSelector styleSelector;

	public StyleRule(StyleSelector name, StyleDeclarations value) {
		this.styleSelector = name;
		this.styleDeclarations = value;
	}

	public String getOverrideMessages() {

		String overrideMessages = null;

		String messages = getStyleDeclarations().getOverrideMessages();

		// Returns null, not an empty string, when nothing was overridden, so callers must check
		// for null.
		if (!messages.isEmpty()) {

			overrideMessages = "The style rule[selector:" + styleSelector
					+ "] override messages : " + messages;
		}

		return overrideMessages;
	}

	public StyleRule() {

	}

	@Override
	public boolean equals(Object obj) {

		if (this == obj)
			return true;

		if (obj == null)
			return false;

		if (getClass() != obj.getClass())
			return false;

		final StyleRule that = (StyleRule) obj;

		// A null selector or null declarations makes this instance unequal to any other instance.
		if (this.styleSelector != null
				&& this.styleSelector.equals(that.styleSelector)) {

			if (this.styleDeclarations != null
					&& this.styleDeclarations.equals(that.styleDeclarations)) {

				return true;
			}

			return false;
		}

		return false;
	}

	/**
	 * @return the styleDeclarations, created empty if not set yet
	 */
	public final StyleDeclarations getStyleDeclarations() {

		// Lazy creation lets merging and message lookups run on a rule built with the no-argument
		// constructor.
		if (this.styleDeclarations == null) {

			this.styleDeclarations = new StyleDeclarations();
		}

		return styleDeclarations;
	}

	/**
	 * @param styleDeclarations
	 *            the styleDeclarations to set
	 */
	public final void setStyleDeclarations(StyleDeclarations styleDeclarations) {
		this.styleDeclarations = styleDeclarations;
	}

	public final void addStyleDeclarations(StyleDeclarations styleDeclarations) {

		// Merges into the existing declarations; setStyleDeclarations replaces them instead.
		getStyleDeclarations().override(styleDeclarations);
	}

	public final StyleSelector getStyleSelector() {
		return styleSelector;
	}

	public final void setStyleSelector(StyleSelector styleSelector) {
		this.styleSelector = styleSelector;
	}

	@Override
	public int compareTo(StyleRule other) {

		// Rules with the same selector compare as 0 even when their declarations differ.
		return this.styleSelector.compareTo(other.styleSelector);
	}

	@Override
	public String toString() {

		// Uses the platform line separator and tab indents; toRealString gives compact single-line
		// output instead.
		String lineSeparator = System.getProperty("line.separator");

		StringBuilder toStringBuilder = new 
				StringBuilder(styleSelector.getName())
				.append("{")
				.append(lineSeparator);

		for (StyleDeclaration declaration : styleDeclarations) {

			toStringBuilder
				.append("\t")
				.append(declaration)
				.append(lineSeparator);
		}

		toStringBuilder
			.append("}").append(lineSeparator);

		return toStringBuilder.toString();
	}

	public String toRealString() {

		StringBuilder toStringBuilder = new 
				StringBuilder(styleSelector.getName() + "{")
				.append(styleDeclarations.toRealString())
				.append("}");

		return toStringBuilder.toString();
	}

	@Override
	public int hashCode() {
		// Hashes the compact text of the selector name plus declarations.
		return toRealString().hashCode();
	}
}
