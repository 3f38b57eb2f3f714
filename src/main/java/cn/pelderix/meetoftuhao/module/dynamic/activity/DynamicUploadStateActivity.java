/*
 * Lists the entries of the shared PublishManager.queue with their upload state and lets the user
 * act on entries in state 2. onCreate sets up the title bar and finds the views. onResume
 * registers a broadcast receiver and redraws, and onPause unregisters it, so broadcasts update the
 * list only while the screen is in front. The adapter holds the same list object as uploadStates,
 * so removals and outside changes to the queue appear after refreshList calls
 * notifyDataSetChanged. Taps on state 0 entries are ignored, and state 2 entries open a dialog to
 * re-edit or drop the entry.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.view.TitleBar;
import cn.pelderix.meetoftuhao.module.date.view.ListDialog;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishStateBean;
import cn.pelderix.meetoftuhao.module.dynamic.publish.PublishManager;
import cn.pelderix.meetoftuhao.utils.ThumbnailLoader;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传动态状态
 */
public class DynamicUploadStateActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	
	/** 空text */
	private TextView emptyText;
	/** listView */
	private ListView listView;
	/**
	 * The adapter is created on the first refreshList call; later calls only notify it of changes.
	 */
	private UploadStateAdapter adapter = null;
	
	/** 上传动态状态list */
	private List<PublishStateBean> uploadStates;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_dynamic_upload_state_list);
		
		
		TitleBar titleBar = new TitleBar(this.getActivity2(), this.findViewById(R.id.yh_top));
		titleBar.setup(R.drawable.x_yh_top_back, StringDecoder.decode(""));
		titleBar.leftView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
		checkDate();
	}
	
	/** 初始化列表 */
	private void checkDate() {
		// This assigns a reference to the shared queue, not a copy, so removing an entry here also
		// removes it from PublishManager.queue.
		uploadStates = PublishManager.queue;
		emptyText = (TextView) findViewById(R.id.nullTx);
		listView = (ListView) findViewById(R.id.dynamic_upload_state_listview);
		listView.setOnItemClickListener(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {

		// State 0 returns at once, and only state 2 opens the dialog; any other state does
		// nothing.
		if (uploadStates.get(position).getState() == 0) {
			return;
		}
		
		if (uploadStates.get(position).getState() == 2) {
			ListDialog dia = new ListDialog(this,R.style.Dialog);
			dia.setCustomText(StringDecoder.decode(""));
			dia.setCustom2Text(StringDecoder.decode(""));
			dia.setFirstListener(new ListDialog.OnFirstClickListener() {

				@Override
				public void onFirstClick() {
					// The edit option identifies the entry to PublishDynamicActivity by its index
					// in the queue, which is passed as an extra.
					Intent intent = new Intent(DynamicUploadStateActivity.this, PublishDynamicActivity.class);
					intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
					intent.putExtra(StringDecoder.decode(""), position);
					startActivity(intent);
				}
			});
			
			dia.setSecondListener(new ListDialog.OnSecondClickListener() {

				@Override
				public void onSecondClick() {
					// position was captured when the dialog was built; removing that entry shifts
					// later entries down by one, and the list is then redrawn.
					uploadStates.remove(position);
					refreshList();
				}
			});
			
			dia.show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(StringDecoder.decode(""));
		// Registering in onResume and unregistering in onPause keeps each registration paired with
		// exactly one unregistration.
		registerReceiver(refreshReceiver, intentFilter);
		// Redrawing on resume picks up queue changes made while another screen was in front.
		refreshList();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(refreshReceiver);
	}
	
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the action added to the filter in onResume triggers a redraw.
			if (intent.getAction().equals(StringDecoder.decode(""))) {
				refreshList();
			}
		}
	};
	
	/**
	 * 刷新 
	 */
	private void refreshList(){
		// The empty text is shown or hidden on every refresh, so it stays in step with removals.
		if(uploadStates.isEmpty()){
			emptyText.setVisibility(View.VISIBLE);
		}else{
			emptyText.setVisibility(View.GONE);
		}
		if(adapter==null){
			adapter = new UploadStateAdapter(this, uploadStates);
			listView.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 上传状态adapter
	 */
	class UploadStateAdapter extends BaseAdapter{
		
		private Context context;
		private List<PublishStateBean> states;
		
		public UploadStateAdapter(Context context, List<PublishStateBean> states){
			this.context = context;
			// A null list is replaced with an empty one, so getCount returns 0 instead of failing.
			this.states = states != null ? states : new ArrayList<PublishStateBean>();
		}

		@Override
		public int getCount() {
			return states.size();
		}

		@Override
		public Object getItem(int position) {
			return states.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// The row is inflated only when convertView is null, and its view lookups are cached
			// in the tag; recycled rows reuse that ViewHolder.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.yh_dynamic_upload_state_item, null);
				holder= new ViewHolder();
				holder.imageLayout = (LinearLayout) convertView.findViewById(R.id.upload_state_item_pv_ly);
				holder.image = (SimpleDraweeView) convertView.findViewById(R.id.upload_state_item_pv_img);
				holder.playIcon = (ImageView) convertView.findViewById(R.id.upload_state_item_pv_play);
				holder.playCountText = (TextView) convertView.findViewById(R.id.upload_state_item_pv_num_tx);
				holder.stateIcon = (ImageView) convertView.findViewById(R.id.upload_state_item_pv_icon);
				holder.stateText = (TextView) convertView.findViewById(R.id.upload_state_item_pv_state_tx);
				holder.textLayout = (RelativeLayout) convertView.findViewById(R.id.upload_state_item_text_rl);
				holder.textView = (TextView) convertView.findViewById(R.id.upload_state_item_text_tx);
				holder.textIcon = (ImageView) convertView.findViewById(R.id.upload_state_item_text_icon);
				holder.textStateText = (TextView) convertView.findViewById(R.id.upload_state_item_text_state_tx);
				convertView.setTag(holder);
			} else {
				
				holder = (ViewHolder) convertView.getTag();
			}
			
			PublishStateBean state = states.get(position);
			
			// Type 0 shows only the text layout; type 1 shows the first image with the image
			// count; type 2 shows a video thumbnail with the play icon.
			if (state.getType()==0) {
				//空
				holder.imageLayout.setVisibility(View.GONE);
				holder.textLayout.setVisibility(View.VISIBLE);
				holder.textView.setText(StringDecoder.decode("")+state.getContent());
				if (state.getState()==2) {
					holder.textIcon.setVisibility(View.VISIBLE);
					holder.textStateText.setText(StringDecoder.decode(""));
				} else {
					holder.textIcon.setVisibility(View.GONE);
					holder.textStateText.setText(StringDecoder.decode(""));
				}
			} else {
				holder.textLayout.setVisibility(View.GONE);
				holder.imageLayout.setVisibility(View.VISIBLE);
				if (state.getType()==1) {
					holder.playIcon.setVisibility(View.GONE);
					holder.playCountText.setVisibility(View.VISIBLE);
					if (state.getImages()!=null&&!state.getImages().isEmpty()) {
						holder.image.setImageURI(Uri.parse(StringDecoder.decode("")+state.getImages().get(0).getPath()));
						// For example, an entry with three images shows "3" next to the first
						// image.
						holder.playCountText.setText(""+state.getImages().size());
					}
				} else if (state.getType()==2) {
					holder.playIcon.setVisibility(View.VISIBLE);
					holder.playCountText.setVisibility(View.GONE);
					
					// The same file path is passed as both arguments, and -1 is passed to load.
					ThumbnailLoader tn = new ThumbnailLoader(state.getFilePath(), state.getFilePath());
					tn.load(holder.image, -1);
				}
				// Both layouts show the state icon only for state 2 and set a different state text
				// for every other state.
				if (state.getState()==2) {
					holder.stateIcon.setVisibility(View.VISIBLE);
					holder.stateText.setText(StringDecoder.decode(""));
				} else {
					holder.stateIcon.setVisibility(View.GONE);
					holder.stateText.setText(StringDecoder.decode(""));
				}
			}
			
			return convertView;
		}

		/**
		 * The first six fields belong to the image or video layout, and the last four to the
		 * text-only layout.
		 */
		class ViewHolder {
			/** 有图片的布局 */
			private LinearLayout imageLayout;
			private SimpleDraweeView image;
			private ImageView playIcon;
			private TextView playCountText;
			private ImageView stateIcon;
			private TextView stateText;
			
			/** 无图片的 */
			private RelativeLayout textLayout;
			private TextView textView;
			private ImageView textIcon;
			private TextView textStateText;
		}
	}


}
