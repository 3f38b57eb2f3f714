/*
 * Binds a paged list of AppointmentEntry objects to list rows, packing two entries side by side
 * into each row. getCount halves the entry count, and getView maps row n to entries 2n and 2n+1,
 * filling a left and a right half from one inflated layout. Each half's status icon, label,
 * vertical offset and action buttons are picked by the entry's status code, and its time text by
 * the date info's time option. Every tap, long press and button press becomes a Message posted to
 * the Handler given at construction, with the entry as its object. The owner of that Handler acts
 * on the message codes.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.AppointmentEntry;
import cn.pelderix.meetoftuhao.utils.DateUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.PagedAdapter;
import frame.base.bean.PageList;
import frame.cache.Logger;

/**
 * PagedAdapter supplies pageList, getItemAt and getPageList, which this class reads directly. Its
 * own methods only change how entries map onto rows and supply the cache and key values.
 */
public class ReplyDateAdapter extends PagedAdapter<AppointmentEntry> {
    private LayoutInflater inflater;
    /**
     * Read once in the constructor from the default display, in pixels, so it keeps that value
     * even if the display later changes size.
     */
    int screenWidth;
    /**
     * Every listener created in getView posts through this Handler, so all row actions reach
     * whoever owns it, on that Handler's thread.
     */
    private Handler handler;
    /**
     * Kept to resolve R.color.subject_color when binding status text and miss buttons.
     */
    private Context context4;

    /**
     * Stores the handler and context, and builds one inflater reused for every new row. The window
     * service name comes from StringDecoder, and the result is cast to WindowManager before the
     * width is read.
     */
    public ReplyDateAdapter(Handler handler, Context context,
                            PageList<AppointmentEntry> pageList) {
        super(context, pageList);
        this.handler = handler;
        context4 = context;
        inflater = LayoutInflater.from(context);
        WindowManager wm = (WindowManager) context
                .getSystemService(StringDecoder.decode(""));
        // The cast above needs the decoded name to yield a WindowManager. A different type throws
        // ClassCastException, and a null result fails on getDefaultDisplay.
        screenWidth = wm.getDefaultDisplay().getWidth();
    }

