/*
 * Binds a list of MenuTree.Node items to cards showing a title, text, thumbnail and an enter
 * button, with an English variant of the card. Clicks are forwarded to an
 * OnBugakContentSelectListener that the caller registers through setOnButtonClickListener: a click
 * on the card reports its position, and a click on the button reports none. Until a listener is
 * set, both clicks do nothing.
 */
package com.skt.massivear.fragment.bugak

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.google.firebase.MessagingUnityPlayerActivity
import com.skt.massivear.R
import com.skt.massivear.api.model.receive.MenuTree
import com.skt.massivear.util.GlobalTextHelper
import com.skt.massivear.util.OnAvoidMultiClickListener

class BugakSelectAdapter(
    private val nodeList: List<MenuTree.Node>, private val english: Boolean
) :
    RecyclerView.Adapter<BugakSelectAdapter.BugakSelectHolder>() {
    /**
     * Resolved once at construction; the !! throws if the Unity activity instance is not available
     * yet, and onBind later casts this value to FragmentActivity for Glide.
     */
    private val context = MessagingUnityPlayerActivity.getInstance()!!

    // click event 강제 주입 패턴
    private var listener: OnBugakContentSelectListener? = null

    fun getItem(position: Int): MenuTree.Node {
        return nodeList[position]
    }

    override fun getItemCount(): Int {
        return nodeList.size
    }

    override fun onBindViewHolder(holder: BugakSelectHolder, position: Int) {
        holder.onBind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BugakSelectHolder {
        val view = LayoutInflater.from(MessagingUnityPlayerActivity.getInstance()).inflate(
            R.layout.bugak_contents_select_item, parent, false
        )
        return BugakSelectHolder(view)
    }

    fun setOnButtonClickListener(listener: OnBugakContentSelectListener) {
        this.listener = listener
    }

    /**
     * onViewClick receives the bound position, which getItem turns back into its node, while
     * onButtonClick carries no position at all.
     */
    interface OnBugakContentSelectListener {
        fun onViewClick(position: Int)

        fun onButtonClick()
    }


    inner class BugakSelectHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val bg: ImageView by lazy {
            itemView.findViewById<ImageView>(R.id.bugak_main_contents_bg)
        }

        private val title: TextView by lazy {
            itemView.findViewById<TextView>(R.id.bugak_main_contents_title)
        }

        private val content: TextView by lazy {
            itemView.findViewById<TextView>(R.id.bugak_main_contents_dec)
        }

        private val imageView: ShapeableImageView by lazy {
            itemView.findViewById<ShapeableImageView>(R.id.bugak_main_contents_image)
        }

        private val btn: ImageView by lazy {
            itemView.findViewById<ImageView>(R.id.bugak_main_enter_btn)
        }

        private val btnText: TextView by lazy {
            itemView.findViewById<TextView>(R.id.bugak_main_enter_btn_text)
        }

        private val btnIcon: ImageView by lazy {
            itemView.findViewById<ImageView>(R.id.bugak_main_enter_btn_img)
        }


        fun onBind(position: Int) {

            // The English setup is only ever applied, never undone, which holds because english is
            // fixed for the whole adapter, so every recycled holder gets the same setup; equal min
            // and max line counts keep the height of each card's text constant.
            if (english) {
                bg.setImageResource(R.drawable.bugak_main_contents_bg_en)
                title.minLines = 2
                title.maxLines = 2
                content.minLines = 5
                content.maxLines = 5
            }

            val node: MenuTree.Node = nodeList[position]
            title.text = node.title
            content.text = node.text
            btnText.text = GlobalTextHelper.getInstance().getText("bukak_main_ar_camera")
            Glide.with(context as FragmentActivity).load(node.thumbnail).into(imageView)

            // The listener field is read at click time, so a listener registered after binding
            // still receives the click; the position is the one captured when this holder was
            // bound.
            itemView.setOnClickListener( object : OnAvoidMultiClickListener() {
                override fun onAvoidMultiClick(v: View?) {
                    listener?.onViewClick(position)
                }
            })

            // The enter button's image, text, icon and click handler are handed to
            // BugakButtonSetter, with null passed as its third argument.
            BugakButtonSetter(
                btn, btnText, null, btnIcon,
                object : OnAvoidMultiClickListener() {
                    override fun onAvoidMultiClick(v: View?) {
                        listener?.onButtonClick()
                    }
                })
        }
    }
}
