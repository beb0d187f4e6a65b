// Stand-in for an image loading helper that no registry serves: each call is handed on to Glide.
package com.ahihi.moreapps.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

public class ImageLoader {
    private final RequestManager manager;

    private ImageLoader(RequestManager manager) {
        this.manager = manager;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(Glide.with(context));
    }

    /** Load. */
    public Request F(Uri uri) {
        return new Request(manager.load(uri));
    }

    public static class Request {
        private RequestBuilder<Drawable> builder;

        Request(RequestBuilder<Drawable> builder) {
            this.builder = builder;
        }

        /** Centre crop. */
        public Request I0() {
            builder = builder.centerCrop();
            return this;
        }

        /** Error image. */
        public Request j(int resId) {
            builder = builder.error(resId);
            return this;
        }

        /** Placeholder. */
        public Request Y(int resId) {
            builder = builder.placeholder(resId);
            return this;
        }

        /** Into. */
        public void x0(ImageView view) {
            builder.into(view);
        }
    }
}
