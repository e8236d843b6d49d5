// Stand-in for the Google Play billing helper: answers at once on the caller's thread; the
// purchase flow fails (unpaid) unless a test's own call sets `purchase`.
package com.a.a.a;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class d {
    public static final int USER_CANCELLED = -1005;

    /** Test's own call: what the purchase flow answers with (sku and token); null = unpaid. */
    public static volatile m purchase;
    /** Test's own call: the purchase flow answers "user cancelled". */
    public static volatile boolean cancel;
    public static final List<m> owned = Collections.synchronizedList(new ArrayList<>());
    public static final List<m> consumed = Collections.synchronizedList(new ArrayList<>());

    /** Consume finished. */
    public interface a {
        void a(m item, k result);
    }

    /** Purchase finished. */
    public interface c {
        void a(k result, m item);
    }

    /** Inventory queried. */
    public interface e {
        void a(k result, l inventory);
    }

    public d(Context context) {
    }

    /** Queries the inventory: the owned purchases. */
    public void a(e listener) {
        l inventory;
        synchronized (owned) {
            inventory = new l(owned);
        }
        listener.a(new k(0, "OK"), inventory);
    }

    /** Purchase flow. */
    public void a(Activity activity, String sku, int requestCode, c listener, String payload) {
        m set = purchase;
        if (cancel) {
            listener.a(new k(USER_CANCELLED, "User canceled"), null);
        } else if (set == null) {
            listener.a(new k(3, "Billing service unavailable"), null);
        } else {
            m bought = new m(set.a(), payload, set.c());
            owned.add(bought);
            listener.a(new k(0, "OK"), bought);
        }
    }

    /** Consumes an owned purchase. */
    public void a(m item, a listener) {
        if (owned.remove(item)) {
            consumed.add(item);
            listener.a(item, new k(0, "OK"));
        } else {
            listener.a(item, new k(8, "Item not owned"));
        }
    }

    /** Test's own call: clears purchase, cancel, owned and consumed. */
    public static void reset() {
        purchase = null;
        cancel = false;
        owned.clear();
        consumed.clear();
    }
}
