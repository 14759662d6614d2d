/*
 * Forwards ViewPager selections to EditPDFActivity.showPageNumber; the scrolling callbacks do
 * nothing.
 */
package paperwork.scanner.photo;

import android.support.v4.view.ViewPager;

/**
 * Keeps the editor's page number in step with the page shown.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    final EditPDFActivity activity;

    PageChangeListener(EditPDFActivity activity) {
        this.activity = activity;
    }

    /**
     * position is 0-based, and showPageNumber turns it into the 1-based counter; for example, 0
     * shows 1/n.
     */
    public void onPageSelected(int position) {
        activity.showPageNumber(position);
    }

    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    public void onPageScrollStateChanged(int state) {
    }
}
