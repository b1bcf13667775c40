/*
 * Carries one purchase from the game to the channel. The constructor fixes the id, product,
 * description, price and count, and these never change. Only status and error reason can be set
 * later, by the channel's order check, before OnOrderCheckListener reads them. In the example,
 * order "order-1" is 60 gems at price 6 with count 1.
 */
package com.netease.ntunisdk.base;

/**
 * One order of the game's; the channel sets its status (2 paid, 3 failed) and the reason.
 */
public class OrderInfo {
	private final String orderId;
	private final String productName;
	private final String orderDesc;
	private final float productCurrentPrice;
	private final int count;
	/**
	 * 0 until the channel sets it, which matches neither the paid nor the failed status.
	 */
	private int orderStatus;
	/**
	 * null until the channel sets a reason.
	 */
	private String orderErrReason;

	public OrderInfo(String orderId, String productName, String orderDesc, float productCurrentPrice,
			int count) {
		this.orderId = orderId;
		this.productName = productName;
		this.orderDesc = orderDesc;
		// Kept as a float, so 6f is stored exactly but many decimal prices are not.
		this.productCurrentPrice = productCurrentPrice;
		this.count = count;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getProductName() {
		return productName;
	}

	public String getOrderDesc() {
		return orderDesc;
	}

	public float getProductCurrentPrice() {
		return productCurrentPrice;
	}

	public int getCount() {
		return count;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getOrderErrReason() {
		return orderErrReason;
	}

	public void setOrderErrReason(String orderErrReason) {
		this.orderErrReason = orderErrReason;
	}
}
