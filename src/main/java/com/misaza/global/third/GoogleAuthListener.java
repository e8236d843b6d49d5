/*
 * Passes the item and result to ThirdGoogle.onConsumeFinished, together with the owner and
 * whatever owner.requestHolder currently holds.
 */
package com.misaza.global.third;

class GoogleAuthListener implements com.a.a.a.d.a {
    private final ThirdGoogle owner;

    GoogleAuthListener(final ThirdGoogle owner) {
        this.owner = owner;
    }

    @Override
    public void a(com.a.a.a.m item, com.a.a.a.k result) {
        ThirdGoogle.onConsumeFinished(owner, owner.requestHolder.get(), item, result);
    }
}
