/*
 * Takes payment for VIP membership from the account balance, WeChat or Alipay. The price comes
 * from the "money" extra set by the previous screen. The pay button calls the view-model method
 * that matches type. The view model answers through one of three LiveData: dataNull signals that
 * the balance payment succeeded, wxRespBean carries order fields that are handed to the WeChat
 * SDK, and alipayString carries an order string that is passed to AliPayHelper. Both success paths
 * set "vip" to 1 in SPCommon, open MyRechargeOkActivity and finish this screen.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessor.mine.activity.BalanceRechangeActivity
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.ViewModel.LessorMemberPayVM
import com.qmuiteam.qmui.widget.QMUITopBar
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.example.spiderrental.alipay.AliPayCallback
import com.example.spiderrental.alipay.AliPayHelper
import com.example.spiderrental.alipay.PayResult

class VipPayActivity : BaseActivity<LessorMemberPayVM>() {
    // 0 = account balance, 1 = WeChat, 2 = Alipay
    var type=0
    /**
     * Balance text from the latest lessorBalanceBean, forwarded to the recharge screen. It is
     * empty until the balance first loads.
     */
    var over=""
    override fun GetClass(): Class<LessorMemberPayVM> {
        return LessorMemberPayVM::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_member_pay
    }

    override fun initEventAndView() {
        // With no extras the whole setup is skipped, so the toolbar, prices and initial selection
        // are never set.
        if(intent.extras==null)return
        findViewById<QMUITopBar>(R.id.topBar).setTitle("开通会员")
        findViewById<QMUITopBar>(R.id.topBar).addLeftBackImageButton().setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.vipPrice).text="￥"+intent.extras?.getInt("money")
        findViewById<TextView>(R.id.surePay).text="确认支付 ￥"+intent.extras?.getInt("money")
        // Only the account row starts selected, to match type 0. accountBalanceTag is not selected
        // yet, so surePay shows the choose-a-method toast until a row is tapped.
        findViewById<ConstraintLayout>(R.id.account).isSelected=true
    }

    override fun onResume() {
        super.onResume()
        // Runs every time the screen comes back to the front, for example after
        // MyRechargeActivity, so the balance shown stays current. Uses -1 when no id is stored.
        model.getBalance(mContext, SPCommon.getInt("id",-1))
    }

    override fun initData() {
        model.lessorBalanceBean.observe(this,{
            findViewById<TextView>(R.id.accountBalanceNumber).text= "余额:  " +it.money
            over= it.money
        })
        // Any emission here is treated as a successful balance payment.
        model.dataNull.observe(this,{
            startActivity(Intent(this,MyRechargeOkActivity::class.java).putExtras(Bundle().apply {
                this.putString("Tlt","支付成功")
                this.putString("Type","支付成功")
                this.putString("Msg","恭喜您，您已经成功开通VIP会员！")
                // Runs while the bundle is being built, so the flag is saved before the next
                // screen starts.
                SPCommon.setInt("vip",1)
                this.putString("from","0")
            }))
            finish()
        })
        model.wxRespBean.observe(this,{
            // A new API instance is created for each order that arrives.
            var iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID")
            val req = PayReq()
            req.appId = it.appid
            req.partnerId = it.partnerid
            req.prepayId = it.prepayid
            req.packageValue = it.packageX
            req.nonceStr = it.noncestr
            // PayReq takes the timestamp as a String, so the numeric value is converted.
            req.timeStamp = it.timestamp.toString()
            req.sign = it.sign
            // The WeChat SDK returns extData with the payment response, which lets the response
            // handler tell this membership payment apart from other payments.
            req.extData = "LesseeVIP"
            iwxapi.sendReq(req)
        })
        model.alipayString.observe(this,{
            AliPayHelper.getInstance().pay(this, it.data, object : AliPayCallback {
                override fun result(result: PayResult) {
                    // Only "9000" opens the success screen and finishes. Every other status just
                    // shows a toast and leaves this screen open, so the user can try again.
                    when(result.resultStatus){
                        "9000"->{
                            startActivity(Intent(this@VipPayActivity, MyRechargeOkActivity::class.java).putExtras(Bundle().apply {
                                this.putString("Tlt","支付成功")
                                this.putString("Type","支付成功")
                                this.putString("Msg","恭喜您，您已经成功开通VIP会员！")
                                SPCommon.setInt("vip",1)
                            }))
                            finish()
                        }
                        "8000"->{ ToastUtil.show("正在处理中，支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态") }
                        "4000"->{ ToastUtil.show("订单支付失败") }
                        "5000"->{ ToastUtil.show("重复请求") }
                        "6001"->{ ToastUtil.show("支付取消") }
                        "6002"->{ ToastUtil.show("网络连接出错") }
                        "6004"->{ ToastUtil.show("支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态") }
                        else->{ ToastUtil.show("未知错误,前往支付宝咨询") }
                    }

                }
            })
        })
    }

    override fun initClick() {
        findViewById<ConstraintLayout>(R.id.account).setOnClickListener {
            // Each row toggles its own tag and clears the other two, so at most one tag is ever
            // selected. type follows the last row tapped even when that tap deselected it, which
            // is why surePay also checks the tag.
            findViewById<ImageView>(R.id.accountBalanceTag).isSelected=!findViewById<ImageView>(R.id.accountBalanceTag).isSelected
            findViewById<ImageView>(R.id.wechatTag).isSelected=false
            findViewById<ImageView>(R.id.aliTag).isSelected=false
            type=0
        }
        findViewById<ConstraintLayout>(R.id.wechat).setOnClickListener {
            findViewById<ImageView>(R.id.accountBalanceTag).isSelected=false
            findViewById<ImageView>(R.id.wechatTag).isSelected=!findViewById<ImageView>(R.id.wechatTag).isSelected
            findViewById<ImageView>(R.id.aliTag).isSelected=false
            type=1
        }

        findViewById<ConstraintLayout>(R.id.ali).setOnClickListener {
            findViewById<ImageView>(R.id.accountBalanceTag).isSelected=false
            findViewById<ImageView>(R.id.wechatTag).isSelected=false
            findViewById<ImageView>(R.id.aliTag).isSelected=!findViewById<ImageView>(R.id.aliTag).isSelected
            type=2
        }

        findViewById<TextView>(R.id.surePay).setOnClickListener {
            // A payment starts only when type and its matching tag agree. For example, tapping the
            // WeChat row twice leaves type at 1 with wechatTag cleared, so the toast appears.
            when(type){
                0->{
                    if(findViewById<ImageView>(R.id.accountBalanceTag).isSelected){
                        model.getOverVip(mContext,SPCommon.getInt("id",-1))
                    }else{
                        ToastUtil.show("请选择支付方式")
                    }
                }
                1->{
                    if(findViewById<ImageView>(R.id.wechatTag).isSelected){
                        model.getWXVip(mContext,SPCommon.getInt("id",-1))
                    }else{
                        ToastUtil.show("请选择支付方式")
                    }
                }
                2->{
                    if(findViewById<ImageView>(R.id.aliTag).isSelected){
                        model.getAlipayVip(mContext,SPCommon.getInt("id",-1))
                    }else{
                        ToastUtil.show("请选择支付方式")
                    }
                }
            }
        }
        findViewById<TextView>(R.id.accountBalanceRechange).setOnClickListener {
            val bundle=Bundle()
            // The balance is sent as a string and is empty if it has not loaded yet.
            bundle.putString("money",over)
            bundle.putString("type","0")
            startActivity(MyRechargeActivity::class.java,bundle)
        }
    }
}
