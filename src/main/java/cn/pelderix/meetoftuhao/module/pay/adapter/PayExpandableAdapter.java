/*
 * Feeds an animated expandable list of payment methods: each PayGroup becomes a header row, and
 * each child becomes an input form, either a bank-card form or a recharge-card form, chosen by the
 * child's type code. Header and form views are recycled through holder objects stored as view
 * tags. When a form's commit button is pressed, its fields go through the matching validate
 * method. A failure posts message 444 with an error text to the shared Handler. Valid input is
 * wrapped in a BankCard (message 114) or a RechangeCard (message 115) and posted to the same
 * Handler.
 */
package cn.pelderix.meetoftuhao.module.pay.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.BankCard;
import cn.pelderix.meetoftuhao.bean.RechangeCard;
import cn.pelderix.meetoftuhao.module.pay.bean.PayGroup;
import cn.pelderix.meetoftuhao.module.pay.view.AnimatedExpandableListView;

import java.util.List;

/**
 * Description:第三方支付适配器
 */
public class PayExpandableAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

	/**
	 * Backing data for every count, lookup and view method; positions index straight into this
	 * list and into each group's children list.
	 */
	private List<PayGroup> groups;
	private Context context;
	/**
	 * Receives every outgoing message from this adapter: both form submissions and validation
	 * errors.
	 */
	private Handler handler;

	public PayExpandableAdapter(Context context, List<PayGroup> groups, Handler handler) {
		this.context = context;
		this.groups = groups;
		this.handler = handler;
	}

	@Override
	public int getGroupCount() {
		return this.groups.size();
	}

	@Override
	public int getRealChildrenCount(int groupPosition) {
		return this.groups.get(groupPosition).children.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return this.groups.get(groupPosition).children.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Only the child position is used, so the same child id repeats in every group.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	private final int GROUP_TYPE_PLAIN = 0;
	private final int GROUP_TYPE_EXPANDABLE = 1;
	private final int GROUP_TYPE_OTHER = 2;

	/**
	 * Maps the group's raw type code to a view type: 1 becomes 0 (plain), 2 becomes 1
	 * (expandable), and any other code is returned unchanged. Only view type 1 gets the arrow
	 * animation in getGroupView.
	 */
	@Override
	public int getGroupType(int groupPosition) {
		int groupType = this.groups.get(groupPosition).type;
		if (groupType == 1) {
			groupType = GROUP_TYPE_PLAIN;
		} else if (groupType == 2) {
			groupType = GROUP_TYPE_EXPANDABLE;
		}
		return groupType;
	}

	private final int CHILD_TYPE_BANK_CARD = 0;
	private final int CHILD_TYPE_RECHARGE_CARD = 1;
	private final int CHILD_TYPE_OTHER = 2;

	/**
	 * Maps the child's raw code the same way: 1 selects the bank-card form (0) and 2 selects the
	 * recharge-card form (1). Other codes pass through unchanged and match neither switch case in
	 * getRealChildView.
	 */
	@Override
	public int getChildViewType(int groupPosition, int childPosition) {
		int childType = this.groups.get(groupPosition).children.get(childPosition).type;
		if (childType == 1) {
			childType = CHILD_TYPE_BANK_CARD;
		} else if (childType == 2) {
			childType = CHILD_TYPE_RECHARGE_CARD;
		}
		return childType;
	}

	@Override
	public int getGroupTypeCount() {
		return 2;
	}

	@Override
	public int getBaseChildTypeCount() {
		return 2;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// A new holder is built only when a view is inflated; reused views carry their holder in
		// the tag, so findViewById runs once per inflated header.
		GroupHeaderHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(R.layout.view_header, null);
			holder = new GroupHeaderHolder();

			holder.iconImg = (ImageView) convertView.findViewById(R.id.header_pay_type_img);
			holder.titleTx = (TextView) convertView.findViewById(R.id.header_pay_type_tx);
			holder.tipsTx = (TextView) convertView.findViewById(R.id.header_pay_type_tips_tv);
			holder.arrowImg = (ImageView) convertView.findViewById(R.id.header_pay_type_arrow_img);
			convertView.setTag(holder);
		} else {
			holder = (GroupHeaderHolder) convertView.getTag();
		}

		PayGroup group = (PayGroup) getGroup(groupPosition);
		holder.titleTx.setText(group.name);
		holder.iconImg.setBackgroundResource(group.iconRes);
		if (!TextUtils.isEmpty(group.tips)) {
			holder.tipsTx.setVisibility(View.VISIBLE);
			holder.tipsTx.setText(group.tips);
		} else {
			holder.tipsTx.setVisibility(View.GONE);
		}
		// The arrow's own tag records whether it currently shows the expanded pose. An animation
		// runs only when isExpanded differs from that record, so redraws in the same state don't
		// replay it. The record travels with the recycled header view.
		if (getGroupType(groupPosition) == GROUP_TYPE_EXPANDABLE) {
			// animate arrow if needed
			if (isExpanded && holder.arrowImg.getTag() == null) {
				holder.arrowImg.setTag(new Object());
				animateArrow(holder.arrowImg, R.anim.arrow_show);
			} else if (!isExpanded && holder.arrowImg.getTag() != null) {
				holder.arrowImg.setTag(null);
				animateArrow(holder.arrowImg, R.anim.arrow_hide);
			}
		}
		return convertView;
	}

	private void animateArrow(ImageView arrowImg, int animation) {
		final Animation arrowAnimation = AnimationUtils.loadAnimation(context, animation);
		// Holds the arrow at the animation's last frame after it ends; otherwise it would return
		// to its start pose.
		arrowAnimation.setFillAfter(true);
		arrowImg.startAnimation(arrowAnimation);
	}

	/**
	 * Builds the form for one child. A holder is created and cached only when there is no view to
	 * reuse; otherwise the holder is taken from the tag. A fresh commit listener is then installed
	 * on every call.
	 */
	@Override
	public View getRealChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		BankCardHolder bankCardHolder = null;
		RechargeCardHolder rechargeCardHolder = null;
		int childType = getChildViewType(groupPosition, childPosition);
		if (convertView == null) {
			switch (childType) {
				case CHILD_TYPE_BANK_CARD:
					convertView = LayoutInflater.from(this.context).inflate(R.layout.view_content_bank_card, null);
					bankCardHolder = new BankCardHolder();
					bankCardHolder.commitBtn = (Button) convertView.findViewById(R.id.content_bank_card_data_commit_btn);
					bankCardHolder.cardNumEt = (EditText) convertView.findViewById(R.id.content_bank_card_num_et);
					bankCardHolder.mobileEt = (EditText) convertView.findViewById(R.id.content_bank_card_mobile_et);
					bankCardHolder.idEt = (EditText) convertView.findViewById(R.id.content_bank_card_id_et);
					bankCardHolder.nameEt = (EditText) convertView.findViewById(R.id.content_bank_card_name_et);
					convertView.setTag(bankCardHolder);
					break;
				case CHILD_TYPE_RECHARGE_CARD:
					convertView = LayoutInflater.from(this.context).inflate(R.layout.view_content_rechange_card, null);
					rechargeCardHolder = new RechargeCardHolder();
					rechargeCardHolder.commitBtn = (Button) convertView.findViewById(R.id.content_rechange_card_data_commit_btn);
					rechargeCardHolder.cardNumEt = (EditText) convertView.findViewById(R.id.content_rechange_card_num_et);
					rechargeCardHolder.passwordEt = (EditText) convertView.findViewById(R.id.content_rechange_card_password_et);
					convertView.setTag(rechargeCardHolder);
					break;
			}
		} else {
			switch (childType) {
				case CHILD_TYPE_BANK_CARD:
					bankCardHolder = (BankCardHolder) convertView.getTag();
					break;
				case CHILD_TYPE_RECHARGE_CARD:
					rechargeCardHolder = (RechargeCardHolder) convertView.getTag();
					break;
			}
		}
		switch (childType) {
			case CHILD_TYPE_BANK_CARD:
				// Copied into a final local so the listener reads the fields of this exact row.
				// Setting the listener on every bind replaces the one that a recycled view carried
				// from an earlier row.
				final BankCardHolder holder = bankCardHolder;
				bankCardHolder.commitBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 验证数据有效性
						String cardNumStr = holder.cardNumEt.getText().toString();
						String idStr = holder.idEt.getText().toString();
						String nameStr = holder.nameEt.getText().toString();
						String mobileStr = holder.mobileEt.getText().toString();

						if (validateBankCardInput(cardNumStr, idStr, nameStr, mobileStr)) {
							BankCard bankCard = new BankCard(cardNumStr, idStr, nameStr, mobileStr);
							// Sent only after validation passes; message 114 hands the BankCard to
							// the Handler's thread.
							handler.obtainMessage(114, bankCard).sendToTarget();
						}
					}
				});
				break;

			case CHILD_TYPE_RECHARGE_CARD:
				final RechargeCardHolder holder2 = rechargeCardHolder;
				rechargeCardHolder.commitBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 验证数据有效性
						String recharge_card_num_str = holder2.cardNumEt.getText().toString();
						String recharge_card_password_str = holder2.passwordEt.getText().toString();

						if(validateRechargeInput(recharge_card_num_str, recharge_card_password_str)){
							RechangeCard rechangeCard = new RechangeCard(recharge_card_num_str, recharge_card_password_str);
							// Message 115 carries the recharge card in the same way, again only
							// after validation passes.
							handler.obtainMessage(115, rechangeCard).sendToTarget();
						}
					}
				});
				break;
		}

		return convertView;
	}

	/**
	 * Checks the card number and then the password, each first for emptiness and then against a
	 * pattern. The first failing check picks the error text, and later checks are skipped. A
	 * non-empty error is posted as message 444 and false is returned; otherwise the method returns
	 * true.
	 */
	protected boolean validateRechargeInput(String recharge_card_num_str, String recharge_card_password_str) {
		boolean res = true;
		String errorTips = null;
		if(TextUtils.isEmpty(recharge_card_num_str))
			errorTips = StringDecoder.decode("");
		else if(!recharge_card_num_str.matches(StringDecoder.decode("")))
			errorTips = StringDecoder.decode("");
		else if(TextUtils.isEmpty(recharge_card_password_str))
			errorTips = StringDecoder.decode("");
		else if(!recharge_card_password_str.matches(StringDecoder.decode("")))
			errorTips = StringDecoder.decode("");

		if(!TextUtils.isEmpty(errorTips)){
			handler.obtainMessage(444,errorTips).sendToTarget();
			res = false;
		}

		return res;
	}


	/**
	 * Uses the same first-failure scheme over card number, mobile, id and name, in that order.
	 * Name is checked only for emptiness, not against a pattern. For example, an empty mobile with
	 * a well-formed card number stops at the mobile check and never looks at id or name.
	 */
	protected boolean validateBankCardInput(String cardNumStr, String idStr, String nameStr, String mobileStr) {
		boolean res = true;
		String errorTips = null;
		if(TextUtils.isEmpty(cardNumStr))
			errorTips = StringDecoder.decode("");
		else if(!cardNumStr.matches(StringDecoder.decode("")))
			errorTips = StringDecoder.decode("");
		else if(TextUtils.isEmpty(mobileStr))
			errorTips = StringDecoder.decode("");
		else if(!mobileStr.matches(StringDecoder.decode("")))
			errorTips = StringDecoder.decode("");
		else if(TextUtils.isEmpty(idStr))
			errorTips = StringDecoder.decode("");
		else if(!idStr.matches(StringDecoder.decode("")))
			errorTips = StringDecoder.decode("");
		else if(TextUtils.isEmpty(nameStr))
			errorTips = StringDecoder.decode("");

		if(!TextUtils.isEmpty(errorTips)){
			handler.obtainMessage(444,errorTips).sendToTarget();
			res = false;
		}

		return res;
	}


	/**
	 * Cached header widgets, stored as the header view's tag.
	 */
	class GroupHeaderHolder {
		ImageView iconImg;
		TextView titleTx;
		TextView tipsTx;
		ImageView arrowImg;
	}

	class BankCardHolder {
		Button commitBtn;
		EditText cardNumEt;
		EditText mobileEt;
		EditText idEt;
		EditText nameEt;
	}

	class RechargeCardHolder {
		Button commitBtn;
		EditText cardNumEt;
		EditText passwordEt;
	}

	/**
	 * Child rows report themselves as unselectable; input happens through the widgets inside each
	 * form.
	 */
	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		return false;
	}

	private boolean payEnabled = false;

	public boolean isPayEnabled() {
		return payEnabled;
	}

	public void setPayEnabled(boolean payEnabled) {
		this.payEnabled = payEnabled;
	}
}
