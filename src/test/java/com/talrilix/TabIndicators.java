package com.talrilix;

import android.widget.TabHost;
import android.widget.TextView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

/**
 * Robolectric's TabHost shadow keeps each tab's spec but puts no indicator in the TabWidget, which
 * MainActivity colours; this one adds a labelled indicator for each tab as a phone does.
 */
@Implements(TabHost.class)
public class TabIndicators extends ShadowTabHost {
    @RealObject
    TabHost host;

    @Override
    @Implementation
    protected void addTab(TabHost.TabSpec spec) {
        super.addTab(spec);
        TextView indicator = new TextView(host.getContext());
        indicator.setText(Shadow.<ShadowTabSpec>extract(spec).getIndicatorLabel());
        host.getTabWidget().addView(indicator);
    }
}
