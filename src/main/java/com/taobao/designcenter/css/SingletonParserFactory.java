/*
 * Hands out one lazily built Parser per factory instance, using double-checked locking on a
 * volatile field. That parser reads a style file line by line, trims each line, drops lines
 * starting with @, and joins the rest into one string. The string goes to StyleRuleParser. Its
 * rules and its info, warn and error messages are copied into the StyleFileInfo obtained from
 * Styles. An exception while reading or parsing is stored as the file's error message instead of
 * being thrown to the caller.
 */
package com.taobao.designcenter.css;

import com.taobao.designcenter.common.util.ExceptionUtil;
import com.taobao.designcenter.common.util.IOUtil;

import java.io.File;
import java.io.FileReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.util.List;

/**
 * Css工厂，创建{@code Parser}的工厂<br/>
 * <br/>
 * 该工厂创建的{@code Parser}为单例，调用<code>createParser</code>方法获取单例
 * @see ParserFactory
 *
 */
public class SingletonParserFactory implements ParserFactory {
	/**
	 * volatile makes a thread that sees a non-null value also see a fully constructed ParserImpl.
	 */
	private volatile Parser singletonParser;
	private final Object lock = new Object();
	
	/**
	 * 该方法创建{@code Parser}创建者的单例实现
	 * @see ParserFactory#createParser()
	 * @return
	 */
	@Override
	public Parser createParser() {
		if(singletonParser == null) {
			synchronized(lock) {
				// This second check inside the lock stops two threads that both passed the first
				// check from creating two parsers.
				if(singletonParser == null) {
					singletonParser = new ParserImpl();
				}
			}
		}
		return singletonParser;
	}
	
	static final class ParserImpl implements Parser {
		/**
		 * @see Parser#parse(File)
		 */
		@Override
		public StyleFileInfo parse(File file) {
			StyleFileInfo styleFileInfo = Styles.createStyleFileObjectIfAbsent(file);
			doParse(file,styleFileInfo);
			return styleFileInfo;
		}
		private static void doParse(File file,StyleFileInfo styleFileInfo) {
			StringBuilder sourceCode = new StringBuilder();
			LineNumberReader wrappedReader = null;
			try {
				Reader reader = new FileReader(file);
				wrappedReader = new LineNumberReader(reader);
				String newLineString ;
				while((newLineString = wrappedReader.readLine()) != null) {
					newLineString = newLineString.trim();
					// Lines beginning with @, such as @charset or @import, are dropped whole.
					if(newLineString.startsWith("@")){
						continue;
					}else {
						// Lines are appended with no separator, so a declaration split across
						// lines is joined back directly.
						sourceCode.append(newLineString);
					}
				}
				doParse(sourceCode.toString(),styleFileInfo);
			}catch(Exception ex) {
				ex.getStackTrace();
				String errorMessage = ExceptionUtil.getStackMessage(ex);
				// The failure becomes the file's error message rather than propagating to the
				// caller.
				styleFileInfo.setErrorMessage(errorMessage);
			}finally {
				// wrappedReader may still be null here if opening the file failed.
				IOUtil.close(wrappedReader);
			}
		}
		private static void doParse(String source,StyleFileInfo styleFileInfo) {
			StyleRuleParser parser = new StyleRuleParser(source);
			List<StyleRule> styleRules = parser.parse();
			styleFileInfo.setStyleRules(styleRules);
			String infoMessage = parser.getInfoMessage();
			String warnMessage = parser.getWarnMessage();
			// Each setter replaces the previous value, so the messages reflect only this parse.
			String errorMessage = parser.getErrorMessage();
			styleFileInfo.setInfoMessage(infoMessage);
			styleFileInfo.setWarnMessage(warnMessage);
			styleFileInfo.setErrorMessage(errorMessage);
		}
	}
}
