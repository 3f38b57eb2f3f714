/*
 * Shows one user's paged list of Dynamic posts on top of PageListFragment, with inline commenting,
 * replying, comment deletion, like toggling and post deletion. Messages arriving on handler2,
 * which is passed to the DynamicAdapter, change adapter.pageList at once and send requests through
 * RequestFactory; the request ids come back in onResult. The fields replyPosition, replyOffset,
 * currentDynamic and replyTarget are set by handler2 when the comment bar opens and are read later
 * by the send button and onResult. The host must be a DynamicMyselfActivity, which is told when
 * the input bar shows and hides. onResume merges edits from MyApplication.dynamicCache and drops
 * the post held in MyApplication.currentDynamic.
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

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.view.ListDialog;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicMyselfActivity;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.DynamicAdapter;
import cn.pelderix.meetoftuhao.network.RequestFactory;
import cn.pelderix.meetoftuhao.parser.JsonParser;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.cache.Logger;
import frame.pagelist.PageListFragment;
import frame.upload.HttpResponse;
import frame.upload.RequestConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The lint check is suppressed because of the userId constructor; userId is written in
 * onSaveInstanceState and read back in onCreate, so it survives recreation through the no-argument
 * constructor.
 */
@SuppressLint("ValidFragment")
public class DynamicListFragment extends PageListFragment<Dynamic> {

    /**
     * Holds the most recently parsed page; it is written only in parsePageList.
     */
    private PageList<Dynamic> dynamicPage;// 我的动态
    private DynamicMyselfActivity hostActivity;
    private DynamicAdapter listAdapter;

    /**
     * Owner of the listed posts. It is null after the no-argument constructor until onCreate
     * restores it.
     */
    public Long userId;

    public DynamicListFragment() {
    }

