/*
 * Data holder for one service order, combining contact details for the customer and the nanny,
 * agent settlement fields, several time stamps, and a car's check and insurance items. It
 * implements Serializable, so it can be written with Java object serialization. Every field is a
 * primitive, a String or a boxed Double.
 */
package com.aldaza.baomu.bean;

import java.io.Serializable;

public class ServiceDetialModel implements Serializable{
		public String id; //":"1",;
		public String keeper_id; //":"5",
		public String bid; //":"4",
		public int status; //":"0",
		public String user_name = null; //":"订单联系人姓名",
		public String user_phone;
		public String baomu_name; //":"name",
		public String baomu_phone;
		public int type; //":"4",
		public String addr; //":"用户住址",
		public String appointment_addr; //":"用户约定地址",
		public String remark; //":"",
		public int agent_settle; //":"1",
		/**
		 * Boxed Double, so unlike the int and long fields it stays null when nothing sets it.
		 * Unboxing a null into a double throws NullPointerException, and the same holds for price
		 * and car_buy_price.
		 */
		public Double agent_price; //":"0",
		public int agent_break; //":"0",
		public long start_time; //":"1391242290",
		public long end_time; //":"1391242290",
		public long create_time; //":"1391242290",保姆订单添加时间
		public long order_create_time; //":"1391242290",服务单子创建时间
		public Double price; //":"3400",
		public int agent_id_year_check; //":"-1-0-1",身份证年检
		public int agent_car_year_check; //":"-1-0-1",车辆年检
		public int agent_car_ship_tax; //":"-1-0-1",
		public int agent_year_ticket; //":"-1-0-1",保姆年票
		public String car_brand_no; 
		public String user_card_img;
		public String car_no;
		public String car_driver; //":"",
		public String car_passenger; //":"",
		public String car_third; //":"",
		public String car_tci; //":"",
		public String car_loss; //":"",
		public String car_scratch; //":"",
		public String car_glass; //":"",      
		public String car_water; //":"",
		public String car_burn; //":"",
		public Double car_buy_price; //":"",
		public String car_usage; //":"",
		public String car_stole; //":"",
		public String company; //":"",
}
