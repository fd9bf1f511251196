/*
 * Lists contacts plus one extra trailing row that shows a clear control instead of a contact.
 * Filtering goes through a cached SearchFilter, which refills displayedPersons from allContacts,
 * appends a placeholder contact as that trailing row and asks popHeightListener to resize the
 * popup. context, allContacts, popHeightListener and displayedPersons must be set before the list
 * is shown or filtered, because the lateinit fields and the !! reads fail otherwise.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import app.callback.CloseClickListener
import com.calleza.redfile.activity.DialogClickHandler
import com.calleza.redfile.bean.ContactsPerson
import com.calleza.redfile.listener.OnContactsOptionListener
import com.calleza.redfile.listener.OnPopHeightChangeListener
import com.calleza.redfile.R

class ContactsPersonAdapter : BaseAdapter(), Filterable {

    lateinit var context: Context
    lateinit var allContacts: ArrayList<ContactsPerson>
    /**
     * Rows actually shown. After a non-empty filter result its last entry is a placeholder, so
     * getCount includes the clear row.
     */
    var displayedPersons: ArrayList<ContactsPerson>? = null
    /**
     * Height limit in pixels, compared in SearchFilter.publishResults against the computed list
     * height.
     */
    var popupHeight: Int = 0
    lateinit var popHeightListener: OnPopHeightChangeListener
    var contactsOptionListener: OnContactsOptionListener? = null

    @JvmField
    var filter: SearchFilter? = null

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val holder: ViewHolder

        // Row views are inflated and looked up only for a new row; a recycled convertView reuses
        // the ViewHolder kept in its tag.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_person_layout, parent, false)
            holder = ViewHolder()
            holder.name = view.findViewById(R.id.tv_name)
            holder.phone = view.findViewById(R.id.tv_phone)
            holder.delete = view.findViewById(R.id.iv_del)
            holder.content = view.findViewById(R.id.rl_content)
            holder.content = view.findViewById(R.id.rl_content)
            holder.clear = view.findViewById(R.id.ll_clear)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as ViewHolder
        }

        // The last row is the "clear" item, all others show a contact
        val lastIndex = count - 1
        val content = holder.content
        val clear = holder.clear

        // The row type is chosen by position, not by content. With 3 contacts plus the
        // placeholder, count is 4 and position 3 shows the clear row, so the placeholder's empty
        // fields are never displayed.
        if (position == lastIndex) {
            content.visibility = View.GONE
            clear.visibility = View.VISIBLE
            clear.setOnClickListener(CloseClickListener(8, this))
        } else {
            // Both row types share one layout, so visibility is set on every bind to undo whatever
            // a recycled view showed before.
            content.visibility = View.VISIBLE
            clear.visibility = View.GONE
            val person = displayedPersons!![position]

            val name = person.name
            holder.name.text = name

            val phone = person.phone
            holder.phone.text = phone

            // A new handler bound to this row's contact replaces the earlier one on each bind, so
            // a recycled view does not act on the previous contact.
            val handler = DialogClickHandler(this, 4, person)
            holder.delete.setOnClickListener(handler)
        }

        return view
    }

    override fun getFilter(): Filter {
        // The filter is created on first use and reused afterwards, so every caller shares one
        // instance.
        if (filter == null) {
            filter = SearchFilter(this)
        }
        return filter!!
    }

    override fun getCount(): Int = displayedPersons!!.size

    override fun getItem(position: Int): ContactsPerson = displayedPersons!![position]

    override fun getItemId(position: Int): Long = position.toLong()

    /** Views of one item_person_layout row: a contact (content) or the last, "clear" row. */
    class ViewHolder {
        lateinit var name: TextView
        lateinit var phone: TextView
        lateinit var delete: ImageView
        lateinit var content: View
        lateinit var clear: View
    }
}
