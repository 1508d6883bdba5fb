package com.prileno.wifilocating.ui.activity.support;

import java.util.Comparator;
import java.util.HashMap;

@SuppressWarnings("rawtypes")
final class OrderComparator implements Comparator {

	private static int compareOrder(HashMap<String, String> o1, HashMap<String, String> o2){
		int result = 0;
		try{
			int order1 = Integer.parseInt(o1.get("order"));
			int order2 = Integer.parseInt(o2.get("order"));

			if(order1 < order2){
				result = 1;
			}else if(order1 > order2){
				result = -1;
			}
		}catch(Exception e){ }
		return result;
	}

	@SuppressWarnings("unchecked")
	@Override
	public int compare(Object o1, Object o2) {
		return compareOrder((HashMap)o1, (HashMap)o2);
	}

}
