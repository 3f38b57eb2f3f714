/*
 * Lists coin purchase options from PayTag items. Each row shows a coin count, a price and an
 * optional promotion text, and the row at selectedIndex gets a pressed background. The selection
 * is kept only in this adapter; setSelectedIndex changes it and asks the list to redraw.
 */
package cn.pelderix.meetoftuhao.module.pay.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.PayTag;

import java.util.List;

public class QuickPayFcoinAdapter extends BaseAdapter {
    private Context context;
    private List<PayTag> tags;
    /**
     * Defaults to 0, so the first row shows the pressed background until setSelectedIndex is
     * called.
     */
    private int selectedIndex;

    public QuickPayFcoinAdapter(Context context,List<PayTag> tags) {
        this.context = context;
        this.tags = tags;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FcoinTypeHolder holder = null;
        // a fresh item view is inflated on every call
        if(true){
            holder = new FcoinTypeHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.yh_quick_pay_fcoin_type_layout, null);

            holder.typeTv = (TextView) convertView.findViewById(R.id.quick_pay_fcoin_type_tv);
            holder.priceTv = (TextView) convertView.findViewById(R.id.quick_pay_fcoin_price_tv);
            holder.discountTv = (TextView) convertView.findViewById(R.id.quick_pay_fcoin_discount_tv);

            convertView.setTag(holder);
        }else{
            holder = (FcoinTypeHolder) convertView.getTag();
        }

        PayTag tag = tags.get(position);

        // Coin count and price are shown as their values with decoded text appended.
        holder.typeTv.setText(tag.getCoinCount()+ StringDecoder.decode(""));
        holder.priceTv.setText(tag.getPrice()+StringDecoder.decode(""));

        // Without a promotion, the discount view shows empty text.
        if(!TextUtils.isEmpty(tag.getPromotion()))
            holder.discountTv.setText(StringDecoder.decode("")+tag.getPromotion()+StringDecoder.decode(""));
        else holder.discountTv.setText("");

        // The background is set in both branches, so the highlight follows selectedIndex on each
        // redraw.
        if(selectedIndex==position)
              convertView.setBackgroundResource(R.drawable.yh_quick_pay_type_press);
        else convertView.setBackgroundResource(R.drawable.yh_quick_pay_type_normal);

        return convertView;
    }

    /**
     * Redraws every row so that both the old and the new selection update.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        super.notifyDataSetChanged();
    }

    class FcoinTypeHolder{
        private TextView typeTv,priceTv,discountTv;
    }

}
