/*
 * Holds the merchant and WeChat credentials fetched from the server, and keeps the most recent
 * copy in one static field that the whole process shares. createWXShareBean posts the app's
 * project id to a fixed server path through OkHttp3Util. It parses the reply with MainTools and
 * fastjson into a new instance, stores that instance in the static field and then calls the
 * optional listener. Because the field is written inside the asynchronous callback, callers should
 * read getWxShareBean only after the listener fires.
 */
package com.quamerio.base.vo;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.utilities.RSA;
import com.quamerio.guoxuelian.util.OkHttp3Util;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public class WXShareBean implements Serializable {

	/**
	 * The shared last-fetched instance. It stays null until a reply parses into an object, and it
	 * is reset to null when the request fails.
	 */
	private static WXShareBean wxShareBean;
	private String appPartner;//商户号
	private String appSecret;//服务密钥
	private String appWechatAppId;//WXAppId
	private String appWechatMchId;//WXMchId
	private String createName;
	private String id;
	private String md5Key;//服务密钥
	private String modifyName;
	private String private_key;//密钥
	private String projectId;

	public static WXShareBean getWxShareBean() {
		return wxShareBean;
	}

	public String getAppPartner() {
		return appPartner;
	}

	public void setAppPartner(String appPartner) {
		this.appPartner = appPartner;
	}

	public String getAppSecret() {
		return appSecret;
	}

	public void setAppSecret(String appSecret) {
		this.appSecret = appSecret;
	}

	public String getAppWechatAppId() {
		return appWechatAppId;
	}

	public void setAppWechatAppId(String appWechatAppId) {
		this.appWechatAppId = appWechatAppId;
	}

	public String getAppWechatMchId() {
		return appWechatMchId;
	}

	public void setAppWechatMchId(String appWechatMchId) {
		this.appWechatMchId = appWechatMchId;
	}

	public String getCreateName() {
		return createName;
	}

	public void setCreateName(String createName) {
		this.createName = createName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMd5Key() {
		return md5Key;
	}

	public void setMd5Key(String md5Key) {
		this.md5Key = md5Key;
	}

	public String getModifyName() {
		return modifyName;
	}

	public void setModifyName(String modifyName) {
		this.modifyName = modifyName;
	}

	public String getPrivate_key() {
		return private_key;
	}

	public void setPrivate_key(String private_key) {
		this.private_key = private_key;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	@Override
	public String toString() {
		return "WXShareBean [appPartner=" + appPartner + ", appSecret=" + appSecret + ", appWechatAppId=" + appWechatAppId + ", appWechatMchId=" + appWechatMchId + ", createName=" + createName + ", id=" + id + ", md5Key=" + md5Key + ", modifyName=" + modifyName + ", private_key=" + private_key + ", projectId=" + projectId + "]";
	}

	/**
	 * 得到微信参数
	 */
	public static void createWXShareBean(Context context, boolean isShowDialog, final WXShareComplete wxShareListener) {
		new AppsHttpRequest(context);
		Map<String, String> params = new HashMap<String, String>();
		params.put("jsoncallback", "vzmappcallback");
		// Both projectId and appId are filled from the same AppsProjectInfo appID value.
		params.put("projectId", AppsProjectInfo.getInstance(context).appID);
		params.put("appId", AppsProjectInfo.getInstance(context).appID);

		// The URL is the server base followed by "/wc_mg/mctab_getAlipayBusinessByProject.action".
		// For a server value S, the result is "S/wc_mg/mctab_getAlipayBusinessByProject.action".
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(AppsDataInfo.getInstance(context).getServer());
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("mctab_getAlipayBusinessByProject.action");
		String mUrl = stringBuffer.toString();
		OkHttp3Util.post(mUrl, params, new Callback() {
			@Override
			public void onFailure(Call call, final IOException e) {
				// On a network failure any earlier result is cleared, so getWxShareBean then
				// returns null rather than an older bean. The listener is still notified, but it
				// receives no error detail.
				wxShareBean = null;
				if (null != wxShareListener) {
					wxShareListener.onWXShareComplete();
				}
			}

			@Override
			public void onResponse(Call call, final Response response) throws IOException {
				// The body is read fully as a string. An empty body skips parsing and leaves the
				// static field unchanged, yet the listener is still called below.
				String jsonStr = response.body().string();
				if (!TextUtils.isEmpty(jsonStr)) {
					JSONObject jsonObject = null;
					try {
						// A parse error here is only logged and leaves jsonObject null.
						jsonObject = MainTools.subStringToJSONObject(jsonStr);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Only a non-null parsed object replaces the static bean. fastjson maps JSON
					// keys onto the setters by name, so a key such as "appWechatAppId" fills
					// appWechatAppId.
					if (null != jsonObject) {
						wxShareBean = JSON.parseObject(jsonObject.toString(), WXShareBean
								.class);
					}
					// Runs RSA.decrypt on the stored app id with MainTools.mToCodeprivatekey and
					// UTF-8. Any exception from this step is logged and swallowed, so the listener
					// is still reached.
					try {
						RSA.decrypt(WXShareBean.getWxShareBean().getAppWechatAppId()
								, MainTools.mToCodeprivatekey, "UTF-8");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The listener runs after parsing, whatever the outcome, and may be null.
				if (null != wxShareListener) {
					wxShareListener.onWXShareComplete();
				}
			}
		});
	}
	/**
	 * Fetches with no completion listener, so callers must check getWxShareBean themselves at some
	 * later point.
	 */
	public static void createWXShareBean(Context context, boolean isShowDialog) {
		createWXShareBean(context,isShowDialog,null);
	}
	/**
	 * Takes no arguments. Implementers read the outcome from getWxShareBean, which is null after a
	 * failed request.
	 */
	public interface WXShareComplete {
		void onWXShareComplete();
	}

}
