/*
 * Its two strings are set only in the constructor; the class offers getters but no setters.
 */
package cn.pelderix.meetoftuhao.bean;

/**
 * 充值卡支付信息(卡号, 密码).
 */
public class RechangeCard {
	private String cardNumber;
	private String password;

	public RechangeCard(String cardNumber, String password) {
		this.cardNumber = cardNumber;
		this.password = password;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public String getPassword() {
		return password;
	}
}
