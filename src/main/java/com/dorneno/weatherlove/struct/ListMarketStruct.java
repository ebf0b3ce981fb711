/*
 * Holds MarketStruct objects in insertion order, with a tag-to-index map so that each one can be
 * found either by tag or by position.
 */
package com.dorneno.weatherlove.struct;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class ListMarketStruct implements Serializable {

	private static final long serialVersionUID = 1L;

	private ArrayList<MarketStruct> list;
	private HashMap<String, Integer> map;

	public ListMarketStruct() {
		list = new ArrayList<MarketStruct>();
		map = new HashMap<String, Integer>();
	}

	/**
	 * The index is read before add, so it equals the new element's position. A repeated tag is
	 * remapped to the newer element, and the older one stays reachable only by position.
	 */
	public void put(String tag, MarketStruct object) {
		map.put(tag, list.size());
		list.add(object);
	}

	public MarketStruct get(String tag) {
		MarketStruct struct;
		if (! map.containsKey(tag)) {
			struct = null;
		} else {
			int position = map.get(tag).intValue();
			if (position >= 0 && position < list.size()) {
				struct = list.get(map.get(tag).intValue());
			} else {
				struct = null;
			}
		}
		return struct;
	}

	public MarketStruct get(int position) {
		return list.get(position);
	}

	public int size() {
		return list.size();
	}
}
