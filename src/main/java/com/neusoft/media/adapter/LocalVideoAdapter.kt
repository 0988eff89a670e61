/*
 * Shows local videos as rows with a thumbnail and a checkbox, and keeps a single checked position.
 * setData must run before the RecyclerView asks for the item count, because the list is lateinit.
 * Each checkbox click updates checkState and mSelectedPosition and then calls listener.
 */
package com.neusoft.media.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.neusoft.media.entity.impl.VideoMediaEntity
import com.sxzm.bdzh.R

/**
 * Description: 本地视频列表
 */
class LocalVideoAdapter: RecyclerView.Adapter<LocalVideoAdapter.LocalVideoViewHolder>() {

    /**
     * Reading this before setData has been called throws, so getItemCount fails too.
     */
    private lateinit var data:List<VideoMediaEntity>
    /**
     * Assigned in onCreateViewHolder and used by Glide in onBindViewHolder.
     */
    lateinit var context:Context

    /**
     * -1 means nothing has been selected yet.
     */
    private var mSelectedPosition = -1//选中项的位置
    private var checkState = HashSet<Int>()//记录选中项位置

    class LocalVideoViewHolder(val view: View): RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): LocalVideoAdapter.LocalVideoViewHolder {
        context = parent.context
        val view = LayoutInflater.from(parent.context).inflate(R.layout.rv_item_local_video_layout,parent,false)
        return LocalVideoViewHolder(view)
    }

    override fun getItemCount()= data.size

    override fun onBindViewHolder(holder: LocalVideoViewHolder, position: Int) {
        val thumbnail = holder.view.findViewById<View>(R.id.local_video_item_thumbnail) as ImageView
        val checkbox = holder.view.findViewById<View>(R.id.local_video_item_cb) as CheckBox
        // Holders are recycled, so the checked state comes from checkState and not from the view.
        checkbox.isChecked = checkState.contains(position)

        // Loads a bitmap from the file path with no disk cache, showing the launcher icon while
        // loading and on failure.
        Glide.with(context)
            .asBitmap()
            .load(data[position].path)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .error(com.neusoft.R.mipmap.ic_launcher)
            .placeholder(com.neusoft.R.mipmap.ic_launcher)
            .thumbnail(0.5f)
            .into(thumbnail)

        checkbox.setOnClickListener{
            // Tapping a new row moves the selection. For example, with 2 selected, tapping 5
            // leaves checkState as {5} and rebinds rows 2 and 5.
            if(mSelectedPosition != position){
                checkState.remove(mSelectedPosition)
                notifyItemChanged(mSelectedPosition)
                mSelectedPosition = position
                checkState.add(mSelectedPosition)
                notifyItemChanged(mSelectedPosition)
            }else{
                // Tapping the selected row again follows the checkbox's new state, and
                // mSelectedPosition stays unchanged.
                if (checkbox.isChecked) {
                    checkState.add(position)
                } else if (!checkbox.isChecked) {
                    checkState.remove(position)
                }
            }
            // Called on every click, after checkState has been updated.
            listener?.onVideoSelect(holder.view,position)
        }
    }

    /**
     * If several entities are selected, the last one wins and is the one kept in checkState.
     */
    fun setData(data:List<VideoMediaEntity>){
        this.data = data
        for (i in data.indices) {
            if (data[i].isSelected) {
                checkState.remove(mSelectedPosition)
                mSelectedPosition = i
                checkState.add(mSelectedPosition)
            }
        }
    }

    interface OnLocalVideoSelectListener{
        fun onVideoSelect(view:View,position:Int)
    }

    var listener:OnLocalVideoSelectListener? = null

}
