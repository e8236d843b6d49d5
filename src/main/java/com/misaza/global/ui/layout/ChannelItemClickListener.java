/*
 * Passes a tap on the channel grid to PayListLayout.onChannelSelected with the tapped position;
 * the view and row id are ignored.
 */
package com.misaza.global.ui.layout;

import android.view.View;
import android.widget.AdapterView;

/**
 * A click on the channel grid selects that channel.
 */
class ChannelItemClickListener implements AdapterView.OnItemClickListener {
    private final PayListLayout layout;

    ChannelItemClickListener(PayListLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        layout.onChannelSelected(position);
    }
}
