package com.facebook.share.model;

import android.net.Uri;

/**
 * Stand-in for the share SDK's link content: the link to share and its quote.
 */
public final class ShareLinkContent {

    public final Uri link;
    public final String quote;

    ShareLinkContent(Uri link, String quote) {
        this.link = link;
        this.quote = quote;
    }
}
