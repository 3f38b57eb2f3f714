/*
 * User search screen. Tapping the search bar swaps the placeholder layout for the input page,
 * focuses the EditText and toggles the soft keyboard. Confirm reads the text and shows a long
 * toast if it is empty. Otherwise it creates a fresh PageList and wraps it in a NearbyAdapter. It
 * then replaces the result container's fragment with a new SearchResultFragment, given that
 * adapter, the page size, the page index and the keyword, and hides the keyboard. Cancel clears
 * the input and the return button closes the screen, while a missing user is sent to login as in
 * GainFcionActivity.
 */
package cn.pelderix.meetoftuhao.module.find.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.find.fragment.SearchResultFragment;
import cn.pelderix.meetoftuhao.module.freshfeel.adapter.NearbyAdapter;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.PagedAdapter;
import frame.base.bean.PageList;

/**
 * @Description: (搜索用户界面)
 */
public class SearchActivity extends BaseActivity {

	/**顶部返回按钮**/
	private LinearLayout returnLy;
	/**搜索按钮**/
	private LinearLayout searchLy;
	/** 搜索前显示的布局**/
	private RelativeLayout searchRl;
	/**点击搜索后的页面内容**/
	private LinearLayout searchPageLy;
	/**取消图标**/
	private LinearLayout cancelLy;
	/**确定按钮**/
	private LinearLayout confirmLy;
	/**输入的内容**/
	private EditText searchEt;
	/**搜索结果展示布局**/
	private RelativeLayout listViewRl;
	/** 输入搜索关键字**/
	private String keyword;
	
	/**数据每页几条**/
	private int pageSize = 2;
	/**
	 * Nothing in this class changes this field, so every search hands the fragment the same
	 * starting index.
	 */
	private int pageIndex = 0;
	private SearchResultFragment resultFragment;
	
	/**
	 * A new list is assigned on each confirmed search, so rows from an earlier keyword do not
	 * carry into the next result adapter.
	 */
	PageList<User> users = new PageList<User>();
	private InputMethodManager inputMethodManager;
	
	private SearchResultFragment.SearchResultListener resultListener = new SearchResultFragment.SearchResultListener() {

		@Override
		public void onSearchStart() {

		}

		@Override
		public void onSearchFinish() {
			
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a current user the screen hands off to the login flow and finishes before any
		// layout is set.
		if (MyApplication.currentUser == null) {
			ActivityNavigator.startActivityIfLoggedIn(getActivity2(), SearchActivity.class);
			finish();
		} else {
			this.setContentView(R.layout.yh_find_search);
			checkDate();
		}
	}

	private void checkDate() {
		searchLy = (LinearLayout)findViewById(R.id.find_search_search_ly);
		searchLy.setOnClickListener(click);
		confirmLy = (LinearLayout)findViewById(R.id.find_search_searchpage_confirm_ly);
		confirmLy.setOnClickListener(click);
		searchEt = (EditText)findViewById(R.id.find_search_searchpage_et);
		searchPageLy = (LinearLayout)findViewById(R.id.find_search_searchpage_ly);
		searchRl = (RelativeLayout)findViewById(R.id.find_search_rl);
		cancelLy = (LinearLayout)findViewById(R.id.find_search_searchpage_cancel_ly);
		cancelLy.setOnClickListener(click);
		listViewRl = (RelativeLayout)findViewById(R.id.find_search_listview_rl);
		returnLy = (LinearLayout)findViewById(R.id.find_search_return_ll);
		returnLy.setOnClickListener(click);
	}

	View.OnClickListener click = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.find_search_return_ll:
				finish();
				break;
			case R.id.find_search_searchpage_cancel_ly:
				searchEt.setText("");
				break;
			case R.id.find_search_searchpage_confirm_ly:
				keyword = searchEt.getText().toString();
				// The keyword is not trimmed, so only a truly empty field is rejected, and text of
				// only spaces is searched as given.
				if(keyword.equals("")){
					showEmptyToast();
				}else{
					listViewRl.setVisibility(View.VISIBLE);
					// 搜索结果处理
					users = new PageList<User>();
					resultFragment = new SearchResultFragment(createResultAdapter(users), pageSize, pageIndex, keyword, resultListener);
					FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
					// replace removes any earlier result fragment in the container, so only the
					// latest search is shown.
					fragmentTransaction.replace(R.id.find_search_listview_rl, resultFragment);
					fragmentTransaction.commit();
					// A failure to get or use the input method service is swallowed, so the search
					// still goes ahead with the keyboard left as it was.
					try {
						InputMethodManager imm = (InputMethodManager) SearchActivity.this.getSystemService(StringDecoder.decode(""));
				        imm.hideSoftInputFromWindow(searchEt.getWindowToken(), 0);
					} catch (Exception e) {
						
					}
				}
				break;
			case R.id.find_search_search_ly:
				searchRl.setVisibility(View.GONE);
				searchPageLy.setVisibility(View.VISIBLE);
				// The view is made focusable before requestFocus, because requestFocus returns
				// false for a view that cannot take focus.
				searchEt.setFocusable(true);
				searchEt.setFocusableInTouchMode(true);
				searchEt.requestFocus();
				inputMethodManager = (InputMethodManager) SearchActivity.this
						.getSystemService(StringDecoder.decode(""));
				// toggleSoftInput shows the keyboard when it is hidden. HIDE_NOT_ALWAYS only
				// affects the case where the toggle hides it.
				inputMethodManager.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * The adapter wraps the list it is given, so the fragment's adapter and the users field refer
	 * to the same PageList.
	 */
	private PagedAdapter<User> createResultAdapter(PageList<User> source) {
		return new NearbyAdapter(getActivity2(), source);
	}
	
	private void showEmptyToast() {
		Toast.makeText(this, StringDecoder
				.decode(""), Toast.LENGTH_LONG).show();
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	

}
