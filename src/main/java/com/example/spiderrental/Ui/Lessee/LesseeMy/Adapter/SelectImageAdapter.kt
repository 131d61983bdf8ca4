/*
 * Shows a list of image URLs followed by one trailing add slot, and reports taps on the add and
 * delete icons through a single listener. The list comes from the constructor or from setmUrl,
 * which replaces it and redraws every row. getItemCount reserves one position past the list.
 * onBindViewHolder then decides for each position whether the row shows an image with its delete
 * icon or only the add icon.
 */
package com.example.spiderrental.Ui.Lessee.LesseeMy.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.example.spiderrental.R
import com.example.spiderrental.Util.GlideHelper
import com.example.spiderrental.Util.ItemOnClickListenter

class SelectImageAdapter(private val mContext: Context,
                         private var mUrl: ArrayList<String>) : RecyclerView.Adapter<SelectImageAdapter.MyViewHolder>() {
    /**
     * Stays null until setOnItemClickListener is called, so taps before that are ignored.
     */
    private var listener: ItemOnClickListenter<String>? = null
    fun setOnItemClickListener(listener: ItemOnClickListenter<String>) {
        this.listener = listener
    }

    /**
     * Stores the caller's list reference itself, and notifyDataSetChanged rebinds every row
     * because no per-item change is computed.
     */
    fun setmUrl(mUrl: ArrayList<String>) {
        this.mUrl = mUrl
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_house_selet, parent, false))
    }

    // One extra slot at the end for the "add" button
    override fun getItemCount(): Int {
        // Example: three URLs give a count of 4, and an empty list gives 1, which is the lone add
        // slot.
        return mUrl?.let { if (it.size != 0) 1 + mUrl!!.size else 1 } ?: 1
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        if (mUrl == null || mUrl!!.size == 0) {
            holder.mIvAdd.visibility = View.VISIBLE
            holder.mIvShow.visibility = View.GONE
            holder.mIvDelete.visibility = View.GONE
        } else {
            // Positions 0 to size-1 map to URLs, so with three URLs, position 3 is the add slot.
            if (position < mUrl!!.size) {
                holder.mIvAdd.visibility = View.GONE
                holder.mIvShow.visibility = View.VISIBLE
                holder.mIvDelete.visibility = View.VISIBLE
                GlideHelper.setPsth(mUrl?.get(position), holder.mIvShow)

            } else {
                holder.mIvAdd.visibility = View.VISIBLE
                holder.mIvShow.visibility = View.GONE
                holder.mIvDelete.visibility = View.GONE
                // The add icon comes from a mipmap resource and is loaded through the same helper
                // as the remote images.
                GlideHelper.setPsth(R.mipmap.tianjiatupian, holder.mIvAdd)
            }
        }
        // Click handlers are reattached on every bind so they capture this binding's position, and
        // the string tag tells the listener which icon was tapped.
        holder.mIvAdd.setOnClickListener { view ->
            listener?.let {
                listener?.ItemOnClick(view, "添加", position)
            }

        }
        holder.mIvDelete.setOnClickListener { view ->
            listener?.let {
                listener?.ItemOnClick(view, "删除", position)
            }
        }
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mIvShow = itemView.findViewById<ImageView>(R.id.mIvShow)
        var mIvDelete = itemView.findViewById<ImageView>(R.id.mIvDelete)
        var mIvAdd = itemView.findViewById<ImageView>(R.id.mIvAdd)


    }

}
