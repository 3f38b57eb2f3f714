/*
 * Lets the user compose a post of text, picked or photographed images, or a recorded video, and
 * hands the result to PublishManager. onCreate checks the user's binding, reads the mode and
 * forced content type from the intent, then wires views, the image grid and mode-specific setup: a
 * forward-style mode, prefilled text, or editing a queued draft. Image paths gather in imagePaths,
 * which PublishPicAdapter reads directly; the adapter and the preview dialog report back through
 * messageHandler with codes 114, 115 and 1177. On publish, clickListener fills publishState from
 * publishType, the text, topics and sync flag, drops an edited draft from the queue and submits.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.module.base.activity.RecordVideoActivity;
import cn.pelderix.meetoftuhao.module.base.photoselector.ui.PhotoSelectorActivity;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.PublishPicAdapter;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishImgFileBean;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishStateBean;
import cn.pelderix.meetoftuhao.module.dynamic.publish.PublishManager;
import cn.pelderix.meetoftuhao.module.dynamic.view.PhotoDetailDialog;
import cn.pelderix.meetoftuhao.module.user.activity.BindInvitationCodeActivity;
import cn.pelderix.meetoftuhao.module.user.view.PhotoChoiceDialog;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.ThumbnailLoader;

import frame.cache.Logger;
import frame.image.BitmapUtils;
import frame.listener.ThrottledClickListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 发布动态界面
 */
@SuppressLint("HandlerLeak")
public class PublishDynamicActivity extends DynamicShowStateActivity {

    // -------- 控件
    private LinearLayout backLayout;// 返回按钮
    private TextView titleText;// 标题
    private RelativeLayout addLayout;// 添加图片、视频
    private ImageView addImage;// 添加图
    private ImageView videoImage;// 视频封面
    private ImageView playImage;// 播放视频按钮
    private EditText contentEdit;// 动态输入框
    private TextView contentCountText;// 输入框字数
    private ImageView publishImage;// 发布、禁用图
    private RelativeLayout picLayout;// 图片九宫格
    private GridView picGrid;// 待发布图片九宫格
    private RelativeLayout syncLayout;// 同步选项
    private TextView syncText;// 同步or不同步
    private ToggleButton syncToggle;// 同步按钮
    private LinearLayout publishButton;// 发布

    // -------- 参数
    private String mode;// 发布模式
    private int contentType;// 转发的内容类型 1-图片 2-视频
    private String initialContent;// 预填的内容

    /**
     * File the camera app is asked to write into; set by launchCamera and read when request code 1
     * returns, so it must outlive the camera round trip.
     */
    private File cameraImageFile;

    // -------- 话题列表
    private List<String> topics = new ArrayList<String>();

    /**
     * Side of one grid cell in pixels, set once in onCreate and used by refreshPicViews to size
     * the grid height.
     */
    private int itemWidth;

    /**
     * Shared by reference with PublishPicAdapter, so the grid only shows changes after
     * notifyDataSetChanged; order here is the order images are published in.
     */
    private LinkedList<String> imagePaths = new LinkedList<>();
    /**
     * Rebuilt from imagePaths on every image publish, reusing draft beans where paths match.
     */
    private List<PublishImgFileBean> imageBeans = new ArrayList<>();

    /**
     * Passed to the adapter and the photo selector; the 1177 handler refuses to open the picker
     * once imagePaths reaches this size, and its toast shows maxPicCount - 1.
     */
    private int maxPicCount = 6;
    private PhotoDetailDialog previewDialog;
    private PhotoChoiceDialog pickerDialog;
    private PublishPicAdapter picAdapter;

    /**
     * Filled from the recorder's result or a draft; latitude is null when the recorder gave no
     * value and is stored as publishState's amount.
     */
    private String videoPath;
    private Double latitude;
    private String locationName;

