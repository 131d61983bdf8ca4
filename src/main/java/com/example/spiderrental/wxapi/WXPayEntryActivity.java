/*
 * Receives WeChat Pay results and routes the user to a result screen. onCreate and onNewIntent
 * pass each incoming intent to the IWXAPI instance, which calls back onResp. On success, the
 * order's extData string decides whether MyRechargeOkActivity opens and with which extras; cancel
 * and failure show a toast. Every outcome except an unmatched success finishes this activity.
 */
package com.example.spiderrental.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.example.spiderrental.Api.ConstantsKey;
import com.example.spiderrental.R;
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.MyRechargeOkActivity;
import com.example.spiderrental.Util.SPCommon;
import com.example.spiderrental.Util.ToastUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

	private IWXAPI api;
	private final static String TAG=WXPayEntryActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wx_pay);
		// Must exist before any handleIntent call; onNewIntent reuses this instance, so it relies
		// on onCreate having run first.
		api = WXAPIFactory.createWXAPI(this, ConstantsKey.WXAPPID);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Log.e(TAG, "onNewIntent: ");
		super.onNewIntent(intent);
		// Replaces the stored intent so getIntent() returns the latest payment result, then
		// dispatches it the same way onCreate does.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	// 微信发送请求到第三方应用时，会回调到该方法
	@Override
	public void onReq(BaseReq req) {
		Log.e(TAG, "onReq: ");
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.e(TAG, "BaseResp: ");
		if(resp.errCode == BaseResp.ErrCode.ERR_OK){      //支付成功
			// Only the success branch reads extData, and the cast assumes the response is a
			// PayResp.
			String idStr = ((PayResp) resp).extData;
			// Example: extData "4_100" gives type "4_" and money "100", which opens the recharge
			// screen with from = "4". A null extData, or one shorter than two characters, throws
			// here.
			String type = idStr.substring(0, 2);
			String money = idStr.substring(2);
			// 充值类订单：前两位为来源前缀，其余为金额
			if (type.equals("4_")) {
				Bundle bundle = new Bundle();
				bundle.putString("Tlt", "充值");
				bundle.putString("Type", "充值完成");
				bundle.putString("Msg", "您已充值完成");
				bundle.putString("from", "4");
				bundle.putString("money", money);
				startActivity(new Intent(this, MyRechargeOkActivity.class).putExtras(bundle));
				finish();
			} else if (type.equals("1_")) {
				Bundle bundle = new Bundle();
				bundle.putString("Tlt", "充值");
				bundle.putString("Type", "充值完成");
				bundle.putString("Msg", "您已充值完成");
				bundle.putString("from", "1");
				bundle.putString("money", money);
				startActivity(new Intent(this, MyRechargeOkActivity.class).putExtras(bundle));
				finish();
			} else if (type.equals("2_")) {
				Bundle bundle = new Bundle();
				bundle.putString("Tlt", "充值");
				bundle.putString("Type", "充值完成");
				bundle.putString("Msg", "您已充值完成");
				bundle.putString("from", "2");
				bundle.putString("money", money);
				startActivity(new Intent(this, MyRechargeOkActivity.class).putExtras(bundle));
				finish();
			} else if (type.equals("3_")) {
				Bundle bundle = new Bundle();
				bundle.putString("Tlt", "充值");
				bundle.putString("Type", "充值完成");
				bundle.putString("Msg", "您已充值完成");
				bundle.putString("from", "3");
				bundle.putString("money", money);
				startActivity(new Intent(this, MyRechargeOkActivity.class).putExtras(bundle));
				finish();
			}
			// Matches the whole extData, independently of the prefix branches above. "LessorVIP"
			// and "LesseeVIP" share one case. A prefixed value such as "4_100" matches no case
			// here, and "LesseeVIP" yields type "Le", which matches no prefix.
			switch (idStr) {
				case "LessorVIP":
				case "LesseeVIP": {
					Bundle bundle = new Bundle();
					bundle.putString("Tlt", "支付成功");
					bundle.putString("Type", "支付成功");
					bundle.putString("Msg", "恭喜您，您已经成功开通VIP会员！");
					bundle.putString("from", "0");
					// Records vip = 1 through SPCommon before opening the success screen.
					SPCommon.setInt("vip",1);
					startActivity(new Intent(this, MyRechargeOkActivity.class).putExtras(bundle));
					finish();
					break;
				}
				case "LesseeBill": {
					Bundle bundle = new Bundle();
					bundle.putString("Tlt", "支付成功");
					bundle.putString("Type", "支付成功");
					bundle.putString("Msg", "本期账单已还清");
					bundle.putString("from", "0");
					startActivity(new Intent(this, MyRechargeOkActivity.class).putExtras(bundle));
					finish();
					break;
				}
			}
		}else if(resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL){  //支付取消
			ToastUtil.show("支付取消");
			finish();
		}else{
			// Every errCode other than OK or user cancel lands here and is shown as a failure.
			ToastUtil.show("支付失败");
			finish();
		}
	}
}
