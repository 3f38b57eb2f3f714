/*
 * Plain holder whose four strings are fixed by the constructor. There are no setters, and no value
 * is checked, so nulls pass straight through to the getters.
 */
package cn.pelderix.meetoftuhao.bean;

/**
 * 银行卡支付信息(卡号, 开户行, 持卡人, 预留手机号).
 */
public class BankCard {
	private String cardNumber;
	private String bankName;
	private String holderName;
	private String phone;

	public BankCard(String cardNumber, String bankName, String holderName, String phone) {
		this.cardNumber = cardNumber;
		this.bankName = bankName;
		this.holderName = holderName;
		this.phone = phone;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public String getBankName() {
		return bankName;
	}

	public String getHolderName() {
		return holderName;
	}

	public String getPhone() {
		return phone;
	}
}
