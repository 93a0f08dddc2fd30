/*
 * Holds an id, a uuid and nine int settings behind getters and setters, with no checks on any
 * value.
 */
package com.seldafen.haitao.act.order.model;

/**
 * Every int field starts at 0 and id and uuid start at null, so a caller reading a field it never
 * set gets those defaults. Setters store values as given, including negative numbers and null
 * strings.
 */
public class MQueryOrderDetailParam {
	
	private String id = null;
	private String uuid = null;
	private int orderGroup = 0;
	private int deliverLine = 0;
	private int shop = 0;
	private int orderGoods = 0;
	private int goods = 0;
	private int address = 0;
	private int insurance = 0;
	private int orderPriceSpread = 0;
	private int timeoutCompensate = 0;
	
	public int getAddress() {
		return address;
	}
	public int getDeliverLine() {
		return deliverLine;
	}
	public int getGoods() {
		return goods;
	}
	public String getId() {
		return id;
	}
	public int getInsurance() {
		return insurance;
	}
	public int getOrderGoods() {
		return orderGoods;
	}
	public int getOrderGroup() {
		return orderGroup;
	}
	public int getOrderPriceSpread() {
		return orderPriceSpread;
	}
	public int getShop() {
		return shop;
	}
	public int getTimeoutCompensate() {
		return timeoutCompensate;
	}
	public String getUuid() {
		return uuid;
	}
	public void setAddress(int address) {
		this.address = address;
	}
	public void setDeliverLine(int deliverLine) {
		this.deliverLine = deliverLine;
	}
	public void setGoods(int goods) {
		this.goods = goods;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setInsurance(int insurance) {
		this.insurance = insurance;
	}
	public void setOrderGoods(int orderGoods) {
		this.orderGoods = orderGoods;
	}
	public void setOrderGroup(int orderGroup) {
		this.orderGroup = orderGroup;
	}
	public void setOrderPriceSpread(int orderPriceSpread) {
		this.orderPriceSpread = orderPriceSpread;
	}
	public void setShop(int shop) {
		this.shop = shop;
	}
	public void setTimeoutCompensate(int timeoutCompensate) {
		this.timeoutCompensate = timeoutCompensate;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
}
