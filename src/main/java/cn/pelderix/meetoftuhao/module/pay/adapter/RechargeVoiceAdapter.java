/*
 * Lists voice-package recharge options. Each row shows a coin count, an optional promotion line
 * and a price button. Pressing a row's price button posts message 33 with that row's PayTag to the
 * shared Handler. The item vector can be replaced through setItems, which triggers a redraw.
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
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.PayTag;

import java.util.Vector;

/**
 * Description:充值语音包
 */
public class RechargeVoiceAdapter extends BaseAdapter {

    private Context context;
    private Vector<PayTag> items;
    private Handler handler;

    public RechargeVoiceAdapter(Context context, Vector<PayTag> items,Handler handler) {
        // A null vector becomes an empty one, so getCount returns 0 instead of failing.
        this.items = items==null ? new Vector<PayTag>() : items;
        this.handler = handler;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VoiceItemHolder holder = null;
        // A holder is built only with a newly inflated row; recycled rows return theirs from the
        // tag.
        if(null == convertView){
            holder = new VoiceItemHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.yh_pay_finance_recharge_voice_radio_item,null);
            holder.fcoinNumTv = (TextView) convertView.findViewById(R.id.finance_recharge_voice_item_fcoin_num_tv);
            holder.limitTv = (TextView) convertView.findViewById(R.id.finance_recharge_voice_item_limit_tv);
            holder.priceBtn = (Button) convertView.findViewById(R.id.finance_recharge_voice_item_price_btn);
            convertView.setTag(holder);
        }else{
            holder = (VoiceItemHolder) convertView.getTag();
        }

        final PayTag tag = items.get(position);

        holder.fcoinNumTv.setText(tag.getCoinCount()+ StringDecoder.decode(""));
        // Visibility is set in both branches because a recycled row may arrive still showing the
        // previous item's promotion.
        if(!TextUtils.isEmpty(tag.getPromotion())) {
        	holder.limitTv.setVisibility(View.VISIBLE);
            holder.limitTv.setText(StringDecoder.decode("")+tag.getPromotion()+StringDecoder.decode(""));
        }else {
        	holder.limitTv.setVisibility(View.GONE);
            holder.limitTv.setText("");
        }
        holder.priceBtn.setText(StringDecoder.decode("")+tag.getPrice());
        // A new listener on every bind replaces the recycled one. It captures the final tag for
        // this position, so a click reports the item currently shown.
        holder.priceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.obtainMessage(33,tag).sendToTarget();
            }
        });

        return convertView;
    }

    /**
     * Swaps the backing vector by reference and redraws the list.
     */
    public void setItems(Vector<PayTag> items) {
        this.items = items;
        super.notifyDataSetChanged();
    }

    private class VoiceItemHolder {
        public TextView fcoinNumTv;
        public TextView limitTv;
        public Button priceBtn;
    }
}
