/*
 * Lists date themes and opens the matching detail screen when one is picked. onCreate sets the
 * layout, binds the back and want-go links, and then builds an adapter over the themes page list
 * with this activity's handler and places it in a fragment inside the list container. A message
 * with code 666 carries the picked DateTheme, and the handler opens a single-person or
 * multi-person theme screen, passing the theme id as text.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.module.date.list.ThemeListFragment;
import cn.pelderix.meetoftuhao.module.date.adapter.DateThemeAdapter;
import cn.pelderix.meetoftuhao.module.user.activity.WantGoActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;

public class DateThemeListActivity extends BaseActivity {
	private LinearLayout backLayout;
	private TextView wantText;
	private ThemeListFragment themeFragment;
	private DateThemeAdapter themeAdapter;
	/**
	 * One listener instance serves both the back link and the want-go link.
	 */
	private BackWantClickListener clickListener = new BackWantClickListener();
	private DateTheme selectedTheme;

	/** 主题数据 */
	private PageList<DateTheme> themes = new PageList<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_date_theme_main);
		initViews();
		checkDate();
	}

	protected void checkDate() {
		// The adapter shares the themes list and gets the handler so it can post the pick message.
		themeAdapter = new DateThemeAdapter(getActivity2(), themes,handler,StringDecoder.decode(""));
		themeFragment = new ThemeListFragment(themeAdapter,StringDecoder.decode(""));
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// replace rather than add, so the container holds only this fragment.
		transaction.replace(R.id.yh_date_theme_lv_rl, themeFragment);
		transaction.commit();
	}
	
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            //点击条目
                case 666:
                    final DateTheme tempTheme = (DateTheme) msg.obj;
                    selectedTheme = tempTheme;
                    // Single-person themes and multi-person themes open different screens, and
                    // both receive the id as a string extra.
                    if (selectedTheme.isSingle()) {
                    	//单人主题
                    	openActivityNewTaskWithExtra(SingleThemeActivity.class, StringDecoder.decode(""), ""+selectedTheme.getId());
                    } else {
                        //多人主题详情
                    	openActivityNewTaskWithExtra(DateThemeDetailActivity.class, StringDecoder.decode(""), ""+selectedTheme.getId());
                    }
                    break;
                default:
                    break;
            }
        }
    };
	
    private void initViews(){
		backLayout = (LinearLayout) findViewById(R.id.yh_date_theme_back_ly);
		backLayout.setOnClickListener(clickListener);
		wantText = (TextView) findViewById(R.id.yh_date_theme_want_tx);
		wantText.setOnClickListener(clickListener);
		// The want-go link is shown only when a current user id exists.
		if(MyApplication.getCurrentUserId() != null){
			wantText.setVisibility(View.VISIBLE);
		}else{
			wantText.setVisibility(View.GONE);
		}
	}
	
	class BackWantClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Dispatches on the layout ids of the two views bound in initViews.
			case R.id.yh_date_theme_back_ly:
				finish();
				break;
			case R.id.yh_date_theme_want_tx:
				openActivity(WantGoActivity.class);
				break;
			default:
				break;
			}
		}
		
	}
}
