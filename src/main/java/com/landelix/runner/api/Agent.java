/*
 * Represents one runner agent as a SimpleDB item keyed by its id, read from a list of item
 * attributes in the constructor and written back by save. The constructor recognises nine
 * attribute names, parsing enum names with valueOf, dates with SDBUtils.toDate and the
 * autoLaunched flag from the string "t". save writes only six of them and leaves the launch,
 * check-in and job-run dates out of the stored item.
 */
package com.landelix.runner.api;

import com.landelix.core.util.SDBUtils;
import com.xerox.amazonws.sdb.Domain;
import com.xerox.amazonws.sdb.ItemAttribute;
import com.xerox.amazonws.sdb.SDBException;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

public class Agent {
	private String id;
	private String configName;
	private AgentLocation location;
	private AgentState state;
	private Date launchTime;
	private Date lastCheckin;
	private Date lastJobRun;
	private String instanceId;
	private String url;
	private boolean autoLaunched;
	
	
	public Agent() {}
	
	/**
	 * Unknown attribute names are skipped, and absent ones leave fields null or false. A date
	 * string that SDBUtils.toDate cannot parse ends construction with ParseException.
	 */
	public Agent(String id, List<ItemAttribute> attrs) throws ParseException {
		this.id = id;
		for (ItemAttribute attr : attrs) {
			String attrName = attr.getName();
			String value = attr.getValue();
			if ("configName".equals(attrName)) {
				this.configName = value;
			} else if ("location".equals(attrName)) {
				this.location = AgentLocation.valueOf(value);
			} else if ("state".equals(attrName)) {
				this.state = AgentState.valueOf(value);
			} else if ("launchTime".equals(attrName)) {
				this.launchTime = SDBUtils.toDate(value);
			} else if ("lastCheckin".equals(attrName)) {
				this.lastCheckin = SDBUtils.toDate(value);
			} else if ("lastJobRun".equals(attrName)) {
				this.lastJobRun = SDBUtils.toDate(value);
			} else if ("instanceId".equals(attrName)) {
				this.instanceId = value;
			} else if ("url".equals(attrName)) {
				this.url = value;
			} else if ("autoLaunched".equals(attrName)) {
				// Any value other than exactly "t" leaves autoLaunched false.
				this.autoLaunched = "t".equals(value);
			}
		}
	}
	
	/**
	 * The id must be set before saving because it names the Domain item that receives the
	 * attributes.
	 */
	public void save(Domain domain) throws SDBException {
		SDBUtils.newAttributeBuilder()
			.addAttribute("configName", configName)
			.addAttribute("location", location)
			.addAttribute("state", state)
			.addAttribute("instanceId", instanceId)
			.addAttribute("url", url)
			.addAttribute("autoLaunched", autoLaunched)
			.store(domain.getItem(id));
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getConfigName() {
		return configName;
	}

	public void setConfigName(String configName) {
		this.configName = configName;
	}

	public AgentState getState() {
		return state;
	}

	public void setState(AgentState state) {
		this.state = state;
	}

	public Date getLaunchTime() {
		return launchTime;
	}

	public void setLaunchTime(Date launchTime) {
		this.launchTime = launchTime;
	}

	public Date getLastCheckin() {
		return lastCheckin;
	}

	public void setLastCheckin(Date lastCheckin) {
		this.lastCheckin = lastCheckin;
	}

	public Date getLastJobRun() {
		return lastJobRun;
	}

	public void setLastJobRun(Date lastJobRun) {
		this.lastJobRun = lastJobRun;
	}

	public String getInstanceId() {
		return instanceId;
	}

	public void setInstanceId(String instanceId) {
		this.instanceId = instanceId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isAutoLaunched() {
		return autoLaunched;
	}

	public void setAutoLaunched(boolean autoLaunched) {
		this.autoLaunched = autoLaunched;
	}

	public AgentLocation getLocation() {
		return location;
	}

	public void setLocation(AgentLocation location) {
		this.location = location;
	}
}
