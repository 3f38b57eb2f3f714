/*
 * Shows an image whose path arrives in the launching intent, and returns a possibly smaller copy
 * of it to the caller. onCreate inflates the layout and calls checkDate, which binds the views and
 * starts a worker thread. That thread runs prepareImageFile, which may replace imageFile with a
 * re-encoded JPEG, then messages updateHandler. The handler hides the progress bar and displays
 * whatever imageFile points to. The confirm button returns that path as the activity result.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.view.photoview.PhotoView;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.Logger;
import frame.image.BitmapUtils;

import java.io.File;
import java.io.FileOutputStream;

public class SelectImgActivity extends BaseActivity {
	String imagePath;
	private LinearLayout backLayout;
	private Button cancelButton;
	private Button confirmButton;
	private PhotoView photoView;
	private File imageFile;
	private Bitmap scaledBitmap;
	private ProgressBar progressBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
		setContentView(R.layout.yh_user_selectimg);
		checkDate();
	}

	void checkDate() {
		progressBar=(ProgressBar) findViewById(R.id.select_img_pb);
		backLayout = (LinearLayout) findViewById(R.id.user_selectimg_back_ly);
		cancelButton = (Button) findViewById(R.id.selectimg_btn1);
		confirmButton = (Button) findViewById(R.id.selectimg_btn2);
		photoView = (PhotoView) findViewById(R.id.select_img_img);
		
		imagePath = getIntent().getStringExtra(StringDecoder.decode(""));
		Logger.log(StringDecoder.decode(""), imagePath + "");
		new Thread() {public void run() {
			prepareImageFile();
			
			// The handler was created with the activity on the main thread, so the view updates in
			// it run there; it ignores the message code.
			updateHandler.sendEmptyMessage(11);
			};
		}.start();
		

		backLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// imageFile is written by the worker thread; when it is still null no result is
				// set, so the caller gets the default cancelled result.
				if (imageFile != null) {
					Intent intent=new Intent();
					intent.putExtra(StringDecoder.decode(""), imageFile.getAbsolutePath());
					setResult(RESULT_OK,intent);
				}
				Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
				finish();
			}
		});
	}
	Handler updateHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
				progressBar.setVisibility(View.GONE);
				// This decodes the file that prepareImageFile chose, either the original or the
				// compressed copy.
				Bitmap bitmap=BitmapUtils.decodeSampled(imageFile, 720);
				if (bitmap!=null) {
					photoView.setImageBitmap(bitmap);
				}
		};
	};

	// 回收bitmap
	private void recycleBitmap() {
		// The isRecycled check lets this run twice without recycling the same bitmap again.
		if (scaledBitmap != null && !scaledBitmap.isRecycled()) {
			scaledBitmap.recycle();
			scaledBitmap = null;
		}
	}

	// 压缩图片
	private void prepareImageFile() {
		imageFile=new File(imagePath);
		// Rounds the byte length up to whole kilobytes: 1024 bytes gives 1, 1025 gives 2.
		int imageSize = (int) ((imageFile.length() - 1) / 1024 + 1);
		Logger.log(StringDecoder.decode(""), imageFile.length() + "");
		// Only files over 200 KB are re-encoded; smaller ones keep their original path.
		if (imageSize > 200) {
			Logger.log(StringDecoder.decode(""), imageFile.getAbsolutePath());
			try {
				scaledBitmap = BitmapUtils.decodeSampled(imageFile, 720);
				File myDex = new File(MyApplication.externalFilesPath2, 
						StringDecoder.decode("") + String.valueOf(System.currentTimeMillis()) + StringDecoder.decode(""));
				if (!myDex.exists()) {
					myDex.getParentFile().mkdirs();
					myDex.createNewFile();
				}
				scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 90,
						new FileOutputStream(myDex));
				// Switching imageFile only after the write succeeds means a failure in this block
				// leaves the original path in place.
				imageFile=myDex;
				recycleBitmap();
			} catch (Exception e) {
				Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
				recycleBitmap();
			}
		}
		Logger.log(StringDecoder.decode(""), imageFile.getAbsolutePath());
	}
}
