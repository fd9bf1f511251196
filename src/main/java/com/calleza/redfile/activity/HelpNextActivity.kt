/*
 * Shows the help pages for one topic picked in HelpActivity. initListeners reads the "item" title
 * and the "index" topic number and creates mListViews, and initData depends on both. initData
 * inflates one help_base_view page per step and fills each with a drawable and a string found by
 * the name help_<topic>_<page>, plus a page label. It then hands the list to a GuidPagerAdapter
 * that feeds the pager. Because resources are looked up by name, the page counts in initData must
 * match the resources that actually exist.
 */
package com.calleza.redfile.activity

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.emoji2.text.x_2
import androidx.viewpager.widget.ViewPager
import com.calleza.redfile.databinding.ActivityHelpNextBinding
import com.calleza.redfile.base.BaseActivity
import com.calleza.redfile.R

class HelpNextActivity : BaseActivity<Any>(), View.OnClickListener {
    private lateinit var binding: ActivityHelpNextBinding
    private lateinit var titleBinding: x_2
    /**
     * Topic number from the "index" extra, expected to be 0 to 4. It stays 0 until initListeners
     * reads the extra, and 0 is also the fallback when the extra is missing.
     */
    private var index = 0
    /**
     * Pages for the pager. The list is created in initListeners and refilled by initData, which
     * throws UninitializedPropertyAccessException if it runs first.
     */
    lateinit var mListViews: ArrayList<View>

