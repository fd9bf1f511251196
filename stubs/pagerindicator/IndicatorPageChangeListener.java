// Stand-in for the page listener of com.github.LinweiJ:ViewPagerIndicator (not served here) that its setViewPager adds: the indicator follows the selected page.
package pagerindicator;

import androidx.viewpager.widget.ViewPager;

import com.lwj.widget.viewpagerindicator.ViewPagerIndicator;

public class IndicatorPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final ViewPagerIndicator indicator;

    public IndicatorPageChangeListener(ViewPagerIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onPageSelected(int position) {
        if (indicator.d > 0) {
            indicator.move(0, position % indicator.d, false);
        }
    }
}
