package com.elrolor.libweixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * WeChat's answers, delivered to the callback screen, reach the callback of the request they
 * answer.
 */
@RunWith(RobolectricTestRunner.class)
public class WXCallbackActivityTest {

	/**
	 * Callback events in arrival order; sent holds the requests handed to the fake WeChat.
	 */
	private final List<String> events = new ArrayList<String>();
	private final List<BaseReq> sent = new ArrayList<BaseReq>();
	private WeixinApi weixin;

	@Before
	public void setUp() {
		weixin = WeixinApi.getInstance();
		// WeixinApi is shared through getInstance, so each test inits it again with the same
		// config.
		weixin.init(RuntimeEnvironment.getApplication(), new WxConfig("wxappid", "secret", "partner"));
	}

	/** Stands in for the WeChat app: it takes every request. */
	private void installWeChat() throws Exception {
		// sendReq records and accepts the request; other boolean methods answer false, and the
		// rest return null.
		IWXAPI api = (IWXAPI) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{IWXAPI.class},
				(proxy, method, args) -> {
					if (method.getName().equals("sendReq")) {
						sent.add((BaseReq) args[0]);
						return true;
					}
					return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
				});
		// Set into the private field, so requests go to the proxy and not to an installed app.
		Field field = WeixinApi.class.getDeclaredField("api");
		field.setAccessible(true);
		field.set(weixin, api);
	}

	private void deliver(BaseResp resp) {
		WXCallbackActivity activity = Robolectric.buildActivity(WXCallbackActivity.class).get();
		activity.onResp(resp);
		// The callback screen must close itself after every answer.
		assertTrue(activity.isFinishing());
	}

	private WeixinApi.WeixinLoginCallback login() {
		return new WeixinApi.WeixinLoginCallback() {
			public void onCode(String code) { events.add("code " + code); }
			public void onCancel() { events.add("cancel"); }
			public void onError(String error) { events.add("error"); }
		};
	}

	private WeixinApi.ShareCallback share() {
		return new WeixinApi.ShareCallback() {
			public void onStart() { events.add("start"); }
			public void onSuccess() { events.add("success"); }
			public void onCancel() { events.add("cancel"); }
			public void onFailure(String error) { events.add("failure"); }
		};
	}

	@Test
	public void loginCodeReachesLoginCallbackOnce() throws Exception {
		installWeChat();
		weixin.login(login());
		assertEquals("snsapi_userinfo", ((SendAuth.Req) sent.get(0)).scope);
		SendAuth.Resp resp = new SendAuth.Resp();
		resp.errCode = BaseResp.ErrCode.ERR_OK;
		resp.code = "abc";
		deliver(resp);
		// A second delivery of the same answer must not reach the login callback again.
		deliver(resp);
		assertEquals("[code abc]", events.toString());
	}

	@Test
	public void shareAndPayResultsReachTheirCallbacks() throws Exception {
		installWeChat();
		weixin.shareToSession("t", "d", "http://x.example/", android.graphics.Bitmap.createBitmap(300, 200,
				android.graphics.Bitmap.Config.ARGB_8888), share());
		assertEquals(SendMessageToWX.Req.WXSceneSession, ((SendMessageToWX.Req) sent.get(0)).scene);
		SendMessageToWX.Resp shareResp = new SendMessageToWX.Resp();
		shareResp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
		// A cancelled share reaches onCancel, after the onStart given when sending.
		deliver(shareResp);

		// An amount of 2000 is reported back as "20.00" on success, i.e. divided by 100.
		WeixinPayOrder order = new WeixinPayOrder("wxappid", "coins", 2000);
		weixin.pay(null, order, new WeixinApi.PayListener() {
			public void onPaySuccess(String orderId, String amount) { events.add("paid " + amount + " " + orderId.equals(order.orderId)); }
			public void onPayFailed() { events.add("pay failed"); }
			public void onPayError(String error) { events.add("pay error"); }
			public void onPayUnknown() { events.add("pay unknown"); }
		});
		// extData carries the order id, which ties the pay answer back to this order.
		assertEquals(order.orderId, ((PayReq) sent.get(1)).extData);
		PayResp payResp = new PayResp();
		payResp.errCode = BaseResp.ErrCode.ERR_OK;
		deliver(payResp);
		assertEquals("[start, cancel, paid 20.00 true]", events.toString());
	}

}
