/*
 * Lists the device's external video library in a grid and returns the chosen video to the caller.
 * onCreate sets up the title bar and shows a progress indicator. It then starts a background
 * thread that fills videoItems through checkDate, which queries MediaStore videos and looks up a
 * thumbnail for each one. When the thread is done it posts message 102, and the main-thread
 * handler shows either the empty label or a VideoAdapter. The same handler is passed to the
 * adapter: code 444 returns msg.obj's text as an OK result and finishes, and code 555 shows a
 * toast.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.adapter.VideoAdapter;
import cn.pelderix.meetoftuhao.module.base.view.TitleBar;

import java.util.ArrayList;

public class ChoiceVideoActivity extends BaseActivity {
	/**
	 * This list is assigned only inside the background thread, so it is null until that thread
	 * starts. It is read only after message 102, which is when the list is complete.
	 */
	private ArrayList<VideoItem> videoItems;
	private VideoAdapter adapter;
	private GridView gridView;
	private TextView emptyText;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.yh_base_choice_video);

		gridView = (GridView) findViewById(R.id.base_video_girdview);
		emptyText = (TextView) findViewById(R.id.nullTx);

		TitleBar titleBar = new TitleBar(getActivity2(), findViewById(R.id.yh_top));
		titleBar.setBackIconAndTitle(R.drawable.x_yh_top_back, StringDecoder.decode(""));
		titleBar.backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		showProgress(StringDecoder.decode(""));

		// The thread creates the list before calling checkDate, so checkDate always has a list to
		// add to. Message 102 is sent only after checkDate returns.
		new Thread(new Runnable() {
			@Override
			public void run() {
				videoItems = new ArrayList<ChoiceVideoActivity.VideoItem>();
				checkDate();
				handler.obtainMessage(102).sendToTarget();
			}
		}).start();
	}

	/**
	 * The handler is created during field initialisation on the main thread, so handleMessage runs
	 * there and may touch views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 102:
				dismissProgress();
				// A null cursor or zero video rows leaves the list empty. In that case only the
				// empty label is shown and the grid never gets an adapter.
				if (videoItems.isEmpty()) {
					emptyText.setVisibility(View.VISIBLE);
				} else {
					adapter = new VideoAdapter(ChoiceVideoActivity.this, videoItems, handler);
					gridView.setAdapter(adapter);
				}
				break;
			case 555:
				showToast(StringDecoder.decode(""));
				break;
			case 444:
				// 选择好了
				Intent intent = new Intent();
				// msg.obj must be non-null, because toString is called on it directly.
				intent.putExtra(StringDecoder.decode(""), msg.obj.toString());
				setResult(RESULT_OK, intent);
				finish();
				break;
			}
		};
	};

	/**
	 * Builds one VideoItem per row of the video query, setting its path and id. For each row it
	 * then runs a second query on the thumbnails table, filtered by that id, and keeps the first
	 * thumbnail path if one exists, so N videos cost N+1 queries. Items with no thumbnail row keep
	 * thumbnailPath null.
	 */
	private void checkDate() {
		String[] thumbColumns = { StringDecoder.decode(""), StringDecoder.decode("") };
		String[] mediaColumns = { StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("") };
		ContentResolver cr = getContentResolver();

		Cursor cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaColumns, null, null, StringDecoder.decode(""));

		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					VideoItem videoItem = new VideoItem();
					videoItem.setPath(cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode(""))));
					videoItem.setId(cursor.getInt(cursor.getColumnIndexOrThrow(StringDecoder.decode(""))));
					// The id is read again as a local so it can become the single selection
					// argument, for example 42 becomes "42".
					int id = cursor.getInt(cursor.getColumnIndexOrThrow(StringDecoder.decode("")));
					Cursor thumbCursor = cr.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbColumns,
							StringDecoder.decode(""), new String[] { id + "" }, null);

					if (thumbCursor.moveToFirst()) {
						videoItem.setThumbnailPath(thumbCursor.getString(thumbCursor.getColumnIndexOrThrow(StringDecoder.decode(""))));

					}

					// Each thumbnail cursor is closed before the next video row is read.
					closeCursor(thumbCursor);
					videoItems.add(videoItem);
				} while (cursor.moveToNext());
			}
			closeCursor(cursor);
		}
	}

	/**
	 * Does nothing for a null cursor or one that is already closed.
	 */
	private void closeCursor(Cursor cursor) {
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}

	/**
	 * A plain holder for a video's path, thumbnail path and id. Because it is an inner, non-static
	 * class, each instance keeps a reference to the activity.
	 */
	public class VideoItem {
		private String path;
		private String thumbnailPath;
		private int id;

		public String getPath() {
			return path;
		}

		public void setPath(String path) {
			this.path = path;
		}

		public String getThumbnailPath() {
			return thumbnailPath;
		}

		public void setThumbnailPath(String thumbnailPath) {
			this.thumbnailPath = thumbnailPath;
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

	}

}
