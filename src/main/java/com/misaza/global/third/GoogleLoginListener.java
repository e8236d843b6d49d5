/*
 * Passes the result and data to ThirdGoogle.onInventoryQueried, together with the owner and
 * whatever owner.requestHolder currently holds.
 */
package com.misaza.global.third;

class GoogleLoginListener implements com.a.a.a.d.e {
    private final ThirdGoogle owner;

    GoogleLoginListener(final ThirdGoogle owner) {
        this.owner = owner;
    }

    @Override
    public void a(com.a.a.a.k result, com.a.a.a.l data) {
        ThirdGoogle.onInventoryQueried(owner, owner.requestHolder.get(), result, data);
    }
}