    public DynamicListFragment(Long userId) {
        this.userId = userId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreation goes through the no-argument constructor, so the id comes from the saved
        // bundle. A fragment built fresh with no id and no saved state reaches getSerializable on
        // a null bundle.
        if (userId == null) {
            userId = (Long) savedInstanceState.getSerializable("userId");
        }
        // The adapter starts with an empty PageList and is also stored in the base-class field
        // adapter; every later access goes through adapter.pageList.
        listAdapter = new DynamicAdapter(getActivity(), handler2, new PageList(), null);
        adapter = listAdapter;
        autoLoad = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("userId", userId);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires a DynamicMyselfActivity host; any other activity throws
        // ClassCastException. onAttach runs before onCreateView, so hostActivity is set before the
        // scroll listener and the input callbacks use it.
        hostActivity = (DynamicMyselfActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The lines below read the base-class fields rootView and listView, so this call comes
        // first.
        super.onCreateView(inflater, container, savedInstanceState);
        // Values are compared as unboxed longs. The host's scroll listener is attached only when
        // the listed user is the signed-in user.
        if (MyApplication.currentUser.getUserId().longValue() == userId.longValue()) {
            listView.setOnMyScrollListener(hostActivity.scrollListener);
        }
        listAdapter.bindListView(listView);
        commentLayout = (LinearLayout) rootView.findViewById(R.id.comment_ly);
        commentInput = (EditText) rootView.findViewById(R.id.editText);
        sendButton = (Button) rootView.findViewById(R.id.dynamic_frament_send_btn);
        coverLayout = (RelativeLayout) rootView.findViewById(R.id.dynamic_frament_cover_rl);
        // Returning true consumes every touch on the cover, so the list beneath gets none while
        // the bar is open; any touch closes the input.
        coverLayout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                hideCommentInput();
                return true;
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // An empty result after trimming and trimComment only shows a toast, and nothing
                // is sent.
                String content = trimComment(commentInput.getText().toString().trim());
                if (content.equals("")) {
                    showToast(StringDecoder.decode(""));
                } else if (commentInput.getTag().equals(StringDecoder.decode(""))) {
                    // replyPosition runs one ahead of the pageList index, the same offset case 510
                    // used to pick currentDynamic, so both refer to one post. Request id 111
                    // routes the response to onResult.
                    RequestFactory.longStringsRequest(adapter.pageList.getList().get(replyPosition - 1).getId(), content, null).send(getSelf(), 111);
                    // A local comment is built at once with the content in videoUrl and the user
                    // id, as a string, in text. It goes in at index 0, which is where onResult
                    // later writes the server id.
                    DynamicComment bean = new DynamicComment();
                    bean.setVideoUrl(content);
                    bean.setUserName(MyApplication.currentUser.getUserName());
                    bean.setText(MyApplication.currentUser.getUserId() + "");
                    currentDynamic.getComments().add(0, bean);
                    currentDynamic.setCommentCount(currentDynamic.getCommentCount() + 1);
                    adapter.notifyDataSetChanged();
                    hideCommentInput();
                    commentInput.setText("");
                } else {
                    // The reply passes the target's text as the third argument and uses id 112.
                    // The local copy also records the target's text in remark and its image URL in
                    // location.
                    RequestFactory.longStringsRequest(adapter.pageList.getList().get(replyPosition - 1).getId(), content, replyTarget.getText()).send(getSelf(), 112);
                    DynamicComment bean = new DynamicComment();
                    bean.setVideoUrl(content);
                    bean.setUserName(MyApplication.currentUser.getUserName());
                    bean.setText(MyApplication.currentUser.getUserId() + "");
                    bean.setRemark(replyTarget.getText());
                    bean.setLocation(replyTarget.getImageUrl());
                    currentDynamic.getComments().add(0, bean);
                    currentDynamic.setCommentCount(currentDynamic.getCommentCount() + 1);
                    adapter.notifyDataSetChanged();
                    hideCommentInput();
                    commentInput.setText("");
                }
            }
        });
        // Detects that the keyboard has closed. The root height minus the visible frame height is
        // the keyboard height. For example, a root of 1920 with a 1850 frame gives 70, which is
        // below 100, so the bar is hidden. A 1100 frame gives 820, so the bar stays.
        final View listRoot = rootView.findViewById(R.id.rl);
        listRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                // Checked only while inputVisible is true, which happens 100 ms after
                // showInputMethod.
                if (inputVisible) {
                    Rect r = new Rect();
                    listRoot.getWindowVisibleDisplayFrame(r);
                    int height = listRoot.getRootView().getHeight() - (r.bottom - r.top);
                    Logger.log("", StringDecoder.decode("") + height + StringDecoder.decode("") + (r.bottom - r.top));
                    if (height < 100) {// 隐藏输入框
                        commentLayout.setVisibility(View.GONE);
                        coverLayout.setVisibility(View.GONE);
                        inputVisible = false;
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(StringDecoder.decode(""));
                        // The keyboard is hidden and the host is notified only when the input
                        // method reports itself active.
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(commentInput.getApplicationWindowToken(), 0);
                            hostActivity.onCommentInputHidden();
                        }
                    }
                }
            }
        });
        return rootView;
    }

    /**
     * Inserts MyApplication.selectedDynamic at the top once and then clears it, so a second call
     * adds nothing. Status is set to 1 when the user config requires review, and the empty-list
     * text is hidden.
     */
    public void bindViews() {
        if (MyApplication.selectedDynamic != null && adapter.pageList != null) {
            if (MyApplication.userDataConfig != null) {
                if (MyApplication.userDataConfig.isReviewRequired()) {
                    MyApplication.selectedDynamic.setStatus(1);
                }
            }
            adapter.pageList.getList().add(0, MyApplication.selectedDynamic);
            adapter.notifyDataSetChanged();
            MyApplication.selectedDynamic = null;
            if (titleView.isShown()) {
                titleView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Copies the like and comment fields of each cached post onto the list item with the same
        // id, stopping at the first match. Cached posts that are not in the list are skipped.
        if (MyApplication.dynamicCache != null) {
            for (Long key : MyApplication.dynamicCache.keySet()) {
                Dynamic bean = MyApplication.dynamicCache.get(key);
                for (int j = 0; j < adapter.pageList.getCount(); j++) {
                    if (adapter.pageList.getItem(j).getId().longValue() == bean.getId().longValue()) {
                        adapter.pageList.getItem(j).setLikeCount(bean.getLikeCount());
                        adapter.pageList.getItem(j).setLikeUsers(bean.getLikeUsers());
                        adapter.pageList.getItem(j).setLiked(bean.isLiked());
                        adapter.pageList.getItem(j).setCommentCount(bean.getCommentCount());
                        adapter.pageList.getItem(j).setComments(bean.getComments());
                        break;
                    }
                }
            }
        }
        // 删除我的动态
        if (MyApplication.currentDynamic != null && adapter.pageList != null) {
            int i = 0;
            while (i < adapter.pageList.getCount()) {
                if (adapter.pageList.getItem(i).getId().longValue() == MyApplication.currentDynamic.getId().longValue()) {
                    adapter.pageList.removeAt(i);
                    break;
                }
                i++;
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getListViewId() {
        return R.id.dynamic_lv;
    }

    @Override
    public int getTitleViewId() {
        return R.id.dynamic_lv_nullTx;
    }

    @Override
    public int getLayoutId() {
        return R.layout.yh_dynamic_fragment;
    }

    /**
     * After a load, the empty text is shown when the page holds 0 items and hidden otherwise.
     */
    @Override
    public void onFinish() {
        dismissProgress();
        if (getAdapter().getPageList().getCount() == 0) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(StringDecoder.decode(""));
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    @Override
    public RequestConfig createRequest(String address) {
        // An address equal to the decoded constant becomes a null first argument; any other
        // address is passed as is. userId is always included.
        if (address.equals(StringDecoder.decode(""))) {
            return RequestFactory.stringLongRequest(null, userId);
        } else {
            return RequestFactory.stringLongRequest(address, userId);
        }
    }

    @Override
    public PageList<Dynamic> parsePageList(HttpResponse response) {
        dynamicPage = JsonParser.parseDynamicPage2(response.getJson());
        return dynamicPage;
    }

    /**
     * Success means optInt returns 0, and optInt also returns 0 when the key is missing, so an
     * answer without that key counts as success.
     */
    @Override
    public void onResult(HttpResponse response, int id) {
        super.onResult(response, id);
        JSONObject json = response.getJson();
        switch (id) {
            case 111:// 评论动态
                if (json.optInt(StringDecoder.decode("")) == 0) {
                    // Only the comment at index 0 without a dynamic id gets the returned id; that
                    // is the local copy the send button inserted.
                    if (currentDynamic.getComments().size() > 0) {
                        if (currentDynamic.getComments().get(0).getDynamicId() == null) {
                            currentDynamic.getComments().get(0).setDynamicId(json.optLong(StringDecoder.decode("")));
                        }
                    }
                    showToast(StringDecoder.decode(""));
                } else {
                    showToast(json.optString(StringDecoder.decode("")));
                }
                break;
            case 112:// 回复评论
                if (json.optInt(StringDecoder.decode("")) == 0) {
                    showToast(StringDecoder.decode(""));
                    if (currentDynamic.getComments().size() > 0) {
                        if (currentDynamic.getComments().get(0).getDynamicId() == null) {
                            currentDynamic.getComments().get(0).setDynamicId(json.optLong(StringDecoder.decode("")));
                        }
                    }
                } else {
                    showToast(json.optString(StringDecoder.decode("")));
                }
                break;
            // Answers the request sent by handler2 case 601. On success only a toast is shown, and
            // the list is not changed here.
            case 114:
                dismissProgress();
                if (json.optInt(StringDecoder.decode("")) == 0) {
                    showToast(StringDecoder.decode(""));
                } else {
                    showToast(json.optString(StringDecoder.decode("")));
                }
                break;
            case 115:// 删除动态
                dismissProgress();
                if (json.optInt(StringDecoder.decode("")) == 0) {
                    showToast(StringDecoder.decode(""));
                    // Removes currentDynamic by object from the page, then redraws the list.
                    adapter.pageList.remove(currentDynamic);
                    adapter.notifyDataSetChanged();
                } else {
                    showToast(json.optString(StringDecoder.decode("")));
                }
                break;
        }
    }

    /**
     * At the top, the list is refreshed; otherwise any fling is stopped through CommonUtils before
     * the jump to row 0.
     */
    public void scrollToTop() {
        if (adapter != null) {
            if (listView != null) {
                if (listView.getFirstVisiblePosition() == 0) {
                    listView.refresh();
                } else {
                    CommonUtils.stopFling(listView);
                    listView.setSelection(0);
                }
            }
        }
    }

    private Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 411:
                    // 跳转到动态详情页
                    Intent intent = new Intent(getActivity(), DynamicDetailActivity.class);
                    Dynamic dynamic;
                    // obj must be an Integer. Here the position is used directly as the pageList
                    // index, with no minus one.
                    int position = (int) msg.obj;
                    dynamic = adapter.pageList.getList().get(position);
                    List<Dynamic> dynamics = new ArrayList<Dynamic>();
                    dynamics.add(dynamic);
                    // The post is sent as a one-item Serializable list, together with its
                    // position.
                    intent.putExtra(StringDecoder.decode(""), (Serializable) dynamics);
                    intent.putExtra(StringDecoder.decode(""), position);
                    startActivity(intent);
                    break;
                case 412:
                    showToast(StringDecoder.decode(""));
                    break;
                case 510:// 评论
                    commentLayout.setVisibility(View.VISIBLE);
                    coverLayout.setVisibility(View.VISIBLE);
                    commentInput.setFocusable(true);
                    commentInput.requestFocus();
                    commentInput.setHint(StringDecoder.decode(""));
                    commentInput.setTag(StringDecoder.decode(""));// 此字段作为评论与回复判断
                    showInputMethod();
                    // arg1 is the row (one ahead of the index) and arg2 the pixel offset that
                    // scrollToReply uses.
                    replyPosition = msg.arg1;
                    replyOffset = msg.arg2;
                    currentDynamic = adapter.pageList.getList().get(replyPosition - 1);
                    scrollToReply();
                    break;
                case 511:// 回复
                    replyTarget = (DynamicComment) msg.obj;
                    commentLayout.setVisibility(View.VISIBLE);
                    coverLayout.setVisibility(View.VISIBLE);
                    commentInput.setFocusable(true);
                    commentInput.requestFocus();
                    commentInput.setTag(StringDecoder.decode(""));
                    commentInput.setHint(StringDecoder.decode("") + replyTarget.getImageUrl() + StringDecoder.decode(""));
                    // This second setTag replaces the one above, so the tag ends up as the
                    // target's text and the send button takes the reply branch.
                    commentInput.setTag(replyTarget.getText());
                    showInputMethod();
                    replyPosition = msg.arg1;
                    replyOffset = msg.arg2;
                    currentDynamic = adapter.pageList.getList().get(replyPosition - 1);
                    // Adds the comment bar height to the offset. For example, a list height of
                    // 1000, an offset of 200 and a bar of 50 place the row's top at 1000 − 250 =
                    // 750.
                    replyOffset += getResources().getDimension(R.dimen.commentLy_height);
                    scrollToReply();
                    break;
                case 512:
                    // The dialog is created once and reused, and its listener is re-set only when
                    // it is not showing. The listener reads selectedComment and deletePosition at
                    // click time; deletePosition is used as the index with no minus one.
                    selectedComment = (DynamicComment) msg.obj;
                    deletePosition = msg.arg1;
                    if (deleteDialog == null) {
                        deleteDialog = new ListDialog(getActivity(), R.style.Dialog);
                        deleteDialog.setCustomText(StringDecoder.decode(""));
                        deleteDialog.setFirstListener(new ListDialog.OnFirstClickListener() {
                            public void onFirstClick() {
                                RequestFactory.typedStringRequest(selectedComment.getDynamicId()).send(getSelf(), 333);
                                // The count drops and the comment is removed locally as soon as
                                // request 333 is sent.
                                adapter.pageList.getItem(deletePosition).setCommentCount(adapter.pageList.getItem(deletePosition).getCommentCount() - 1);
                                adapter.pageList.getItem(deletePosition).getComments().remove(selectedComment);
                                adapter.notifyDataSetChanged();
                            }
                        });
                        deleteDialog.show();
                    } else {
                        if (!deleteDialog.isShowing()) {
                            deleteDialog.setCustomText(StringDecoder.decode(""));
                            deleteDialog.setFirstListener(new ListDialog.OnFirstClickListener() {
                                public void onFirstClick() {
                                    RequestFactory.typedStringRequest(selectedComment.getDynamicId()).send(getSelf(), 333);
                                    adapter.pageList.getItem(deletePosition).setCommentCount(adapter.pageList.getItem(deletePosition).getCommentCount() - 1);
                                    adapter.pageList.getItem(deletePosition).getComments().remove(selectedComment);
                                    adapter.notifyDataSetChanged();
                                }
                            });
                            deleteDialog.show();
                        }
                    }
                    break;
                case 513:
                    showToast(MyApplication.userDataConfig.isVip() ? StringDecoder.decode("") : StringDecoder.decode(""));
                    break;
                // Flips liked, moves the count by 1, and removes the current user from likeUsers
                // or adds them at index 0. For example, a post with liked false and 4 likes
                // becomes liked with 5, and the request goes out 100 ms later.
                case 600: {// 切换点赞状态
                    final int likePosition = (int) msg.obj;
                    if (adapter.pageList.getItem(likePosition).isLiked()) {
                        adapter.pageList.getItem(likePosition).setLiked(false);
                        adapter.pageList.getList().get(likePosition).setLikeCount(adapter.pageList.getList().get(likePosition).getLikeCount() - 1);
                        for (int i = 0; i < adapter.pageList.getItem(likePosition).getLikeUsers().size(); i++) {
                            if (adapter.pageList.getItem(likePosition).getLikeUsers().get(i).getUserId().longValue() == MyApplication.getCurrentUserId().longValue()) {
                                adapter.pageList.getItem(likePosition).getLikeUsers().remove(i);
                            }
                        }
                    } else {
                        adapter.pageList.getItem(likePosition).setLiked(true);
                        adapter.pageList.getList().get(likePosition).setLikeCount(adapter.pageList.getList().get(likePosition).getLikeCount() + 1);
                        User user = new User();
                        user.setUserId(MyApplication.getCurrentUserId());
                        user.setUserName(MyApplication.currentUser.getUserName());
                        adapter.pageList.getItem(likePosition).getLikeUsers().add(0, user);
                    }
                    adapter.notifyDataSetChanged();
                    handler2.postDelayed(new Runnable() {
                        public void run() {
                            // The request reads the liked state when it runs, not when the tap
                            // happened: liked sends 0, not liked sends 1, both with id 113.
                            if (adapter.pageList.getItem(likePosition).isLiked()) {
                                RequestFactory.longIntThirdRequest(adapter.pageList.getItem(likePosition).getId(), 0).send(getSelf(), 113);
                            } else {
                                RequestFactory.longIntThirdRequest(adapter.pageList.getItem(likePosition).getId(), 1).send(getSelf(), 113);
                            }
                        }
                    }, 100);
                    break;
                }
                case 601:// 删除我发布的动态
                    // Keeps the post, shows progress and sends the delete with id 114; progress is
                    // dismissed in onResult.
                    currentDynamic = (Dynamic) msg.obj;
                    showProgress(null);
                    RequestFactory.longIdDeleteRequest(currentDynamic.getId()).send(getSelf(), 114);
                    break;
            }
        }
    };

    /**
     * State written by handler2 and read by the send button, scrollToReply and onResult.
     */
    private int deletePosition;
    private int replyPosition;
    private int replyOffset;
    /**
     * Becomes true only inside the delayed task in showInputMethod, and false when the bar closes.
     * It gates the layout listener and hideCommentInput.
     */
    private boolean inputVisible;
    private LinearLayout commentLayout;
    private Button sendButton;
    private EditText commentInput;
    private RelativeLayout coverLayout;
    DynamicComment selectedComment;
    private Dynamic currentDynamic;
    DynamicComment replyTarget;
    private ListDialog deleteDialog;

    /**
     * 显示输入法
     */
    private void showInputMethod() {
        // The host is notified at once. The input method is asked to show, then force-toggled, 100
        // ms later, and only then is inputVisible set.
        hostActivity.onCommentInputShown();
        handler2.postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(StringDecoder.decode(""));
                imm.showSoftInput(commentInput, InputMethodManager.RESULT_SHOWN);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                inputVisible = true;
            }
        }, 100);
    }

    /**
     * 滚动到
     */
    private void scrollToReply() {
        // After 400 ms, places row replyPosition with its top at list height minus replyOffset.
        // For example, a height of 1200 and an offset of 300 put it at 900.
        handler2.postDelayed(new Runnable() {
            public void run() {
                int height = listView.getHeight();
                Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + height + StringDecoder.decode("") + replyOffset);
                listView.setSelectionFromTop(replyPosition, height - replyOffset);
            }
        }, 400);
    }

    public void hideCommentInput() {
        // Does nothing when the input is not open. Otherwise it hides the bar and cover, toggles
        // the keyboard, clears the flag, and notifies the host after 100 ms.
        if (inputVisible) {
            commentLayout.setVisibility(View.GONE);
            coverLayout.setVisibility(View.GONE);
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(StringDecoder.decode(""));
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            inputVisible = false;
            handler2.postDelayed(new Runnable() {
                public void run() {
                    hostActivity.onCommentInputHidden();
                }
            }, 100);
        }
    }

    protected String trimComment(String str) {
        // Newlines become spaces first, then every match of the decoded pattern is replaced by a
        // space.
        return str.replace('\n', ' ').replaceAll(StringDecoder.decode(""), " ");
    }
}
