/*
 * Describes one payment channel for a list: display name, icon, tag and an optional note, with its
 * card options collected in children.
 */
package cn.pelderix.meetoftuhao.module.pay.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付方式分组: 一种支付渠道, 可展开时带有卡片选项.
 */
public class PayGroup {
	public int type; // 1 直接支付 2 可展开(卡片)
	public String name;
	public int iconRes;
	public String tag;
	public String tips;
	public List<PayCardOption> children = new ArrayList<PayCardOption>();

	public PayGroup(int type, String name, int iconRes, String tag) {
		this.type = type;
		this.name = name;
		this.iconRes = iconRes;
		this.tag = tag;
	}

	/**
	 * Returns this so calls can be chained, as in new
	 * PayGroup(...).setCardOption(a).setCardOption(b); duplicates are kept.
	 */
	public PayGroup setCardOption(PayCardOption option) {
		children.add(option);
		return this;
	}

	public void setNote(String note) {
		this.tips = note;
	}
}
