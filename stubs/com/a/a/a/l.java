// Stand-in for the Google Play billing helper's inventory: the owned purchases.
package com.a.a.a;

import java.util.ArrayList;
import java.util.List;

public class l {
    private final List<m> owned;

    l(List<m> owned) {
        this.owned = new ArrayList<>(owned);
    }

    /** The owned purchase of that sku, or null. */
    public m a(String sku) {
        for (m purchase : owned) {
            if (purchase.a().equals(sku)) {
                return purchase;
            }
        }
        return null;
    }
}
