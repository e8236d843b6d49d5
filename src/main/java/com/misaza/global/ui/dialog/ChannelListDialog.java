/*
 * Lists the names of a channel group's items in a plain list. A pick first dismisses the dialog
 * and then passes the click to the caller's listener.
 */
package com.misaza.global.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.misaza.global.third.channel.PayItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker of the sub-channels of a channel group; a pick closes it.
 */
public class ChannelListDialog extends Dialog {
    private final ListView listView;

    public ChannelListDialog(Activity activity, List<PayItem> items) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        List<String> names = new ArrayList<>();
        for (PayItem item : items) {
            // The names are kept in the same order as items, so the clicked position indexes
            // straight back into the caller's list.
            names.add(item.channelName);
        }
        listView = new ListView(activity);
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
        setContentView(listView);
    }

    public void setChannelSelectListener(final AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissing first means the dialog is closed before the listener runs, even if
                // the listener opens something else.
                dismiss();
                listener.onItemClick(parent, view, position, id);
            }
        });
    }
}
