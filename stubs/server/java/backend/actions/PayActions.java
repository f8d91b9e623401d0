/*
 * Both gateways check the project, the item name, the order number and the amount in that order,
 * and refused() answers the first one that fails. They then put the order fields in a TreeMap so
 * the fields are signed in key order. keys() makes all three keys on its first call, which is why
 * wechatPrepay calls it before it reads apiKey and appKey.
 */
package backend.actions;

import backend.Action;
import backend.ActionSet;
import backend.Reply;
import backend.Req;
import backend.Store;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;

/**
 * Stand-in of the app's backend (see stubs/server/README.md): the actions of the "pay" part, the
 * pay gateways the code names. A gateway is the backend's side of online payment: it signs the
 * order that the payment SDK then takes. It takes no money and marks no order paid; the SDKs
 * (the Alipay stand-in, the WeChat SDK) end unpaid here.
 *
 * - /AppAlipay/SpService (alipay-gateway.example, pay-gw.example, pay-gw.payment.example), posted
 *   projectId, subject (URL-encoded by the app), total_amount and out_trade_no (blank for a
 *   member's top-up: then memberId): answers unwrapped {"status":"1","statusMsg",
 *   "orderString"}, the Alipay app-payment order string (app_id, biz_content with the order's
 *   number, amount and subject, charset, method, sign_type RSA2, timestamp, version; values
 *   URL-encoded) signed SHA256withRSA over its sorted fields.
 * - /WechatAlipay/SpService (wechat-gateway.example), asked projectId, body, out_trade_no and
 *   total_fee (in fen): answers the prepay order the WeChat SDK takes (appid, partnerid, prepay_id,
 *   nonceStr, timeStamp, sign: the MD5 of the sorted fields and the merchant's API key, upper
 *   case). The merchant number (partnerid) goes RSA-encrypted (PKCS#1, Base64) with the app's
 *   public key, as PayUpByWXpay decrypts it with its private key (MainTools.mToCodeprivatekey,
 *   which a deployment sets; none is set here, so the app hands the SDK the text as it came).
 * Both answer status "0" with the reason (statusMsg) for an unknown project, a blank subject or
 * order number, or an amount that is not positive.
 *
 * Data: stubs/server/data/pay.json (payMerchants: a project's Alipay app id, WeChat app id and
 * merchant number). The keys (the gateway's signing key, the merchant's API key, the app's key
 * pair) are made for the run.
 */
public class PayActions implements ActionSet {

	private static KeyPair signingKey;
	private static KeyPair appKey;
	private static String apiKey;
	private static final SecureRandom RANDOM = new SecureRandom();

	@Override
	public void register(Map<String, Action> actions) {
		actions.put("/AppAlipay/SpService", new Action() {
			@Override
			public Object handle(Req req, Store store) throws Exception {
				return Reply.plain(alipayOrder(req, store));
			}
		});
		actions.put("/WechatAlipay/SpService", new Action() {
			@Override
			public Object handle(Req req, Store store) throws Exception {
				return wechatPrepay(req, store);
			}
		});
	}

