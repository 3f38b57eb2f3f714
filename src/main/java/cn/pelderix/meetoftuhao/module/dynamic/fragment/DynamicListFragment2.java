/*
 * Shows a paged list of Dynamic posts for one topic inside a DynamicTopicActivity, with inline
 * like, comment, reply and delete actions. The adapter reports taps to handler3 as message codes.
 * The handler changes the adapter's page list at once, opens the shared comment bar, and sends
 * requests whose replies come back to onResult under their action code. The comment-bar state
 * (replyPosition, replyOffset, currentDynamic, replyComment and the edit text's tag) is set by a
 * 510 or 511 message and read later by the send button, so one of those must come before a send.
 */
package cn.pelderix.meetoftuhao.module.dynamic.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.view.ListDialog;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicActivity;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.DynamicAdapter;
import cn.pelderix.meetoftuhao.network.RequestFactory;
import cn.pelderix.meetoftuhao.parser.JsonParser;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.cache.Logger;
import frame.cache.PrefStore;
import frame.upload.HttpResponse;
import frame.upload.RequestConfig;
import frame.pagelist.PageListFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The lint suppression covers the topic-id constructor. A fragment the system recreates goes
 * through the no-argument constructor instead, which leaves topicId null.
 */
@SuppressLint("ValidFragment")
public class DynamicListFragment2 extends PageListFragment<Dynamic> {

    /**
     * The same object as the inherited adapter, kept with its concrete type so bindListView can be
     * called on it in onCreateView.
     */
    private DynamicAdapter adapter2;
    /**
     * Holds the page most recently returned by parsePageList.
     */
    private PageList<Dynamic> dynamicPage;
    /**
     * Becomes true only inside the delayed runnable in showCommentInput. It guards both
     * hideCommentInput and the global layout listener.
     */
    private boolean commentInputVisible;
    /**
     * The list-view position from msg.arg1. The data item is replyPosition - 1, so arg1 = 3 reads
     * list item 2, while setSelectionFromTop uses replyPosition unchanged.
     */
    private int replyPosition;
    /**
     * The distance from msg.arg2. scrollToReply places the row at a top offset of list height
     * minus this value.
     */
    private int replyOffset;
    /**
     * Set by message 511 and read by the send button's reply branch.
     */
    DynamicComment replyComment;
    /**
     * The post being commented on or deleted. The handler, the send button and onResult all read
     * and write it.
     */
    private Dynamic currentDynamic;
    private int deletePosition;
    /**
     * deletePosition and deleteComment are read by the dialog listener when it is clicked, not
     * when it is built, so the latest 512 message decides what is removed.
     */
    DynamicComment deleteComment;
    /**
     * Created on the first 512 message and reused for later ones.
     */
    private ListDialog deleteDialog;
    /**
     * Sent with every page request from createRequest.
     */
    public Long topicId;
    private EditText commentEditText;
    private LinearLayout commentLayout;
    private Button sendButton;
    private RelativeLayout coverLayout;
    /**
     * Receives scroll events and comment-input show and hide notices. It is assigned in onAttach,
     * which runs before onCreateView reads it.
     */
    private DynamicTopicActivity topicActivity;

    public DynamicListFragment2() {
    }

    public DynamicListFragment2(Long topicId) {
        this.topicId = topicId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter starts with an empty PageList and posts its events to handler3. handler3 is
        // a field initializer, so it already exists when onCreate runs. Assigning the adapter to
        // the inherited adapter field makes the base list class use it.
        adapter2 = new DynamicAdapter(getActivity(), handler3, new PageList<Dynamic>(), null);
        adapter = adapter2;
        autoLoad = true;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the host is any other Activity, this cast throws ClassCastException.
        topicActivity = ((DynamicTopicActivity) activity);
    }

