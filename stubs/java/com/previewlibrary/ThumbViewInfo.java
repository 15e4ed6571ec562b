// Replacement for the previewlibrary: one picture to preview, by its address.
package com.previewlibrary;

import java.io.Serializable;

public class ThumbViewInfo implements Serializable {
    private final String url;

    public ThumbViewInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
