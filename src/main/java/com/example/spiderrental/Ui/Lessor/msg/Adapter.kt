package com.example.spiderrental.Ui.Lessor.msg

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.NewsBean
import com.example.spiderrental.R
import com.example.spiderrental.Util.GlideHelper

class Adapter:BaseQuickAdapter<NewsBean, BaseViewHolder>(R.layout.item_msg){
    override fun convert(helper: BaseViewHolder?, item: NewsBean?) {
        helper?.setText(R.id.content,item?.comment)
        helper?.setText(R.id.time,item?.time)
        item?.huifu?.let {
            // recycled holders may have the reply views hidden
            helper?.setGone(R.id.subHead,true)?.setGone(R.id.subContent,true)
            if (item.niming==0){
                GlideHelper.setPsth(R.mipmap.niming,helper?.getView(R.id.subHead))
            }else{
                GlideHelper.setPsth("http://spider-rental.example"+item.litpic,helper?.getView(R.id.subHead))
            }

            helper?.setText(R.id.subContent,it.comment)
        }?:helper?.setGone(R.id.subHead,false)?.setGone(R.id.subContent,false)

        if (item?.niming==0){
            GlideHelper.setPsth(R.mipmap.niming,helper?.getView(R.id.head))
            helper?.setText(R.id.name,"匿名")
        }else{
            GlideHelper.setPsth("http://spider-rental.example"+item?.user_litpic,helper?.getView(R.id.head))
            helper?.setText(R.id.name,item?.user_name)
        }
    }
}
