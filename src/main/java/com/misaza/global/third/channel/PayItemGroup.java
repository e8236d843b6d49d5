/*
 * Groups the available pay items so that sub-channels sharing a parent show as one entry.
 * groupItems filters the items by network type and keeps top-level items as they are. It collects
 * each parent's children into a single PayItemGroup, placed where the first child appeared.
 */
package com.misaza.global.third.channel;

import android.content.Context;

import com.misaza.global.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 渠道分组
 */
public class PayItemGroup extends PayItem {
    private List<PayItem> items;    //渠道组中的元素
    private int index;              //未使用
    private Context context;
    private PayItem parent;         //上级渠道

    public PayItemGroup(PayItem item, Context context) {
        // The group takes the parent's channel, for example MY_CARD for a MYCARDPOINT item, and
        // the first child seeds the list.
        this.channel = item.channel.getParent();
        this.context = context;

        this.items = new ArrayList<>(1);
        this.items.add(item);

        this.index = -1;
    }

    /* 渠道分组 */
    public static List<PayItem> groupItems(PayItem[] items, Context context) {
        int network = NetworkUtils.getNetworkType(context);

        List<PayItem> ret = new ArrayList<>();
        if (items != null) {
            List<PayItemGroup> groups = new ArrayList<>();
            for (PayItem item : items) {
                if (item.isAvailable(network)) {
                    PayChannel parentChannel = item.channel.getParent();
                    if (parentChannel != null) {
                        PayItemGroup group = null;

                        // Looks for a group by parent channel. For example, the input MYCARDPOINT,
                        // GOOGLE_PLAY, MYCARDINGAME yields a MyCard group of two followed by the
                        // Google item.
                        for (PayItemGroup i : groups)
                            if (i.channel == parentChannel) {
                                group = i;
                                break;
                            }

                        if (group == null) {
                            group = new PayItemGroup(item, context);
                            groups.add(group);
                            ret.add(group);
                        } else
                            group.addItem(item);
                    } else
                        ret.add(item);
                }
            }
        }
        return ret;
    }

    private void addItem(PayItem item) {
        items.add(item);
    }

    @Override
    public PayChannel getChannel() {
        // parent is not set anywhere in this class, so this returns the group's own channel, and
        // getBaseItem returns null.
        return parent == null ? channel : parent.getChannel();
    }

    @Override
    public PayItem getBaseItem() {
        return parent == null ? null : parent.getBaseItem();
    }

    public List<PayItem> getItems() {
        return items;
    }
}
