/*
 * Turns the coverage objects of a JingProduct and the flags of a DaibanProduct into display lists.
 * buildJingList adds one JingPriductModel for each coverage that is present and for each add-on
 * flag set to 1, in a fixed order, and tags each model with a type and a _status. buildBaomuList
 * does the same with plain label strings. Neither method keeps state, so each call builds a fresh
 * list.
 */
package com.aldaza.baomu.Util;

import com.aldaza.baomu.model.DaibanProduct;
import com.aldaza.baomu.model.JingPriductModel;
import com.aldaza.baomu.model.JingProduct;

import java.util.ArrayList;
import java.util.List;

public class JingObjectOr {

	/**商业险和强制险
	 */
	public static List<JingPriductModel> buildJingList(JingProduct jp){
		// Entries are appended in the order of the checks below, not in any order taken from the
		// input. If every coverage is null and both flags differ from 1, the list is empty.
		List<JingPriductModel> list = new ArrayList<JingPriductModel>();
		/*
		 * 商业险
		 */
		if(jp.car_loss != null){
			JingPriductModel jo = new JingPriductModel();
			jo.name = "";
			jo.money = "";
			// The car_loss entry carries only its mianpei flag, and its money is empty text.
			jo.mianpei = jp.getCar_loss().flag;
			jo.type = 1;
			jo._status = 1;
			list.add(jo);
		}
		if(jp.third != null){
			JingPriductModel jo = new JingPriductModel();
			jo.name = "第三方责任险";
			// Appending "" turns the numeric amount into text, so an amount of 500000 becomes
			// "500000".
			jo.money = jp.getThird().amount+"";
			jo.mianpei = jp.getThird().flag;
			jo._status = 1;
			jo.type = 1;
			list.add(jo);
		}
		if(jp.driver != null){
			JingPriductModel jo = new JingPriductModel();
			jo.name = "";
			jo.money = jp.getDriver().amount+"";
			jo.mianpei = jp.getDriver().flag;
			jo._status = 1;
			jo.type = 1;
			list.add(jo);
		}
		if(jp.passengers != null){
			JingPriductModel jo = new JingPriductModel();
			jo.name = "";
			jo._status = 1;
			jo.money = jp.getPassengers().amount+"";
			jo.mianpei = jp.getPassengers().flag;
			jo.type = 1;
			list.add(jo);
		}
		if(jp.pilfer != null){
			JingPriductModel jo = new JingPriductModel();
			jo.name = "";
			jo._status = 1;
			jo.mianpei = jp.pilfer.flag;
			jo.money = "";
			jo.type = 1;
			list.add(jo);
		}
		if(jp.glass_broken != null){
			JingPriductModel jo = new JingPriductModel();
			jo.name = "";
			// Glass, scratch, wading and the two flag entries get _status 2, while the first five
			// coverages get 1.
			jo._status = 2;
			// Money is chosen by glass_broken.type. A type other than 0 or 1 leaves money
			// unassigned in this method.
			if(jp.getGlass_broken().type == 0){
				jo.money = "";
			}else if(jp.getGlass_broken().type == 1){
				jo.money = "";
			}
			jo.mianpei = jp.getGlass_broken().flag;
			jo.type = 1;
			list.add(jo);
		}
		if(jp.scratch != null){
			JingPriductModel jo = new JingPriductModel();
			jo.name = "";
			jo._status = 2;
			jo.money = jp.getScratch().amount+"";
			jo.mianpei = jp.scratch.flag;
			jo.type = 1;
			list.add(jo);
		}
		if(jp.wading != null){
			JingPriductModel jo = new JingPriductModel();
			jo._status = 2;
			jo.name = "";
			jo.mianpei = jp.wading.flag;
			jo.money ="";
			jo.type = 1;
			list.add(jo);
		}
		/*
		 * 附加险
		 */
		if(jp.burn==1){
			// burn and ctali are int flags, and only the value 1 adds an entry. These entries get
			// type 2 and type 3 instead of 1, and they set no mianpei.
			JingPriductModel jo = new JingPriductModel();
			jo._status = 2;
			jo.name = "";
			jo.money = "";
			jo.type = 2;
			list.add(jo);
		}
		if(jp.ctali==1){
			JingPriductModel jo = new JingPriductModel();
			jo._status = 2;
			jo.name = "";
			jo.money = "";
			jo.type = 3;
			list.add(jo);
		}
		return list;
	}
	
	/**保姆product
	 */
	public static List<String> buildBaomuList(DaibanProduct bp){
		// Each DaibanProduct field equal to 1 adds one label, and any other value skips it, so the
		// list holds zero to six strings in a fixed order.
		List<String> list = new ArrayList<String>();
		if(bp.yoc==1){
			list.add("代办车辆年审");
		}
		if(bp.cert==1){
			list.add("代办证件年审(换证)");
		}
		if(bp.car==1){
			list.add("");
		}
		if(bp.ticket==1){
			list.add("");
		}
		if(bp.illegal==1){
			list.add("");
		}
		if(bp.claims==1){
			list.add("");
		}
		return list;
	}
}
