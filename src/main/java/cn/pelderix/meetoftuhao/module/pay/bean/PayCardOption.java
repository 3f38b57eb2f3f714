/*
 * One card option under a payment group, identified only by its type code.
 */
package cn.pelderix.meetoftuhao.module.pay.bean;

/**
 * 支付分组下的卡片选项: 1 银行卡 2 充值卡.
 */
public class PayCardOption {
	public int type;

	public PayCardOption(int type) {
		this.type = type;
	}
}
