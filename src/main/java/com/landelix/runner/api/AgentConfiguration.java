/*
 * Describes a configuration for launching agents (type, location, operating system, min and max
 * counts and a map of browser settings) and converts it to and from a SimpleDB item named after
 * the configuration. The constructor parses each attribute by name and collects every
 * browserConfigs attribute into the map. save writes the scalar fields, then one browserConfigs
 * attribute per map entry in the key=value form that the constructor splits.
 */
package com.landelix.runner.api;

import com.landelix.core.util.NumberUtils;
import com.landelix.core.util.SDBUtils;
import com.xerox.amazonws.sdb.Domain;
import com.xerox.amazonws.sdb.ItemAttribute;
import com.xerox.amazonws.sdb.SDBException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AgentConfiguration {
	private String name;
	private AgentType type;
	private AgentLocation location;
	private AgentOS os;
	/**
	 * Null after the no-arg constructor until set; save iterates over it, so it must be non-null
	 * before saving.
	 */
	private Map<String, String> browserConfigs;
	private int min;
	private int max;
	
	public enum AgentOS { LINUX, WINDOWS, MAC, UNKNOWN }
	
	public AgentConfiguration() {}
	
	public AgentConfiguration(String configName, List<ItemAttribute> attrs) {
		this.name = configName;
		this.browserConfigs = new HashMap<String, String>();
		for (ItemAttribute attr : attrs) {
			String attrName = attr.getName();
			String value = attr.getValue();
			if ("type".equals(attrName)) {
				this.type = AgentType.valueOf(value);
			} else if ("location".equals(attrName)) {
				this.location = AgentLocation.valueOf(value);
			} else if ("min".equals(attrName)) {
				this.min = NumberUtils.noNull(Integer.valueOf(value), 1);
			} else if ("max".equals(attrName)) {
				this.max = NumberUtils.noNull(Integer.valueOf(value), 5);
			} else if ("browserConfigs".equals(attrName)) {
				// "k1=v1" gives key "k1" and value "v1". With "a=b=c", only "b" is kept. "a" or
				// "a=" leave a one-element array and throw ArrayIndexOutOfBoundsException. A
				// repeated key keeps the last value read.
				String[] pair = value.split("=");
				this.browserConfigs.put(pair[0], pair[1]);
			} else if ("os".equals(attrName)) {
				// An unrecognised or differently cased name falls back to LINUX instead of
				// failing, while a missing os attribute leaves os null.
				try {
					this.os = AgentOS.valueOf(value);
				} catch (Exception e) {
					this.os = AgentOS.LINUX;
				}
			}
		}
	}
	
	public void save(Domain domain) throws SDBException {
		SDBUtils.AttributeBuilder b = SDBUtils.newAttributeBuilder()
			.addAttribute("type", type)
			.addAttribute("location", location)
			.addAttribute("min", min)
			.addAttribute("max", max)
			.addAttribute("os", os);
		for (Map.Entry<String, String> entry : browserConfigs.entrySet()) {
			b.addAttribute("browserConfigs", entry.getKey() + "=" + entry.getValue());
		}
		b.store(domain.getItem(name));
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public AgentType getType() {
		return type;
	}

	public void setType(AgentType type) {
		this.type = type;
	}

	public AgentLocation getLocation() {
		return location;
	}

	public void setLocation(AgentLocation location) {
		this.location = location;
	}

	public Map<String, String> getBrowserConfigs() {
		return browserConfigs;
	}

	public void setBrowserConfigs(Map<String, String> browserConfigs) {
		this.browserConfigs = browserConfigs;
	}

	public int getMin() {
		return min;
	}

	public void setMin(int min) {
		this.min = min;
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
	}

	public AgentOS getOs() {
		return os;
	}

	public void setOs(AgentOS os) {
		this.os = os;
	}
}
