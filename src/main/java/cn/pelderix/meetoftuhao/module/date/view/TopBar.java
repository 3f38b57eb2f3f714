/*
 * Drives the date-management title bar. Back finishes the activity, and tapping the title toggles
 * a menu. Picking a menu entry highlights it and, if the entry belongs to the other page, starts
 * that page's activity and finishes this one. Which entry is this page's is decided once, from the
 * class of the hosting context.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ReplyDateListActivity;

/**
 * 约会管理页的标题栏（布局 yh_top_datemanage）：返回；标题点开菜单，在“我发起的”（0）和“我应约的”（1）两页间切换，
 * 应约一项带未读角标
 */
public class TopBar implements View.OnClickListener {

	/**
	 * Indexed by tab number, in the same order as tabViews.
	 */
	private static final Class<?>[] TAB_PAGES = { CreateDateListActivity.class, ReplyDateListActivity.class };

	public Context context;
	/** 本页是哪一项；currentTab 为当前选中项 */
	public int tab;
	public int currentTab;
	/**
	 * Public so the page can fill in the unread count on the reply entry.
	 */
	public TextView badgeText;

	private View menuLayout;
	private View[] tabViews;

	public TopBar(Context context, View view) {
		this.context = context;
		// Any context that is not a ReplyDateListActivity is treated as the create page.
		tab = ReplyDateListActivity.class.isInstance(context) ? 1 : 0;
		currentTab = tab;
		badgeText = (TextView) view.findViewById(R.id.datemanage_top_badge_tx);
		menuLayout = view.findViewById(R.id.datemanage_top_menu_ll);
		tabViews = new View[] { view.findViewById(R.id.datemanage_top_create_tx),
				view.findViewById(R.id.datemanage_top_reply_rl) };
		view.findViewById(R.id.datemanage_top_back_ll).setOnClickListener(this);
		view.findViewById(R.id.datemanage_top_title_ll).setOnClickListener(this);
		for (View v : tabViews) {
			v.setOnClickListener(this);
		}
		// Since index equals tab here, this only highlights this page's entry and hides the menu,
		// without starting anything.
		setTab(tab);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.datemanage_top_back_ll:
			// A non-activity context has nothing to finish, so back does nothing.
			if (context instanceof Activity) {
				((Activity) context).finish();
			}
			break;
		case R.id.datemanage_top_title_ll:
			// Each title tap flips the menu between shown and hidden.
			menuLayout.setVisibility(menuLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			break;
		case R.id.datemanage_top_create_tx:
			setTab(0);
			break;
		case R.id.datemanage_top_reply_rl:
			setTab(1);
			break;
		default:
			break;
		}
	}

	/** 选中一项；不是本页时打开那一页 */
	public void setTab(int index) {
		currentTab = index;
		for (int i = 0; i < tabViews.length; i++) {
			tabViews[i].setSelected(i == index);
		}
		hideMenu();
		// Choosing this page's own entry only closes the menu.
		if (index != tab) {
			// The current page finishes right after starting the other one, so switching replaces
			// the page instead of stacking a new one on top.
			context.startActivity(new Intent(context, TAB_PAGES[index]));
			if (context instanceof Activity) {
				((Activity) context).finish();
			}
		}
	}

	public void setSelectedTab(int index) {
		setTab(index);
	}

	public void hideMenu() {
		menuLayout.setVisibility(View.GONE);
	}

	/**
	 * Only closes the menu; finishing the page is left to the caller.
	 */
	public void handleBack() {
		hideMenu();
	}
}
