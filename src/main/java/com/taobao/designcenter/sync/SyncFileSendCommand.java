/*
 * Reads the content of the sync XML file and posts it as a form to the sync endpoint, along with
 * the designer token and an MD5 digest of that content. The form is encoded as gbk. A 200 reply is
 * parsed as JSON, and when its state is 0, each entry in its messages array becomes an error
 * string. Read failures, transport failures, non-200 replies and unparsable replies are each
 * recorded as an error rather than thrown.
 */
package com.taobao.designcenter.sync;

import java.io.IOException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 发送配置文件的命令
 */
public class SyncFileSendCommand extends AbstractSyncCommand {

	private static final Log logger = LogFactory.getLog(SyncFileSendCommand.class);
	/**
	 * Fallback target, used only when the mediator's sync URL is null, empty or whitespace.
	 */
	private static final String POST_URL = "http://localhost:8080/_ah/template/SyncTemplate.do";
	private static final String CHARSET = "gbk";
	/**
	 * Holds the token and digest joined by createAuthInfo.
	 */
	private String authInfo;

	public SyncFileSendCommand(SyncMediator syncMediator) {
		super(syncMediator);
	}

	/**
	 * 执行业务逻辑
	 */
	public void execute() {

		String xmlSyncFileContent;
		try {
			// Reads with the platform default encoding; if the read fails, the command records an
			// error and returns without sending anything.
			xmlSyncFileContent = FileUtils.readFileToString(getSyncXmlFile());
		} catch (IOException e) {
			logger.error("DCSDK-500008", e);
			addError("DCSDK-500008", null);
			return;
		}
		createAuthInfo(xmlSyncFileContent);
		try {
			// Transport errors are logged and recorded rather than propagated to the caller.
			sendFile(xmlSyncFileContent);
		} catch (IOException e) {
			logger.error("DCSDK-500010", e);
			addError("DCSDK-500010", null);

		}

	}

	/**
	 * 构造认证信息
	 * 
	 * @param xmlSyncFileContent
	 *            同步XML文件内容
	 */
	private void createAuthInfo(String xmlSyncFileContent) {
		StringBuilder authInfo = new StringBuilder();
		authInfo.append(syncMediator.getDesignerToken());
		authInfo.append("-Ω-");
		// For a token "abc" the result is "abc-Ω-" followed by the digest of the content.
		authInfo.append(md5(xmlSyncFileContent));
		this.authInfo = authInfo.toString();
	}

	/**
	 * 发送文件
	 * 
	 * @param xmlSyncFileContent
	 * @throws HttpException
	 * @throws IOException
	 */
	public void sendFile(String xmlSyncFileContent) throws HttpException, IOException {

		HttpClient httpClient = new HttpClient();
		String url = syncMediator.getSyncUrl();
		PostMethod postMethod = new PostMethod(StringUtils.isBlank(url) ? POST_URL : url);
		NameValuePair[] data = { new NameValuePair("token_key", syncMediator.getDesignerToken()),
				new NameValuePair("digest_key", md5(xmlSyncFileContent)),
				new NameValuePair("content", xmlSyncFileContent) };
		postMethod.setRequestBody(data);
		// Makes the form body be encoded as gbk instead of the client's default charset.
		postMethod.getParams().setParameter("http.protocol.content-charset", CHARSET);

		int statusCode = httpClient.executeMethod(postMethod);
		if (HttpStatus.SC_OK == statusCode) {
			String content = new String(postMethod.getResponseBody());

			JSONObject jsonObject;
			try {
				// The reply is HTML-unescaped before parsing, so JSON whose quotes arrive as
				// &quot; still parses.
				jsonObject = new JSONObject(StringEscapeUtils.unescapeHtml(content));
				int state = jsonObject.getInt("state");
				// Only state 0 yields messages; for example
				// {"state":0,"messages":[{"id":"a","error":"b"}]} adds "a:b", while any other
				// state adds nothing.
				if (state == 0) {
					JSONArray messages = jsonObject.getJSONArray("messages");
					for (int i = 0; i < messages.length(); i++) {
						JSONObject message = messages.getJSONObject(i);
						String msgId = message.getString("id");
						String msgBody = message.getString("error");
						// Appends straight to the inherited errors list instead of going through
						// addError.
						errors.add(msgId + ":" + msgBody);
					}
				}

			} catch (JSONException e) {
				logger.error("解析同步返回json数据出错", e);
				addError("DCSDK-500013");
			}

		} else {
			// Any status other than 200 counts as a failed send.
			addError("DCSDK-500010", null);
		}

	}
}
