package com.dorneno.weatherlove.view.pagerindicator;

public interface IconPagerAdapter {
    /**
     * Get icon representing the page at <code>index</code> in the adapter.
     */
    int getIconResId(int index);

    /**
     * Number of pages. Valid indices for getIconResId run from 0 to one less than this.
     */
    int getCount();
}
