/*
 * Lays out a paged list of Goods two to a row. Row n shows item 2n on the left and item 2n+1 on
 * the right, and the right half is hidden when that index runs past the list. Each half gets a
 * square image sized from the screen width, a name, coin and fcoin prices, a gender badge and a
 * tag badge. Tapping the image or the bottom area posts message 111 carrying that Goods to the
 * Handler passed in. clearSelection and resetAndRefresh clear each item's selected flag, and
 * formatPrice shortens prices of 10000 and above.
 */
package cn.pelderix.meetoftuhao.module.mall.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PagedAdapter;
import frame.base.bean.PageList;
import frame.cache.Logger;

import java.text.DecimalFormat;

@TargetApi(8)
public class GoodsGridAdapter extends PagedAdapter<Goods> {
    private Context adapterContext;
    private Handler handler;
    /**
     * Side length in pixels of each square goods image, computed once in the constructor and used
     * on every bind.
     */
    private int itemSize;

    public GoodsGridAdapter(Context adapterContext, PageList<Goods> pageList,Handler handler) {
        super(adapterContext,pageList);
        this.adapterContext = adapterContext;
        this.handler = handler;
        final ScreenInfo screenInfo = MyApplication.deviceInfo;
        int padding = screenInfo.dpToPx(24);
        // Half the screen width minus 24dp. For example, a 1080 px wide screen where 24dp is 72 px
        // gives 540 - 72 = 468 px per image.
        this.itemSize = screenInfo.screenWidth / 2 - padding;
        Logger.log("", StringDecoder.decode("") + this.itemSize);
    }

    // two goods per row
    @Override
    public int getCount() {
        // Counts rows, not goods, and rounds up so an odd count still gets a last row: 5 goods
        // give (5+1)/2 = 3 rows, 4 give 2, and 0 gives 0.
        return (this.pageList.size() + 1) / 2;
    }

    @Override
    public Object getItem(int item) {
        // Returns the row index itself rather than a Goods. Code that needs the goods must use
        // getItemAt or pageList.
        return item;
    }

    @Override
    public long getItemId(int itemID) {
        return itemID;
    }

