/*
 * Supplies the four guide pages to a ViewPager. All views are inflated up front from one layout
 * with a different top image, kept in viewList, and attached or detached by position as the pager
 * asks.
 */
package com.calleza.redfile.activity

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.calleza.redfile.R
import java.util.ArrayList

/**
 * 引导页-页卡适配器
 */
class GuidPagerAdapter(activity: GuidActivity? = null) : PagerAdapter() {
    var viewList = ArrayList<View>()

    /**
     * Without an activity the list stays empty, so getCount returns 0.
     */
    init { if (activity != null) {
        val layoutInflater = LayoutInflater.from(activity)
        // attachToRoot is false because instantiateItem adds the view to the pager itself.
        val view1 = layoutInflater.inflate(R.layout.view_guid_base, activity.binding.vpStep, false)
        view1.findViewById<ImageView>(R.id.iv_top).setImageResource(R.drawable.screen01)
        val view2 = layoutInflater.inflate(R.layout.view_guid_base, activity.binding.vpStep, false)
        view2.findViewById<ImageView>(R.id.iv_top).setImageResource(R.drawable.screen02)
        val view3 = layoutInflater.inflate(R.layout.view_guid_base, activity.binding.vpStep, false)
        view3.findViewById<ImageView>(R.id.iv_top).setImageResource(R.drawable.screen03)
        val view4 = layoutInflater.inflate(R.layout.view_guid_base, activity.binding.vpStep, false)
        view4.findViewById<ImageView>(R.id.iv_top).setImageResource(R.drawable.screen04)
        viewList.add(view1)
        viewList.add(view2)
        viewList.add(view3)
        viewList.add(view4)
    } }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun getCount(): Int {
        return viewList.size
    }

    /**
     * The view itself serves as the page key, which isViewFromObject then compares with the child
     * view.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(viewList[position], 0)
        return viewList[position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // Detaches the cached view but keeps it in viewList, so the same view is reused when the
        // page returns.
        container.removeView(viewList[position])
    }

}