    /**
     * position is a row index, not an entry index. The left half always binds entry position*2,
     * and the right half binds position*2+1 when it exists. Because rows are recycled, every
     * branch below overwrites what a previous binding may have left on the same views.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated and all its child views are looked up once. A recycled row gets
        // its cached ViewHolder back from the tag, so findViewById is not repeated while
        // scrolling.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.yh_date_replydatelist_item,
                    null);
            holder = new ViewHolder();
            holder.outerLayout = (RelativeLayout)convertView.findViewById(R.id.replydateList_item_outer_rl);

            holder.statusLayout = (LinearLayout)
                    convertView.findViewById(R.id.yh_replydateList_item_date_status_Ly);
            holder.statusImage = (ImageView)
                    convertView.findViewById(R.id.yh_replydateList_item_date_status_img);
            holder.statusText = (TextView) convertView
                    .findViewById(R.id.yh_replydateList_item_date_status_tx);
            holder.themeText = (TextView) convertView
                    .findViewById(R.id.replydateList_item_theme_tx);

            holder.timeText = (TextView) convertView
                    .findViewById(R.id.replydateList_item_time_tx);

            holder.addressText = (TextView) convertView
                    .findViewById(R.id.replydateList_item_address_tx);

            holder.confirmButton = (TextView) convertView.findViewById(R.id.replydateList_item_confirm_am_tx);
            holder.missButton = (TextView) convertView.findViewById(R.id.replydateList_item_miss_am_tx);
            holder.buttonLayout = (LinearLayout) convertView.findViewById(R.id.replydateList_item_btn_ll);
            holder.dateTypeText = (TextView) convertView.findViewById(R.id.yh_replydateList_item_date_type);


            holder.rightLayout = (RelativeLayout)convertView.findViewById(R.id.replydateList_item_right_rl);


            holder.rightStatusLayout = (LinearLayout)
                    convertView.findViewById(R.id.yh_replydateList_item_right_date_status_Ly);
            holder.rightStatusImage = (ImageView)
                    convertView.findViewById(R.id.yh_replydateList_item_right_date_status_img);
            holder.rightStatusText = (TextView) convertView
                    .findViewById(R.id.yh_replydateList_item_right_date_status_tx);
            holder.rightThemeText = (TextView) convertView
                    .findViewById(R.id.replydateList_item_right_theme_tx);
            holder.rightTimeText = (TextView) convertView
                    .findViewById(R.id.replydateList_item_right_time_tx);
            holder.rightAddressText = (TextView) convertView
                    .findViewById(R.id.replydateList_item_right_address_tx);

            holder.rightDateTypeText = (TextView) convertView.findViewById(R.id.yh_replydateList_item_right_date_type);
            holder.rightConfirmButton = (TextView) convertView.findViewById(R.id.replydateList_item_right_confirm_am_tx);
            holder.rightMissButton = (TextView) convertView.findViewById(R.id.replydateList_item_right_miss_am_tx);
            holder.rightButtonLayout = (LinearLayout) convertView.findViewById(R.id.replydateList_item_right_btn_ll);


            // Storing the holder on the row view lets the else branch below recover it when
            // ListView hands this view back as convertView.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each row shows two entries: the left one at position * 2, the right one right after it.
        int picPosition = position * 2;


        // The type label is shown only when date info is present. GONE removes its space from the
        // layout instead of leaving a blank gap.
        if (getItemAt(picPosition).getDateInfo() != null) {
            holder.dateTypeText.setVisibility(View.VISIBLE);
            holder.dateTypeText.setText(getItemAt(picPosition).getDateInfo().getTypeName());
        } else {
            holder.dateTypeText.setVisibility(View.GONE);
        }

        // Status picks the layout of the left half. The status block is always placed 13dp from
        // the left, and its top margin is 20dp for statuses 0, 5 and 8, 34dp for 1, and 48dp for
        // 3, 4 and 9. Statuses 0, 1, 5 and 8 take their icon from categoryIconsAlt, and 3, 4 and 9
        // from categoryPressedIcons, both keyed by the date's category. Only 3, 8 and 9 show the
        // button bar.
        if (getItemAt(picPosition).getStatus() == 0) {
            LayoutParams layoutParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // dpToPx converts density-independent units, so these offsets keep the same physical
            // size across screen densities.
            layoutParams.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(20),
                    0, 0);
            holder.statusLayout.setLayoutParams(layoutParams);
            holder.statusImage.setImageResource(MyApplication.categoryIconsAlt.get(getItemAt(picPosition).getDateInfo()
                    .getCategory()));
            holder.statusText.setText(StringDecoder.decode(""));
            holder.statusText.setTextColor(Color.parseColor(StringDecoder.decode("")));
            holder.buttonLayout.setVisibility(View.GONE);
        } else if (getItemAt(picPosition).getStatus() == 1) {
            LayoutParams layoutParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(34),
                    0, 0);
            holder.statusLayout.setLayoutParams(layoutParams);
            holder.statusImage.setImageResource(MyApplication.categoryIconsAlt.get(getItemAt(picPosition).getDateInfo()
                    .getCategory()));
            holder.statusText.setText(StringDecoder.decode(""));
            holder.statusText.setTextColor(context4.getResources().getColor(R.color.subject_color));
            holder.buttonLayout.setVisibility(View.GONE);
        } else if (getItemAt(picPosition).getStatus() == 3) {
            LayoutParams layoutParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(48),
                    0, 0);
            holder.statusLayout.setLayoutParams(layoutParams);
            holder.statusImage.setImageResource(MyApplication.categoryPressedIcons.get(getItemAt(picPosition)
                    .getDateInfo().getCategory()));
            holder.statusText.setText(StringDecoder.decode(""));
            holder.statusText.setTextColor(Color.parseColor(StringDecoder.decode("")));
            // Status 3 shows the confirm button as a plain label. Clearing its listener and
            // background (resource 0 removes it) stops a row recycled from status 8 from keeping
            // the green background and the click action.
            holder.buttonLayout.setVisibility(View.VISIBLE);
            holder.confirmButton.setText(StringDecoder.decode(""));
            holder.confirmButton.setOnClickListener(null);
            holder.confirmButton.setTextColor(Color.parseColor(StringDecoder.decode("")));
            holder.confirmButton.setBackgroundResource(0);
            // The miss button is hidden here and is made visible again only in the status 8
            // branch, since a recycled view keeps its last visibility.
            holder.missButton.setVisibility(View.GONE);
        } else if (getItemAt(picPosition).getStatus() == 4) {
            LayoutParams layoutParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(48),
                    0, 0);
            holder.statusLayout.setLayoutParams(layoutParams);
            holder.statusImage.setImageResource(MyApplication.categoryPressedIcons.get(getItemAt(picPosition)
                    .getDateInfo().getCategory()));
            holder.statusText.setText(StringDecoder.decode(""));
            holder.statusText.setTextColor(Color.parseColor(StringDecoder.decode("")));
            holder.buttonLayout.setVisibility(View.GONE);
        } else if (getItemAt(picPosition).getStatus() == 5) {
            LayoutParams layoutParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(20),
                    0, 0);
            holder.statusLayout.setLayoutParams(layoutParams);
            holder.statusImage.setImageResource(MyApplication.categoryIconsAlt.get(getItemAt(picPosition).getDateInfo()
                    .getCategory()));
            holder.statusText.setText(StringDecoder.decode(""));
            holder.statusText.setTextColor(Color.parseColor(StringDecoder.decode("")));
            holder.buttonLayout.setVisibility(View.GONE);
        } else if (getItemAt(picPosition).getStatus() == 8) {
            LayoutParams layoutParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(20),
                    0, 0);
            holder.statusLayout.setLayoutParams(layoutParams);
            holder.statusImage.setImageResource(MyApplication.categoryIconsAlt.get(getItemAt(picPosition).getDateInfo()
                    .getCategory()));
            holder.statusText.setText(StringDecoder.decode(""));
            holder.statusText.setTextColor(Color.parseColor(StringDecoder.decode("")));
            holder.buttonLayout.setVisibility(View.VISIBLE);
            holder.missButton.setVisibility(View.VISIBLE);
            holder.confirmButton.setText(StringDecoder.decode(""));
            holder.missButton.setText(StringDecoder.decode(""));
            holder.confirmButton.setTextColor(Color.parseColor(StringDecoder.decode("")));
            holder.missButton.setTextColor(context4.getResources().getColor(R.color.subject_color));
            holder.confirmButton.setBackgroundResource(R.drawable.manage_btn_green);
            holder.missButton.setBackgroundResource(R.drawable.manage_btn_white);
            // The anonymous listeners need an effectively final copy. picPosition itself is
            // incremented further down to address the right-hand entry.
            final int itemIndex = picPosition;
            holder.confirmButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts message code 10 with the entry as obj. getItemAt runs when the button
                    // is clicked, so it returns whatever entry sits at that index in the list at
                    // that moment.
                    handler.obtainMessage(10, getItemAt(itemIndex))
                            .sendToTarget();
                }
            });
            holder.missButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The miss button posts message code 11 in the same way, with the same entry
                    // index.
                    handler.obtainMessage(11, getItemAt(itemIndex))
                            .sendToTarget();
                }
            });
        } else if (getItemAt(picPosition).getStatus() == 9) {
            LayoutParams layoutParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(48),
                    0, 0);
            holder.statusLayout.setLayoutParams(layoutParams);
            holder.statusImage.setImageResource(MyApplication.categoryPressedIcons.get(getItemAt(picPosition)
                    .getDateInfo().getCategory()));
            holder.statusText.setText(StringDecoder.decode(""));
            holder.statusText.setTextColor(Color.parseColor(StringDecoder.decode("")));
            holder.buttonLayout.setVisibility(View.VISIBLE);
            // Status 9 matches status 3: a single non-clickable label on a cleared background,
            // with the miss button hidden.
            holder.confirmButton.setText(StringDecoder.decode(""));
            holder.confirmButton.setBackgroundResource(0);
            holder.confirmButton.setOnClickListener(null);
            holder.confirmButton.setTextColor(Color.parseColor(StringDecoder.decode("")));
            holder.missButton.setVisibility(View.GONE);
        }
        // First formats the date's time with a null third argument. This text is logged and then
        // used, with a suffix, for time options 1 to 5.
        String newTime = DateUtils.formatWithWeekday(getItemAt(picPosition).getDateInfo().getTime(),
                StringDecoder.decode(""), null);

        Logger.log(StringDecoder.decode(""),
                StringDecoder.decode("") + newTime);
        // Time options 1 to 5 each append their own decoded suffix to the formatted time. Option 0
        // reformats the time with a second decoded argument instead. Any other option value leaves
        // timeText as the previous binding of this recycled row set it.
        if (getItemAt(picPosition).getDateInfo().getTimeOption() == 1) {
            holder.timeText.setText(newTime + StringDecoder.decode(""));
        } else if (getItemAt(picPosition).getDateInfo().getTimeOption() == 2) {
            holder.timeText.setText(newTime + StringDecoder.decode(""));
        } else if (getItemAt(picPosition).getDateInfo().getTimeOption() == 3) {
            holder.timeText.setText(newTime + StringDecoder.decode(""));
        } else if (getItemAt(picPosition).getDateInfo().getTimeOption() == 4) {
            holder.timeText.setText(newTime + StringDecoder.decode(""));
        } else if (getItemAt(picPosition).getDateInfo().getTimeOption() == 5) {
            holder.timeText.setText(newTime + StringDecoder.decode(""));
        } else if (getItemAt(picPosition).getDateInfo().getTimeOption() == 0) {
            newTime = DateUtils.formatWithWeekday(getItemAt(picPosition).getDateInfo().getTime(),
                    StringDecoder.decode(""), StringDecoder.decode(""));
            holder.timeText.setText(newTime);
        }

        // A non-zero placeId gives the address the bordered background drawable and one text
        // colour. Zero clears the background and uses the other colour, so both states are reset
        // on recycled rows.
        if (getItemAt(picPosition).getDateInfo().getPlaceId() != 0) {
            holder.addressText.setBackgroundResource(R.drawable.yh_datelist_item_adress_bg);
            holder.addressText.setTextColor(Color.parseColor(StringDecoder.decode("")));
        } else {
            holder.addressText.setBackgroundResource(0);
            holder.addressText.setTextColor(Color.parseColor(StringDecoder.decode("")));
        }

        holder.addressText.setText(getItemAt(picPosition).getDateInfo().getAddress());
        holder.themeText.setText(getItemAt(picPosition).getDateInfo().getTheme());

        // Captured for both listeners on the left half. The same index is re-read when a listener
        // fires.
        final int itemIndex = picPosition;
        // A tap anywhere on the left half posts message code 35 for that entry, whatever its
        // status.
        holder.outerLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.obtainMessage(35, getItemAt(itemIndex))
                        .sendToTarget();
            }
        });
        // A long press posts message code 50 only when the entry's status at press time is 0, 4 or
        // 5, and then returns true to consume the press.
        holder.outerLayout.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                switch (getItemAt(itemIndex).getStatus()) {
                    case 0:
                    case 4:
                    case 5:
                        handler.obtainMessage(50, getItemAt(itemIndex))
                                .sendToTarget();
                        return true;
                }
                // For every other status the press is not consumed, so Android still treats the
                // touch as an ordinary tap when the finger lifts.
                return false;
            }
        });

        // From here picPosition addresses the right-hand entry, position*2+1.
        picPosition++;

        // The right half exists only when the entry count reaches that index. With 5 entries, row
        // 2 binds index 4 on the left, and index 5 is not below 5, so the right half is hidden.
        if (picPosition >= pageList.size()) {
            // INVISIBLE rather than GONE keeps the half's space, so a lone left entry keeps the
            // same width and position as in full rows.
            holder.rightLayout.setVisibility(View.INVISIBLE);
        } else {
            // Made visible again explicitly, because a recycled row may have been the hidden-right
            // last row before.
            holder.rightLayout.setVisibility(View.VISIBLE);
            if (getItemAt(picPosition).getDateInfo() != null) {
                holder.rightDateTypeText.setVisibility(View.VISIBLE);
                holder.rightDateTypeText.setText(getItemAt(picPosition).getDateInfo().getTypeName());
            } else {
                holder.rightDateTypeText.setVisibility(View.GONE);
            }
            // Mirrors the left half's status layout, margins and icon choice for the right entry,
            // on the right-prefixed views.
            if (getItemAt(picPosition).getStatus() == 0) {
                LayoutParams layoutParams = new LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(20),
                        0, 0);
                holder.rightStatusLayout.setLayoutParams(layoutParams);
                holder.rightStatusImage.setImageResource(MyApplication.categoryIconsAlt.get(getItemAt(picPosition)
                        .getDateInfo().getCategory()));
                holder.rightStatusText.setText(StringDecoder.decode(""));
                holder.rightButtonLayout.setVisibility(View.GONE);
            } else if (getItemAt(picPosition).getStatus() == 1) {
                LayoutParams layoutParams = new LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(34),
                        0, 0);
                holder.rightStatusLayout.setLayoutParams(layoutParams);
                holder.rightStatusImage.setImageResource(MyApplication.categoryIconsAlt.get(getItemAt(picPosition)
                        .getDateInfo().getCategory()));
                holder.rightStatusText.setText(StringDecoder.decode(""));
                holder.rightStatusText.setTextColor(context4.getResources().getColor(R.color.subject_color));
                holder.rightButtonLayout.setVisibility(View.GONE);
            } else if (getItemAt(picPosition).getStatus() == 3) {
                LayoutParams layoutParams = new LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(48),
                        0, 0);
                holder.rightStatusLayout.setLayoutParams(layoutParams);
                holder.rightStatusImage.setImageResource(MyApplication.categoryPressedIcons
                        .get(getItemAt(picPosition).getDateInfo().getCategory()));
                holder.rightStatusText.setText(StringDecoder.decode(""));
                holder.rightStatusText.setTextColor(Color.parseColor(StringDecoder.decode("")));
                // As on the left, status 3 turns the confirm button into a label with no listener
                // or background, so a recycled status-8 row does not stay clickable.
                holder.rightButtonLayout.setVisibility(View.VISIBLE);
                holder.rightConfirmButton.setText(StringDecoder.decode(""));
                holder.rightConfirmButton.setOnClickListener(null);
                holder.rightConfirmButton.setTextColor(Color.parseColor(StringDecoder.decode("")));
                holder.rightConfirmButton.setBackgroundResource(0);
                holder.rightMissButton.setVisibility(View.GONE);
            } else if (getItemAt(picPosition).getStatus() == 4) {
                LayoutParams layoutParams = new LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(48),
                        0, 0);
                holder.rightStatusLayout.setLayoutParams(layoutParams);
                holder.rightStatusImage.setImageResource(MyApplication.categoryPressedIcons
                        .get(getItemAt(picPosition).getDateInfo().getCategory()));
                holder.rightStatusText.setText(StringDecoder.decode(""));
                holder.rightStatusText.setTextColor(Color.parseColor(StringDecoder.decode("")));
                holder.rightButtonLayout.setVisibility(View.GONE);

            } else if (getItemAt(picPosition).getStatus() == 5) {
                LayoutParams layoutParams = new LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(20),
                        0, 0);
                holder.rightStatusLayout.setLayoutParams(layoutParams);
                holder.rightStatusImage.setImageResource(MyApplication.categoryIconsAlt.get(getItemAt(picPosition)
                        .getDateInfo().getCategory()));
                holder.rightStatusText.setText(StringDecoder.decode(""));
                holder.rightStatusText.setTextColor(Color.parseColor(StringDecoder.decode("")));
                holder.rightButtonLayout.setVisibility(View.GONE);
            } else if (getItemAt(picPosition).getStatus() == 8) {
                LayoutParams layoutParams = new LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(20),
                        0, 0);
                holder.rightStatusLayout.setLayoutParams(layoutParams);
                holder.rightStatusImage.setImageResource(MyApplication.categoryIconsAlt.get(getItemAt(picPosition)
                        .getDateInfo().getCategory()));
                holder.rightStatusText.setText(StringDecoder.decode(""));
                holder.rightStatusText.setTextColor(Color.parseColor(StringDecoder.decode("")));
                holder.rightButtonLayout.setVisibility(View.VISIBLE);
                holder.rightMissButton.setVisibility(View.VISIBLE);
                holder.rightConfirmButton.setText(StringDecoder.decode(""));
                holder.rightMissButton.setText(StringDecoder.decode(""));
                holder.rightConfirmButton.setTextColor(Color.parseColor(StringDecoder.decode("")));
                holder.rightMissButton.setTextColor(context4.getResources().getColor(R.color.subject_color));
                holder.rightConfirmButton.setBackgroundResource(R.drawable.manage_btn_green);
                holder.rightMissButton.setBackgroundResource(R.drawable.manage_btn_white);
                // A separate final copy of the right entry's index for these two button listeners.
                final int itemIndex1 = picPosition;
                holder.rightConfirmButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.obtainMessage(10, getItemAt(itemIndex1))
                                .sendToTarget();
                    }
                });
                holder.rightMissButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.obtainMessage(11, getItemAt(itemIndex1))
                                .sendToTarget();
                    }
                });

            } else if (getItemAt(picPosition).getStatus() == 9) {
                LayoutParams layoutParams = new LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(48),
                        0, 0);
                holder.rightStatusLayout.setLayoutParams(layoutParams);
                holder.rightStatusImage.setImageResource(MyApplication.categoryPressedIcons
                        .get(getItemAt(picPosition).getDateInfo().getCategory()));
                holder.rightStatusText.setText(StringDecoder.decode(""));
                holder.rightStatusText.setTextColor(Color.parseColor(StringDecoder.decode("")));
                holder.rightButtonLayout.setVisibility(View.VISIBLE);
                holder.rightConfirmButton.setText(StringDecoder.decode(""));
                holder.rightConfirmButton.setBackgroundResource(0);
                holder.rightConfirmButton.setOnClickListener(null);
                holder.rightConfirmButton.setTextColor(Color.parseColor(StringDecoder.decode("")));
                holder.rightMissButton.setVisibility(View.GONE);
            }
            // The time text for the right entry is built the same way as the left: a base format,
            // logged, then a suffix or a reformat chosen by time option.
            String newTime1 = DateUtils.formatWithWeekday(getItemAt(picPosition).getDateInfo().getTime(),
                    StringDecoder.decode(""), null);

            Logger.log(StringDecoder.decode(""),
                    StringDecoder.decode("") + newTime1);
            if (getItemAt(picPosition).getDateInfo().getTimeOption() == 1) {
                holder.rightTimeText.setText(newTime1 + StringDecoder.decode(""));
            } else if (getItemAt(picPosition).getDateInfo().getTimeOption() == 2) {
                holder.rightTimeText.setText(newTime1 + StringDecoder.decode(""));
            } else if (getItemAt(picPosition).getDateInfo().getTimeOption() == 3) {
                holder.rightTimeText.setText(newTime1 + StringDecoder.decode(""));
            } else if (getItemAt(picPosition).getDateInfo().getTimeOption() == 4) {
                holder.rightTimeText.setText(newTime1 + StringDecoder.decode(""));
            } else if (getItemAt(picPosition).getDateInfo().getTimeOption() == 5) {
                holder.rightTimeText.setText(newTime1 + StringDecoder.decode(""));
            } else if (getItemAt(picPosition).getDateInfo().getTimeOption() == 0) {
                newTime1 = DateUtils.formatWithWeekday(getItemAt(picPosition).getDateInfo().getTime(),
                        StringDecoder.decode(""), StringDecoder.decode(""));
                holder.rightTimeText.setText(newTime1);
            }

            // Same placeId rule as the left half: a non-zero id gets the bordered drawable, zero
            // clears it.
            if (getItemAt(picPosition).getDateInfo().getPlaceId() != 0) {
                holder.rightAddressText.setBackgroundResource(R.drawable.yh_datelist_item_adress_bg);
                holder.rightAddressText.setTextColor(Color.parseColor(StringDecoder.decode("")));
            } else {
                holder.rightAddressText.setBackgroundResource(0);
                holder.rightAddressText.setTextColor(Color.parseColor(StringDecoder.decode("")));
            }

            holder.rightAddressText.setText(getItemAt(picPosition).getDateInfo().getAddress());
            holder.rightThemeText.setText(getItemAt(picPosition).getDateInfo().getTheme());
            // Index of the right entry, captured for its tap and long-press listeners.
            final int itemIndex2 = picPosition;
            // A tap on the right half posts code 35 with the right entry, independent of the
            // listeners on the left half.
            holder.rightLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.obtainMessage(35, getItemAt(itemIndex2))
                            .sendToTarget();
                }
            });
            // The same long-press rule as the left: code 50 is posted and the press consumed only
            // for statuses 0, 4 and 5.
            holder.rightLayout.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    switch (getItemAt(itemIndex2).getStatus()) {
                        case 0:
                        case 4:
                        case 5:
                            handler.obtainMessage(50, getItemAt(itemIndex2))
                                    .sendToTarget();
                            return true;
                    }
                    return false;
                }
            });


        }

        // The same view object is returned whether it was inflated or recycled. Its tag still
        // holds the holder for the next reuse.
        return convertView;
    }

    /**
     * Caches every child view of one two-entry row. Fields without the right prefix belong to the
     * left entry, and right-prefixed fields mirror them for the second entry.
     */
    public class ViewHolder {
        LinearLayout statusLayout;
        TextView statusText;
        RelativeLayout outerLayout;
        ImageView statusImage;
        TextView missButton;
        TextView themeText;
        TextView timeText;
        TextView addressText;
        LinearLayout buttonLayout;
        TextView confirmButton;
        TextView dateTypeText;
        LinearLayout rightStatusLayout;
        TextView rightStatusText;
        RelativeLayout rightLayout;
        ImageView rightStatusImage;
        TextView rightThemeText;
        TextView rightTimeText;
        TextView rightAddressText;
        TextView rightDateTypeText;
        TextView rightConfirmButton;
        TextView rightMissButton;
        LinearLayout rightButtonLayout;
    }


    /**
     * Rounds up so an odd final entry still gets a row: 5 entries give (5+1)/2 = 3 rows, 4 give 2,
     * and 0 give 0.
     */
    @Override
    public int getCount() {
        return (pageList.size() + 1) / 2;
    }

    /**
     * Uses the cache name carried by the adapter's current PageList.
     */
    @Override
    public String getCacheName() {
        return getPageList().cacheName;
    }

    /**
     * The list key is a fixed decoded constant shared by every instance of this adapter.
     */
    @Override
    public String getListKey() {
        return StringDecoder.decode("");
    }

    /**
     * Returns null for every entry, so no per-item key is supplied to PagedAdapter.
     */
    @Override
    public String getItemKey(AppointmentEntry item) {
        return null;
    }
}
