// Stand-in for the RongCloud IM kit (io.rong.imkit): an ImageView that loads a picture by its address. Only
// pictures on this device (a file path, file: or content: address) are loaded; otherwise the default picture shows.
package io.rong.imkit.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.File;

public class AsyncImageView extends ImageView {

    public AsyncImageView(Context context) {
        super(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResource(String url, int defaultResId) {
        if (!TextUtils.isEmpty(url) && (url.startsWith("file:") || url.startsWith("content:"))) {
            setImageURI(Uri.parse(url));
        } else if (!TextUtils.isEmpty(url) && new File(url).isFile()) {
            setImageURI(Uri.fromFile(new File(url)));
        } else if (defaultResId != 0) {
            setImageResource(defaultResId);
        } else {
            setImageDrawable(null);
        }
    }
}