    /**
     * An Integer so a text-only post can set it to null before it becomes the group id.
     */
    private Integer syncFlag = 0;// 0-同步 1-不同步
    /**
     * Stays -1 until images or video are chosen; on publish, any value other than 1 or 2 takes the
     * text path and becomes 0.
     */
    private Integer publishType = -1;// 0-文字 1-图片 2-视频
    private PublishStateBean publishState = new PublishStateBean();

    /**
     * True only when a draft was found at the requested queue index; enables reuse of its uploaded
     * data and its removal from the queue on publish.
     */
    private boolean isEditingDraft = false;
    /**
     * The queue entry itself, not a copy, so PublishManager.queue.remove(draftState) finds it by
     * reference.
     */
    private PublishStateBean draftState;
    /**
     * Makes the publish check treat a draft like the forward mode, requiring the forced content
     * type.
     */
    private boolean hasForcedType = false;//是否有强制转发的内容类型

    /**
     * Users with bind flag 0 and no invitation code are sent to bind one and this screen closes
     * without a layout; otherwise setup runs in a fixed order: views first, then the grid adapter,
     * then mode setup, since loading a draft calls refreshPicViews, which needs picAdapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        if (MyApplication.currentUser.getBindFlag()==0 && TextUtils.isEmpty(MyApplication.currentUser.getInvitationCode())){
            openActivity(BindInvitationCodeActivity.class);
            finish();
        } else {
            MyApplication.selectedDynamic = null;
            this.setContentView(R.layout.yh_dynamic_publish);

            mode = getIntent().getStringExtra(StringDecoder.decode(""));
            // -1 when the extra is absent, meaning no forced content type; 1 forces images and 2
            // forces video.
            contentType = getIntent().getIntExtra(StringDecoder.decode(""), -1);

            // Four cells per row after 78dp of padding; e.g. a 1080px screen with dpToPx(78) = 234
            // gives (1080 - 234) / 4 = 211 by integer division.
            itemWidth = (MyApplication.deviceInfo.screenWidth - MyApplication.deviceInfo.dpToPx(78)) / 4;
            initViews();
            initPicGrid();
            setupPublishMode();
            initPublishState();
        }
    }

    private void initViews() {
        backLayout = (LinearLayout) this.findViewById(R.id.dynamic_publish_back_ly);
        titleText = (TextView) this.findViewById(R.id.yh_prompt_top_tx);
        addLayout = (RelativeLayout) this.findViewById(R.id.dynamic_publish_add_rl);
        addImage = (ImageView) this.findViewById(R.id.dynamic_publish_add_img);
        videoImage = (ImageView) this.findViewById(R.id.dynamic_publish_video_img);
        playImage = (ImageView) this.findViewById(R.id.dynamic_publish_play_img);
        contentEdit = (EditText) this.findViewById(R.id.dynamic_publish_content_et);
        // contentWatcher is a field initializer, so it already exists when this runs.
        contentEdit.addTextChangedListener(contentWatcher);
        contentCountText = (TextView) this.findViewById(R.id.dynamic_publish_content_tv);
        publishImage = (ImageView) this.findViewById(R.id.dynamic_publish_publish_btn_iv);
        picLayout = (RelativeLayout) this.findViewById(R.id.dynamic_publish_pic_rl);
        picGrid = (GridView) this.findViewById(R.id.dynamic_publish_pic_gv);
        syncLayout = (RelativeLayout) this.findViewById(R.id.dynamic_publish_sync_rl);
        syncText = (TextView) this.findViewById(R.id.dynamic_publish_sync_tx);
        syncToggle = (ToggleButton) this.findViewById(R.id.dynamic_publish_sync_tbtn);
        publishButton = (LinearLayout) this.findViewById(R.id.dynamic_publish_publish_btn1);
        backLayout.setOnClickListener(clickListener);
        // Add and publish clicks go through ThrottledClickListener with 300 and 500, limiting
        // repeated taps that would open several pickers or submit twice.
        addLayout.setOnClickListener(new ThrottledClickListener(clickListener, 300));
        publishButton.setOnClickListener(new ThrottledClickListener(clickListener, 500));
        // Checked means synced (flag 0) and unchecked means not synced (flag 1); later setChecked
        // calls in setupPublishMode reach this listener when the state changes.
        syncToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {// 点亮
                    syncFlag = 0;
                    syncText.setText(StringDecoder.decode(""));
                }
                else {// 禁用
                    syncFlag = 1;
                    syncText.setText(StringDecoder.decode(""));
                }
            }
        });
    }

    /**
     * The adapter gets the same imagePaths list and messageHandler, which is how its preview,
     * delete and add taps come back here.
     */
    private void initPicGrid() {
        picAdapter = new PublishPicAdapter(this, messageHandler, imagePaths, maxPicCount);
        picGrid.setAdapter(picAdapter);
    }

