/*
 * A serializable list of chosen car insurance items. Each coverage is its own inner class holding
 * a flag, plus an amount or type for some of them. Each is reached through a field with a getter
 * and setter. burn is a plain int, and ctali has no accessors.
 */
package com.aldaza.baomu.model;

import java.io.Serializable;

public class JingProduct implements Serializable {
	/**
	 * The field and its type share the name car_loss; Java tells them apart by context.
	 */
	public car_loss car_loss;// 车辆损失险

	public car_loss getCar_loss() {
		return car_loss;
	}

	public void setCar_loss(car_loss car_loss) {
		this.car_loss = car_loss;
	}

	public third getThird() {
		return third;
	}

	public void setThird(third third) {
		this.third = third;
	}

	public driver getDriver() {
		return driver;
	}

	public void setDriver(driver driver) {
		this.driver = driver;
	}

	public passengers getPassengers() {
		return passengers;
	}

	public void setPassengers(passengers passengers) {
		this.passengers = passengers;
	}

	public pilfer getPilfer() {
		return pilfer;
	}

	public void setPilfer(pilfer pilfer) {
		this.pilfer = pilfer;
	}

	public glass_broken getGlass_broken() {
		return glass_broken;
	}

	public void setGlass_broken(glass_broken glass_broken) {
		this.glass_broken = glass_broken;
	}

	public scratch getScratch() {
		return scratch;
	}

	public void setScratch(scratch scratch) {
		this.scratch = scratch;
	}

	public wading getWading() {
		return wading;
	}

	public void setWading(wading wading) {
		this.wading = wading;
	}

	/**
	 * Unlike the others, this is a bare int, so it reads 0 when it was never set.
	 */
	public int getBurn() {
		return burn;
	}

	public void setBurn(int burn) {
		this.burn = burn;
	}

	public third third;// 第三者
	public driver driver;// 司机座位
	public passengers passengers;// 乘客座位
	public pilfer pilfer;// 盗抢险
	public glass_broken glass_broken;// 玻璃破碎
	public scratch scratch;// 划痕
	public wading wading;// 涉水
	public int burn;// 自燃

	/**
	 * These inner classes are not static. Each instance keeps a link to a JingProduct and must be
	 * made as product.new car_loss().
	 */
	public class car_loss {// 车辆损失险
		public int flag;
	}

	public class third {// 第三者
		public int amount;
		public int flag;
	}

	public class driver {// 司机座位
		public int amount;
		public int flag;
	}

	public class passengers {// 乘客座位
		public int amount;
		public int flag;
	}

	public class pilfer {// 盗抢险
		public int flag;
	}

	public class glass_broken {// 玻璃破碎
		public int type;
		public int flag;
	}

	public class scratch {// 划痕
		public int amount;
		public int flag;
	}

	public class wading {// 涉水
		public int flag;
	}

	/**
	 * Has no getter or setter and is read and written directly.
	 */
	public int ctali;
}
