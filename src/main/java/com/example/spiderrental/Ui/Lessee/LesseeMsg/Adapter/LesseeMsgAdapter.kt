/*
 * Binds each NewsBean to an item_msg row: the comment and time are always filled, a reply block
 * with its own avatar and text appears only when huifu is set, and the author avatar and name come
 * from the bean unless niming is 0, when a local placeholder and the label "匿名" are used. Remote
 * images are loaded through GlideHelper.setPsth with the host prefixed to the stored path.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMsg.Adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.NewsBean
import com.example.spiderrental.R
import com.example.spiderrental.Util.GlideHelper

class LesseeMsgAdapter: BaseQuickAdapter<NewsBean, BaseViewHolder>(R.layout.item_msg) {
    override fun convert(helper: BaseViewHolder?, item: NewsBean?) {
        helper?.setText(R.id.content, item?.comment)
        helper?.setText(R.id.time, item?.time)
        // The second argument of setGone is visibility, where true shows the view and false makes
        // it GONE. Both branches must set it because row holders are recycled, and a row without a
        // reply would otherwise keep the previous row's reply block.
        if(item?.huifu!=null){
            if (item?.niming==0){
                GlideHelper.setPsth(R.mipmap.niming,helper?.getView<ImageView>(R.id.subHead))
            }else{
                GlideHelper.setPsth("http://media.example"+item?.litpic,helper?.getView<ImageView>(R.id.subHead))
            }
            helper?.setText(R.id.subContent,item?.huifu?.comment)
            helper?.setGone(R.id.subHead,true)
            helper?.setGone(R.id.subContent,true)
        }else{
            helper?.setGone(R.id.subHead,false)
            helper?.setGone(R.id.subContent,false)
        }

        if(item?.niming==0){
            GlideHelper.setPsth(R.mipmap.niming,helper?.getView<ImageView>(R.id.head))
            helper?.setText(R.id.name,"匿名")
        }else{
            GlideHelper.setPsth("http://media.example"+item?.user_litpic,helper?.getView<ImageView>(R.id.head))
            helper?.setText(R.id.name,item?.user_name)
        }

    }
}
