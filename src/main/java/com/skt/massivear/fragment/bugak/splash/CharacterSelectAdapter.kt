/*
 * Feeds the character picker ViewPager2, one page per BugakCharacterData entry. Each page is
 * inflated from the character item layout and filled with that entry's image, name and
 * description. The list is fixed when the adapter is built, so the page count is its size. A
 * holder reads its entry again by position every time RecyclerView rebinds it, so reused holders
 * always show the current position.
 */
package com.skt.massivear.fragment.bugak.splash

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.skt.massivear.R

class CharacterSelectAdapter(val itemList: List<BugakCharacterData>): RecyclerView.Adapter<CharacterSelectAdapter.CharacterHolder>() {

    /**
     * Looks up its three views once, when the holder is created, and reuses them on every rebind.
     */
    inner class CharacterHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        val image: ImageView = itemView.findViewById(R.id.bugak_viewpager_item_char)
        private val name: TextView = itemView.findViewById(R.id.bugak_viewpager_item_name)
        private val about: TextView = itemView.findViewById(R.id.bugak_viewpager_item_sub)

        /**
         * Reads from the adapter's list, which it can reach as an inner class; position must be
         * inside itemList.
         */
        fun onBind(position: Int){
            image.setImageResource(itemList[position].image)
            name.text = itemList[position].name
            about.text = itemList[position].about
        }
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onBindViewHolder(holder: CharacterHolder, position: Int) {
        holder.onBind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CharacterHolder {
        return CharacterHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.bugak_character_viewpager_item,
                parent,
                false
            )
        )
    }
}
