/*
 * Lets the user buy a VIP membership with their account balance, WeChat Pay or Alipay. The price
 * comes from the intent's "money" int. onResume refreshes the balance through the view model, and
 * initData sets up observers so that each payment request's LiveData reply drives the next step.
 * Tapping a method sets type and toggles that method's tag, and the confirm button sends the
 * matching view-model request only if that tag is still selected. A balance payment or Alipay
 * status "9000" sets the "vip" preference to 1 and opens MyRechargeOkActivity, while WeChat only
 * hands a PayReq to the WeChat SDK from here.
 */
package com.example.spiderrental.Ui.Lessor.mine.activity

import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.Observer

import com.example.spiderrental.Api.ConstantsKey
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeMy.Activity.MyRechargeOkActivity
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.ViewModel.LessorMemberPayVM
import com.example.spiderrental.alipay.AliPayCallback
import com.example.spiderrental.alipay.AliPayHelper
import com.example.spiderrental.alipay.PayResult
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_member_pay.*

class MemberPayActivity : BaseActivity<LessorMemberPayVM>()  {
    override fun GetClass(): Class<*> =LessorMemberPayVM::class.java
    override fun initEventAndView() {
        // Without extras, the title, back button, price text and default selection are never set
        // up.
        if (intent.extras==null)return
        topBar.setTitle("开通会员")
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        // getInt returns 0 when "money" is absent, so the price would then read ￥0.
        vipPrice.text="￥${intent.extras!!.getInt("money")}"
        surePay.text="确认支付 ￥${intent.extras!!.getInt("money")}"
        // Balance is preselected to match type's initial value 0, so confirming straight away pays
        // from the balance.
        accountBalanceTag.isSelected=true
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so coming back from the recharge screen reloads the shown
        // balance. The id -1 is passed when no "id" is stored.
        model.getBalance(mContext,SPCommon.getInt("id",-1))
    }
    override fun initData() {
        model.lessorBalanceBean.observe(this, Observer {
            accountBalanceNumber.text="余额:  ${it.money}"
            // The balance is kept so it can be handed to the recharge screen.
            balance=it.money
        })
        // Any emission of dataNull is handled as a successful payment: the VIP flag is stored and
        // the result screen replaces this one.
        model.dataNull.observe(this, Observer {
            val bundle = Bundle()
            bundle.putString("Tlt", "支付成功")
            bundle.putString("Type", "支付成功")
            bundle.putString("Msg", "恭喜您，您已经成功开通VIP会员！")
            SPCommon.setInt("vip",1)
            // Only this path adds "from" = "0". The Alipay success bundle leaves it out.
            bundle.putString("from","0")
            startActivity(Intent(this, MyRechargeOkActivity::class.java).putExtras(bundle))
            finish()
        })

        model.wxRespBean.observe(this, Observer {
            // A new IWXAPI is created for each order emitted. The fields below are copied as-is
            // from the server's signed prepay data.
            val api: IWXAPI = WXAPIFactory.createWXAPI(this, ConstantsKey.WXAPPID)
            val payRequest = PayReq()
            payRequest.appId = it.appid
            payRequest.partnerId = it.partnerid
            payRequest.prepayId = it.prepayid
            payRequest.packageValue = it.packageX
            payRequest.nonceStr = it.noncestr
            // PayReq.timeStamp is a String, so the timestamp is converted.
            payRequest.timeStamp = "${it.timestamp}"
            payRequest.sign = it.sign
            // extData comes back with WeChat's payment response and marks it as a lessor VIP
            // payment.
            payRequest.extData = "LessorVIP"
            api.sendReq(payRequest)
        })
        model.alipayString.observe(this,Observer{
            val aliPayHelper = AliPayHelper.getInstance()
            // it.data is the order string passed to Alipay. The callback's resultStatus picks one
            // of the branches below.
            aliPayHelper.pay(this@MemberPayActivity, it.data, object :
                AliPayCallback {
                override fun result(result: PayResult) {
                    when (result.resultStatus) {
                        "9000" -> {
                            // "9000" is Alipay's success status. It builds the same success bundle
                            // as the balance path, apart from "from".
                            val bundle = Bundle()
                            bundle.putString("Tlt", "支付成功")
                            bundle.putString("Type", "支付成功")
                            bundle.putString("Msg", "恭喜您，您已经成功开通VIP会员！")
                            SPCommon.setInt("vip",1)
                            startActivity(
                                Intent(
                                    this@MemberPayActivity,
                                    MyRechargeOkActivity::class.java
                                ).putExtras(bundle)
                            )
                            finish()
                        }
                        /**
                         * Order payment failed
                         */
                        "4000" -> {
                            ToastUtil.show("订单支付失败")
                        }
                        /**
                         * repeated request
                         */
                        "5000" -> {
                            ToastUtil.show("重复请求")
                        }
                        /**
                         * The user canceled
                         */
                        "6001" -> {
                            ToastUtil.show("支付取消")
                        }
                        /**
                         * Network connection error
                         */
                        "6002" -> {
                            ToastUtil.show("网络连接出错")
                        }
                        /**
                         *  If the payment result cannot be confirmed,
                         *  please pay attention to the order status in the order list of the merchant website
                         */
                        "6004" -> {
                            ToastUtil.show("支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态")
                        }
                        /**
                         *  If the payment result cannot be confirmed,
                         *  please pay attention to the order status in the order list of the merchant website
                         */
                        "8000" -> {
                            ToastUtil.show("正在处理中，支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态")
                        }
                        else -> {
                            // Any status not matched above ends up here.
                            ToastUtil.show("未知错误,前往支付宝咨询")
                        }
                    }
                }
            })
        })
    }
    // type holds the last tapped method (0 balance, 1 WeChat, 2 Alipay), even if that method's tag
    // was toggled off again.
    var type=0
    var balance=""
    override fun initClick() {
        account.setOnClickListener {
            // Tapping the same method again deselects it but leaves type as it is, so confirming
            // then only shows the choose-a-method toast.
            accountBalanceTag.isSelected=!accountBalanceTag.isSelected
            wechatTag.isSelected=false
            aliTag.isSelected=false
            type=0
        }
        wechat.setOnClickListener {
            accountBalanceTag.isSelected=false
            wechatTag.isSelected=!wechatTag.isSelected
            aliTag.isSelected=false
            type=1
        }
        ali.setOnClickListener {
            accountBalanceTag.isSelected=false
            wechatTag.isSelected=false
            aliTag.isSelected=!aliTag.isSelected
            type=2
        }
        surePay.setOnClickListener {
            // Example: tapping WeChat twice leaves type 1 with wechatTag false, so the toast
            // appears instead of getWXVip.
            when(type){
                0 -> {
                    if (accountBalanceTag.isSelected) {
                        model.getOverVip(mContext,SPCommon.getInt("id",-1))
                    }else{
                        ToastUtil.show("请选择支付方式")
                    }
                }
                1 -> {
                    if (wechatTag.isSelected) {
                        model.getWXVip(mContext, SPCommon.getInt("id",-1))
                    }else{
                        ToastUtil.show("请选择支付方式")
                    }
                }
                2 -> {
                    if (aliTag.isSelected) {
                        model.getAlipayVip(mContext, SPCommon.getInt("id",-1))
                    }else{
                        ToastUtil.show("请选择支付方式")
                    }
                }
            }
        }
        // This opens the recharge screen with the last observed balance, which is "" if no balance
        // has arrived yet, and type "0".
        accountBalanceRechange.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("money", balance)
            bundle.putString("type","0")
            this.startActivity(BalanceRechangeActivity::class.java,bundle)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_member_pay
    }
}
