/*
 * Lets the user pick one photo, or several when the intent requests multi-select, and returns the
 * chosen paths as the activity result. onCreate initialises Universal Image Loader, binds the
 * views and listeners, then asks PhotoSelectorController for all photos and for the album list,
 * whose results arrive through photosCallback and albumsCallback to fill the grid and the
 * drop-down album list. Grid cell events arrive as messages to handler, which updates
 * selectedPaths and the count label. The album list slides in and out under the isFolderShowing
 * flag, and choosing a different album reloads the grid with that album's photos.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.module.base.photoselector.controller.PhotoSelectorController;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.Album;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.PhotoModel;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册选择
 */
public class PhotoSelectorActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private GridView photoGrid;

	private LinearLayout backButton;

	private TextView titleView;

	private LinearLayout titleLayout;

	private ImageView arrowView;

	private TextView emptyView;

	private RelativeLayout bottomBar;
    private LinearLayout finishButton;
    private TextView choiceCountView;

	private ListView folderList;

	private PhotoAdapter photoAdapter;

	private AlbumAdapter folderAdapter;

	/**
	 * Name by which onItemClick recognises the all-photos album; it is also the initial title.
	 */
	public final static String ALL_PHOTOS_TITLE = StringDecoder.decode("");

	private PhotoSelectorController loader;

	private RelativeLayout folderContainer;

	private RelativeLayout folderBackground;

	private boolean isFolderShowing = false;

	private TranslateAnimation inAnimation;

	private TranslateAnimation outAnimation;

	/**
	 * Paths chosen so far, seeded from the intent in multi-select mode and returned by the finish
	 * button.
	 */
	private ArrayList<String> selectedPaths = new ArrayList<String>();

	private boolean isMultiSelect;

	private int itemWidth;

	/**
	 * Message 333 carries a PhotoModel in its data bundle and a LinearLayout in obj; message 444
	 * carries the path to drop in obj.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 333:
				PhotoModel addPhoto = (PhotoModel) msg.getData().get(StringDecoder.decode(""));
				// Single-select mode returns this photo's path at once and closes the screen.
				if (!isMultiSelect) {
					Intent result = new Intent();
					result.putExtra(StringDecoder.decode(""), addPhoto.getPath());
					setResult(RESULT_OK, result);
					finish();
				} else {
					// New picks stop at four: with four paths held, a further pick only shows a
					// toast and the model stays unselected.
					if (selectedPaths.size() >= 4) {
						showToastCentered(StringDecoder.decode(""));
					} else {
						LinearLayout liner = (LinearLayout) msg.obj;
						addPhoto.setSelected(true);
						liner.setVisibility(View.VISIBLE);
						selectedPaths.add(addPhoto.getPath());
						choiceCountView.setText(selectedPaths.size() + StringDecoder.decode("") + "");
					}
				}
				break;
			case 444:
				String path = (String) msg.obj;
				// ArrayList.remove drops the first matching path; an absent path leaves the list
				// and the count unchanged.
				selectedPaths.remove(path);
				choiceCountView.setText(selectedPaths.size() + StringDecoder.decode("") + "");
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.yh_base_choice_photo);

		ScreenInfo screen = MyApplication.deviceInfo;
		// Three grid columns share the screen width minus 20 dp; if dpToPx(20) gives 60 on a
		// 1080-pixel screen, each cell is 1020 / 3 = 340 pixels.
		itemWidth = (screen.screenWidth - screen.dpToPx(20)) / 3;

		// Must follow the itemWidth assignment, because the image-loader configuration sizes its
		// caches from it.
		checkDate();
		
		loader = new PhotoSelectorController(getApplicationContext());

		emptyView = (TextView) findViewById(R.id.nullTx);
		backButton = (LinearLayout) findViewById(R.id.top_default_back_ll);
		titleLayout = (LinearLayout) findViewById(R.id.top_default_center_ly);
		titleView = (TextView) findViewById(R.id.top_default_center_tx);
		arrowView = (ImageView) findViewById(R.id.top_default_center_img);
		photoGrid = (GridView) findViewById(R.id.photo_choice_girdview);

		bottomBar = (RelativeLayout) findViewById(R.id.photo_choice_bottom_rl);
		finishButton = (LinearLayout) findViewById(R.id.photo_choice_finish_ly);
        choiceCountView = (TextView) findViewById(R.id.photo_choice_choice_num_tx);

		folderContainer = (RelativeLayout) findViewById(R.id.photo_folder_float_rl);
		folderBackground = (RelativeLayout) findViewById(R.id.photo_folder_float_bg_rl);
		folderList = (ListView) findViewById(R.id.photo_folder_listview);

		// The album list takes four sevenths of the screen height with integer division: 1920 * 4
		// / 7 = 1097.
		folderList.getLayoutParams().height = MyApplication.deviceInfo.screenHeight  * 4 / 7;

		initAnimations();

		titleView.setMaxWidth(MyApplication.deviceInfo.screenWidth / 2);
		titleView.setText(ALL_PHOTOS_TITLE);

		// Multi-select is off unless the intent sets the flag.
		isMultiSelect = getIntent().getBooleanExtra(StringDecoder.decode(""), false);
		if (isMultiSelect) {
			bottomBar.setVisibility(View.VISIBLE);
			// 获得已经选择的图片集合
			List<String> paths = getIntent().getStringArrayListExtra(StringDecoder.decode(""));
			if (paths != null && !paths.isEmpty()) {
				selectedPaths.addAll(paths);
			}
			choiceCountView.setText(selectedPaths.size() + StringDecoder.decode("") + "");
			// 设置完成按钮事件
			finishButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// An empty selection finishes as RESULT_CANCELED with no data; otherwise the
					// whole path list goes back with RESULT_OK.
					if (selectedPaths.isEmpty()) {
						setResult(RESULT_CANCELED);
					} else {
						Intent data = new Intent();
						data.putStringArrayListExtra(StringDecoder.decode(""), selectedPaths);
						setResult(RESULT_OK, data);
					}

					finish();
				}
			});
		} else {
			bottomBar.setVisibility(View.GONE);
		}

		folderBackground.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isFolderShowing) {
					hideFolderList(folderList);
				}
			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back first closes an open album list and only finishes the screen when the list
				// is hidden.
				if (isFolderShowing) {
					hideFolderList(folderList);
				} else {
					finish();
				}
			}
		});

		titleLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isFolderShowing) {
					showFolderList(folderList);
				} else {
					hideFolderList(folderList);
				}

			}
		});

		folderList.setOnItemClickListener(this);

		// Adapters start empty; the loads at the end of onCreate fill them through the callbacks.
		photoAdapter = new PhotoAdapter(getApplicationContext(), new ArrayList<PhotoModel>(), handler, itemWidth);
		photoGrid.setAdapter(photoAdapter);

		folderAdapter = new AlbumAdapter(getApplicationContext(), new ArrayList<Album>());
		folderList.setAdapter(folderAdapter);

		folderList.setOnItemClickListener(this);
		
		// 全部模式，扫描全部图片
		loader.loadAllPhotos(photosCallback);
		loader.loadAlbums(albumsCallback);
	}

	/**
	 * 图片库初始化
	 */
	private void checkDate() {
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_picture_loading).showImageOnFail(R.drawable.ic_picture_loadfailed).cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(true).considerExifParams(false).bitmapConfig(Bitmap.Config.ARGB_8888).build();

		// Cache limits use one grid cell as the pixel size, 2 * 1024 * 1024 = 2 MB of memory cache
		// and 50 * 1024 * 1024 = 50 MB on disk, with tasks run newest-first (LIFO) on five
		// threads.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).memoryCacheExtraOptions(itemWidth, itemWidth).diskCacheExtraOptions(itemWidth, itemWidth, null).threadPoolSize(5).threadPriority(5).tasksProcessingOrder(QueueProcessingType.LIFO).denyCacheImageMultipleSizesInMemory().memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache(2 * 1024 * 1024)).memoryCacheSize(2 * 1024 * 1024).memoryCacheSizePercentage(13).diskCache(new com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache(StorageUtils.getCacheDirectory(this, true))).diskCacheSize(50 * 1024 * 1024).diskCacheFileCount(100).diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator()).imageDownloader(new com.nostra13.universalimageloader.core.download.BaseImageDownloader(this)).imageDecoder(new com.nostra13.universalimageloader.core.decode.BaseImageDecoder(false)).defaultDisplayImageOptions(DisplayImageOptions.createSimple()).defaultDisplayImageOptions(options).build();

		ImageLoader.getInstance().init(config);
	}
	
	/**
	 * 选定某个文件夹后callback
	 */
	private PhotosCallback photosCallback = new PhotosCallback() {

		@Override
		public void onPhotosLoaded(List<PhotoModel> photos) {
			if (photos == null || photos.isEmpty()) {
				emptyView.setVisibility(View.GONE);
			} else {
				for (PhotoModel photo : photos) {
					// Photos already in selectedPaths are marked before the adapter sees them, so
					// earlier picks stay checked after switching albums.
					if (selectedPaths.contains(photo.getPath())) {
						photo.setSelected(true);
					}
				}
				photoAdapter.update(photos);
				// Each new list scrolls the grid back to the top.
				photoGrid.smoothScrollToPosition(0);
			}
		}
	};

	/**
	 * 加载全部文件夹后的callback
	 */
	private AlbumsCallback albumsCallback = new AlbumsCallback() {

		@Override
		public void onAlbumsLoaded(List<Album> folders) {
			folderAdapter.update(folders);
		}
	};

	public interface PhotosCallback {
		public void onPhotosLoaded(List<PhotoModel> photos);
	}

	public interface AlbumsCallback {
		public void onAlbumsLoaded(List<Album> albums);
	}

	/**
	 * 图片选择分类目录的点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (isFolderShowing) {
			hideFolderList(folderList);
		}

		Album folder = (Album) parent.getItemAtPosition(position);

		// Clicking the album already selected only closes the list; otherwise exactly the clicked
		// row is marked selected and the grid reloads.
		if (!folder.isSelected()) {
			// 点击的不是当前选中的相册时
			for (int i = 0; i < parent.getCount(); i++) {
				Album f = (Album) parent.getItemAtPosition(i);
				if (i == position) {
					f.setSelected(true);
				} else {
					f.setSelected(false);
				}
			}
			// 通知更新相册目录
			folderAdapter.notifyDataSetChanged();

			titleView.setText(folder.getName());

			// The all-photos entry is recognised by its name and reloads the full store; any other
			// album is loaded by its folder name.
			if (folder.getName().equals(PhotoSelectorActivity.ALL_PHOTOS_TITLE)) {
				// 全部模式，扫描全部图片
				loader.loadAllPhotos(photosCallback);
			} else {
				// 扫描指定相册的图片
				loader.loadAlbumPhotos(folder.getName(), photosCallback);
			}
		}
	}

	/**
	 * 展示相册选择文件夹列表，从上至下动画
	 * @param view 文件夹列表view
	 */
	private void showFolderList(View view) {
		isFolderShowing = true;
		arrowView.setBackgroundResource(R.drawable.initiate_list_pull_icon_up);
		// The container is shown before the slide-in starts; hiding it waits for outAnimation's
		// end so the slide-out stays visible.
		folderContainer.setVisibility(View.VISIBLE);
		view.startAnimation(inAnimation);
	}

	/**
	 * 隐藏相册选择文件夹列表，从下至上动画
	 * @param view 文件夹列表view
	 */
	private void hideFolderList(View view) {
		isFolderShowing = false;
		arrowView.setBackgroundResource(R.drawable.initiate_list_pull_icon_down);
		view.startAnimation(outAnimation);
	}

	private void initAnimations() {
		// Slides the list from one parent height above into place over 200 ms; outAnimation
		// reverses it.
		inAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1f, Animation.RELATIVE_TO_PARENT, 0.0f);
		inAnimation.setDuration(200);

		outAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1f);
		outAnimation.setDuration(200);
		outAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Only here does the container become GONE, after the slide-out finishes.
				folderContainer.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public boolean dispatchKeyDown(int keyCode, KeyEvent event) {
		// While the album list is open, any key just closes it and returns false instead of being
		// dispatched.
		if (isFolderShowing) {
			hideFolderList(folderList);
			return false;
		} else {
			return super.dispatchKeyDown(keyCode, event);
		}
	}
}
