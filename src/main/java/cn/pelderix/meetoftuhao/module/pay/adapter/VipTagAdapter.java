/*
 * Lists VIP purchase plans. Each row shows type, description, unit price, a buy button with the
 * price, and optional label images or label text. An optional cash coupon, set through setCoupon,
 * lowers every shown price and shows a coupon badge; setting it redraws all rows. Tapping anywhere
 * on a row posts message 123 with the row position to the shared Handler, which handles the rest.
 */
package cn.pelderix.meetoftuhao.module.pay.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.UserCashCoupon;
import cn.pelderix.meetoftuhao.bean.VipTag;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Description:vip标签
 */
public class VipTagAdapter extends BaseAdapter {

    private List<VipTag> tags;
    private Context context;
    /**
     * Null means no coupon; it is read on every getView call.
     */
    private UserCashCoupon coupon;
    private Handler handler;

    public VipTagAdapter(Context context, List<VipTag> tags,Handler handler) {
        this.context = context;
        this.tags = tags;
        this.handler = handler;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        VipTagHolder holder = null;
        if(null == convertView){
            holder = new VipTagHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.vip_tag_item,null);
            holder.univalentTx = (TextView) convertView.findViewById(R.id.vip_tag_item_univalent_tx);
            holder.buyBtn = (Button)convertView.findViewById(R.id.vip_tag_item_buy_btn);
            holder.vipTypeDesc = (TextView)convertView.findViewById(R.id.vip_tag_item_vip_type_desc);
            holder.vipDesc = (TextView)convertView.findViewById(R.id.vip_tag_item_vip_desc);
            holder.labelOneImg = (ImageView)convertView.findViewById(R.id.vip_tag_item_label_one_img);
            holder.labelTwoImg = (ImageView)convertView.findViewById(R.id.vip_tag_item_label_two_img);
            holder.labelThreeTv = (TextView)convertView.findViewById(R.id.vip_tag_item_label_three_tv);
            holder.youhuiImg = (ImageView)convertView.findViewById(R.id.vip_tag_item_label_youhui_img);
            holder.buyTx = (TextView)convertView.findViewById(R.id.vip_tag_item_buy_tx);
            convertView.setTag(holder);
        }else{
            holder = (VipTagHolder) convertView.getTag();
        }

        VipTag tag = tags.get(position);
        holder.vipTypeDesc.setText(tag.getTypeDesc());
        holder.vipDesc.setText(tag.getDesc());
        holder.univalentTx.setText(tag.getUnitPrice());
        // Format for the price text, created on each bind.
        DecimalFormat df = new DecimalFormat(StringDecoder.decode(""));
        if(coupon!=null) {//有优惠券
            // Subtracts the coupon amount and floors the result at 0. For example, a price of 30
            // with a coupon of 50 gives -20, which is shown as 0.
            double price = tag.getPrice() - coupon.getAmount();
            holder.buyBtn.setText(StringDecoder.decode("")+df.format((price>0?price:0)));
        }else {//没有优惠券
            holder.buyBtn.setText(StringDecoder.decode("")+df.format(tag.getPrice()));
        }

        // Label state 0 hides all labels and the buy text. Any other state shows the buy text (the
        // tag's text or a decoded default), then either the text label or the image labels. Each
        // branch sets the visibility of every label, so recycled rows don't keep the previous
        // plan's labels.
        if(tag.getLabelState()==0) {
            holder.labelOneImg.setVisibility(View.GONE);
            holder.labelTwoImg.setVisibility(View.GONE);
            holder.labelThreeTv.setVisibility(View.GONE);
            holder.buyTx.setVisibility(View.GONE);
        }else {
            holder.buyTx.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(tag.getBuyText()))
                holder.buyTx.setText(tag.getBuyText());
            else holder.buyTx.setText(StringDecoder.decode(""));
            if(!TextUtils.isEmpty(tag.getLabelText())) {
                holder.labelOneImg.setVisibility(View.GONE);
                holder.labelTwoImg.setVisibility(View.GONE);
                holder.labelThreeTv.setVisibility(View.VISIBLE);
                holder.labelThreeTv.setText(tag.getLabelText());
            }else {
                holder.labelTwoImg.setVisibility(View.VISIBLE);
                holder.labelThreeTv.setVisibility(View.GONE);
                // Type 1 shows both images and replaces the description set above with a
                // remaining-count message. Type 3 swaps in a different second image. Any other
                // type shows only the default second image.
                if(tag.getLabelType()==1) {
                    holder.labelOneImg.setVisibility(View.VISIBLE);
                    holder.labelOneImg.setImageResource(R.drawable.vip_label_1);
                    holder.labelTwoImg.setImageResource(R.drawable.vip_label_2);
                    holder.vipDesc.setText(CommonUtils.getFormattedString(context,new String[]{getRemainingCountText()},R.string.buy_vip_random_num));
                }else if(tag.getLabelType()==3) {
                    holder.labelOneImg.setVisibility(View.GONE);
                    holder.labelTwoImg.setImageResource(R.drawable.vip_label_calculate);
                }else {
                    holder.labelOneImg.setVisibility(View.GONE);
                    holder.labelTwoImg.setImageResource(R.drawable.vip_label_2);
                }
            }
        }

        // The coupon badge follows the same null check as the price, so badge and discounted price
        // appear together.
        if(coupon!=null)
            holder.youhuiImg.setVisibility(View.VISIBLE);
        else holder.youhuiImg.setVisibility(View.GONE);

        // The listener is replaced on every bind, so the captured position is this row's.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.obtainMessage(123,position).sendToTarget();
            }
        });

        return convertView;
    }

    /**
     * 剩余名额文字
     */
    private String getRemainingCountText() {
        // The count falls in a straight line from 50 at midnight as the hours of the day pass:
        // round(50 × (24 − hour) / 24), floored at 5. At 15:00 this is 18.75, which rounds to 19.
        // At 23:00 it is about 2.08, which rounds to 2 and is raised to 5. The result follows the
        // device clock and time zone.
        double max = 50.0;
        int remaining;
        int totalHours = 24;
        long num = Math.round((max * (totalHours-Calendar.getInstance().get(Calendar.HOUR_OF_DAY))/totalHours));
        if(num< 5)
            num = 5;
        remaining = (int) num;
        return remaining+"";
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public UserCashCoupon getCoupon() {
        return coupon;
    }

    /**
     * Redraws so the prices and the badge reflect the new coupon, or its removal when null is
     * passed.
     */
    public void setCoupon(UserCashCoupon coupon) {
        this.coupon = coupon;
        this.notifyDataSetChanged();
    }

    class VipTagHolder{
        private TextView univalentTx,vipTypeDesc,vipDesc,buyTx,labelThreeTv;
        private Button buyBtn;
        private ImageView labelOneImg,labelTwoImg,youhuiImg;
    }
}
