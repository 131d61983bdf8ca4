/*
 * Lets a lessee pay the current rent bill from their account balance, WeChat Pay or Alipay.
 * initEventAndView fills in the bill title and the amount from the extras and requests the
 * balance, and initData stores that balance for the recharge button. The three payment rows set
 * type and their check marks, and confirm posts to the rent endpoint with type plus one as the
 * server's type code. sendSuccessResultCallback then branches on the kind the request was sent
 * with: balance payments go straight to the success screen, while WeChat and Alipay hand the
 * server's order data to their SDKs.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.example.spiderrental.Api.ConstantsKey
import com.example.spiderrental.Bean.AlipayBean
import com.example.spiderrental.Bean.BaseDataBean
import com.example.spiderrental.Bean.RequestBean
import com.example.spiderrental.Mvvm.BaseActivity
import com.example.spiderrental.R
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.Util.ToastUtil
import com.example.spiderrental.ViewModel.LessorBalanceVM
import com.example.spiderrental.alipay.AliPayCallback
import com.example.spiderrental.alipay.AliPayHelper
import com.example.spiderrental.alipay.PayResult
import com.google.gson.Gson
import com.qmuiteam.qmui.widget.QMUITopBar
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.text.SimpleDateFormat
import java.util.Date

class RentPayActivity : BaseActivity<LessorBalanceVM>(),BaseActivity.RequestSuccess {

    /**
     * Selected payment row: 0 is balance, 1 is WeChat, 2 is Alipay; it also picks the branch in
     * sendSuccessResultCallback.
     */
    var type = 0
    /**
     * Account balance text from the view model, passed to the recharge screen; it stays empty
     * until the balance observer fires.
     */
    private var monry = ""
    override fun GetClass() = LessorBalanceVM::class.java

    override fun initEventAndView() {

        findViewById<QMUITopBar>(R.id.topBar).setTitle("支付房租")
        findViewById<QMUITopBar>(R.id.topBar).addLeftBackImageButton().setOnClickListener {
            finish()
        }
        // The balance amount row is hidden, so this screen shows only the bill amount.
        findViewById<TextView>(R.id.accountBalanceNumber).visibility=View.GONE
        // The title is the current year and month from the device clock, followed by the bill
        // suffix.
        val simpleDateFormat = SimpleDateFormat("yyyy年MM月")
        val date = Date(System.currentTimeMillis())
        findViewById<TextView>(R.id.vipName).setText(simpleDateFormat.format(date)+"账单")
        // The money extra is only displayed; the amount charged is decided by the server from the
        // bill id.
        if (intent.extras != null) {
            findViewById<TextView>(R.id.vipPrice).setText("￥${intent.extras?.getString("money")}")
            findViewById<TextView>(R.id.surePay).setText("确认支付 ￥${intent.extras?.getString("money")}")
        }
        // Uses the stored member id, or -1 when none is saved.
        model.getBalance(mContext, SPCommon.getInt("id", -1))
    }

    override fun initData() {


        model.lessorBalanceBean.observe(this) {
            monry = it.yue
        }


    }

    /**
     * Each row clears the other two marks and toggles its own, so a second tap on the same row
     * unselects it while type keeps its value.
     */
    override fun initClick() {
        findViewById<ConstraintLayout>(R.id.account).setOnClickListener {
            findViewById<ImageView>(R.id.accountBalanceTag).isSelected = !(findViewById<ImageView>(R.id.accountBalanceTag)).isSelected
            findViewById<ImageView>(R.id.wechatTag).isSelected=false
            findViewById<ImageView>(R.id.aliTag).isSelected=false
            type = 0
        }
        findViewById<ConstraintLayout>(R.id.wechat).setOnClickListener {
            findViewById<ImageView>(R.id.accountBalanceTag).isSelected=false
            findViewById<ImageView>(R.id.wechatTag).isSelected = !(findViewById<ImageView>(R.id.wechatTag)).isSelected
            findViewById<ImageView>(R.id.aliTag).isSelected=false
            type = 1
        }
        findViewById<ConstraintLayout>(R.id.ali).setOnClickListener {
            findViewById<ImageView>(R.id.accountBalanceTag).isSelected=false
            findViewById<ImageView>(R.id.wechatTag).isSelected=false
            findViewById<ImageView>(R.id.aliTag).isSelected = !(findViewById<ImageView>(R.id.aliTag)).isSelected
            type = 2
        }
        findViewById<TextView>(R.id.surePay).setOnClickListener {
            // Confirm checks the mark of the row named by type, so an unselected row gives the
            // choose-a-method toast instead of a request.
            when (type) {
                0 -> {
                    if ((findViewById<ImageView>(R.id.accountBalanceTag)).isSelected) {
                        map.put("member_id", SPCommon.getInt("id", -1).toString())
                        map.put("type", "1")
                        // Needs extras on the intent; bill_id is read as an int and sent as a
                        // string.
                        map.put("id", intent.extras!!.getInt("bill_id").toString())
                        Post("http://rental.example/index/contract/rent", type, map, this)
                    } else {
                        ToastUtil.show("请选择支付方式")
                    }
                }
                1 -> {
                    if ((findViewById<ImageView>(R.id.wechatTag)).isSelected) {
                        map.put("member_id", SPCommon.getInt("id", -1).toString())
                        map.put("type", "2")
                        map.put("id", intent.extras!!.getInt("bill_id").toString())
                        Post("http://rental.example/index/contract/rent", type, map, this)
                    } else {
                        ToastUtil.show("请选择支付方式")
                    }
                }
                2 -> {
                    if ((findViewById<ImageView>(R.id.aliTag)).isSelected) {
                        map.put("member_id", SPCommon.getInt("id", -1).toString())
                        map.put("type", "3")
                        map.put("id", intent.extras!!.getInt("bill_id").toString())
                        Post("http://rental.example/index/contract/rent", type, map, this)
                    } else {
                        ToastUtil.show("请选择支付方式")
                    }
                }
            }
        }

        // Opens the recharge screen with the balance last received, which is empty if the balance
        // has not loaded yet.
        findViewById<TextView>(R.id.accountBalanceRechange).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("money",monry)
            startActivity(MyRechargeActivity::class.java,bundle)
        }
    }



    /**
     * Parses data with a different bean for each payment kind, because the server's response shape
     * depends on the type code sent.
     */
    override fun sendSuccessResultCallback(payType: Int, data: String?) {
        // payType is the payment kind the request was sent with, not the row selected now.
        when(payType){
            0->{
                val fromJson = Gson().fromJson<RequestBean>(data, RequestBean::class.java)
                // Only code 1 leads to the success screen; any other code leaves this screen open
                // with no message.
                if (fromJson.code == 1) {
                    val bundle = Bundle()
                    bundle.putString("Tlt","支付成功")
                    bundle.putString("Type","支付成功")
                    bundle.putString("Msg","本期账单已还清")
                    bundle.putString("from","0")
                    startActivity((Intent(this,MyRechargeOkActivity::class.java).putExtras(bundle)))
                    finish()
                }
            }
            1->{
                val fromJson = Gson().fromJson<BaseDataBean>(data, BaseDataBean::class.java)
                // The reply carries the prepay fields WeChat needs, and they are copied one for
                // one into PayReq; the timestamp becomes a string because PayReq holds it as text.
                val msgApi = WXAPIFactory.createWXAPI(this, ConstantsKey.WXAPPID)
                val request = PayReq()
                request.appId = fromJson.data.appid
                request.partnerId = fromJson.data.partnerid
                request.prepayId = fromJson.data.prepayid
                request.packageValue = fromJson.data.packageX
                request.nonceStr = fromJson.data.noncestr
                request.timeStamp = fromJson.data.timestamp.toString()
                request.sign = fromJson.data.sign
                // extData is sent along with the request and comes back in WeChat's pay response.
                request.extData = "LesseeBill"
                msgApi.sendReq(request)
            }
            2->{
                val fromJson = Gson().fromJson<AlipayBean>(data, AlipayBean::class.java)
                // The nested data field is the order string handed to the Alipay helper, which
                // reports back through the callback below.
                AliPayHelper.getInstance().pay(this,fromJson.data.data.toString(),object : AliPayCallback{
                    override fun result(payResult: PayResult) {
                        // Only status 9000 opens the success screen and closes this one; every
                        // other status just shows its message, and unknown statuses fall to the
                        // generic error toast.
                        when (payResult.resultStatus) {
                            "9000" -> {
                                val bundle = Bundle()
                                bundle.putString("Tlt","支付成功")
                                bundle.putString("Type","支付成功")
                                bundle.putString("Msg","本期账单已还清")
                                startActivity((Intent(this@RentPayActivity,MyRechargeOkActivity::class.java).putExtras(bundle)))
                                finish()
                            }
                            "8000" -> ToastUtil.show("正在处理中，支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态")
                            "4000" -> ToastUtil.show("订单支付失败")
                            "5000" -> ToastUtil.show("重复请求")
                            "6001" -> ToastUtil.show("支付取消")
                            "6002" -> ToastUtil.show("网络连接出错")
                            "6004" -> ToastUtil.show("支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态")
                            else ->  ToastUtil.show("未知错误,前往支付宝咨询")
                        }
                    }

                })
            }
        }
    }

    override fun getLayoutId()= R.layout.activity_member_pay
}
