/*
 * Supplies the two hooks TokenCompleteTextView needs: each token shows only the phone, and typed
 * text with no picked entry becomes a phone.
 */
package com.calleza.redfile.widget.multiphone

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.calleza.redfile.R
import com.calleza.redfile.bean.ContactsPerson

/** The recipients' token input: one phone per token, drawn with contact_token. */
class ContactsCompletionView(context: Context, attrs: AttributeSet?) : TokenCompleteTextView<ContactsPerson>(context, attrs) {

    override fun getViewForObject(person: ContactsPerson): View {
        // The contact_token layout's root must be a TextView or this cast throws.
        val view = LayoutInflater.from(context).inflate(R.layout.contact_token, null) as TextView
        view.text = person.phone
        return view
    }

    /**
     * Id 0, empty name and null time.
     */
    override fun defaultObject(completionText: String): ContactsPerson = ContactsPerson(0, "", completionText, null)
}