    override fun inflateBinding(inflater: LayoutInflater) {
        val view = inflater.inflate(R.layout.activity_help_next, null, false)
        // Only the pager is checked here. The header views come through titleBinding and are not
        // checked in this method.
        val pager = com.bumptech.glide.d.u(view, R.id.vp_content) as ViewPager?
        if (pager == null) {
            val resourceName = view.resources.getResourceName(R.id.vp_content)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        val root = view as LinearLayout
        binding = ActivityHelpNextBinding(root, pager, 23, false)
        titleBinding = x_2.d(root)
        setContentView(root)
    }

    override fun initImmersionBar() {
        com.gyf.immersionbar.r_2.a.a(this).apply {
            o()
            n()
            h()
            i()
        }.f()
    }

    override fun initData() {
        // Clearing first means a repeated call rebuilds the pages instead of appending duplicates.
        mListViews.clear()
        val layoutInflater = LayoutInflater.from(this)
        // Page counts per topic are 4, 5, 4, 3 and 3 for index 0 to 4. Any other index matches no
        // branch, so the pager gets an empty list.
        when (index) {
            0 -> {
                for (i in 0..3) {
                    // Passing the pager as parent with attachToRoot false gives the page proper
                    // layout params without adding it yet; the adapter adds it later.
                    val helpBaseView = layoutInflater.inflate(R.layout.help_base_view, binding.vpContent as ViewPager, false)
                    val view1 = helpBaseView.findViewById<View>(R.id.iv_help) as ImageView
                    val view2 = helpBaseView.findViewById<View>(R.id.tv_help) as TextView
                    val view3 = helpBaseView.findViewById<View>(R.id.tv_page) as TextView
                    // The suffix is one-based, so the first loop pass (i = 0) looks up help_1_1.
                    val resourceSuffix = i + 1
                    // getIdentifier returns 0 when no resource has that name and type, and
                    // getString(0) then throws Resources.NotFoundException. Every
                    // help_<topic>_<page> string within the loop range must therefore exist.
                    view1.setImageResource(
                        resources.getIdentifier(
                            "help_1_$resourceSuffix",
                            "drawable",
                            packageName
                        )
                    )
                    view2.text = getString(
                        resources.getIdentifier(
                            "help_1_$resourceSuffix",
                            "string",
                            packageName
                        )
                    )
                    // help_page is formatted with the one-based page number and the page total.
                    // The total must match the loop size: 0..3 runs four times, so 4 is passed.
                    view3.text = getString(R.string.help_page, resourceSuffix, 4)
                    this.mListViews.add(helpBaseView)
                }
            }
            1 -> {
                for (i in 0..4) {
                    val helpBaseView = layoutInflater.inflate(R.layout.help_base_view, binding.vpContent as ViewPager, false)
                    val view1 = helpBaseView.findViewById<View>(R.id.iv_help) as ImageView
                    val view2 = helpBaseView.findViewById<View>(R.id.tv_help) as TextView
                    val view3 = helpBaseView.findViewById<View>(R.id.tv_page) as TextView
                    val resourceSuffix = i + 1
                    view1.setImageResource(
                        resources.getIdentifier(
                            "help_2_$resourceSuffix",
                            "drawable",
                            packageName
                        )
                    )
                    view2.text = getString(
                        resources.getIdentifier(
                            "help_2_$resourceSuffix",
                            "string",
                            packageName
                        )
                    )
                    // Example: on the last pass, i = 4 gives suffix 5, so the page shows help_2_5
                    // and is labelled with (5, 5).
                    view3.text = getString(R.string.help_page, resourceSuffix, 5)
                    this.mListViews.add(helpBaseView)
                }
            }
            2 -> {
                for (i in 0..3) {
                    val helpBaseView = layoutInflater.inflate(R.layout.help_base_view, binding.vpContent as ViewPager, false)
                    val view1 = helpBaseView.findViewById<View>(R.id.iv_help) as ImageView
                    val view2 = helpBaseView.findViewById<View>(R.id.tv_help) as TextView
                    val view3 = helpBaseView.findViewById<View>(R.id.tv_page) as TextView
                    val resourceSuffix = i + 1
                    view1.setImageResource(
                        resources.getIdentifier(
                            "help_3_$resourceSuffix",
                            "drawable",
                            packageName
                        )
                    )
                    view2.text = getString(
                        resources.getIdentifier(
                            "help_3_$resourceSuffix",
                            "string",
                            packageName
                        )
                    )
                    view3.text = getString(R.string.help_page, resourceSuffix, 4)
                    this.mListViews.add(helpBaseView)
                }
            }
            3 -> {
                // 0..2 runs three times, which matches the total of 3 passed to help_page.
                for (i in 0..2) {
                    val helpBaseView = layoutInflater.inflate(R.layout.help_base_view, binding.vpContent as ViewPager, false)
                    val view1 = helpBaseView.findViewById<View>(R.id.iv_help) as ImageView
                    val view2 = helpBaseView.findViewById<View>(R.id.tv_help) as TextView
                    val view3 = helpBaseView.findViewById<View>(R.id.tv_page) as TextView
                    val resourceSuffix = i + 1
                    view1.setImageResource(
                        resources.getIdentifier(
                            "help_4_$resourceSuffix",
                            "drawable",
                            packageName
                        )
                    )
                    view2.text = getString(
                        resources.getIdentifier(
                            "help_4_$resourceSuffix",
                            "string",
                            packageName
                        )
                    )
                    view3.text = getString(R.string.help_page, resourceSuffix, 3)
                    this.mListViews.add(helpBaseView)
                }
            }
            4 -> {
                for (i in 0..2) {
                    val helpBaseView = layoutInflater.inflate(R.layout.help_base_view, binding.vpContent as ViewPager, false)
                    val view1 = helpBaseView.findViewById<View>(R.id.iv_help) as ImageView
                    val view2 = helpBaseView.findViewById<View>(R.id.tv_help) as TextView
                    val view3 = helpBaseView.findViewById<View>(R.id.tv_page) as TextView
                    val resourceSuffix = i + 1
                    view1.setImageResource(
                        resources.getIdentifier(
                            "help_5_$resourceSuffix",
                            "drawable",
                            packageName
                        )
                    )
                    view2.text = getString(
                        resources.getIdentifier(
                            "help_5_$resourceSuffix",
                            "string",
                            packageName
                        )
                    )
                    view3.text = getString(R.string.help_page, resourceSuffix, 3)
                    this.mListViews.add(helpBaseView)
                }
            }
        }

        // The adapter receives the list built above through viewList.
        val myPagerAdapter = GuidPagerAdapter().apply {
            viewList = this@HelpNextActivity.mListViews
        }
        (binding.vpContent as ViewPager).adapter = myPagerAdapter
        (binding.vpContent as ViewPager).currentItem = 0
        // A limit equal to the page count keeps all three to five pages alive at once. For an
        // empty list the limit would be 0, which is below ViewPager's minimum of 1, so ViewPager
        // raises it to 1.
        val length = this.mListViews.size
        (binding.vpContent as ViewPager).offscreenPageLimit = length
    }

    override fun initListeners() {
        // getStringExtra returns null when "item" is missing, and a TextView shows null text as
        // empty.
        val item = intent.getStringExtra("item")
        this.index = intent.getIntExtra("index", 0)
        (titleBinding.e as TextView).text = item
        (titleBinding.c as ImageView).setOnClickListener(this)
        // Creating the list here is what makes mListViews usable in initData.
        this.mListViews = ArrayList()
    }

    /**
     * Only the back icon is wired to this listener in this class, so other ids are ignored.
     */
    override fun onClick(v: View?) {
        val vId = v?.id
        if (vId == R.id.iv_back) {
            onBackPressed()
        }
    }

}
