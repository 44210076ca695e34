// Stand-in for the promotion library's PromoteAd (com.cc.promote, not served): an ad slot.
// No ad network is reached here, so an ad never loads; destroy releases nothing.
package com.cc.promote;

public class PromoteAd {

    public void destroy() {
    }
}
