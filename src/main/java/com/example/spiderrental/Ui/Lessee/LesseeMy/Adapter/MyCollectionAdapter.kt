/*
 * Fills each row of the collection list with a saved house and its lessor: house picture, title,
 * layout summary, monthly rent, lessor avatar and name, a personal-or-company badge and up to
 * three highlight tags. Image paths not starting with "http" get the image server prefix. Tapping
 * the row opens the house details screen with house_id, while the cancel button hands the item and
 * its position to listenter. Badge and tag visibility are set on every branch, so a recycled row
 * does not keep a previous item's state.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter

import android.content.Intent
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.spiderrental.Bean.LessorCollection
import com.example.spiderrental.R
import com.example.spiderrental.Ui.Lessee.LesseeNearby.Activity.HouseDetailsActivity
import com.example.spiderrental.Ui.Lessor.view.LeftTextView
import com.example.spiderrental.Util.GlideHelper
import com.example.spiderrental.Util.ItemOnClickListenter

import org.jetbrains.anko.textColor

class MyCollectionAdapter : BaseQuickAdapter<LessorCollection, BaseViewHolder>(R.layout.item_my_collection_list) {
    
    /**
     * Receives only cancel-button taps, since row taps go straight to the details screen; while it
     * is null, cancel taps do nothing.
     */
    var listenter: ItemOnClickListenter<LessorCollection>? = null
    
    override fun convert(helper: BaseViewHolder?, item: LessorCollection?) {
        val view = helper?.getView<LeftTextView>(R.id.ItemTvIs_personal)

        //图片
        GlideHelper.setPsth( if (item?.house?.litpic!!.startsWith("http")) item?.house?.litpic else "http://image-server.example${item?.house?.litpic}",helper?.getView(R.id.IetmCollectionIv))
        helper?.setText(R.id.IteCollectionIvUpText,item?.house?.title)
        // Joins area, apartment and dir with slashes and puts 总 before title_floor, so the floor
        // count comes last.
        helper?.setText(R.id.ItemCollectionIvTwoText,"${item?.house?.area}/${item?.house?.apartment}/${item?.house?.dir}/总${item?.house?.title_floor}")
        helper?.setText(R.id.ItemCollectionIvThereText,"${item?.house?.money}元/月")
        //出租人头像
        GlideHelper.setRoundPsth(item?.member?.litpic?.let { if (it.startsWith("http")) it else "http://image-server.example$it" },helper?.getView<ImageView>(R.id.ItemCollectionIcFife))
        helper?.setText(R.id.ItemCollectionLessorNameText,item?.member?.name)

        // The badge text is the raw is_personal value; only the exact string "个人" picks the
        // personal icon and its colour, and anything else, including null, gets the company look.
        view?.textView?.text=item?.house?.is_personal
        if (item?.house?.is_personal=="个人"){
            view?.imageView?.setImageResource(R.mipmap.personal)
            view?.textView?.textColor = Color.parseColor("#EAE4A7")
        }else{
            view?.imageView?.setImageResource(R.mipmap.company)
            view?.textView?.textColor = Color.parseColor("#5B9E34")
        }

        // Splitting "a,,b," gives ["a","","b",""]. The loop walks that original list and calls
        // minus("") once per empty entry, each call dropping the first remaining empty, which
        // leaves ["a","b"]. A null bright_spot leaves brightList null, and the size check below
        // then throws.
        var brightList= item?.house?.bright_spot?.split(",")
        brightList?.forEachIndexed { index, s ->
            if (s.isEmpty()) brightList = brightList?.minus("")
        }
        // Tags past the third are not shown; with fewer tags, the unused views are set gone rather
        // than invisible, so they take no space.
        if (brightList?.size!! >=3){
            helper?.setText(R.id.ItemCollectionTagOneText,brightList?.get(0))
            helper?.setText(R.id.ItemCollectionTagTwoText,brightList?.get(1))
            helper?.setText(R.id.ItemCollectionTagThereText,brightList?.get(2))

            helper?.setVisible(R.id.ItemCollectionTagOneText,true)
            helper?.setVisible(R.id.ItemCollectionTagTwoText,true)
            helper?.setVisible(R.id.ItemCollectionTagThereText,true)

        }else if (brightList?.size == 2){
            helper?.setText(R.id.ItemCollectionTagOneText,brightList?.get(0))
            helper?.setText(R.id.ItemCollectionTagTwoText,brightList?.get(1))

            helper?.setVisible(R.id.ItemCollectionTagOneText,true)
            helper?.setVisible(R.id.ItemCollectionTagTwoText,true)
            helper?.setGone(R.id.ItemCollectionTagThereText,false)

        }else if (brightList?.size == 1){
            helper?.setText(R.id.ItemCollectionTagOneText,brightList?.get(0))

            helper?.setVisible(R.id.ItemCollectionTagOneText,true)
            helper?.setGone(R.id.ItemCollectionTagTwoText,false)
            helper?.setGone(R.id.ItemCollectionTagThereText,false)

        }else{
            helper?.setGone(R.id.ItemCollectionTagOneText,false)
            helper?.setGone(R.id.ItemCollectionTagTwoText,false)
            helper?.setGone(R.id.ItemCollectionTagThereText,false)
        }



        // Passes the cancel view itself, not the row, together with the position read at tap time.
        helper?.getView<TextView>(R.id.ItemCollectionCancel)?.setOnClickListener {
            if (listenter!=null){
                listenter?.ItemOnClick(helper?.getView<TextView>(R.id.ItemCollectionCancel),item,helper!!.layoutPosition)
            }
        }

        helper?.itemView?.setOnClickListener {
                val intent = Intent(mContext,HouseDetailsActivity::class.java)
                    .putExtra("id",item!!.house_id)
            mContext.startActivity(intent)
        }

    }
}
