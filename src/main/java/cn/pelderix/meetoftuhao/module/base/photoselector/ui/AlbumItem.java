/*
 * Row view for one album: it inflates its layout into itself, and setAlbum pushes an Album's
 * cover, name, count and selected state into the child views. The cover goes to one of two image
 * views, a Fresco SimpleDraweeView when isDisplayable accepts the path or a plain ImageView filled
 * by Universal Image Loader otherwise, and the other view is hidden.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.Album;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.image.BitmapUtils;
import frame.image.ImageLoader;

/**
 * 相册目录子项view，继承自LinearLayout
 */
public class AlbumItem extends LinearLayout {

    private LinearLayout itemLayout;

    private SimpleDraweeView thumbnailView;

    private ImageView imageView;

    private TextView nameView;

    private TextView countView;

    public AlbumItem(Context context) {
        this(context, null);
    }

    public AlbumItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.yh_base_choice_photo_album, this, true);

        itemLayout = (LinearLayout) findViewById(R.id.photo_album_item_ly);
        thumbnailView = (SimpleDraweeView) findViewById(R.id.photo_album_item_sdview);
        imageView = (ImageView) findViewById(R.id.photo_album_item_img);
        nameView = (TextView) findViewById(R.id.photo_album_item_name);
        countView = (TextView) findViewById(R.id.photo_album_item_num);

        // Caps the name at 0.618 of the screen width; on a 1080-pixel screen that is (int) 667.44
        // = 667.
        nameView.setMaxWidth((int) (MyApplication.deviceInfo.screenWidth * 0.618));
    }

    /**
     * defStyle is not passed on; this delegates to the two-argument constructor.
     */
    public AlbumItem(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    /**
     * 设置缩略图
     */
    public void setImage(String path, int width) {

        // Concatenating with an empty string turns a null path into the text "null", so
        // isDisplayable never receives null.
        if(isDisplayable("" + path)){
            // Each branch sets both views' visibility, so only the view that loads the cover is
            // shown.
            imageView.setVisibility(View.GONE);
            thumbnailView.setVisibility(View.VISIBLE);
            // width is used as both target dimensions for the Fresco request; the ImageView branch
            // ignores it.
            com.facebook.drawee.interfaces.DraweeController controller = ImageLoader.loadImage(thumbnailView, Uri.parse(StringDecoder.decode("") + path), width, width);
            thumbnailView.setController(controller);
        }else{
            thumbnailView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(StringDecoder.decode("") + path, imageView);
        }
    }

    private boolean isDisplayable(String path){
        String lowerPath = path.toLowerCase();
        boolean isDisplayable = false;
        // True only for a path ending in one of the two suffixes whose bounds are unknown (null
        // options) or fit within maxBitmapSize on both sides; anything else falls back to the
        // ImageView.
        if(lowerPath.endsWith(StringDecoder.decode("")) || lowerPath.endsWith(StringDecoder.decode(""))){
            BitmapFactory.Options ops = BitmapUtils.getImageOptions(path);
            if(ops == null || ( ops.outWidth <= MyApplication.deviceInfo.maxBitmapSize && ops.outHeight <= MyApplication.deviceInfo.maxBitmapSize)){
                isDisplayable = true;
            }
        }
        return isDisplayable;
    }

    public void setAlbum(Album album, int width) {
        setImage(album.getCoverPath(), width);
        setName(album.getName());
        setCount(album.getCount());
        setItemSelected(album.isSelected());
    }

    public void setName(CharSequence name) {
        nameView.setText(name);
    }

    public void setCount(int count) {
        countView.setText(StringDecoder.decode("") + count + StringDecoder.decode(""));
    }

    /**
     * 设置相册目录被选择状态
     */
    public void setItemSelected(boolean isChecked) {
        if (isChecked) {
            itemLayout.setBackgroundColor(getContext().getResources().getColor(R.color.listview_selector));
        } else {
            // Unselected rows get opaque white.
            itemLayout.setBackgroundColor(0xFFFFFFFF);
        }
    }
}
