/*
 * Passes the result and item to ThirdGoogle.onPurchaseFinished, together with the owner and
 * whatever owner.requestHolder currently holds.
 */
package com.misaza.global.third;

class GoogleRequestListener implements com.a.a.a.d.c {
    private final ThirdGoogle owner;

    GoogleRequestListener(final ThirdGoogle owner) {
        this.owner = owner;
    }

    @Override
    public void a(com.a.a.a.k result, com.a.a.a.m item) {
        ThirdGoogle.onPurchaseFinished(owner, owner.requestHolder.get(), result, item);
    }
}
