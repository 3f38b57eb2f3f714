/*
 * Serializable holder for one mall jump. The grid adapters build it with type 1 for a category, 2
 * for a brand and 3 for a topic.
 */
package cn.pelderix.meetoftuhao.module.mall.bean;

import java.io.Serializable;

/**
 * 跳转商城的参数: 跳转方式, 标题, 跳转目标(分类或商品id).
 */
public class JumpMall implements Serializable {
	private static final long serialVersionUID = 1L;
	public int jumpType;
	public String title;
	public long jumpValue;

	public JumpMall(int jumpType, String title, long jumpValue) {
		this.jumpType = jumpType;
		this.title = title;
		this.jumpValue = jumpValue;
	}
}
