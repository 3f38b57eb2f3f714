/*
 * Lays out photos three to a row. Each list item is one row, and getView fills its three cells
 * from pics at index position*3+column. In edit mode on one's own wall, a tap toggles that Pic's
 * selected flag in place, so callers read the selection from the same list. Otherwise a tap sends
 * message 34 with the photo's flat index in arg1.
 */
package cn.pelderix.meetoftuhao.module.user.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片墙：每行三张。编辑模式下点击切换选中，否则打开照片详情(34，arg1 为照片位置)
 */
public class PhotoAdapter extends BaseAdapter {
	private static final int COLUMNS = 3;
	private static final int[] CELL_IDS = { R.id.user_photo_item_cell1, R.id.user_photo_item_cell2, R.id.user_photo_item_cell3 };
	private Handler handler;
	private Context context;
	private List<Pic> pics;
	private boolean editMode;
	private boolean isSelf;
	private int itemSize;

	public PhotoAdapter(Handler handler, Context context, List<Pic> pics, boolean editMode, boolean isSelf) {
		this.handler = handler;
		this.context = context;
		// A null list becomes an empty one, so getCount and getView need no null checks.
		this.pics = pics == null ? new ArrayList<Pic>() : pics;
		this.editMode = editMode;
		this.isSelf = isSelf;
		// Each cell's side is a third of the screen width less 20 dp; for example, 1080 px with
		// dpToPx(20) = 60 gives (1080 - 60) / 3 = 340 px.
		itemSize = (MyApplication.deviceInfo.screenWidth - MyApplication.deviceInfo.dpToPx(20)) / COLUMNS;
	}

	public void setData(List<Pic> pics, boolean editMode) {
		this.pics = pics == null ? new ArrayList<Pic>() : pics;
		this.editMode = editMode;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Rounds up when dividing: 7 photos give (7 + 2) / 3 = 3 rows, and 0 photos give 0.
		return (pics.size() + COLUMNS - 1) / COLUMNS;
	}

	@Override
	public Object getItem(int position) {
		// Returns the first photo of the row.
		return pics.get(position * COLUMNS);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_user_photo_item, parent, false);
		}
		for (int column = 0; column < COLUMNS; column++) {
			View cell = convertView.findViewById(CELL_IDS[column]);
			final int index = position * COLUMNS + column;
			// Cells past the last photo are made invisible but keep their space; with 7 photos the
			// third row shows only its first cell.
			if (index >= pics.size()) {
				cell.setVisibility(View.INVISIBLE);
				continue;
			}
			cell.setVisibility(View.VISIBLE);
			// The size is written into the cell's existing layout params on every bind.
			cell.getLayoutParams().width = itemSize;
			cell.getLayoutParams().height = itemSize;
			final Pic pic = pics.get(index);
			SimpleDraweeView image = (SimpleDraweeView) cell.findViewById(R.id.user_photo_item_img);
			final ImageView selectImage = (ImageView) cell.findViewById(R.id.user_photo_item_select_img);
			image.setImageURI(Uri.parse(CommonUtils.normalizeUrl(pic.getUrl())));
			// A null selected flag counts as not selected.
			showSelection(selectImage, Boolean.TRUE.equals(pic.isSelected()));
			cell.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// editMode is read when the click happens, so a mode change through setData
					// also applies to listeners already set.
					if (editMode && isSelf) {
						pic.setSelected(Boolean.valueOf(!Boolean.TRUE.equals(pic.isSelected())));
						showSelection(selectImage, Boolean.TRUE.equals(pic.isSelected()));
					} else {
						handler.obtainMessage(34, index, 0).sendToTarget();
					}
				}
			});
		}
		return convertView;
	}

	private void showSelection(ImageView selectImage, boolean selected) {
		// The mark is hidden outside edit mode on one's own wall, but its image is still updated.
		selectImage.setVisibility(editMode && isSelf ? View.VISIBLE : View.GONE);
		selectImage.setImageResource(selected ? R.drawable.deduction_box_selct : R.drawable.deduction_box);
	}
}
