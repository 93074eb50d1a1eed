/*
 * Displays menu tree nodes as thumbnail images and reports taps by position. setList replaces the
 * whole list and redraws every row. Each bound row loads its node's thumbnail with Glide and
 * forwards clicks to the registered listener.
 */
package com.skt.massivear.fragment.bugak.contents

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.google.firebase.MessagingUnityPlayerActivity
import com.skt.massivear.R
import com.skt.massivear.api.model.receive.MenuTree
import com.skt.massivear.util.OnAvoidMultiClickListener

class BugakFrameAdapter : RecyclerView.Adapter<BugakFrameAdapter.BugakFrameViewHolder>() {

    private var nodeList = listOf<MenuTree.Node>()
    /**
     * Read once when the adapter is built, then used for both row inflation and Glide requests.
     */
    private val context = MessagingUnityPlayerActivity.getInstance()
    private var listener: OnBugakFrameClickListener? = null

    fun getItem(position: Int): MenuTree.Node? {
        // Returns null for any position outside 0 until size, such as -1 or nodeList.size, instead
        // of throwing.
        nodeList.getOrNull(position) ?: return null
        return nodeList[position]
    }

    override fun getItemCount(): Int {
        return nodeList.size
    }

    override fun onBindViewHolder(holder: BugakFrameViewHolder, position: Int) {
        holder.onBind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BugakFrameViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.bugak_frame_item, parent, false)
        return BugakFrameViewHolder(view)
    }

    fun setBugakFrameListener(listener: OnBugakFrameClickListener) {
        this.listener = listener
    }

    fun setList(nodeList: List<MenuTree.Node>) {
        this.nodeList = nodeList
        // Every row is rebound because no difference between the old and new lists is computed.
        notifyDataSetChanged()
    }

    inner class BugakFrameViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon = view.findViewById<ShapeableImageView>(R.id.bugak_contents_frame_iv)
        fun onBind(position: Int) {
            val item = nodeList[position]
            Glide.with(context).load(item.thumbnail).into(icon)
            // Clicks do nothing until setBugakFrameListener has been called.
            icon.setOnClickListener(object : OnAvoidMultiClickListener(){
                override fun onAvoidMultiClick(v: View) {
                    // adapterPosition is read at click time, so it can be RecyclerView.NO_POSITION
                    // (-1) while the row is being removed.
                    listener?.onClick(adapterPosition)
                }
            })
        }
    }

    interface OnBugakFrameClickListener {
        fun onClick(position: Int)
    }
}
