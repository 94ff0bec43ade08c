/*
 * A serializable bid-order detail record, holding owner, vehicle and pricing data and a nested
 * JingProduct. It also carries a shared table that turns the numeric models code into a readable
 * vehicle-use label.
 */
package com.aldaza.baomu.model;

import java.io.Serializable;

public class JingOpenModel implements Serializable {
	/**
	 * Index i holds the label for models code i+1, in the order listed on the models field.
	 */
	public static String[] stritem = { "家庭自用汽车", "企业非营业客车", "党政机关、事业团体非营业...",
			"非营业货车", "出租、租凭营业客车", "城市公交营业客车", "公路客运营业客车", "营业货车", "营业特种车",
			"非营业特种车" };
	public String my = null;// 本人出价
	public int id = 0;
	public String create_time = null;
	public String appointment_addr = null;// 预约地址
	public String order_no = null;// 订单编号
	public int type = 0;
	public double buy_price = 0;// 购入价
	public String mode = null;// 流程
	public int models = -1;// 1 家庭自用汽车2 企业非营业客车3 党政机关、事业团体非营业客车4 非营业货车
							// 5出租、租赁营业客车6 城市公交营业客车7 公路客运营业客车8 营业货车9 营业特种车 10
							// 非营业特种车

	public String name = null;// 姓名
	public String owner = null;// 车主
	public String phone = null;// 手机号
	public String car_no = null;// 车牌号
	public String engine_type = null;// 发动机型号
	public String carrakeNum = null;// 车架号
	public String reg_date = null;// 注册日期
	public String vin = null;// 车辆识别代码
	public String alvelor = null;
	public String user_card_img = null;
	public String car_usage = null;
	public double compete_avg_price = 0;
	/**
	 * Starts at 1, unlike the other counters, which start at 0.
	 */
	public int compete_count = 1;
	public long surplus_time = 0;// 剩余时间

	public JingProduct product = null;
	public int status = -1;
	public Double price = null;
	public String company = null;

	public static String getmodles(int models) {
		// Codes are 1-based. For example, models=2 reads stritem[1], "企业非营业客车". Any code below 1,
		// including the default -1, gives "". A code of 11 or more reads past the ten entries and
		// throws ArrayIndexOutOfBoundsException.
		return models < 1 ? "" : stritem[models - 1];
	}

}
