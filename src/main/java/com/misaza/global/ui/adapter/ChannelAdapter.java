/*
 * Feeds the pay-list grid with one TextView per PayItem, showing the channel icon above its name.
 * It also keeps the grid's column count equal to the one it was given. Selection is held as a
 * position: setSelectedPosition redraws the grid so that only that cell is highlighted, and
 * getSelectedItem returns the item at that position.
 */
package com.misaza.global.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.misaza.global.third.channel.PayHelper;
import com.misaza.global.third.channel.PayItem;

import java.util.List;

/**
 * Channel cells for the pay list grid: the channel's icon over its name, the selected one marked.
 */
public class ChannelAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<PayItem> items;
    private final int column;
    /**
     * -1 means nothing is selected.
     */
    private int selectedPosition = -1;

    public ChannelAdapter(Activity activity, List<PayItem> items, int column) {
        this.activity = activity;
        this.items = items;
        this.column = column;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public PayItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public PayItem getSelectedItem() {
        // Any position outside the list, including the initial -1, gives null rather than
        // throwing.
        return selectedPosition >= 0 && selectedPosition < items.size() ? items.get(selectedPosition) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The column count is fixed on the parent grid while cells are drawn, and only when it
        // differs.
        if (parent instanceof GridView && ((GridView) parent).getNumColumns() != column) {
            ((GridView) parent).setNumColumns(column);
        }
        // A recycled TextView is reused; anything else gets a new cell.
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        PayItem item = items.get(position);
        // A group has no channel name of its own: it shows its channel's.
        cell.setText(item.channelName != null ? item.channelName : item.getChannel().getDisplayName());
        // The icon goes in the top slot, so it sits above the text.
        cell.setCompoundDrawablesWithIntrinsicBounds(0, PayHelper.getIconRes(item.getChannel()), 0, 0);
        cell.setGravity(Gravity.CENTER);
        cell.setTextColor(Color.BLACK);
        // The cell at selectedPosition gets the highlight color and every other cell is reset to
        // white, so reused cells never keep an old highlight.
        cell.setBackgroundColor(position == selectedPosition ? Color.rgb(0xFF, 0xE0, 0x82) : Color.WHITE);
        return cell;
    }
}