    /**
     * Creates both dialogs before branching, so the handler and the picker listener can use them
     * in every mode.
     */
    private void setupPublishMode() {
        playImage.setVisibility(View.GONE);
        previewDialog = new PhotoDetailDialog(this, messageHandler, true);
        pickerDialog = new PhotoChoiceDialog(this, R.style.Dialog);
        pickerDialog.setListener(new PhotoChoiceDialog.ChoiceListener() {
            @Override
            public void onChoice(String type) {
                if (TextUtils.equals(type, StringDecoder.decode(""))) {//拍照
                    launchCamera();
                } else if (TextUtils.equals(type, StringDecoder.decode(""))){//相册
                    launchPhotoSelector();
                } else if (TextUtils.equals(type, StringDecoder.decode(""))){
                    // Recording needs API 14 or later; older devices only get a message.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {//小视频
                        Intent intent = new Intent(PublishDynamicActivity.this, RecordVideoActivity.class);
                        startActivityForResult(intent, 111);
                    } else
                        showVideoUnsupported();
                }
            }
        });

        // Forward-style mode: the sync option is hidden and forced off; with content type 2 the
        // add button is rebound to start recording directly, bypassing the picker dialog.
        if (mode != null && mode.equals(StringDecoder.decode(""))) {// 隐藏同步选项
            syncLayout.setVisibility(View.GONE);
            titleText.setText(StringDecoder.decode(""));
            syncText.setText(StringDecoder.decode(""));
            syncFlag = 1; // 不同步
            syncToggle.setChecked(false);
            if (contentType == 2) {
                addLayout.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            Intent intent = new Intent(PublishDynamicActivity.this, RecordVideoActivity.class);
                            startActivityForResult(intent, 111);
                        } else
                            showVideoUnsupported();
                    }
                }, 300));
            }
        } else if (mode != null && mode.equals(StringDecoder.decode(""))) {// 预填内容
            // Prefilled text is set and the cursor placed at its end, so typing continues after
            // it.
            initialContent = getIntent().getStringExtra(StringDecoder.decode(""));
            contentEdit.setTextColor(Color.parseColor(StringDecoder.decode("")));
            contentEdit.setText(initialContent);
            contentEdit.setSelection(initialContent.length());
        } else if (mode != null && mode.equals(StringDecoder.decode(""))) {// 编辑草稿
            // Defaults to index 0; if the queue is missing or too short, nothing is loaded and the
            // screen acts as a new post.
            int queueIndex = getIntent().getIntExtra(StringDecoder.decode(""), 0);

            if(PublishManager.queue != null && PublishManager.queue.size() > queueIndex) {
                isEditingDraft = true;
                draftState = PublishManager.queue.get(queueIndex);

                if (!TextUtils.isEmpty(draftState.getContent())) {
                    contentEdit.setTextColor(Color.parseColor(StringDecoder.decode("")));
                    contentEdit.setText(draftState.getContent());
                    contentEdit.setSelection(draftState.getContent().length());
                }

                // Group id 1 means the draft was not synced, so the toggle is turned off; null or
                // any other value turns it on.
                syncToggle.setChecked(!(draftState.getGroupId() != null && draftState.getGroupId() == 1));

                // Type 1 drafts reload their image paths into the grid; type 2 drafts restore the
                // video path, stored location and thumbnail and hide the add icon.
                if(draftState.getType() == 1) {
                    if (draftState.getImages() != null && !draftState.getImages().isEmpty()) {
                        publishType = 1;
                        for(int i = 0; i < draftState.getImages().size(); i++) {
                            imagePaths.add(draftState.getImages().get(i).getPath());
                        }
                        refreshPicViews();
                    }
                } else if(draftState.getType() == 2) {
                    publishType = 2;
                    addImage.setVisibility(View.GONE);
                    playImage.setVisibility(View.VISIBLE);
                    videoPath = draftState.getFilePath();
                    latitude = draftState.getAmount();
                    locationName = draftState.getExtraInfo();
                    ThumbnailLoader loader = new ThumbnailLoader(videoPath, videoPath);
                    loader.load(videoImage, -1);
                }

                // A draft that was a forward replays the forward-mode setup with its stored share
                // type and sets hasForcedType.
                if(draftState.getShareType() > 0) {//如果之前是转发
                    hasForcedType = true;
                    contentType = draftState.getShareType();
                    syncLayout.setVisibility(View.GONE);
                    titleText.setText(StringDecoder.decode(""));
                    syncText.setText(StringDecoder.decode(""));
                    syncFlag = 1; // 不同步
                    syncToggle.setChecked(false);
                    if (contentType == 2) {
                        addLayout.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                                    Intent intent = new Intent(PublishDynamicActivity.this, RecordVideoActivity.class);
                                    startActivityForResult(intent, 111);
                                } else
                                    showVideoUnsupported();
                            }
                        }, 300));
                    }
                }
            }
        }
    }

    /**
     * Only when editing a draft is refreshPublishState called again on each resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 如果有草稿要编辑
        if (isEditingDraft)
            refreshPublishState();
    }

    /**
     * Asks a camera app to write into a new file named with the current time in milliseconds; the
     * parent folder is created first and a file already at that path is deleted and recreated
     * empty.
     */
    private void launchCamera() {
        Intent intent = new Intent(StringDecoder.decode(""));

        cameraImageFile = new File(MyApplication.externalFilesPath2,StringDecoder.decode("") + String.valueOf(System.currentTimeMillis())+ StringDecoder.decode(""));
        cameraImageFile.getParentFile().mkdirs();
        if (cameraImageFile.exists()) {
            cameraImageFile.delete();
            try {
                cameraImageFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Uri uri = Uri.fromFile(cameraImageFile);
        intent.putExtra(StringDecoder.decode(""), uri);
        // If no activity handles the intent, the exception is only logged and nothing else
        // happens.
        try {
            intent.putExtra(StringDecoder.decode(""), true);
            startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the current paths and maxPicCount so the selector can show the existing selection;
     * request code 3 returns the full new selection.
     */
    private void launchPhotoSelector() {
        Intent intent = new Intent(this, PhotoSelectorActivity.class);
        intent.putExtra(StringDecoder.decode(""), true);
        intent.putExtra(StringDecoder.decode(""), maxPicCount);
        intent.putExtra(StringDecoder.decode(""), imagePaths);
        startActivityForResult(intent, 3);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results change nothing, including cameraImageFile and imagePaths.
        if(resultCode!= Activity.RESULT_OK)
            return;

        switch (requestCode){
            case 1://相机
                // A camera photo is appended to the existing images rather than replacing them.
                if(cameraImageFile != null) {
                    publishType = 1;
                    imagePaths.add(cameraImageFile.getPath());
                    refreshPicViews();
                }
                break;

            case 3://相册选择
                // The selector returns the whole selection, so the list is cleared and replaced,
                // not appended to.
                ArrayList<String> paths = data.getStringArrayListExtra(StringDecoder.decode(""));
                if (paths != null && !paths.isEmpty()) {
                    publishType = 1;
                    imagePaths.clear();
                    imagePaths.addAll(paths);
                    refreshPicViews();
                }
                break;

            // A recorded video switches to video mode, showing the play icon over the thumbnail
            // instead of the add icon.
            case 111://小视频
                publishType = 2;
                addLayout.setVisibility(View.VISIBLE);
                addImage.setVisibility(View.GONE);
                playImage.setVisibility(View.VISIBLE);
                videoPath = data.getExtras().getString(StringDecoder.decode(""));
                // -1000 is the default when the extra is missing and is turned into null so no
                // location is stored.
                latitude = data.getExtras().getDouble(StringDecoder.decode(""),-1000);
                locationName = data.getExtras().getString(StringDecoder.decode(""));
                if(latitude==-1000){
                    latitude = null;
                }
                ThumbnailLoader loader = new ThumbnailLoader(videoPath, videoPath);
                loader.load(videoImage,-1);
                break;
        }
    }

    /**
     * Drops paths from the tail until at most nine remain; e.g. 11 paths lose the last two over
     * two recursive calls. Called only with more than nine, since removeLast throws on an empty
     * list.
     */
    private void removeExtraImages() {
        imagePaths.removeLast();
        if (imagePaths.size() > 9)
            removeExtraImages();
    }

    /**
     * The publish icon is shown on only when the text is empty and exactly one image is chosen,
     * matching the test in afterTextChanged.
     */
    private void refreshPicViews() {
        if (contentEdit.getText().toString().length() == 0 && imagePaths.size() == 1)
            publishImage.setImageResource(R.drawable.issue_dynamic_btn_confirm_on);
        else
            publishImage.setImageResource(R.drawable.issue_dynamic_btn_confirm_off);
        if (imagePaths.size() > 0) {
            // Choosing images clears any video preview, so the image grid and the video preview
            // are not shown together.
            if(!addImage.isShown() || playImage.isShown()) {
                playImage.setVisibility(View.GONE);
                videoImage.setImageBitmap(null);
            }
            picLayout.setVisibility(View.VISIBLE);
            // Height by count: 1–3 gives one row, 4–8 two rows plus 12dp, more than 8 three rows
            // plus 24dp; e.g. five images with itemWidth 211 give 422px plus dpToPx(12).
            if (imagePaths.size() < 4) {
                picGrid.getLayoutParams().height = itemWidth;
            } else if (imagePaths.size() >= 4 && imagePaths.size() <= 8) {
                picGrid.getLayoutParams().height = itemWidth * 2
                        + MyApplication.deviceInfo.dpToPx(12);
            } else if (imagePaths.size() > 8) {
                picGrid.getLayoutParams().height = itemWidth * 3
                        + MyApplication.deviceInfo.dpToPx(24);
                if (imagePaths.size() > 9) {
                    removeExtraImages();
                }
            }
            // The adapter normally exists from initPicGrid, so this mostly just refreshes it.
            if (picAdapter == null) {
                picAdapter = new PublishPicAdapter(this, messageHandler, imagePaths, maxPicCount);
                picGrid.setAdapter(picAdapter);
            }else {
                picAdapter.notifyDataSetChanged();
            }
        } else {
            // An empty list resets the post to text type and refreshes the adapter set up in
            // initPicGrid.
            publishType = 0;
            picAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Receives taps from the grid adapter and the preview dialog; arg1 carries the image index for
     * codes 114 and 115.
     */
    private Handler messageHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 114:// 预览大图
                    int currentImg = msg.arg1;
                    // Wraps every path in a MultiPictureBean so the dialog can page through all
                    // images, opening at the tapped one.
                    List<MultiPictureBean> showInfo = new ArrayList<MultiPictureBean>();
                    for(int i = 0; i < imagePaths.size(); i++) {
                        MultiPictureBean b = new MultiPictureBean();
                        b.setPath(imagePaths.get(i));
                        showInfo.add(b);
                    }
                    previewDialog.showPictures(currentImg, showInfo);
                    previewDialog.show();
                    break;
                case 115:// 删除图片
                    // arg1 is an int, so remove(int) removes by position, not by matching a path.
                    imagePaths.remove(msg.arg1);
                    refreshPicViews();
                    break;
                case 1177:// 打开选择框
                    // No picker opens once the list holds maxPicCount paths.
                    if (imagePaths.size() >= maxPicCount) {
                        showToast2(StringDecoder.decode("") + (maxPicCount - 1) + StringDecoder.decode("")
                        );
                        return;
                    }
                    if (pickerDialog != null && !pickerDialog.isShowing()) {
                        // The video option is hidden once images are chosen or images are the
                        // forced type, so one post does not mix images and video.
                        if (publishType == 1 || contentType == 1)
                            pickerDialog.hideVideoOption();
                        else
                            pickerDialog.showVideoOption();
                        pickerDialog.show();
                    }
                    break;
            }
        }
    };

    /**
     * Trims the text, then replaceAll, which reads its first argument as a regular expression,
     * replaces every match with a blank line.
     */
    protected String formatContent(String s) {
        s = s.trim();
        s = s.replaceAll(StringDecoder.decode(""), "\n\n");
        return s;
    }

    // 格式检查：1个输入框 最多140个字符
    TextWatcher contentWatcher = new TextWatcher() {
        // Holds the text reference seen before each edit; afterTextChanged checks its length
        // against the 140-character limit.
        private CharSequence temp;
        private int selectionStart;
        private int selectionEnd;
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Updates the character counter on every change, including the one made by trimming
            // below.
            contentCountText.setText(s.length() + StringDecoder.decode(""));
        }
        @Override
        public void afterTextChanged(Editable s) {
            // Same rule as refreshPicViews: the icon is on only for empty text with exactly one
            // image.
            if (s.length() == 0 && imagePaths.size() == 1) {
                publishImage.setImageResource(R.drawable.issue_dynamic_btn_confirm_on);
            } else {
                publishImage.setImageResource(R.drawable.issue_dynamic_btn_confirm_off);
            }

            selectionStart = contentEdit.getSelectionStart();
            selectionEnd = contentEdit.getSelectionEnd();
            // Over 140, deletes from one before the cursor to the selection end, then setText runs
            // this watcher again and the cursor goes to the end; e.g. typing a 141st character at
            // position 140 deletes the range 140 to 141.
            if (temp.length() > 140) {
                s.delete(selectionStart - 1, selectionEnd);
                contentEdit.setText(s);
                contentEdit.setSelection(s.length());
            }
        }
    };

    /**
     * Handles back, add and publish; add and publish arrive through the throttled wrappers set in
     * initViews.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.dynamic_publish_back_ly:
                    ((InputMethodManager) getSystemService(StringDecoder.decode(""))).hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
                    finish();
                    break;
                case R.id.dynamic_publish_add_rl:// 添加图片、视频
                    // Routed through code 1177 so the image limit check and the video option
                    // choice apply.
                    messageHandler.obtainMessage(1177).sendToTarget();
                    break;
                case R.id.dynamic_publish_publish_btn1://发布
                    String text = contentEdit.getText().toString();
                    text = formatContent(text);

                    if (publishType == 2) {//视频
                        publishState.setFilePath(videoPath);
                        publishState.setAmount(latitude);
                        publishState.setExtraInfo(locationName);

                        // When a draft's video path is unchanged, its video URL, thumbnail and
                        // address are carried over so they are not lost.
                        if(isEditingDraft && videoPath.equals(draftState.getFilePath())) {
                            publishState.setVideoUrl(draftState.getVideoUrl());
                            publishState.setThumbPath(draftState.getThumbPath());
                            publishState.setThumbUrl(draftState.getThumbUrl());
                            publishState.setAddress(draftState.getAddress());
                        }
                    } else if (publishType == 1) {//图片
                        // For each path in order, a draft bean with the same path is reused;
                        // otherwise a new bean gets the path and, when decodeBounds returns
                        // options, the image width and height.
                        imageBeans.clear();
                        for (int i = 0; i < imagePaths.size(); i++) {
                            boolean isContains = false;
                            if(isEditingDraft && draftState.getImages() != null) {
                                for(PublishImgFileBean p : draftState.getImages()) {
                                    if(imagePaths.get(i).equals(p.getPath())) {
                                        imageBeans.add(p);
                                        isContains = true;
                                        break;
                                    }
                                }
                            }
                            if(!isContains) {
                                PublishImgFileBean img = new PublishImgFileBean();
                                img.setPath(imagePaths.get(i));
                                BitmapFactory.Options ops = BitmapUtils.decodeBounds(imagePaths.get(i));
                                if (ops != null) {
                                    img.setWidth(ops.outWidth);
                                    img.setHeight(ops.outHeight);
                                }
                                imageBeans.add(img);
                            }
                        }
                        publishState.setImages(imageBeans);
                    } else {//文字
                        // The text path: in forward mode or with a forced type, a post with no
                        // chosen image or video is refused when the forced type is 1 or 2;
                        // otherwise empty text is refused.
                        if ((mode!=null && mode.equals(StringDecoder.decode(""))) || hasForcedType) {//转发可以不需要输入框内容，不需要选中图片
                            if (contentType == 1) {
                                showToast2(StringDecoder.decode(""));
                                return;
                            }else if (contentType == 2) {
                                showToast2(StringDecoder.decode(""));
                                return;
                            }
                        }else {
                            if (text.equals("")) {
                                showToast2(StringDecoder.decode(""));
                                return;
                            }
                        }
                        // Also turns -1 into 0; a text post carries a null group id.
                        publishType = 0;
                        syncFlag = null;
                    }

                    // Adds each marked topic found in the text to topics; the text itself is
                    // stored unchanged.
                    extractTopics(text, StringDecoder.decode(""));
                    publishState.setTags(topics);
                    publishState.setType(publishType);
                    publishState.setContent(text);
                    publishState.setGroupId(syncFlag);
                    publishState.setShareType(contentType);
                    // The edited draft is taken out of the queue by reference before the new state
                    // is submitted.
                    if(isEditingDraft)
                        PublishManager.queue.remove(draftState);
                    PublishManager.submit(publishState);
                    ((InputMethodManager) getSystemService(StringDecoder.decode(""))).hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
                    finish();
                    break;
            }
        }
    };

    /**
     * Finds the first text between two markers, adds it with its markers to topics, removes every
     * copy of that marked text, and recurses while a marker remains; e.g. with marker M,
     * "aMxMbMyM" adds "MxM", leaves "abMyM", then adds "MyM". A lone remaining marker yields an
     * empty topic and stops.
     */
    private String extractTopics(String html, String splitStr) {
        String topic = substringBetween(html, splitStr, splitStr);
        if (topic != null && !topic.equals("")) {
            topics.add(splitStr + topic + splitStr);
            html = html.replace(splitStr + topic + splitStr, "");

            if (html.contains(splitStr)) {
                html = extractTopics(html, splitStr);
            }
        }
        return html;
    }

    /**
     * Returns the text between the first open marker and the next close marker after it, or an
     * empty string when either is missing; e.g. "aXbcXd" with X for both gives start 1, end 4 and
     * "bc". With a null or empty close, the rest after open is returned.
     */
    private String substringBetween(String str, String open, String close) {
        int open_len = open.length();
        int start = str.indexOf(open);
        if (open_len < 0 || start < 0) {
            return "";
        }

        int end = 0;
        if (close != null && close.length() != 0)
            end = str.indexOf(close, start + open_len);

        if (end < 0)
            return "";

        String retStr = "";
        if (open_len > 0)
            if (end > 0) {
                retStr = str.substring(start + open_len, end);
            } else {
                retStr = str.substring(start + open_len);
            }
        return retStr;
    }
}
