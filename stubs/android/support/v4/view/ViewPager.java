// Stand-in for the support library's v4 ViewPager (not served here): shows the adapter's current
// page, turns it on setCurrentItem or a horizontal swipe, and tells the page-change listeners.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private PagerAdapter adapter;
    private int current;
    private Object page;
    private float downX;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null && page != null) {
            this.adapter.destroyItem(this, current, page);
        }
        this.adapter = adapter;
        current = 0;
        // Only the current page is instantiated here; the library also keeps neighbouring pages
        // alive.
        page = adapter.getCount() > 0 ? adapter.instantiateItem(this, 0) : null;
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int item) {
        // A null adapter throws here; the library's pager returns quietly.
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        if (item == current || page == null) {
            return;
        }
        adapter.destroyItem(this, current, page);
        current = item;
        page = adapter.instantiateItem(this, item);
        // Only onPageSelected is sent here; the library also reports scroll offsets and scroll
        // states.
        for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
            listener.onPageSelected(item);
        }
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            if (Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                setCurrentItem(dx < 0 ? current + 1 : current - 1);
            }
        }
        return true;
    }
}
