package tablayout

import com.google.android.material.tabs.TabLayout

/** Selects the tab of the page the ViewPager shows. */
class TabLayoutPageListener(tabLayout: TabLayout) : TabLayout.TabLayoutOnPageChangeListener(tabLayout)
