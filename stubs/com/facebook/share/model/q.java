package com.facebook.share.model;

import android.net.Uri;

/**
 * Stand-in for the share SDK's link content builder under its shipped short name: a(Uri) sets the
 * link, a(String) the quote, a() builds the content.
 */
public final class q {

    private Uri link;
    private String quote;

    public q a(Uri link) {
        this.link = link;
        return this;
    }

    public q a(String quote) {
        this.quote = quote;
        return this;
    }

    public ShareLinkContent a() {
        return new ShareLinkContent(link, quote);
    }
}