    @Override
    @TargetApi(8)
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsViewHolder holder;
        // A null convertView means a new row: all views of both halves are found once and kept in
        // the tag for reuse.
        if (convertView == null) {
            holder = new GoodsViewHolder();
            convertView = LayoutInflater.from(this.adapterContext).inflate(R.layout.yh_mall_detail_item, null);
            holder.leftBottomLayout = (LinearLayout) convertView.findViewById(R.id.detail_item_left_bottom_ll);
            holder.leftLayout = (LinearLayout) convertView.findViewById(R.id.detail_item_left_ly);
            holder.leftImageLayout = (RelativeLayout) convertView.findViewById(R.id.detail_item_left_rl);
            holder.leftHornImage = (ImageView) convertView.findViewById(R.id.detail_item_left_horn_img);
            holder.leftImage = (SimpleDraweeView) convertView.findViewById(R.id.detail_item_left_img);
            holder.leftTagImage = (ImageView) convertView.findViewById(R.id.detail_item_left_tag_img);
            holder.leftNameText = (TextView) convertView.findViewById(R.id.detail_item_left_name_text);
            holder.leftFcoinLayout = (LinearLayout) convertView.findViewById(R.id.detail_item_left_fcoin_ly);
            holder.leftFcoinText = (TextView) convertView.findViewById(R.id.detail_item_left_fcoin_tx);
            holder.leftCoinLayout = (LinearLayout) convertView.findViewById(R.id.detail_item_left_coin_ly);
            holder.leftCoinText = (TextView) convertView.findViewById(R.id.detail_item_left_coin_tx);
            holder.rightLayout = (LinearLayout) convertView.findViewById(R.id.detail_item_right_ly);
            holder.rightBottomLayout = (LinearLayout) convertView.findViewById(R.id.detail_item_right_bottom_ll);
            holder.rightImageLayout = (RelativeLayout) convertView.findViewById(R.id.detail_item_right_rl);
            holder.rightHornImage = (ImageView) convertView.findViewById(R.id.detail_item_right_horn_img);
            holder.rightImage = (SimpleDraweeView) convertView.findViewById(R.id.detail_item_right_img);
            holder.rightTagImage = (ImageView) convertView.findViewById(R.id.detail_item_right_tag_img);
            holder.rightNameText = (TextView) convertView.findViewById(R.id.detail_item_right_name_text);
            holder.rightFcoinLayout = (LinearLayout) convertView.findViewById(R.id.detail_item_right_fcoin_ly);
            holder.rightFcoinText = (TextView) convertView.findViewById(R.id.detail_item_right_fcoin_tx);
            holder.rightCoinLayout = (LinearLayout) convertView.findViewById(R.id.detail_item_right_coin_ly);
            holder.rightCoinText = (TextView) convertView.findViewById(R.id.detail_item_right_coin_tx);
            convertView.setTag(holder);
        } else {
            holder = (GoodsViewHolder) convertView.getTag();
        }
        // The left item of a row sits at twice the row index, so row 2 starts at item 4. getCount
        // only counts rows that have a left item, so this index is always in range.
        final Goods goods = getItemAt(position * 2);
        // The layout params are set again on every bind, so both images stay itemSize pixels
        // square whatever the row held before.
        holder.leftImageLayout.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
        holder.rightImageLayout.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
        holder.leftNameText.setText("" + goods.getName());
        // Both price layouts are hidden first and shown below only for non-zero prices. This way a
        // reused row drops the prices of the item it showed before.
        holder.leftCoinLayout.setVisibility(View.GONE);
        holder.leftFcoinLayout.setVisibility(View.GONE);
        holder.leftImage.setImageURI(Uri.parse(CommonUtils.normalizeUrl(goods.getImageUrl())));
        // The bottom area and the image post the same message. The goods captured here belongs to
        // this bind, and the next bind of this row replaces both listeners.
        holder.leftBottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.obtainMessage(111,goods).sendToTarget();
            }
        });
        holder.leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.obtainMessage(111,goods).sendToTarget();
            }
        });

        // A coin price of 25000 passes through formatPrice as 2.5, and the decoded text is
        // appended to it.
        if(goods.getCoinPrice() != 0){
            holder.leftCoinLayout.setVisibility(View.VISIBLE);
            holder.leftCoinText.setText(formatPrice(goods.getCoinPrice()) + StringDecoder.decode(""));
        }

        if(goods.getFcoinPrice() != 0){
            holder.leftFcoinLayout.setVisibility(View.VISIBLE);
            holder.leftFcoinText.setText(formatPrice(goods.getFcoinPrice()) + StringDecoder.decode(""));
        }

        // When both flags or neither are set, the badge is hidden. Only maleFlag shows the man
        // icon, and only femaleFlag shows the woman icon.
        if(goods.getMaleFlag() != 0 && goods.getFemaleFlag() != 0){
            holder.leftHornImage.setVisibility(View.GONE);
        }else if(goods.getMaleFlag() != 0){
            holder.leftHornImage.setVisibility(View.VISIBLE);
            holder.leftHornImage.setImageResource(R.drawable.icon_sex_mall_man);
        }else if(goods.getFemaleFlag() != 0){
            holder.leftHornImage.setVisibility(View.VISIBLE);
            holder.leftHornImage.setImageResource(R.drawable.icon_sex_mall_woman);
        }else{
            holder.leftHornImage.setVisibility(View.GONE);
        }

        // A non-null tag type first makes the badge visible. Then 0 and 2 to 7 each pick an icon,
        // while 1 and any other value hide it again; a null tag type hides it outright.
        if(goods.getTagType() != null){
            holder.leftTagImage.setVisibility(View.VISIBLE);
            Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            switch(goods.getTagType()){
                case 0:
                    Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                    holder.leftTagImage.setImageResource(R.drawable.goods_icon_shelves);
                    break;
                case 1:
                    Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                    holder.leftTagImage.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.leftTagImage.setImageResource(R.drawable.goods_icon_detonation);
                    break;
                case 3:
                    holder.leftTagImage.setImageResource(R.drawable.goods_icon_hot);
                    break;
                case 4:
                    holder.leftTagImage.setImageResource(R.drawable.goods_icon_limit);
                    break;
                case 5:
                    holder.leftTagImage.setImageResource(R.drawable.goods_icon_new);
                    break;
                case 6:
                    holder.leftTagImage.setImageResource(R.drawable.goods_icon_promotion);
                    break;
                case 7:
                    holder.leftTagImage.setImageResource(R.drawable.goods_icon_out);
                    break;
                default:
                    holder.leftTagImage.setVisibility(View.GONE);
                    break;
            }
        }else{
            holder.leftTagImage.setVisibility(View.GONE);
        }

        // This is the right item's index. With 5 goods, row 2 gives index 5, which is out of
        // range, so the whole right layout is hidden.
        int index = position * 2 + 1;
        if (index >= this.pageList.size()) {
            holder.rightLayout.setVisibility(View.GONE);
        } else {
            holder.rightLayout.setVisibility(View.VISIBLE);
            // The right item is read straight from pageList, while the left one comes through
            // getItemAt.
            final Goods rightGoods = this.pageList.get(index);
            // The tag mapping is the same as for the left half: 1, unknown values and null hide
            // the badge.
            if(rightGoods.getTagType() != null){
                holder.rightTagImage.setVisibility(View.VISIBLE);
                switch(rightGoods.getTagType()){
                    case 0:
                        holder.rightTagImage.setImageResource(R.drawable.goods_icon_shelves);
                        break;
                    case 1:
                        holder.rightTagImage.setVisibility(View.GONE);
                        break;
                    case 2:
                        holder.rightTagImage.setImageResource(R.drawable.goods_icon_detonation);
                        break;
                    case 3:
                        holder.rightTagImage.setImageResource(R.drawable.goods_icon_hot);
                        break;
                    case 4:
                        holder.rightTagImage.setImageResource(R.drawable.goods_icon_limit);
                        break;
                    case 5:
                        holder.rightTagImage.setImageResource(R.drawable.goods_icon_new);
                        break;
                    case 6:
                        holder.rightTagImage.setImageResource(R.drawable.goods_icon_promotion);
                        break;
                    case 7:
                        holder.rightTagImage.setImageResource(R.drawable.goods_icon_out);
                        break;
                    default:
                        holder.rightTagImage.setVisibility(View.GONE);
                        break;
                }
            }else{
                holder.rightTagImage.setVisibility(View.GONE);
            }
            holder.rightNameText.setText("" + rightGoods.getName());
            // Same order as the left half: both prices are hidden first and then shown only if
            // non-zero.
            holder.rightCoinLayout.setVisibility(View.GONE);
            holder.rightFcoinLayout.setVisibility(View.GONE);

            if(rightGoods.getCoinPrice() != 0){
                holder.rightCoinLayout.setVisibility(View.VISIBLE);
                holder.rightCoinText.setText(formatPrice(rightGoods.getCoinPrice()) + StringDecoder.decode(""));
            }

            if(rightGoods.getFcoinPrice() != 0){
                holder.rightFcoinLayout.setVisibility(View.VISIBLE);
                holder.rightFcoinText.setText(formatPrice(rightGoods.getFcoinPrice()) + StringDecoder.decode(""));
            }

            // The gender badge uses the same rules as the left half.
            if(rightGoods.getMaleFlag() != 0 && rightGoods.getFemaleFlag() != 0){
                holder.rightHornImage.setVisibility(View.GONE);
            }else if(rightGoods.getMaleFlag() != 0){
                holder.rightHornImage.setVisibility(View.VISIBLE);
                holder.rightHornImage.setImageResource(R.drawable.icon_sex_mall_man);
            }else if(rightGoods.getFemaleFlag() != 0){
                holder.rightHornImage.setVisibility(View.VISIBLE);
                holder.rightHornImage.setImageResource(R.drawable.icon_sex_mall_woman);
            }else{
                holder.rightHornImage.setVisibility(View.GONE);
            }

            // The right listeners are set only when a right item exists. On the last row of an odd
            // list they stay from an earlier bind, but the whole right layout is hidden there.
            holder.rightBottomLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.obtainMessage(111,rightGoods).sendToTarget();
                }
            });
            holder.rightImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.obtainMessage(111,rightGoods).sendToTarget();
                }
            });
            holder.rightImage.setImageURI(Uri.parse(CommonUtils.normalizeUrl(rightGoods.getImageUrl())));
        }
        return convertView;
    }

    /**
     * Holds the views of both halves of one row, found once at inflation and stored as the row's
     * tag.
     */
    class GoodsViewHolder {
        LinearLayout leftLayout;
        LinearLayout leftBottomLayout;
        RelativeLayout leftImageLayout;
        ImageView leftHornImage;
        SimpleDraweeView leftImage;
        ImageView leftTagImage;
        TextView leftNameText;
        LinearLayout leftFcoinLayout;
        TextView leftFcoinText;
        LinearLayout leftCoinLayout;
        TextView leftCoinText;
        LinearLayout rightLayout;
        LinearLayout rightBottomLayout;
        RelativeLayout rightImageLayout;
        ImageView rightHornImage;
        SimpleDraweeView rightImage;
        ImageView rightTagImage;
        TextView rightNameText;
        LinearLayout rightFcoinLayout;
        TextView rightFcoinText;
        LinearLayout rightCoinLayout;
        TextView rightCoinText;
    }

    /**
     * Sets selected to false on every goods in the page list but does not redraw; resetAndRefresh
     * adds that.
     */
    public void clearSelection() {
        for (Goods g : this.pageList.getList()) {
            g.selected = false;
        }
    }

    public void resetAndRefresh() {
        this.clearSelection();
        // Tells the list to rebind every visible row after the selection flags are cleared.
        notifyDataSetChanged();
    }

    /**
     * Prices at or above 10000 are divided by 10000 and joined to the decoded text as a plain
     * double, so 12000 gives 1.2 and 10000 gives 1.0. Smaller prices are formatted with df.
     */
    public String formatPrice(double num) {
        DecimalFormat df = new DecimalFormat(StringDecoder.decode(""));
        DecimalFormat df0 = new DecimalFormat(StringDecoder.decode(""));
        if (num >= 10000) {
            return num / 10000 + StringDecoder.decode("");
        } else {
            return df.format(num);
        }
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
    public String getItemKey(Goods e) {
        // Goods are keyed by their id turned into a string, so goods with equal ids share a key.
        return "" + e.getId();
    }
}
