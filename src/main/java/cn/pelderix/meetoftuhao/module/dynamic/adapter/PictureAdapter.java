/*
 * Shows a multi-picture dynamic's thumbnails at a fixed square size and keeps one large
 * SimpleDraweeView showing the chosen picture. The checked flag on each MultiPictureBean is the
 * shared state between them. The constructor shows the first checked picture large, and a tap
 * checks only the tapped bean, shows it large and redraws the grid so the frame marker moves.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import java.util.List;

/**
 * 多图动态的缩略图列表：点中一张，大图换成它
 */
public class PictureAdapter extends BaseAdapter {

    private Context context;
    private SimpleDraweeView bigImage;
    private List<MultiPictureBean> pictures;
    private int itemSize;

    public PictureAdapter(Context context, SimpleDraweeView bigImage, List<MultiPictureBean> pictures, int itemSize) {
        this.context = context;
        this.bigImage = bigImage;
        this.pictures = pictures;
        this.itemSize = itemSize;
        // Stops at the first checked picture; when none is checked, the large image is left as it
        // was.
        for (MultiPictureBean picture : pictures) {
            if (picture.isChecked()) {
                showBig(picture);
                break;
            }
        }
    }

    @Override
    public int getCount() {
        return pictures.size();
    }

    @Override
    public Object getItem(int position) {
        return pictures.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_picture_item, parent, false);
        }
        SimpleDraweeView image = (SimpleDraweeView) convertView.findViewById(R.id.dynamic_picture_item_img);
        View checkedFrame = convertView.findViewById(R.id.dynamic_picture_item_checked);
        // Set on every bind so that recycled cells also come out itemSize by itemSize pixels.
        image.getLayoutParams().width = itemSize;
        image.getLayoutParams().height = itemSize;
        final MultiPictureBean picture = pictures.get(position);
        image.setImageURI(Uri.parse(CommonUtils.normalizeUrl(picture.getImageUrl())));
        // The frame follows the bean's flag, not the view, so recycled cells show the right
        // marker.
        checkedFrame.setVisibility(picture.isChecked() ? View.VISIBLE : View.GONE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (MultiPictureBean p : pictures) {
                    // The identity test leaves exactly one bean checked after a tap, even if
                    // several were checked before.
                    p.setChecked(p == picture);
                }
                showBig(picture);
                // Redraws every cell so the old frame disappears and the new one shows.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    private void showBig(MultiPictureBean picture) {
        bigImage.setImageURI(Uri.parse(CommonUtils.normalizeUrl(picture.getImageUrl())));
    }
}