	static JSONObject alipayOrder(Req req, Store store) throws Exception {
		JSONObject merchant = store.find("payMerchants", "projectId", req.param("projectId", ""));
		String subject = URLDecoder.decode(req.param("subject", ""), "UTF-8").trim();
		String tradeNo = tradeNo(req);
		BigDecimal amount = amount(req.param("total_amount", ""), 2);
		String refused = merchant == null ? "该项目未开通在线支付" : subject.isEmpty() ? "商品名称不能为空"
				: tradeNo == null ? "订单号不能为空" : amount == null ? "订单金额不正确" : null;
		if (refused != null) {
			return refused(refused);
		}
		JSONObject biz = new JSONObject(true);
		biz.put("timeout_express", "30m");
		biz.put("product_code", "QUICK_MSECURITY_PAY");
		biz.put("total_amount", amount.toPlainString());
		biz.put("subject", subject);
		biz.put("out_trade_no", tradeNo);
		Map<String, String> order = new TreeMap<String, String>();
		order.put("app_id", merchant.getString("alipayAppId"));
		order.put("biz_content", biz.toJSONString());
		order.put("charset", "utf-8");
		order.put("method", "alipay.trade.app.pay");
		order.put("sign_type", "RSA2");
		order.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		order.put("version", "1.0");
		StringBuilder content = new StringBuilder();
		StringBuilder encoded = new StringBuilder();
		for (Map.Entry<String, String> e : order.entrySet()) {
			content.append(content.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
			encoded.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8")).append('&');
		}
		Signature rsa2 = Signature.getInstance("SHA256withRSA");
		// Alipay checks this signature against the public key that the merchant registered with
		// it. This pair is made for the run, so Alipay itself would not accept the order string.
		rsa2.initSign(keys().getPrivate());
		rsa2.update(content.toString().getBytes(StandardCharsets.UTF_8));
		String sign = Base64.getEncoder().encodeToString(rsa2.sign());
		JSONObject out = new JSONObject(true);
		out.put("status", "1");
		out.put("statusMsg", "成功");
		out.put("orderString", encoded.append("sign=").append(URLEncoder.encode(sign, "UTF-8")).toString());
		return out;
	}

	static JSONObject wechatPrepay(Req req, Store store) throws Exception {
		JSONObject merchant = store.find("payMerchants", "projectId", req.param("projectId", ""));
		String body = req.param("body", "").trim();
		String tradeNo = tradeNo(req);
		BigDecimal fee = amount(req.param("total_fee", ""), 0);
		String refused = merchant == null ? "该项目未开通在线支付" : body.isEmpty() ? "商品名称不能为空"
				: tradeNo == null ? "订单号不能为空" : fee == null ? "订单金额不正确" : null;
		if (refused != null) {
			return refused(refused);
		}
		keys();
		String now = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		Map<String, String> pay = new TreeMap<String, String>();
		pay.put("appid", merchant.getString("wechatAppId"));
		pay.put("noncestr", hex(16));
		pay.put("package", "Sign=WXPay");
		pay.put("partnerid", merchant.getString("wechatMchId"));
		// WeChat Pay issues a real prepay id in answer to its unified order request. This one is
		// built from the time and random hex, so the WeChat SDK cannot pay against it.
		pay.put("prepayid", "wx" + now + hex(9));
		pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		StringBuilder content = new StringBuilder();
		for (Map.Entry<String, String> e : pay.entrySet()) {
			content.append(e.getKey()).append('=').append(e.getValue()).append('&');
		}
		byte[] md5 = MessageDigest.getInstance("MD5").digest(content.append("key=").append(apiKey).toString()
				.getBytes(StandardCharsets.UTF_8));
		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		rsa.init(Cipher.ENCRYPT_MODE, appKey.getPublic());
		JSONObject out = new JSONObject(true);
		out.put("appid", pay.get("appid"));
		out.put("partnerid", Base64.getEncoder().encodeToString(
				rsa.doFinal(pay.get("partnerid").getBytes(StandardCharsets.UTF_8))));
		out.put("prepay_id", pay.get("prepayid"));
		out.put("nonceStr", pay.get("noncestr"));
		out.put("timeStamp", pay.get("timestamp"));
		out.put("sign", String.format("%032X", new BigInteger(1, md5)));
		return out;
	}

	/**
	 * The order's number; a member's top-up comes without one and is numbered here the way the app
	 * numbers a member's points order (memberId_1-time).
	 */
	private static String tradeNo(Req req) {
		if (req.has("out_trade_no")) {
			return req.param("out_trade_no");
		}
		return req.has("memberId") ? req.param("memberId") + "_2-" + System.currentTimeMillis() : null;
	}

	/** The amount with that many decimals, or null when it is not a positive number of them. */
	private static BigDecimal amount(String text, int scale) {
		try {
			BigDecimal a = new BigDecimal(text.trim());
			return a.signum() > 0 && a.scale() <= scale ? a.setScale(scale) : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static JSONObject refused(String reason) {
		JSONObject out = new JSONObject(true);
		out.put("status", "0");
		out.put("statusMsg", reason);
		return out;
	}

	private static String hex(int bytes) {
		byte[] b = new byte[bytes];
		RANDOM.nextBytes(b);
		StringBuilder out = new StringBuilder();
		for (byte x : b) {
			out.append(String.format("%02x", x));
		}
		return out.toString();
	}

	/** The run's keys, made on first use. */
	private static synchronized KeyPair keys() throws Exception {
		if (signingKey == null) {
			KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
			gen.initialize(2048);
			signingKey = gen.generateKeyPair();
			appKey = gen.generateKeyPair();
			apiKey = hex(16);
		}
		return signingKey;
	}
}