    /**
     * A no-argument Handler is bound to the Looper of the thread that builds the fragment. Each
     * case reads msg.obj or arg1 and arg2 in the shape its sender supplies.
     */
    private Handler handler3 = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 411:
                    // msg.obj must be an Integer index into the page list. The detail screen
                    // receives a one-item list holding the tapped post, together with that index.
                    Intent imgIntent = new Intent(getActivity(), DynamicDetailActivity.class);
                    int position = (Integer) msg.obj;
                    Dynamic dynamic = adapter.pageList.getList().get(position);
                    List<Dynamic> list = new ArrayList<Dynamic>();
                    list.add(dynamic);
                    imgIntent.putExtra(StringDecoder.decode(""), (Serializable) list);
                    imgIntent.putExtra(StringDecoder.decode(""), position);
                    startActivity(imgIntent);
                    break;
                case 412:
                    showToast(StringDecoder.decode(""));
                    break;
                case 510:// 回复
                    // Opens the comment bar in plain-comment mode. The tag set here is the marker
                    // the send button compares against to choose action 111.
                    commentLayout.setVisibility(View.VISIBLE);
                    coverLayout.setVisibility(View.VISIBLE);
                    commentEditText.setFocusable(true);
                    commentEditText.requestFocus();
                    commentEditText.setHint(StringDecoder.decode(""));
                    commentEditText.setTag(StringDecoder.decode(""));
                    showCommentInput();

                    replyPosition = msg.arg1;// 位置
                    replyOffset = msg.arg2;// 距离
                    // The adapter's list is indexed one below the list-view position.
                    currentDynamic = adapter.pageList.getList().get(replyPosition - 1);
                    scrollToReply();
                    break;
                case 511:// 回复评论
                    replyComment = (DynamicComment) msg.obj;
                    commentLayout.setVisibility(View.VISIBLE);
                    coverLayout.setVisibility(View.VISIBLE);
                    commentEditText.setFocusable(true);
                    commentEditText.requestFocus();
                    // The second setTag below overwrites this one. The send button then compares
                    // the comment's text against the marker, which sends it down the reply branch.
                    commentEditText.setTag(StringDecoder.decode(""));
                    commentEditText.setHint(StringDecoder.decode("") + replyComment.getImageUrl() + StringDecoder.decode(""));
                    commentEditText.setTag(replyComment.getText());
                    showCommentInput();
                    // scroll
                    replyPosition = msg.arg1;// 位置
                    replyOffset = msg.arg2;// 距离
                    currentDynamic = adapter.pageList.getList().get(replyPosition - 1);
                    // Adds one comment-row height to the offset, so the list scrolls further. For
                    // example, arg2 = 300 and a dimension of 40 give 340. The float result is
                    // truncated back into the int field.
                    replyOffset += getResources().getDimension(R.dimen.commentLy_height);
                    scrollToReply();
                    break;
                case 512:// 删除评论
                    deleteComment = (DynamicComment) msg.obj;
                    deletePosition = msg.arg1;
                    // deleteComment and deletePosition are overwritten before this check. A dialog
                    // that is already showing keeps its listener, and that listener reads the new
                    // values.
                    if (deleteDialog == null) {
                        deleteDialog = new ListDialog(getActivity(), R.style.Dialog);
                        deleteDialog.setCustomText(StringDecoder.decode(""));
                        deleteDialog.setFirstListener(new ListDialog.OnFirstClickListener() {
                            @Override
                            public void onFirstClick() {
                                // The comment is removed locally without waiting for the response.
                                // The count drops by one, and deletePosition indexes the page list
                                // directly, with no - 1.
                                RequestFactory.longIdRemoveRequest(deleteComment.getDynamicId()).send(getSelf(), 333);
                                adapter.pageList.get(deletePosition).setCommentCount(adapter.pageList.get(deletePosition).getCommentCount() - 1);
                                adapter.pageList.get(deletePosition).getComments().remove(deleteComment);
                                adapter.notifyDataSetChanged();
                            }
                        });
                        deleteDialog.show();
                    } else {
                        if (!deleteDialog.isShowing()) {
                            deleteDialog.setCustomText(StringDecoder.decode(""));
                            deleteDialog.setFirstListener(new ListDialog.OnFirstClickListener() {
                                @Override
                                public void onFirstClick() {
                                    RequestFactory.longIdRemoveRequest(deleteComment.getDynamicId()).send(getSelf(), 333);
                                    adapter.pageList.get(deletePosition).setCommentCount(adapter.pageList.get(deletePosition).getCommentCount() - 1);
                                    adapter.pageList.get(deletePosition).getComments().remove(deleteComment);
                                    adapter.notifyDataSetChanged();
                                }
                            });
                            deleteDialog.show();
                        }
                    }
                    break;
                case 513:
                    showToast(MyApplication.userDataConfig.isEnabled() ? StringDecoder.decode("") : StringDecoder.decode(""));
                    break;
                case 600:
                    final int position2 = (Integer) msg.obj;
                    // Toggles the like locally first. Unliking removes every entry whose user id
                    // matches the current user; liking puts a new User with the current id and
                    // avatar at index 0.
                    if (adapter.pageList.get(position2).isLiked()) {
                        adapter.pageList.get(position2).setLiked(false);
                        adapter.pageList.getList().get(position2).setLikeCount(adapter.pageList.getList().get(position2).getLikeCount() - 1);
                        for (int i = 0; i < adapter.pageList.get(position2).getLikeUsers().size(); i++) {
                            // Ids are compared as long values, because comparing Long objects with
                            // == would test identity.
                            if (adapter.pageList.get(position2).getLikeUsers().get(i)
                                    .getUserId().longValue() == MyApplication.getCurrentUserId().longValue()) {
                                adapter.pageList.get(position2).getLikeUsers().remove(i);
                            }
                        }

                    } else {
                        adapter.pageList.get(position2).setLiked(true);
                        adapter.pageList.getList().get(position2).setLikeCount(adapter.pageList.getList().get(position2).getLikeCount() + 1);
                        User user = new User();
                        user.setUserId(MyApplication.getCurrentUserId());
                        user.setAvatarUrl(MyApplication.currentUser.getAvatarUrl());
                        adapter.pageList.get(position2).getLikeUsers().add(0, user);
                    }
                    adapter.notifyDataSetChanged();

