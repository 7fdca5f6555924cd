// Stand-in for Facebook's Audience Network, an ad service not rebuilt here: a banner's height.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50(50);

    final int heightDp;

    AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
