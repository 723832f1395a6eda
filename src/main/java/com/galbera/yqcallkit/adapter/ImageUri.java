/*
 * Holds an image reference as an untyped value: an Integer resource id or a String, as
 * ImageUriAdapter fills it.
 */
package com.galbera.yqcallkit.adapter;

public class ImageUri {
    private Object uri;

    public ImageUri() {
    }

    public ImageUri(Object uri) {
        this.uri = uri;
    }

    public Object getUri() {
        return uri;
    }

    public void setUri(Object uri) {
        this.uri = uri;
    }
}
