/*
 * Drives a mall top bar that swaps between a title layout and a search layout. The constructor
 * finds the child views by id under the supplied root view and registers this object as the click
 * listener on five of them. onClick sends back clicks to goBack; the search button swaps in the
 * search layout and raises the keyboard, and cancel reverses that. The context kept here is the
 * one used to obtain the InputMethodManager.
 */
package cn.pelderix.meetoftuhao.module.mall.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;

import frame.base.BaseTopBar;

public class SearchTopBar extends BaseTopBar {
	
	public Context context;
	public View rootView;
	
	public LinearLayout backLayout;
	public LinearLayout confirmLayout;
	public Button backButton;
	public Button searchButton;
	public Button cancelButton;
	public RelativeLayout baseLayout;
	public EditText searchEdit;
	public RelativeLayout searchLayout;
	public TextView titleText;
	
	/**
	 * Bound to the looper of the thread that builds the bar; its only use is delaying the keyboard
	 * request.
	 */
	private Handler handler = new Handler();
	

	/**
	 * The given view must contain every id looked up here, otherwise a field stays null and the
	 * listener registration below throws NullPointerException.
	 */
	public SearchTopBar(Context context,View view) {
		super(context);
		this.context = context;
		this.rootView = view;
		this.backLayout = (LinearLayout) view.findViewById(R.id.mall_top_back_ly);
		this.backButton = (Button) view.findViewById(R.id.mall_top_back_btn);
		this.searchButton = (Button) view.findViewById(R.id.mall_top_search_btn);
		this.cancelButton = (Button) view.findViewById(R.id.mall_top_cancel_btn);
		this.baseLayout = (RelativeLayout) view.findViewById(R.id.mall_top_base_rl);
		this.searchLayout = (RelativeLayout) view.findViewById(R.id.mall_top_search_rl);
		this.confirmLayout = (LinearLayout) view.findViewById(R.id.mall_top_confirm_ly);
		this.titleText = (TextView) view.findViewById(R.id.mall_top_title_tx);
		this.searchEdit = (EditText) view.findViewById(R.id.mall_top_search_et);
		
		confirmLayout.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		backLayout.setOnClickListener(this);
	}
	

	@Override
	public void onClick(View v)
	{
		// The back layout and the back button share one case, so a tap on either area calls
		// goBack.
		switch(v.getId()){
		case R.id.mall_top_back_ly:
		case R.id.mall_top_back_btn:
			goBack();
			break;
		case R.id.mall_top_search_btn:
			// The search layout becomes visible before the keyboard is requested, because the
			// keyboard targets searchEdit inside it.
			this.searchLayout.setVisibility(View.VISIBLE);
			this.baseLayout.setVisibility(View.GONE);
			showSearchKeyboard();
			break;
		case R.id.mall_top_cancel_btn:
			// The keyboard is dismissed first, and then the two layouts swap back.
			hideSearchKeyboard();
			this.searchLayout.setVisibility(View.GONE);
			this.baseLayout.setVisibility(View.VISIBLE);
			break;
		}
	}


	/**
	 * Focus is requested at once, but the keyboard is asked for 100 ms later on the handler's
	 * thread, which gives the newly shown edit text time to be laid out.
	 */
	private void showSearchKeyboard() {
		searchEdit.requestFocus();
		handler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				InputMethodManager imm = (InputMethodManager) context.getSystemService(StringDecoder.decode(""));
				imm.showSoftInput(searchEdit,
						InputMethodManager.SHOW_FORCED);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_FORCED);
			}
		}, 100);
	}


	/**
	 * Package-private; hides the keyboard for searchEdit's window with no flags.
	 */
	void hideSearchKeyboard() {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(StringDecoder.decode(""));
		imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
	}
}
