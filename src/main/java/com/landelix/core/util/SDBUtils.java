package com.landelix.core.util;

import com.xerox.amazonws.sdb.DataUtils;
import com.xerox.amazonws.sdb.Item;
import com.xerox.amazonws.sdb.ItemAttribute;
import com.xerox.amazonws.sdb.SDBException;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Writes records as SimpleDB attributes and reads their values back.
 */
public class SDBUtils {

	public static AttributeBuilder newAttributeBuilder() {
		return new AttributeBuilder();
	}

	/**
	 * Reads SimpleDB's ISO-8601 date text.
	 */
	public static Date toDate(String value) throws ParseException {
		return DataUtils.decodeDate(value);
	}

	/**
	 * Collects one replacing attribute per call. Booleans are written as "t" or "f", everything
	 * else by toString; a null value writes no attribute.
	 */
	public static class AttributeBuilder {
		private final List<ItemAttribute> attributes = new ArrayList<ItemAttribute>();

		public AttributeBuilder addAttribute(String name, Object value) {
			if (value instanceof Boolean) {
				value = ((Boolean) value) ? "t" : "f";
			}
			if (value != null) {
				attributes.add(new ItemAttribute(name, value.toString(), true));
			}
			return this;
		}

		public void store(Item item) throws SDBException {
			item.putAttributes(attributes);
		}
	}
}
