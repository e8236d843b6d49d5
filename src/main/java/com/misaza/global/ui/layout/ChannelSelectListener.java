/*
 * Sets PayListLayout's selectedChannel field directly, taking the item at the tapped position from
 * the list this listener was built with.
 */
package com.misaza.global.ui.layout;

import android.view.View;
import android.widget.AdapterView;

import com.misaza.global.third.channel.PayItem;

import java.util.List;

/**
 * The sub-channel picked in ChannelListDialog becomes the layout's channel.
 */
class ChannelSelectListener implements AdapterView.OnItemClickListener {
    private final PayListLayout layout;
    private final List<PayItem> items;

    ChannelSelectListener(PayListLayout layout, List<PayItem> items) {
        this.layout = layout;
        this.items = items;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position must index the same list the adapter shows; a shorter list throws
        // IndexOutOfBoundsException. Only the field changes, and no method on the layout is
        // called.
        layout.selectedChannel = items.get(position);
    }
}
