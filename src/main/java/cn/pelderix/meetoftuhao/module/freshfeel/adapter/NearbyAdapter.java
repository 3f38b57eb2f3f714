/*
 * Binds a paged list of User records into the rows of the nearby list and turns a tap on a row
 * into navigation. getView inflates yh_nearby_list_item only when no row is handed in for reuse,
 * caches the looked-up views in a NearbyViewHolder kept as the row's tag, and then rebinds every
 * view from getItemAt(position) on each call. A tap stores the tapped user id in PrefStore and
 * then opens HomeActivity through ActivityNavigator, MeHomeActivity or OthersHomeActivity,
 * depending on who is logged in. The last three methods give PagedAdapter the cache name, list key
 * and per-item key it asks for.
 */
package cn.pelderix.meetoftuhao.module.freshfeel.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PagedAdapter;
import frame.base.bean.PageList;
import frame.cache.PrefStore;

import java.text.DecimalFormat;

public class NearbyAdapter extends PagedAdapter<User> {
    private LayoutInflater inflater;

    /**
     * Keeps a LayoutInflater for row inflation and assigns the context field that PagedAdapter
     * declares; the click listener below uses that context to start activities.
     */
    public NearbyAdapter(Context context, PageList<User> pageList) {
        super(context, pageList);
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        NearbyViewHolder holder;
        // A null convertView means there is no row to reuse, so views are inflated and found once
        // and stored as the tag; later calls only read the tag back and skip findViewById.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.yh_nearby_list_item, null);
            holder = new NearbyViewHolder();
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.nearby_list_item_ll);
            holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.nearby_listitem_userhead_img);
            holder.nameText = (TextView) convertView.findViewById(R.id.nearby_listitem_name_text);
            holder.vipImage = (ImageView) convertView.findViewById(R.id.nearby_listitem_vip_img);
            holder.womanAgeLayout = (RelativeLayout) convertView.findViewById(R.id.nearby_listitem_womanage_rl);
            holder.womanAgeText = (TextView) convertView.findViewById(R.id.nearby_listitem_womanage_text);
            holder.manageLayout = (RelativeLayout) convertView.findViewById(R.id.nearby_listitem_manage_rl);
            holder.manageText = (TextView) convertView.findViewById(R.id.nearby_listitem_manage_text);
            holder.pointText = (TextView) convertView.findViewById(R.id.nearby_listitem_piont_text);
            holder.signatureText = (TextView) convertView.findViewById(R.id.nearby_listitem_signature_text);
            holder.distanceText = (TextView) convertView.findViewById(R.id.nearby_listitem_distance_text);
            holder.timeText = (TextView) convertView.findViewById(R.id.nearby_listitem_time_text);
            convertView.setTag(holder);
        } else {
            holder = (NearbyViewHolder) convertView.getTag();
        }

        // A new listener is set on every bind, so a reused row always acts on the position it
        // shows now rather than the one it was first built for.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The id is saved as a string before the login check, so it is stored even when
                // the tap ends at HomeActivity.
                PrefStore.saveString(StringDecoder.decode(""),
                        "" + getItemAt(position).getUserId());
                // No logged-in user sends the tap to HomeActivity through ActivityNavigator.
                // Otherwise the ids are compared as long values, because == on two boxed Long
                // objects would compare references rather than numbers.
                if (MyApplication.currentUser == null) {
                    ActivityNavigator.startActivityIfLoggedIn(context,HomeActivity.class);
                } else if (getItemAt(position).getUserId().longValue()
                        == MyApplication.currentUser.getUserId().longValue()) {
                    intent.setClass(context, MeHomeActivity.class);
                    context.startActivity(intent);
                } else {
                    // Only this branch also saves the tapped id as a long before
                    // OthersHomeActivity starts.
                    PrefStore.saveLong(StringDecoder.decode(""),
                            getItemAt(position).getUserId());
                    intent.setClass(context, OthersHomeActivity.class);
                    context.startActivity(intent);
                }
            }
        });

        holder.avatar.setImageURI(
                Uri.parse(CommonUtils.normalizeUrl(getItemAt(position).getJob())));
        holder.nameText.setText(getItemAt(position).getDistrict());

        // The VIP label shows only for a non-null getAge() above 0. Null, 0 or a negative value
        // set it to GONE, so a reused row never keeps the label of its last user.
        if (getItemAt(position).getAge() != null && getItemAt(position).getAge() > 0) {
            holder.vipImage.setVisibility(View.VISIBLE);
            holder.vipImage.setBackgroundResource(R.drawable.vip_label_vip);
        } else {
            holder.vipImage.setVisibility(View.GONE);
        }

        // getGender() 0 shows the womanAge layout and any other value shows the manage layout, so
        // exactly one is visible. A null getOnlineStatus() writes an empty text so nothing stale
        // stays from a reused row.
        if (getItemAt(position).getGender() == 0) {
            holder.manageLayout.setVisibility(View.GONE);
            holder.womanAgeLayout.setVisibility(View.VISIBLE);
            if (getItemAt(position).getOnlineStatus() != null) {
                holder.womanAgeText.setText("" + getItemAt(position).getOnlineStatus());
            } else {
                holder.womanAgeText.setText("");
            }
        } else {
            holder.womanAgeLayout.setVisibility(View.GONE);
            holder.manageLayout.setVisibility(View.VISIBLE);
            if (getItemAt(position).getOnlineStatus() != null) {
                holder.manageText.setText("" + getItemAt(position).getOnlineStatus());
            } else {
                holder.manageText.setText("");
            }
        }

        // pointText is hidden for a null or 0 value. Any other value is used directly as an index
        // into MyApplication.titlesB; for example, 3 shows titlesB[3].
        if (getItemAt(position).getSmokeStatus() == null || getItemAt(position).getSmokeStatus() == 0) {
            holder.pointText.setVisibility(View.GONE);
        } else {
            holder.pointText.setVisibility(View.VISIBLE);
            holder.pointText.setText(MyApplication.titlesB[getItemAt(position).getSmokeStatus()]);
        }

        holder.signatureText.setText(getItemAt(position).getQq());

        // distance in km
        DecimalFormat df = new DecimalFormat(StringDecoder.decode(""));
        // The value of getAltitude() is divided by 1000 before df formats it, so 2350 becomes
        // 2.35; the decoded text is then appended.
        holder.distanceText.setText(
                df.format(getItemAt(position).getAltitude().doubleValue() / 1000) + StringDecoder.decode(""));

        // getEducation() is compared with equals, so 1 and 2 each pick their own text and every
        // other value takes the last one. The value must be non-null for the equals call.
        if (getItemAt(position).getEducation().equals(1)) {
            holder.timeText.setText(StringDecoder.decode(""));
        } else if (getItemAt(position).getEducation().equals(2)) {
            holder.timeText.setText(StringDecoder.decode(""));
        } else {
            holder.timeText.setText(StringDecoder.decode(""));
        }

        return convertView;
    }

    @Override
    public String getCacheName() {
        // Reads the cacheName field of the page list given to the constructor.
        return this.getPageList().cacheName;
    }

    @Override
    public String getListKey() {
        return StringDecoder.decode("");
    }

    @Override
    public String getItemKey(User user) {
        // Items are keyed by their user id turned into a string, so two users with the same id get
        // the same key.
        return "" + user.getUserId();
    }

    /**
     * Holds the views found once per inflated row. It is stored as that row's tag and read back
     * whenever the row is reused.
     */
    public static class NearbyViewHolder {
        public LinearLayout itemLayout;
        public SimpleDraweeView avatar;
        public TextView nameText;
        public ImageView vipImage;
        public RelativeLayout womanAgeLayout;
        public TextView womanAgeText;
        public RelativeLayout manageLayout;
        public TextView manageText;
        public TextView pointText;
        public TextView signatureText;
        public TextView distanceText;
        public TextView timeText;
    }
}
