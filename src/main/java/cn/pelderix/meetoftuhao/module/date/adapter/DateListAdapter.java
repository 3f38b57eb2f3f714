/*
 * Shows appointment summaries from a paged list as a two-column grid, so each adapter row binds
 * two consecutive items, a left one and a right one. getView fills both halves from one cached
 * holder, styling each half by the item's total value (0, 2 or 3), its apply state, its status
 * count, its time period and its place id. Every click, long click and button tap becomes a
 * Message with a fixed code and the item as obj, sent to the Handler given at construction; the
 * adapter never handles these messages itself. getCount halves the item count, rounding up, and a
 * row whose right index is past the end hides its right half.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.AppointmentSummary;
import cn.pelderix.meetoftuhao.utils.DateUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.PagedAdapter;
import frame.base.bean.PageList;

public class DateListAdapter extends PagedAdapter<AppointmentSummary> {
	/**
	 * Receives every tap message built in getView; obtainMessage(...).sendToTarget() delivers each
	 * one to this handler's own thread.
	 */
	private Handler handler;
	private Context context2;
	private LayoutInflater inflater;
	/**
	 * Raw display width in pixels, read once in the constructor; getView subtracts 195dp from it
	 * to cap each theme text's width.
	 */
	int screenWidth;
	private int itemWidth;

	public DateListAdapter(Handler handler, Context context, final PageList<AppointmentSummary> pageList) {
		super(context, pageList);
		this.handler = handler;
		this.context2 = context;
		this.inflater = LayoutInflater.from(context2);
		// The WindowManager is looked up with a decoded service name, and the default display
		// gives the pixel width stored just below.
		WindowManager wm = (WindowManager) context2.getSystemService(StringDecoder.decode(""));
		screenWidth = wm.getDefaultDisplay().getWidth();
		itemWidth = (MyApplication.deviceInfo.screenWidth - MyApplication.deviceInfo.dpToPx(20)) / 2;
		
	}
	
	/**
	 * Row position maps to two items: left at position*2 and right at position*2+1. Each half
	 * reads its data through getItemAt on every access, so the list must hold at least
	 * position*2+1 items when this row is bound.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DateListHolder dateListHolder;
		// A layout is inflated only when there is no view to recycle. The holder caches the
		// findViewById results for both halves and is stored as the view's tag, so a reused view
		// skips the lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.yh_date_createdatelist_item,
					null);
			dateListHolder = new DateListHolder();
			dateListHolder.outerLayout = (RelativeLayout) convertView.findViewById(R.id.createDateList_item_outer_rl);
			dateListHolder.statusLayout =(LinearLayout)convertView.findViewById(R.id.yh_createDateList_item_date_status_Ly);
			dateListHolder.statusImage =(ImageView)convertView.findViewById(R.id.yh_createDateList_item_date_status_img);
			dateListHolder.statusText =(TextView)convertView.findViewById(R.id.yh_createDateList_item_date_status_tx);
			dateListHolder.themeText = (TextView) convertView
					.findViewById(R.id.createDateList_item_theme_tx);
			dateListHolder.timeText = (TextView) convertView
					.findViewById(R.id.createDateList_item_time_tx);
			dateListHolder.addressText = (TextView) convertView
					.findViewById(R.id.createDateList_item_address_tx);
			dateListHolder.buttonText = (TextView) convertView
					.findViewById(R.id.createDateList_item_btn_Tx);
			dateListHolder.buttonLayout 
			= (RelativeLayout) convertView.findViewById(R.id.createDateList_item_btn_rl);
			dateListHolder.messageText  = (TextView) convertView.findViewById(R.id.createDateList_item_msg_Tx);
			dateListHolder.dateTypeText  = (TextView) convertView.findViewById(R.id.yh_createDateList_item_date_type);
			
			dateListHolder.rightLayout = (RelativeLayout) convertView.findViewById(R.id.createDateList_item_right_rl);
			dateListHolder.rightStatusLayout =(LinearLayout)convertView.findViewById(R.id.yh_createDateList_item_right_date_status_Ly);
			dateListHolder.rightStatusImage =(ImageView)convertView.findViewById(R.id.yh_createDateList_item_right_date_status_img);
			dateListHolder.rightStatusText =(TextView)convertView.findViewById(R.id.yh_createDateList_item_right_date_status_tx);
			dateListHolder.rightThemeText = (TextView) convertView
					.findViewById(R.id.createDateList_item_right_theme_tx);
			dateListHolder.rightTimeText = (TextView) convertView
					.findViewById(R.id.createDateList_item_right_time_tx);
			dateListHolder.rightAddressText = (TextView) convertView
					.findViewById(R.id.createDateList_item_right_address_tx);
			dateListHolder.rightButtonText = (TextView) convertView
					.findViewById(R.id.createDateList_item_right_btn_Tx);
			dateListHolder.rightButtonLayout 
			= (RelativeLayout) convertView.findViewById(R.id.createDateList_item_right_btn_rl);
			dateListHolder.rightMessageText  = (TextView) convertView.findViewById(R.id.createDateList_item_right_msg_Tx);
			dateListHolder.rightDateTypeText  = (TextView) convertView.findViewById(R.id.yh_createDateList_item_right_date_type);
			
			convertView.setTag(dateListHolder);
		} else {
			dateListHolder = (DateListHolder) convertView.getTag();
		}
		//左边
		//左侧列表填充
		int i = position*2;//每行显示两项
		// Copied into a final local so the anonymous listeners can use it. They call
		// getItemAt(leftIndex) when tapped, so they send whatever item is at that index at tap
		// time.
		final int leftIndex = i;
		// Resets the status colour before the branches, because a recycled row still carries the
		// colour of the item it last showed. The total 0 branch with apply state 1 then overrides
		// it with the yellow resource.
		dateListHolder.statusText.setTextColor(Color.parseColor(StringDecoder.decode("")));
		if (getItemAt(i).getAppointment()!=null)
			dateListHolder.dateTypeText.setText(getItemAt(i).getAppointment().getTypeName());
		// Total 0 style: an icon from categoryIconsAlt keyed by the appointment's category id,
		// with the status block 20dp from the top. A positive status count adds the numeric badge
		// and a button.
		if (getItemAt(i).getTotal() == 0) {
		   dateListHolder.outerLayout.setBackgroundColor(Color.parseColor(StringDecoder.decode("")));
		   // New layout params are built on each bind, so the status block's top margin (20, 34 or
		   // 48 dp for totals 0, 2 and 3) always matches the current item and not the recycled
		   // one.
		   RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		   params.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(20), 0, 0);
		   dateListHolder.statusLayout.setLayoutParams(params);
		   dateListHolder.statusImage.setImageResource(
				   MyApplication.categoryIconsAlt.get(getItemAt(i).getAppointment().getCategoryId()));//状态图标
		   if (getItemAt(i).getAppointment().getApplyState()==1){
		   dateListHolder.statusText.setText(StringDecoder.decode(""));
		   dateListHolder.statusText.setTextColor(context2.getResources().getColor(R.color.default_yellow));
		   }else{
		   dateListHolder.statusText.setText(StringDecoder.decode(""));
		   }
		   dateListHolder.messageText.setVisibility(View.GONE);
		   // The status value is shown as text on the badge (a status of 4 shows "4"). The button
		   // only appears while it is positive; otherwise both button and badge are hidden.
		   if (getItemAt(i).getStatus()>0){
			   dateListHolder.messageText.setVisibility(View.VISIBLE);
			   dateListHolder.messageText.setText(""+getItemAt(i).getStatus());
			   dateListHolder.buttonLayout.setVisibility(View.VISIBLE);
			   dateListHolder.buttonText.setText(StringDecoder.decode(""));
			   dateListHolder.buttonText.setTextColor(Color.parseColor(StringDecoder.decode("")));
			   dateListHolder.buttonText.setBackgroundResource(R.drawable.initiate_list_button_sure);
			   dateListHolder.buttonLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					 // Code 33 carries the left item as obj and no int arguments.
					 handler
						.obtainMessage(33, 
								getItemAt(leftIndex)).sendToTarget();
				
				}
			   });
		   }else{
			   dateListHolder.buttonLayout.setVisibility(View.GONE);	
			   dateListHolder.messageText.setVisibility(View.GONE);
		  } 
		   dateListHolder.outerLayout.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View arg0) {
				handler
				.obtainMessage(37, 
						getItemAt(leftIndex)).sendToTarget();
				return true;
			}
	          });
		  } else if (getItemAt(i).getTotal() == 2) {
		  // Total 2 style: a pressed-state category icon and a 34dp top margin. The button is
		  // shown unless getCount() is 1, and when shown it sends code 51.
		  dateListHolder.outerLayout
			.setBackgroundColor(Color.parseColor(StringDecoder.decode("")));
		  RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		  params.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(34), 0, 0);
		  dateListHolder.statusLayout.setLayoutParams(params);
		  dateListHolder.statusImage.setImageResource(
				   MyApplication.categoryPressedIcons.get(getItemAt(i).getAppointment().getCategoryId()));//状态图标
		  dateListHolder.statusText.setTextColor(Color.parseColor(StringDecoder.decode("")));
		  dateListHolder.statusText.setText(StringDecoder.decode(""));
		  dateListHolder.buttonLayout.setVisibility(View.VISIBLE);
		  dateListHolder.messageText.setVisibility(View.GONE);//消息显示
		// getCount() is unboxed here, so a null count throws NullPointerException during binding.
		if (getItemAt(i).getCount().intValue()==1){
		  dateListHolder.buttonLayout.setVisibility(View.GONE);
		}else{
		   dateListHolder.buttonLayout.setVisibility(View.VISIBLE);
		   dateListHolder.buttonText.setText(StringDecoder.decode(""));
		   dateListHolder.buttonText.setBackgroundResource(R.drawable.initiate_list_button_right);
		   dateListHolder.buttonLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				 handler
					.obtainMessage(51, 
							getItemAt(leftIndex)).sendToTarget();
			}
		});
	      }
		 } else if (getItemAt(i).getTotal() == 3) {
		 // Total 3 style: a 48dp top margin, and a button that is always visible and coloured with
		 // the subject colour. Its tap sends code 52.
		 dateListHolder.outerLayout
			.setBackgroundColor(Color.parseColor(StringDecoder.decode("")));
		 RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		 params.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(48), 0, 0);
		 dateListHolder.statusLayout.setLayoutParams(params);
		 dateListHolder.statusImage.setImageResource(
				   MyApplication.categoryPressedIcons.get(getItemAt(i).getAppointment().getCategoryId()));//状态图标
		 dateListHolder.statusText.setTextColor(Color.parseColor(StringDecoder.decode("")));
		 dateListHolder.statusText.setText(StringDecoder.decode(""));
		 dateListHolder.buttonLayout.setVisibility(View.VISIBLE);
		 dateListHolder.buttonText.setText(StringDecoder.decode(""));
		 dateListHolder.buttonText.setTextColor(context2.getResources().getColor(R.color.subject_color));
		 dateListHolder.buttonText.setBackgroundResource(R.drawable.initiate_list_button_right);
		 dateListHolder.buttonLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
			    // Unlike the other codes, 52 also passes the item's index as arg1 (arg2 is 0), so
			    // the receiver knows the position as well as the item.
			    handler.obtainMessage(52, leftIndex,0, getItemAt(leftIndex)).sendToTarget();
			}
		 });
		dateListHolder.messageText.setVisibility(View.GONE); 	  
		}
		// Formatted with a decoded pattern and a null second argument. This base string gets a
		// per-period suffix below.
		String dateTime = DateUtils.formatWithWeekday(getItemAt(i).getAppointment().getDateTime(),
				StringDecoder.decode(""), null);
		
		// Periods 1 to 5 each append their own decoded suffix to the base string. Period 0 skips
		// the suffix and formats the date-time again with two decoded patterns.
		if (getItemAt(i).getAppointment().getTimePeriod() == 1) {
			dateListHolder.timeText.setText(dateTime + StringDecoder.decode(""));
		}else if (getItemAt(i).getAppointment().getTimePeriod() == 2) {
			dateListHolder.timeText.setText(dateTime + StringDecoder.decode(""));
		}else if (getItemAt(i).getAppointment().getTimePeriod() == 3) {
			dateListHolder.timeText.setText(dateTime + StringDecoder.decode(""));
		}else if (getItemAt(i).getAppointment().getTimePeriod() == 4) {
			dateListHolder.timeText.setText(dateTime + StringDecoder.decode(""));
		}else if (getItemAt(i).getAppointment().getTimePeriod() == 5) {
			dateListHolder.timeText.setText(dateTime + StringDecoder.decode(""));
		}else if (getItemAt(i).getAppointment().getTimePeriod() == 0) {
			dateListHolder.timeText.setText(DateUtils.formatWithWeekday(
					getItemAt(i).getAppointment().getDateTime(),
					StringDecoder.decode(""), StringDecoder.decode("")));
		}
		// A nonzero place id gives the address the address background drawable. A zero id passes
		// resource 0, which removes any background left from a recycled row.
		if (getItemAt(i).getAppointment().getPlaceId()!=0) {
			dateListHolder.addressText.setBackgroundResource(R.drawable.yh_datelist_item_adress_bg);
			dateListHolder.addressText.setTextColor(Color.parseColor(StringDecoder.decode("")));
		}else {
			dateListHolder.addressText.setBackgroundResource(0);
			dateListHolder.addressText.setTextColor(Color.parseColor(StringDecoder.decode("")));	
		}
		dateListHolder.addressText.setText(getItemAt(i)
				.getAppointment().getAddress());
		dateListHolder.themeText.setText(getItemAt(i).getAppointment()
				.getTheme());
		// Example: a 1080px screen at density 3 gives 1080 - 585 = 495px as the widest the theme
		// text may grow.
		dateListHolder.themeText.setMaxWidth(this.screenWidth-MyApplication.deviceInfo.dpToPx(195));
		// A tap anywhere on the left half sends code 36 with the item, whatever its total.
		dateListHolder.outerLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 handler
					.obtainMessage(36, 
							getItemAt(leftIndex)).sendToTarget();
			}
		});
		// Returning false lets the long press go unconsumed for totals other than 0 and 3. Only
		// those two totals send code 50.
		dateListHolder.outerLayout.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// The total is read again at long-press time, not taken from bind time.
				if (getItemAt(leftIndex).getTotal()==0||getItemAt(leftIndex).getTotal()==3) {
				handler
				.obtainMessage(50, 
				getItemAt(leftIndex)).sendToTarget();
				return true;
				}
				return false;
			}
		});
		
		
        //右侧
	 i=i+1;
	 // Final copy for the right half's listeners, as with leftIndex.
	 final int rightIndex = i;
	 // Example: with 5 items, row 2 has left index 4 and right index 5, so its right half is
	 // hidden. INVISIBLE keeps its space, so the left item keeps its column width.
	 if (i>=pageList.getSize()) {
	 dateListHolder.rightLayout.setVisibility(View.INVISIBLE);
	 } else {
	// Made visible again, because a recycled row may have been the hidden last row before.
	dateListHolder.rightLayout.setVisibility(View.VISIBLE);
	 // The right half repeats the left half's rules with the right-hand views, index and
	 // listeners.
	 dateListHolder.rightStatusText.setTextColor(Color.parseColor(StringDecoder.decode("")));
	 if (getItemAt(i).getAppointment()!=null)
	 dateListHolder.rightDateTypeText.setText(getItemAt(i).getAppointment().getTypeName());
	// Total 0 on the right: the background colour goes on rightLayout, since that layout is the
	// whole right card.
	if (getItemAt(i).getTotal() == 0) {
	   dateListHolder.rightLayout.setBackgroundColor(Color.parseColor(StringDecoder.decode("")));
	   RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	   params.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(20), 0, 0);
	   dateListHolder.rightStatusLayout.setLayoutParams(params);	  
	   dateListHolder.rightStatusImage.setImageResource(
			   MyApplication.categoryIconsAlt.get(getItemAt(i).getAppointment().getCategoryId()));//状态图标
	   if (getItemAt(i).getAppointment().getApplyState()==1){
	   dateListHolder.rightStatusText.setText(StringDecoder.decode(""));
	   dateListHolder.rightStatusText.setTextColor(context2.getResources().getColor(R.color.default_yellow));
	   }
	   else{
	   dateListHolder.rightStatusText.setText(StringDecoder.decode(""));
	   }
	   dateListHolder.rightMessageText.setVisibility(View.GONE);
	   if (getItemAt(i).getStatus()>0){
		   dateListHolder.rightMessageText.setVisibility(View.VISIBLE);
		   dateListHolder.rightMessageText.setText(""+getItemAt(i).getStatus());
		   dateListHolder.rightButtonLayout.setVisibility(View.VISIBLE);
		   dateListHolder.rightButtonText.setText(StringDecoder.decode(""));
		   dateListHolder.rightButtonText.setTextColor(Color.parseColor(StringDecoder.decode("")));
		   dateListHolder.rightButtonText.setBackgroundResource(R.drawable.initiate_list_button_sure);
		   dateListHolder.rightButtonLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				 handler
					.obtainMessage(33, 
							getItemAt(rightIndex)).sendToTarget();
			
			}
		   });
	   }else{
		   dateListHolder.rightButtonLayout.setVisibility(View.GONE);	
		   dateListHolder.rightMessageText.setVisibility(View.GONE);
	  } 
	   dateListHolder.rightLayout.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View arg0) {
				handler
				.obtainMessage(37, 
						getItemAt(rightIndex)).sendToTarget();
				return true;
			}
		});
	  } else if (getItemAt(i).getTotal() == 2) {
		// Total 2 on the right: a pressed icon and a 34dp margin. The button is hidden when the
		// count is 1 and otherwise sends code 51.
		dateListHolder.rightLayout
		.setBackgroundColor(Color.parseColor(StringDecoder.decode("")));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(34), 0, 0);
		dateListHolder.rightStatusLayout.setLayoutParams(params);	
		dateListHolder.rightStatusImage.setImageResource(
				   MyApplication.categoryPressedIcons.get(getItemAt(i).getAppointment().getCategoryId()));//状态图标
		dateListHolder.rightStatusText.setTextColor(Color.parseColor(StringDecoder.decode("")));
		dateListHolder.rightStatusText.setText(StringDecoder.decode(""));
		dateListHolder.rightButtonLayout.setVisibility(View.VISIBLE);
		dateListHolder.rightMessageText.setVisibility(View.GONE);
		// As on the left, a null count throws on unboxing.
		if (getItemAt(i).getCount().intValue()==1){
		   dateListHolder.rightButtonLayout.setVisibility(View.GONE);
		}else{
		   dateListHolder.rightButtonLayout.setVisibility(View.VISIBLE);
		   dateListHolder.rightButtonText.setText(StringDecoder.decode(""));
		   dateListHolder.rightButtonText.setBackgroundResource(R.drawable.initiate_list_button_right);
	      dateListHolder.rightButtonLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				 handler
					.obtainMessage(51, 
							getItemAt(rightIndex)).sendToTarget();
			}
		    });
	     }
	  } else if (getItemAt(i).getTotal() == 3) {
	     // Total 3 on the right: the button is always shown and sends code 52 with rightIndex as
	     // arg1.
	     dateListHolder.rightLayout
		.setBackgroundColor(Color.parseColor(StringDecoder.decode("")));
	     RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	     params.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(48), 0, 0);
		 dateListHolder.rightStatusLayout.setLayoutParams(params);
		 dateListHolder.rightStatusImage.setImageResource(
				   MyApplication.categoryPressedIcons.get(getItemAt(i).getAppointment().getCategoryId()));//状态图标
		 dateListHolder.rightStatusText.setTextColor(Color.parseColor(StringDecoder.decode("")));
		 dateListHolder.rightStatusText.setText(StringDecoder.decode(""));
		 dateListHolder.rightButtonLayout.setVisibility(View.VISIBLE);
		 dateListHolder.rightButtonText.setText(StringDecoder.decode(""));
		 dateListHolder.rightButtonText.setTextColor(context2.getResources().getColor(R.color.subject_color));
		 dateListHolder.rightButtonText.setBackgroundResource(R.drawable.initiate_list_button_right);
		 dateListHolder.rightButtonLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
			    // arg1 carries the right item's index, so the receiver can tell which of the row's
			    // two items was tapped.
			    handler.obtainMessage(52, rightIndex,0, getItemAt(rightIndex)).sendToTarget();
			}
		});
		 dateListHolder.rightMessageText.setVisibility(View.GONE); 	
	  }

	// Same time formatting as the left half, applied to the right item.
	String dateRightTime = DateUtils.formatWithWeekday(getItemAt(i).getAppointment().getDateTime(),
			StringDecoder.decode(""), null);	
	if (getItemAt(i).getAppointment().getTimePeriod() == 1) {
		dateListHolder.rightTimeText.setText(dateRightTime + StringDecoder.decode(""));
	}else if (getItemAt(i).getAppointment().getTimePeriod() == 2) {
	    dateListHolder.rightTimeText.setText(dateRightTime + StringDecoder.decode(""));
	}else if (getItemAt(i).getAppointment().getTimePeriod() == 3) {
		dateListHolder.rightTimeText.setText(dateRightTime + StringDecoder.decode(""));
	}else if (getItemAt(i).getAppointment().getTimePeriod() == 4) {
	    dateListHolder.rightTimeText.setText(dateRightTime + StringDecoder.decode(""));
	}else if (getItemAt(i).getAppointment().getTimePeriod() == 5) {
		dateListHolder.rightTimeText.setText(dateRightTime + StringDecoder.decode(""));
	}else if (getItemAt(i).getAppointment().getTimePeriod() == 0) {
		dateListHolder.rightTimeText.setText(DateUtils.formatWithWeekday(
			      getItemAt(i).getAppointment().getDateTime(),
			      StringDecoder.decode(""), StringDecoder.decode("")));
	  	   }
	// Same address styling as the left half: a nonzero place id gets the drawable, and zero clears
	// the background.
	if (getItemAt(i).getAppointment().getPlaceId()!=0) {
		dateListHolder.rightAddressText.setBackgroundResource(R.drawable.yh_datelist_item_adress_bg);
		dateListHolder.rightAddressText.setTextColor(Color.parseColor(StringDecoder.decode("")));
	}else {
		dateListHolder.rightAddressText.setBackgroundResource(0);
		dateListHolder.rightAddressText.setTextColor(Color.parseColor(StringDecoder.decode("")));	
    }
	dateListHolder.rightAddressText.setText(getItemAt(i)
		    .getAppointment().getAddress());
	dateListHolder.rightThemeText.setText(getItemAt(i).getAppointment()
		    .getTheme());
    // Uses the same width cap as the left theme, so both columns truncate alike.
    dateListHolder.rightThemeText.setMaxWidth(this.screenWidth-MyApplication.deviceInfo.dpToPx(195));
    // A tap on the right card sends code 36 with the right item.
    dateListHolder.rightLayout.setOnClickListener(new OnClickListener() {
	
	@Override
	public void onClick(View v) {
		 handler
			.obtainMessage(36, 
					getItemAt(rightIndex)).sendToTarget();
	}
   });
   // A long press sends code 50 only for totals 0 or 3. Otherwise it returns false and the press
   // is not consumed.
   dateListHolder.rightLayout.setOnLongClickListener(new View.OnLongClickListener() {
	
	@Override
	public boolean onLongClick(View v) {
		if (getItemAt(rightIndex).getTotal()==0||getItemAt(rightIndex).getTotal()==3) {
		 handler
			.obtainMessage(50, 
					getItemAt(rightIndex)).sendToTarget();
		 return true;
		}
		return false;
	}
   });
	
	}

		// One view holds both halves, so the list sees getCount() rows, not one row per item.
		return convertView;
	}

	/**
	 * One instance per inflated row view, kept as its tag. The unprefixed fields belong to the
	 * left item and the right-prefixed fields mirror them for the right item.
	 */
	public class DateListHolder {
		//左侧item
		RelativeLayout outerLayout;//设置单个背景
		LinearLayout statusLayout;//整个状态布局
		ImageView statusImage;//状态图标
		TextView statusText;//状态文字
		TextView themeText;//主题
		TextView timeText;//时间
		TextView addressText;//地点
		RelativeLayout buttonLayout;//按钮
		TextView buttonText;//按钮文字
		TextView messageText;//按钮上的数字
		
		/**
		 * Shows the appointment's type name. It is only written when the appointment is non-null,
		 * so otherwise it keeps the recycled text.
		 */
		TextView dateTypeText;
		
		//右侧item
		RelativeLayout rightLayout;//设置单个背景
		LinearLayout rightStatusLayout;//整个状态布局
		ImageView rightStatusImage;//状态图标
		TextView rightStatusText;//状态文字
		TextView rightThemeText;//主题
		TextView rightTimeText;//时间
		TextView rightAddressText;//地点
		RelativeLayout rightButtonLayout;//按钮
		TextView rightButtonText;//按钮文字
		TextView rightMessageText;//按钮上的数字
		
		/**
		 * Right-hand counterpart of dateTypeText, with the same null-appointment rule.
		 */
		TextView rightDateTypeText;
	}

	@Override
	public String getItemKey(AppointmentSummary item) {
		return null;
	}

	/**
	 * Row count is the item count halved and rounded up: 5 items give 3 rows, 4 give 2, and 0 give
	 * 0.
	 */
	@Override
	public int getCount() {
		return (pageList.getSize() + 1) / 2;
	}

	/**
	 * Passes through the cacheName field of the page list held by the base adapter.
	 */
	@Override
	public String getCacheName() {
		return getPageList().cacheName;
	}

	@Override
	public String getListKey() {
		return StringDecoder.decode("");
	}

}
