/*
 * Builds the home screen's binding either by inflating activity_main or from a view already
 * inflated; bind does the work for both paths. The DrawerLayout root is passed twice, as root and
 * dlMainRoot, so both refer to one object. Every child is looked up by id through this file's
 * private find, which infers its type from the constructor position it fills.
 */
package com.calleza.redfile.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.calleza.redfile.R

/** The views of activity_main, the home screen. */
class ActivityMainBinding(
    val root: DrawerLayout,
    val dlMainRoot: DrawerLayout,
    val rlControlBar: RelativeLayout,
    val ivMenu: ImageView,
    val tvTitle: TextView,
    val ivSearch: ImageView,
    val ivAdd: ImageView,
    val tvEdit: TextView,
    val llSelect: LinearLayout,
    val cbSelectAll: CheckBox,
    val tvSelectAll: TextView,
    val llSearchBar: LinearLayout,
    val tvSearch: EditText,
    val tvCancle: TextView,
    val tvSortType: TextView,
    val rlvNavigationBar: RecyclerView,
    val rlvContent: RecyclerView,
    val llNoFile: LinearLayout,
    val ivNoFile: ImageView,
    val tvNoFile: TextView,
    val llNoFileText: LinearLayout,
    val ivEmptyAdd: ImageView,
    val llSelectOption: LinearLayout,
    val tvOptionEnc: TextView,
    val tvOptionDec: TextView,
    val tvOptionRename: TextView,
    val tvOptionShare: TextView,
    val tvOptionDelete: TextView
) {
    companion object {
        /**
         * Inflates with no parent and does not attach, so root is not yet part of any view
         * hierarchy.
         */
        fun inflate(inflater: LayoutInflater): ActivityMainBinding =
            bind(inflater.inflate(R.layout.activity_main, null, false))

        fun bind(view: View): ActivityMainBinding {
            // Throws ClassCastException unless the given view is a DrawerLayout.
            val root = view as DrawerLayout
            // Arguments are matched by position only: two ids of the same view type swapped here
            // compile and bind the wrong views, and an id of the wrong type fails with
            // ClassCastException.
            return ActivityMainBinding(
                root, root,
                view.find(R.id.rl_control_bar), view.find(R.id.iv_menu),
                view.find(R.id.tv_title), view.find(R.id.iv_search),
                view.find(R.id.iv_add), view.find(R.id.tv_edit),
                view.find(R.id.ll_select), view.find(R.id.cb_select_all),
                view.find(R.id.tv_select_all), view.find(R.id.ll_search_bar),
                view.find(R.id.tv_search), view.find(R.id.tv_cancle),
                view.find(R.id.tv_sort_type), view.find(R.id.rlv_navigation_bar),
                view.find(R.id.rlv_content), view.find(R.id.ll_no_file),
                view.find(R.id.iv_no_file), view.find(R.id.tv_no_file),
                view.find(R.id.ll_no_file_text), view.find(R.id.iv_empty_add),
                view.find(R.id.ll_select_option), view.find(R.id.tv_option_enc),
                view.find(R.id.tv_option_dec), view.find(R.id.tv_option_rename),
                view.find(R.id.tv_option_share), view.find(R.id.tv_option_delete)
            )
        }
    }
}

/**
 * A missing id ends in NullPointerException at bind time instead of at first use.
 */
private fun <T : View> View.find(id: Int): T = findViewById<T>(id)!!
