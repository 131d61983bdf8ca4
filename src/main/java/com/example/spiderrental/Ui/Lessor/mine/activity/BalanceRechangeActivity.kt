/*
 * Lets the user top up their account balance through Alipay or WeChat Pay. The two method toggles
 * keep at most one method selected. The recharge button checks the amount and the method, records
 * the method in payType, then posts the member id, a type code and the amount with request id
 * 1001. The reply arrives in sendSuccessResultCallback, which reads payType to hand the order
 * either to AliPayHelper or to the WeChat API, so payType must be set before Post.
 */
package com.example.spiderrental.Ui.Lessor.mine.activity

import android.content.Intent
import android.os.Bundle
import android.text.Html

import com.example.spiderrental.Api.ConstantsKey
import com.example.spiderrental.Bean.AlipayBean
import com.example.spiderrental.Bean.BaseDataBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.MyRechargeOkActivity
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.alipay.AliPayCallback
import com.example.spiderrental.alipay.AliPayHelper
import com.example.spiderrental.alipay.PayResult
import com.google.gson.Gson
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_balance_recharge.*

class BalanceRechangeActivity : BaseActivity<BaseModel>(), BaseActivity.RequestSuccess {
    // Returns the plain BaseModel class, because requests on this screen go through the inherited
    // Post rather than a dedicated view model.
    override fun GetClass(): Class<*> {
        return BaseModel::class.java
    }

    override fun initEventAndView() {
        topBar.setTitle("充值")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        // The current balance comes in through the "money" extra and is shown inside a coloured
        // font span parsed by Html.fromHtml.
        balance.text = Html.fromHtml("账户余额<font color='#FBB918'>${intent.extras.getString("money")}元</font>")
    }

    override fun initData() {
    }

    override fun initClick() {
        reChange.setOnClickListener {
            // Only emptiness is checked here; the text is sent as typed, so its format is left to
            // the server.
            if (reChangeMoney.text.toString().isEmpty()) {
                ToastUtil.show("请输入金额")
                return@setOnClickListener
            }
            // The ali and wechat listeners clear each other's tag, so at most one of the two
            // branches below runs and each click posts at most one request.
            if (!aliTag.isSelected && !wechatTag.isSelected) {
                ToastUtil.show("请选择支付方式")
                return@setOnClickListener
            }
            if (aliTag.isSelected) {
                // The member id is read from SPCommon, and if none is stored the default -1 is
                // sent as "-1"; type "3" goes with the Alipay branch.
                map["member_id"] = SPCommon.getInt("id",-1).toString()
                map["type"] = "3"
                map["money"] = reChangeMoney.text.toString()
                // payType is written before Post because the response callback reads it to choose
                // how to parse the reply.
                payType = 0
                Post("https://api.example/index/rech/rech", 1001, map, this)
            }
            if (wechatTag.isSelected) {
                map["member_id"] = SPCommon.getInt("id",-1).toString()
                // Same fields as the Alipay branch, but type "2" and payType 1 select the WeChat
                // flow.
                map["type"] = "2"
                map["money"] = reChangeMoney.text.toString()
                payType = 1
                Post("https://api.example/index/rech/rech", 1001, map, this)
            }
        }
        ali.setOnClickListener {
            // Tapping a method toggles its own tag and clears the other, so both can be off but
            // never both on.
            aliTag.isSelected = !aliTag.isSelected
            wechatTag.isSelected = false
        }
        wechat.setOnClickListener {
            wechatTag.isSelected = !wechatTag.isSelected
            aliTag.isSelected = false
        }
    }

    // Selected payment method: 0 = Alipay, 1 = WeChat Pay
    private var payType = 0
    // The request id is not checked, since 1001 is the only request this screen sends; a null
    // result does nothing.
    override fun sendSuccessResultCallback(id: Int, result: String?) {
        if (result != null) {
            // Parsed as AlipayBean whatever the method; the WeChat branch parses the same reply
            // again as BaseDataBean.
            var reChangeBean = Gson().fromJson(result, AlipayBean::class.java)
            // payType is the payment method recorded on the click, which decides whether the response
            // is parsed as Alipay or WeChat data.
            if (payType == 0) {
                // The nested data.data field is passed to AliPayHelper as the order string, and
                // the outcome comes back later through the callback's resultStatus.
                AliPayHelper.getInstance().pay(this, reChangeBean.data.data.toString(), object : AliPayCallback {
                    override fun result(result: PayResult?) {
                        // Only "9000" opens the completion screen; every other status, including a
                        // null result, only shows a toast and leaves this form open.
                        when (result?.resultStatus) {
                            "9000" -> {
                                //充值完成
                                val bundle = Bundle()
                                bundle.putString("Tlt", "充值")
                                bundle.putString("Type", "充值完成")
                                bundle.putString("Msg", "您已充值完成")
                                bundle.putString("money", reChangeMoney.text.toString())
                                // The caller's "type" extra picks the "from" value given to
                                // MyRechargeOkActivity: "0" gives "2", and any other value gives
                                // "3".
                                if (intent.extras.getString("type") == "0") {
                                    bundle.putString("from","2")
                                } else {
                                    bundle.putString("from","3")
                                }
                                startActivity(Intent(this@BalanceRechangeActivity,MyRechargeOkActivity::class.java).putExtras(bundle))
                                // Finishing here removes the recharge form from the back stack, so
                                // going back from the result screen skips it.
                                finish()
                            }
                            "8000" -> {
                                ToastUtil.show("正在处理中，支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态")
                            }
                            "4000" -> {
                                ToastUtil.show("订单支付失败")
                            }
                            "5000" -> {
                                ToastUtil.show("重复请求")
                            }
                            "6001" -> {
                                ToastUtil.show("支付取消")
                            }
                            "6002" -> {
                                ToastUtil.show("网络连接出错")
                            }
                            "6004" -> {
                                ToastUtil.show("支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态")
                            }
                            else -> {
                                ToastUtil.show("未知错误,前往支付宝咨询")
                            }
                        }
                    }

                })
            } else {
                var reChangeBean = Gson().fromJson(result, BaseDataBean::class.java)
                // The server's prepay fields are copied one to one into a PayReq, which is sent
                // through an API built with the app id from ConstantsKey.
                val wxapi = WXAPIFactory.createWXAPI(this, ConstantsKey.WXAPPID)
                val request = PayReq()
                request.appId = reChangeBean.data.appid
                request.partnerId = reChangeBean.data.partnerid
                request.prepayId = reChangeBean.data.prepayid
                request.packageValue = reChangeBean.data.packageX
                request.nonceStr = reChangeBean.data.noncestr
                // PayReq holds its fields as strings, so the numeric timestamp is converted.
                request.timeStamp = reChangeBean.data.timestamp.toString()
                request.sign = reChangeBean.data.sign
                // extData carries the same origin code as the Alipay "from" extra plus the amount;
                // for example, type "0" and an amount of 50 give "2_50".
                request.extData = if (intent.extras.getString("type") == "0") {
                    "2_${reChangeMoney.text.toString()}"
                } else {
                    "3_${reChangeMoney.text.toString()}"
                }
                wxapi.sendReq(request)
            }
        }
    }

    // The synthetic view references used above, such as balance, reChange and aliTag, come from
    // this layout.
    override fun getLayoutId(): Int {
        return R.layout.activity_balance_recharge
    }
}
