/*
 * Shows the payment-channel screen: a greeting with the user's name and email, a grid of channels
 * taken from the "channels" parameter, and a commit button that starts payment. Tapping a cell
 * either picks a plain PayItem and fills the product, price and button labels, or, for a
 * PayItemGroup, opens a ChannelListDialog of its sub-items or falls back to the group's base item.
 * initViews builds the adapter from the list that setData stored and selects position 0 before any
 * tap. Back opens a PayTipDialog.
 */
package com.misaza.global.ui.layout;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.misaza.global.R;
import com.misaza.global.core.SdkCore;
import com.misaza.global.util.HgLog;
import com.misaza.global.third.channel.PayHelper;
import com.misaza.global.third.channel.PayItem;
import com.misaza.global.third.channel.PayItemGroup;
import com.misaza.global.third.channel.PayManager;
import com.misaza.global.ui.adapter.ChannelAdapter;
import com.misaza.global.ui.dialog.ChannelListDialog;
import com.misaza.global.ui.dialog.PayTipDialog;
import com.misaza.global.ui.layout.manager.BaseLayout;
import com.misaza.global.widget.fancybuttons.ActionBarUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PayListLayout extends BaseLayout implements View.OnClickListener {

    private TextView welcomeView;
    private GridView channelGrid;
    private TextView goodsView;
    private TextView amountView;
    private TextView commitView;
    private TextView emailView;

    private List<PayItem> channels;
    private ChannelAdapter channelAdapter;
    /**
     * The item handed to PayManager; it is left unchanged when a group with sub-items opens the
     * list dialog, so it keeps any earlier choice until a concrete item is picked.
     */
    PayItem selectedChannel;

    public PayListLayout(Activity activity) {
        super(activity);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.hg_sdk_layout_paylist;
    }

    private void showItemInfo(PayItem item) {
        // A null item leaves the previous labels as they were.
        if (item != null) {
            String payName = item.channelName;
            // The price label is the formatted currency, a space and the raw price; the commit
            // button prefixes it with the channel name and two spaces.
            String formatPrice = (PayHelper.formatCurrency(item.currency) + " " + item.price);
            goodsView.setText(item.propName);
            amountView.setText(formatPrice);
            commitView.setText(payName + "  " + formatPrice);
        }
    }

    private void showChannelDialog(List<PayItem> items) {
        ChannelListDialog listDialog = new ChannelListDialog(activity, items);
        // The listener gets this layout and the same sub-item list, so a pick in the dialog can be
        // mapped back to its item.
        listDialog.setChannelSelectListener(new ChannelSelectListener(this, items));
        listDialog.show();
    }

    final void onChannelSelected(int position) {
        // This also covers an empty list: the initial call with position 0 returns here when there
        // are no channels.
        if (channels == null || position >= channels.size()) {
            HgLog.debug("payChannels == null || pos > payChannels.size()");
            return;
        }

        // The cell is highlighted even when a group opens the dialog and selectedChannel keeps its
        // earlier value.
        channelAdapter.setSelectedPosition(position);

        PayItem item = channels.get(position);
        if (item instanceof PayItemGroup) {
            PayItemGroup itemGroup = (PayItemGroup) item;
            List<PayItem> items = itemGroup.getItems();
            if (items != null && !items.isEmpty()) {
                showChannelDialog(items);
            } else if (itemGroup.getBaseItem() != null) {
                selectedChannel = itemGroup.getBaseItem();
                showItemInfo(itemGroup.getBaseItem());
            }
        } else {
            selectedChannel = item;
            showItemInfo(item);
        }
    }

    /**
     * Returns true when selectedChannel is already set. Otherwise it takes the adapter's
     * highlighted item, and a group resolves to its base item. A group without a base item opens
     * the sub-item dialog and returns false, while selectedChannel stays set to that group.
     */
    private boolean ensureChannelSelected() {
        if (selectedChannel == null) {
            selectedChannel = channelAdapter.getSelectedItem();
            if (selectedChannel != null) {
                if (selectedChannel instanceof PayItemGroup) {
                    PayItemGroup itemGroup = (PayItemGroup) selectedChannel;
                    if (itemGroup.getBaseItem() != null) {
                        selectedChannel = itemGroup.getBaseItem();
                    } else {
                        showChannelDialog(itemGroup.getItems());
                        return false;
                    }
                }
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    private void pay() {
        if (ensureChannelSelected()) {
            // Loading is shown before the order starts, and PayCheckCallback holds this layout to
            // react to the outcome.
            showLoading();
            PayManager.startPay(activity, selectedChannel, orderInfo, new PayCheckCallback(this));
        } else {
            HgLog.debug("checkOrder failed");
        }
    }

    @Override
    public void onClick(View v) {
        if (getViewId(v) == R.id.commit) {
            pay();
        }
    }

    @Override
    protected void initViews() {
        setTitle(ActionBarUtils.getPayTitle(activity));
        commitView = (TextView) findView(R.id.commit);
        welcomeView = (TextView) findView(R.id.welcome);
        amountView = (TextView) findView(R.id.amount);
        goodsView = (TextView) findView(R.id.goods);
        emailView = (TextView) findView(R.id.email);
        commitView.setOnClickListener(this);

        String userName = SdkCore.getInstance().getUser().getUserName();
        welcomeView.setText(String.format(getResString(R.string.hg_str_welcome_pay_center), userName));

        String email = SdkCore.getInstance().getEmail();
        emailView.setText(String.format(getResString(R.string.hg_str_pay_email), email == null ? "" : email));

        channelGrid = (GridView) findView(R.id.gridview);
        int column = ActionBarUtils.getColumnCount(activity);
        channelAdapter = new ChannelAdapter(activity, channels, column);
        channelGrid.setAdapter(channelAdapter);
        // Selecting the first channel up front fills the labels and selectedChannel at open when
        // that entry is a plain item or a group with a base item.
        onChannelSelected(0);
        channelGrid.setOnItemClickListener(new ChannelItemClickListener(this));
    }

    @Override
    public void setData(Map<String, Object> data) {
        super.setData(data);
        // A fresh empty list is passed as the fallback value for a missing "channels" parameter.
        channels = getParamOrDefault("channels", new ArrayList<>());
    }

    @Override
    public boolean onBack() {
        new PayTipDialog(activity).show();
        // Always returns true after showing the tip dialog.
        return true;
    }

}