                    // After 100 ms the request reads the flag as it stands at that moment. Just
                    // liked sends 0 and just unliked sends 1. For example, liked false is flipped
                    // to true here, so 0 is sent.
                    handler3.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (adapter.pageList.get(position2).isLiked()) {
                                RequestFactory.longIntThirdRequest(adapter.pageList.get(position2).getId(), 0).send(getSelf(), 113);

                            } else {
                                RequestFactory.longIntThirdRequest(adapter.pageList.get(position2).getId(), 1).send(getSelf(), 113);
                            }
                        }
                    }, 100);
                    break;
                case 601:
                    // Shows progress until onResult receives action 114, which dismisses it and
                    // shows a toast.
                    currentDynamic = (Dynamic) msg.obj;
                    showProgress(null);
                    RequestFactory.longIdDeleteRequest(currentDynamic.getId()).send(getSelf(), 114);
                    break;
                case 603:
                    // arg1 is used as a direct page-list index here, unlike the 510 and 511 cases.
                    // The request sends getCommentContent while the local comment stores
                    // getCommentText.
                    int publishPosition = msg.arg1;
                    currentDynamic = (Dynamic) msg.obj;
                    RequestFactory.longStringsRequest(adapter.pageList.getList().get(publishPosition).getId(),
                            currentDynamic.getCommentContent(), null).send(getSelf(), 111);
                    // Local comments reuse fields: videoUrl holds the text, imageUrl the avatar,
                    // and text the user id as a string. The 511 case reads getText and getImageUrl
                    // back from comments on this basis.
                    DynamicComment comment2 = new DynamicComment();
                    comment2.setVideoUrl(currentDynamic.getCommentText());
                    comment2.setImageUrl(MyApplication.currentUser.getAvatarUrl());
                    comment2.setText(MyApplication.currentUser.getUserId() + "");
                    currentDynamic.getComments().add(0, comment2);
                    currentDynamic.setCommentCount(currentDynamic.getCommentCount() + 1);
                    adapter.notifyDataSetChanged();
                    hideCommentInput();
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The base class builds rootView and listView here, so it must run before either is
        // touched.
        super.onCreateView(inflater, container, savedInstanceState);
        listView.setOnMyScrollListener(topicActivity.scrollListener);
        adapter2.bindListView(listView);

        // 评论块
        commentLayout = (LinearLayout) rootView.findViewById(R.id.comment_ly);
        commentEditText = (EditText) rootView.findViewById(R.id.editText);
        sendButton = (Button) rootView.findViewById(R.id.dynamic_frament_send_btn);
        coverLayout = (RelativeLayout) rootView.findViewById(R.id.dynamic_frament_cover_rl);
        // Touching the cover hides the input. Returning true consumes the touch, so the list
        // underneath never receives it.
        coverLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideCommentInput();
                return true;
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming happens before normalizeContent, so an input made only of whitespace
                // becomes empty and triggers the toast instead of a request.
                String content = normalizeContent(commentEditText.getText().toString()
                        .trim());
                if (content.equals("")) {
                    showToast(StringDecoder.decode(""));
                } else {
                    // The tag is set only by messages 510 and 511, so one of them must have run
                    // before a send. The marker tag selects a plain comment (action 111); any
                    // other tag selects a reply (action 112).
                    if (commentEditText.getTag().equals(StringDecoder.decode(""))) {
                        RequestFactory.longStringsRequest(adapter.pageList.getList().get(replyPosition - 1).getId(), content, null).send(getSelf(), 111);
                        DynamicComment comment = new DynamicComment();
                        comment.setVideoUrl(content);
                        comment.setImageUrl(MyApplication.currentUser.getAvatarUrl());
                        comment.setText(MyApplication.currentUser.getUserId() + "");
                        // The comment goes in at index 0 and the count rises before any response
                        // arrives. onResult later fills in the id of this index-0 comment.
                        currentDynamic.getComments().add(0, comment);
                        currentDynamic.setCommentCount(currentDynamic.getCommentCount() + 1);
                        adapter.notifyDataSetChanged();
                        hideCommentInput();
                        commentEditText.setText("");
                    } else {
                        // A reply also sends the replied comment's text field. The local copy
                        // stores that value in remark, and the replied comment's imageUrl in
                        // location.
                        RequestFactory.longStringsRequest(adapter.pageList.getList().get(replyPosition - 1).getId(), content,
                                replyComment.getText()).send(getSelf(), 112);
                        DynamicComment comment = new DynamicComment();
                        comment.setVideoUrl(content);
                        comment.setImageUrl(MyApplication.currentUser.getAvatarUrl());
                        comment.setText(MyApplication.currentUser.getUserId() + "");
                        comment.setRemark(replyComment.getText());
                        comment.setLocation(replyComment.getImageUrl());
                        currentDynamic.getComments().add(0, comment);
                        currentDynamic.setCommentCount(currentDynamic.getCommentCount() + 1);
                        adapter.notifyDataSetChanged();
                        hideCommentInput();
                        commentEditText.setText("");
                    }
                }
            }
        });
        final View rl = rootView.findViewById(R.id.rl);
        // Detects when the keyboard has closed by comparing the root view height with the visible
        // frame. For example, 1920 against 1100 gives 820, so the keyboard is up. 1920 against
        // 1900 gives 20, which is below 100, so the bar and cover are hidden.
        rl.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        if (commentInputVisible == true) {
                            Rect r = new Rect();
                            rl.getWindowVisibleDisplayFrame(r);
                            int screenHeight = rl.getRootView().getHeight();
                            int heightdifference = screenHeight - (r.bottom - r.top);
                            Logger.log("", StringDecoder.decode("") + heightdifference + StringDecoder.decode("") + (r.bottom - r.top));
                            if (heightdifference < 100) {
                                commentLayout.setVisibility(View.GONE);
                                coverLayout.setVisibility(View.GONE);
                                commentInputVisible = false;
                                InputMethodManager manager = ((InputMethodManager) getActivity()
                                        .getSystemService(StringDecoder.decode("")));
                                if (manager.isActive()) {
                                    manager.hideSoftInputFromWindow(
                                            commentEditText.getApplicationWindowToken(), 0);
                                    // The host is told only when the input manager reports itself
                                    // active.
                                    topicActivity.onCommentInputHidden();
                                }
                            }
                        }
                    }
                });
        return rootView;
    }

    public void bindViews() {
        // Clears selectedDynamic and resets the stored flag, but only when a dynamic is selected,
        // the page list exists and the flag was stored true.
        if (MyApplication.selectedDynamic != null && adapter.pageList != null) {
            if (PrefStore.getBoolean2(StringDecoder.decode(""))) {
                MyApplication.selectedDynamic = null;
                PrefStore.saveBoolean(StringDecoder.decode(""), false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Copies like and comment state from each cached dynamic onto the first page item with the
        // same id. Items with no cached copy keep their current state.
        if (MyApplication.dynamicCache != null) {
            for (Long key : MyApplication.dynamicCache.keySet()) {
                Dynamic dynamic = MyApplication.dynamicCache.get(key);
                for (int j = 0; j < adapter.pageList.size(); j++) {
                    if (adapter.pageList.get(j).getId().longValue() == dynamic.getId().longValue()) {
                        adapter.pageList.get(j).setLikeCount(dynamic.getLikeCount());
                        adapter.pageList.get(j).setLikeUsers(dynamic.getLikeUsers());
                        adapter.pageList.get(j).setLiked(dynamic.isLiked());
                        adapter.pageList.get(j).setCommentCount(dynamic.getCommentCount());
                        adapter.pageList.get(j).setComments(dynamic.getComments());
                        break;
                    }
                }
            }
        }
        // Removes the first page item whose id matches MyApplication.currentDynamic.
        if (MyApplication.currentDynamic != null && adapter.pageList != null) {
            for (int i = 0; i < adapter.pageList.size(); i++) {
                if (adapter.pageList.get(i).getId().longValue() == MyApplication.currentDynamic.getId().longValue()) {
                    adapter.pageList.removeAt(i);
                    break;
                }
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * toggleSoftInput flips the keyboard state, so this step relies on the keyboard being shown
     * when commentInputVisible is true. The host is told after 100 ms.
     */
    public void hideCommentInput() {
        if (commentInputVisible) {
            commentLayout.setVisibility(View.GONE);
            coverLayout.setVisibility(View.GONE);
            InputMethodManager manager = ((InputMethodManager) getActivity()
                    .getSystemService(StringDecoder.decode("")));
            manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            commentInputVisible = false;
            handler3.postDelayed(new Runnable() {
                @Override
                public void run() {
                    topicActivity.onCommentInputHidden();
                }
            }, 100);
        }
    }

    // 网络访问回调
    @Override
    public void onResult(HttpResponse resp, int action) {
        // The base class handles the response first. Each case then checks a status field of zero
        // for success and otherwise shows the server's message.
        super.onResult(resp, action);
        JSONObject jo = resp.getJson();
        switch (action) {
            // 评论
            case 111:
                if (jo.optInt(StringDecoder.decode("")) == 0) {
                    // Only the first comment is updated, and only if it has no id yet. That is the
                    // comment the send button or message 603 inserted at index 0.
                    if (currentDynamic.getComments().size() > 0) {
                        if (currentDynamic.getComments().get(0).getDynamicId() == null) {
                            currentDynamic.getComments().get(0).setDynamicId(jo.optLong(StringDecoder.decode("")));
                        }
                    }

                    showToast(StringDecoder.decode(""));
                } else {
                    showToast(jo.optString(StringDecoder.decode("")));
                }
                break;
            // 回复
            case 112:
                if (jo.optInt(StringDecoder.decode("")) == 0) {
                    showToast(StringDecoder.decode(""));
                    if (currentDynamic.getComments().size() > 0) {
                        if (currentDynamic.getComments().get(0).getDynamicId() == null) {
                            currentDynamic.getComments().get(0).setDynamicId(jo.optLong(StringDecoder.decode("")));
                        }
                    }
                } else {
                    showToast(jo.optString(StringDecoder.decode("")));
                }
                break;
            case 114:
                dismissProgress();
                if (jo.optInt(StringDecoder.decode("")) == 0) {
                    showToast(StringDecoder.decode(""));
                } else {
                    showToast(jo.optString(StringDecoder.decode("")));
                }
                break;
            // On success this removes currentDynamic from the page, unlike action 114, which only
            // shows a toast.
            case 115:
                dismissProgress();
                if (jo.optInt(StringDecoder.decode("")) == 0) {
                    showToast(StringDecoder.decode(""));
                    adapter.pageList.removeItem(currentDynamic);
                    adapter.notifyDataSetChanged();
                } else {
                    showToast(jo.optString(StringDecoder.decode("")));
                }
                break;
        }

    }

    private void scrollToReply() {
        // Runs 400 ms later, after the 100 ms keyboard request in showCommentInput, and reads the
        // list height at that moment. For example, a height of 1000 and an offset of 340 put the
        // row's top at 660.
        handler3.postDelayed(new Runnable() {
            @Override
            public void run() {
                int height = listView.getHeight();
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + height + StringDecoder.decode("") + replyOffset);
                listView.setSelectionFromTop(replyPosition, height
                        - replyOffset);
            }

        }, 400);
    }

    private void showCommentInput() {
        // The flag is set only once the delayed keyboard call has run. Until then the layout
        // listener ignores the small height difference, which would otherwise hide the bar before
        // the keyboard appears.
        topicActivity.onCommentInputShown();
        handler3.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager manager = (InputMethodManager) getActivity()
                        .getSystemService(StringDecoder.decode(""));
                manager.showSoftInput(commentEditText,
                        InputMethodManager.SHOW_FORCED);
                manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                commentInputVisible = true;
            }
        }, 100);
    }

    @Override
    public int getListViewId() {
        return R.id.dynamic_lv;
    }

    @Override
    public int getTitleViewId() {
        // This text view doubles as the empty-list message that onFinish shows.
        return R.id.dynamic_lv_nullTx;
    }

    @Override
    public int getLayoutId() {
        return R.layout.yh_dynamic_fragment;
    }

    @Override
    public void onFinish() {
        dismissProgress();
        // An empty page list shows the title view with a fixed message; any items hide it.
        if (this.getAdapter().getPageList().size() == 0) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(StringDecoder.decode(""));
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    @Override
    public RequestConfig createRequest(final String orderMode) {
        // One fixed order mode is swapped for another fixed string, and every other mode passes
        // through. topicId goes with both forms.
        return orderMode.equals(StringDecoder.decode(""))
                ? RequestFactory.stringLongAltRequest(StringDecoder.decode(""), topicId)
                : RequestFactory.stringLongAltRequest(orderMode, topicId);
    }

    @Override
    public PageList<Dynamic> parsePageList(HttpResponse resp) {
        this.dynamicPage = JsonParser.parseDynamicPage(resp.getJson());
        return dynamicPage;
    }

    protected String normalizeContent(String content) {
        // Newlines become spaces first, and then every match of the decoded pattern is also
        // replaced with a space.
        return content.replace('\n', ' ').replaceAll(StringDecoder.decode(""), " ");
    }

    /**
     * 滚动到顶部
     */
    public void scrollToTop() {
        if (adapter != null && listView != null) {
            // If the list is already at the first row, it refreshes. Otherwise it stops any fling
            // first, so the jump to row 0 is not carried away by the ongoing scroll.
            if (listView.getFirstVisiblePosition() == 0) {
                listView.autoRefresh();
            } else {
                CommonUtils.stopFling(listView);
                listView.setSelection(0);
            }
        }
    }
}
