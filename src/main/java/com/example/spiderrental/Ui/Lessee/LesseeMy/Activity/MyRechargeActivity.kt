/*
 * Lets the user top up an account balance by Alipay or WeChat Pay. initEventAndView shows the
 * current balance taken from the launching intent. initClick keeps two payment-method flags in
 * step with the check icons and posts a recharge request, and sendSuccessResultCallback reads the
 * server reply. The payType field, set just before each post, is the only link between a request
 * and how its reply is parsed. An Alipay success opens MyRechargeOkActivity with a "from" code
 * derived from the launching intent's "type" extra, while the WeChat branch hands a PayReq to the
 * WeChat SDK and closes this screen at once.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.widget.TextView

import com.example.spiderrental.Api.ConstantsKey
import com.example.spiderrental.Bean.AlipayBean
import com.example.spiderrental.Bean.BaseDataBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.Mvvm.BaseModel
import com.example.spiderrental.R
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.View.MyToolBar
import com.example.spiderrental.alipay.AliPayCallback
import com.example.spiderrental.alipay.AliPayHelper
import com.example.spiderrental.alipay.PayResult
import com.google.gson.Gson
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_my_recharge.*

class MyRechargeActivity : BaseActivity<BaseModel>(),BaseActivity.RequestSuccess{

    // Alipay starts selected, and each click sets the two flags as an opposite pair, so exactly
    // one of them is true after any tap.
    private var isZFB = true
    private var isWX = false
    // 0: Alipay request, 1: WeChat request
    private var payType = 0

    override fun GetClass(): Class<*> {
        return BaseModel::class.java
    }

    override fun initEventAndView() {
        findViewById<MyToolBar>(R.id.toolBar)
                .setTitleColor(R.color.hl_6x3)
                .setTitleSize(18)
                .setTitleText("充值")
                .setBackFinish()

        val mTv = findViewById<TextView>(R.id.mTvMoney)

        // The launching intent must carry extras, or the !! throws. A "money" extra of "12.5"
        // renders as 账户余额 followed by 12.5元 in orange, and a missing key renders as "null元".
        mTv.text= Html.fromHtml("账户余额<font color='#FBB918'>${intent.extras!!.getString("money")}元</font>")

    }

    override fun initClick() {
        /**
         * 选择支付宝支付
         */
        mTvAlipay.setOnClickListener {
            // Each selection swaps the right-hand icon on both rows, checked on the tapped method
            // and unchecked on the other, and keeps the method logos on the left.
            val drawable1 = resources.getDrawable(R.mipmap.alpily)
            val drawable2 = resources.getDrawable(R.mipmap.recharge_ok)
            mTvAlipay.setCompoundDrawablesWithIntrinsicBounds(drawable1,null,drawable2,null)

            val drawable3 = resources.getDrawable(R.mipmap.wechat)
            val drawable4 = resources.getDrawable(R.mipmap.recharge_no)
            mTvWeChat.setCompoundDrawablesWithIntrinsicBounds(drawable3,null,drawable4,null)

            isWX=false
            isZFB=true
        }
        /**
         * 选择微信支付
         */
        mTvWeChat.setOnClickListener {
            val drawable1 = resources.getDrawable(R.mipmap.wechat)
            val drawable2 = resources.getDrawable(R.mipmap.recharge_ok)
            mTvWeChat.setCompoundDrawablesWithIntrinsicBounds(drawable1,null,drawable2,null)

            val drawable3 = resources.getDrawable(R.mipmap.alpily)
            val drawable4 = resources.getDrawable(R.mipmap.recharge_no)
            mTvAlipay.setCompoundDrawablesWithIntrinsicBounds(drawable3,null,drawable4,null)

            isWX=true
            isZFB=false
        }
        /**
         * 确认充值
         */
        mTvRecharge.setOnClickListener {
            // Only emptiness is checked here, and the amount text is sent exactly as typed.
            if (TextUtils.isEmpty(mEtMoney.text)){
                ToastUtil.show("请输入金额")
                return@setOnClickListener
            }
            if ((!isZFB)&&(!isWX)){
                ToastUtil.show("请选择支付方式")
                return@setOnClickListener
            }

            // Both branches fill the same map keys and differ only in the "type" value and
            // payType. payType must be set before Post so that the reply is parsed by the matching
            // branch.
            if (isZFB) {
                // If no "id" is stored, member_id is sent as "-1".
                map["member_id"] = SPCommon.getInt("id", -1).toString()
                map["type"] = "3"
                map["money"] = mEtMoney.text.toString()
                payType = 0
                Post("http://spider.example/index/rech/rech", 1001, map, this)
            }
            if (isWX) {
                map["member_id"] = SPCommon.getInt("id", -1).toString()
                map["type"] = "2"
                map["money"] = mEtMoney.text.toString()
                payType = 1
                Post("http://spider.example/index/rech/rech", 1001, map, this)
            }
        }

    }

    // requestCode is ignored; payType alone picks Alipay or WeChat parsing. A null response does
    // nothing.
    override fun sendSuccessResultCallback(requestCode: Int, data: String?) {
        if (data != null) {

            if (payType == 0){
                // The nested data.data of the Alipay reply is passed as the order string to
                // AliPayHelper, which reports the outcome through the callback below.
                val bean = Gson().fromJson(data, AlipayBean::class.java)
                AliPayHelper.getInstance().pay(this, bean.data.data.toString(), object : AliPayCallback {
                    override fun result(result: PayResult) {
                        when (result.resultStatus) {
                        /* 判断resultStatus 为9000则代表支付成功 */
                            "9000" -> {
                                // On success, the title, status text, message and entered amount
                                // are packed for the confirmation screen.
                                val bundle = Bundle()
                                bundle.putString("Tlt", "充值")
                                bundle.putString("Type", "充值完成")
                                bundle.putString("Msg", "您已充值完成")
                                bundle.putString("money",mEtMoney.text.toString())
                                // The launching "type" extra picks the return route. "0" gives
                                // from "1", and anything else, including a missing extra, gives
                                // "4".
                                if (intent.extras!!.getString("type") == "0") {
                                    bundle.putString("from", "1")
                                } else {
                                    bundle.putString("from", "4")
                                }
                                startActivity(Intent(this@MyRechargeActivity, MyRechargeOkActivity::class.java).putExtras(bundle))
                                // Finishing removes the recharge form, so Back from the
                                // confirmation screen does not return to it.
                                finish()
                            }
                        /* 判断resultStatus 为“8000”则代表支付结果还在等待确认 */
                            "8000" -> ToastUtil.show("正在处理中，支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态")

                            /* 判断resultStatus 为“4000”则代表支付失败 */
                            "4000" -> ToastUtil.show("订单支付失败")
                            /* 判断resultStatus 为“5000”则代表重复请求支付 */
                            "5000" -> ToastUtil.show("重复请求")
                            /* 判断resultStatus 为“6001”则代表用户中途取消 */
                            "6001" -> ToastUtil.show("支付取消")
                            /* 判断resultStatus 为“6002”则代表网络连接出错 */
                            "6002" -> ToastUtil.show("网络连接出错")
                            /* 判断resultStatus 为“6004”则代表支付结果未知 */
                            "6004" -> ToastUtil.show("支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态")
                            else -> ToastUtil.show("未知错误,前往支付宝咨询")
                        }
                    }
                })
            }else{
                // The WeChat reply is read as BaseDataBean, and its data fields map one-to-one
                // onto the PayReq fields. timestamp is converted to text because PayReq holds it
                // as a string.
                val bean = Gson().fromJson(data, BaseDataBean::class.java)
                val msgApi: IWXAPI = WXAPIFactory.createWXAPI(this, ConstantsKey.WXAPPID)
                val request = PayReq().apply {
                    appId=bean.data.appid
                    partnerId=bean.data.partnerid
                    prepayId=bean.data.prepayid
                    packageValue=bean.data.packageX
                    nonceStr=bean.data.noncestr
                    timeStamp=bean.data.timestamp.toString()
                    sign=bean.data.sign
                    // extData carries the same route code as the Alipay path's "from" value, then
                    // an underscore and the amount. For example, "1_50" is sent when 50 is entered
                    // and "type" is "0".
                    extData= if (intent.extras!!.getString("type") == "0") {
                        "1_" + mEtMoney.text.toString()
                    } else {
                        "4_" + mEtMoney.text.toString()
                    }
                }
                msgApi.sendReq(request)
                // This screen closes as soon as the request is handed off, so it never sees the
                // outcome of the WeChat payment.
                finish()
            }
        }
    }

    override fun getLayoutId()=R.layout.activity_my_recharge

    override fun initData() {
    }
}
