/*
 * A paged list of goods, with a checkbox for selection and equip and give buttons on each row. The
 * selection lives in selectedGoods and survives rebinding: each bind restores the checkbox from
 * it, and setData trims it to goods still on the new page. Button taps go to the handler as
 * messages 661 or 662 depending on equipped state, and 663 to give to MyApplication.otherUser,
 * each with the row position in arg1.
 */
package cn.pelderix.meetoftuhao.module.user.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PagedAdapter;
import frame.base.bean.PageList;

/**
 * 礼物/背包物品列表。勾选的物品可出售；按钮：卸下(661)、穿上(662)，
 * 正在看别人时赠送给他(663，obj 为对方，arg2 为数量)。arg1 为条目位置。
 */
public class GiftAdapter extends PagedAdapter<Goods> {
	private Handler handler;
	/**
	 * A PageList used only as a holder; the contains and remove checks rely on Goods equality.
	 */
	private PageList<Goods> selectedGoods = new PageList<Goods>();

	public GiftAdapter(Context context, PageList<Goods> pageList, Handler handler) {
		super(context, pageList);
		this.handler = handler;
	}

	public void setData(PageList<Goods> goodsPage) {
		this.pageList = goodsPage;
		// retainAll drops selected goods missing from the new page, so a selection {A, B} against
		// a page {B, C} leaves {B}.
		selectedGoods.getList().retainAll(goodsPage.getList());
		notifyDataSetChanged();
	}

	/** 勾选的物品 */
	public PageList<Goods> getSelectedGoods() {
		return selectedGoods;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_user_gift_item, parent, false);
		}
		final Goods goods = getItemAt(position);
		SimpleDraweeView image = (SimpleDraweeView) convertView.findViewById(R.id.gift_item_img);
		TextView nameText = (TextView) convertView.findViewById(R.id.gift_item_name_tx);
		TextView priceText = (TextView) convertView.findViewById(R.id.gift_item_price_tx);
		CheckBox selectBox = (CheckBox) convertView.findViewById(R.id.gift_item_select_cb);
		Button wearButton = (Button) convertView.findViewById(R.id.gift_item_wear_btn);
		Button giveButton = (Button) convertView.findViewById(R.id.gift_item_give_btn);

		image.setImageURI(Uri.parse(CommonUtils.normalizeUrl(goods.getImageUrl())));
		nameText.setText(goods.getName());
		priceText.setText(CommonUtils.formatNumber(goods.getPrice()));

		// The old listener is detached before setChecked, so restoring the state of a recycled row
		// does not change another good's selection.
		selectBox.setOnCheckedChangeListener(null);
		selectBox.setChecked(selectedGoods.getList().contains(goods));
		selectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Removes first and then adds back only when checked, so a good appears in the
				// selection at most once.
				selectedGoods.getList().remove(goods);
				if (isChecked) {
					selectedGoods.getList().add(goods);
				}
			}
		});

		// Equipped only when the field equals 1; any other value counts as not equipped.
		final boolean equipped = goods.getEquipped() == 1;
		wearButton.setSelected(equipped);
		wearButton.setText(StringDecoder.decode(""));
		wearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends 661 when the good is already equipped and 662 otherwise, with arg1 as the
				// position and obj as the good; equipped is captured at bind time.
				handler.obtainMessage(equipped ? 661 : 662, position, 0, goods).sendToTarget();
			}
		});

		// The give button is shown only while another user is being viewed.
		giveButton.setVisibility(MyApplication.otherUser != null ? View.VISIBLE : View.GONE);
		giveButton.setText(StringDecoder.decode(""));
		giveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// arg2 is always a quantity of 1, and obj is the other user read at click time
				// rather than at bind time.
				handler.obtainMessage(663, position, 1, MyApplication.otherUser).sendToTarget();
			}
		});
		return convertView;
	}

	/** 首次加载和刷新的页码（背包分页从 0 开始） */
	@Override
	public String getListKey() {
		return "0";
	}

	@Override
	public String getCacheName() {
		return getPageList().cacheName;
	}

	@Override
	public String getItemKey(Goods goods) {
		// The key is the good's id as text.
		return "" + goods.getId();
	}
}
