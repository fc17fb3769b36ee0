// Stand-in for the image loader that the app calls as com.image.loader.t, which no registry
// here serves: each step hands on to Picasso (with, load, fit, into).
package com.image.loader;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class t {

    private final Picasso picasso;
    private RequestCreator request;

    private t(Picasso picasso) {
        this.picasso = picasso;
    }

    public static t a(Context context) {
        return new t(Picasso.with(context));
    }

    public t a(String url) {
        request = picasso.load(url);
        return this;
    }

    public t a() {
        request.fit();
        return this;
    }

    public void a(ImageView imageView) {
        request.into(imageView);
    }
}
