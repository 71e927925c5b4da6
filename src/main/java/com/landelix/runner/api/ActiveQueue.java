/*
 * Holds the routing settings of one named queue (location, browser, spillover queue name and
 * redirect flag) and moves them between a list of SimpleDB item attributes and a Domain item keyed
 * by the queue name. The constructor or update fills the fields from attributes, and save writes
 * those four settings back. The MessageQueue and the message count are set separately and are not
 * stored by save.
 */
package com.landelix.runner.api;

import com.landelix.core.queue.MessageQueue;
import com.landelix.core.queue.QueueShoveler;
import com.landelix.core.util.Log;
import com.landelix.core.util.SDBUtils;
import com.xerox.amazonws.sdb.Domain;
import com.xerox.amazonws.sdb.ItemAttribute;
import com.xerox.amazonws.sdb.SDBException;

import java.util.List;

public class ActiveQueue {
	@SuppressWarnings("unused")
	private final static Log LOG = new Log();
	private String queueName;
	private MessageQueue queue;
	private AgentLocation location;
	private AgentBrowser browser;
	/**
	 * Excluded from Java serialization and not written by save; it changes only through its
	 * setter.
	 */
	private transient int approximateNumberOfMessages;
	/**
	 * Marker stored in place of a missing spillover queue name, so the spillover attribute gets a
	 * non-null value when saved.
	 */
	public static final String NO_QUEUE = "__NONE__";
	
	private String spilloverQueueName = null;
	private boolean redirect = false;
	
	private QueueShoveler qs;
	
	public ActiveQueue() {}
	
	public ActiveQueue(String queueName, List<ItemAttribute> attrs) {
		this.queueName = queueName;
		update(attrs);
	}

	/**
	 * Attribute names not matched below are ignored, and fields whose attribute is absent keep
	 * their current values.
	 */
	public void update(List<ItemAttribute> attrs) {
		for (ItemAttribute attr : attrs) {
			String attrName = attr.getName();
			String value = attr.getValue();
			
			if ("location".equals(attrName)) {
				setLocation(AgentLocation.valueOf(value));
			} else if ("browser".equals(attrName)) {
				setBrowser(AgentBrowser.valueOf(value));
			} else if ("spillover".equals(attrName)) {
				setSpilloverQueueName(value);
			} else if ("redirect".equals(attrName)) {
				// Only the exact string "t" turns redirect on; any other value, such as "T" or
				// "true", sets it false.
				setRedirect("t".equals(value));
			}
		}
		// Only a null name is replaced, so a name kept from an earlier update survives when the
		// new list has no spillover attribute.
		if (spilloverQueueName == null) {
			spilloverQueueName = NO_QUEUE;
		}
	}

	/**
	 * Repeats the null default so that an object built with the no-arg constructor and setters
	 * still stores a spillover value; queueName must be set because it names the item written.
	 */
	public void save(Domain domain) throws SDBException {
		if (spilloverQueueName == null) {
			spilloverQueueName = NO_QUEUE;
		}
		
		SDBUtils.newAttributeBuilder()
			.addAttribute("location", location)
			.addAttribute("browser",  browser)
			.addAttribute("spillover", spilloverQueueName)
			.addAttribute("redirect", redirect)
			.store(domain.getItem(queueName));
	}

	public AgentLocation getLocation() {
		return location;
	}

	public void setLocation(AgentLocation location) {
		this.location = location;
	}

	public AgentBrowser getBrowser() {
		return browser;
	}

	public void setBrowser(AgentBrowser browser) {
		this.browser = browser;
	}

	public String getQueueName() {
		return queueName;
	}

	public void setQueueName(String queueName) {
		this.queueName = queueName;
	}

	public int getApproximateNumberOfMessages() {
		return approximateNumberOfMessages;
	}

	public void setApproximateNumberOfMessages(int approximateNumberOfMessages) {
		this.approximateNumberOfMessages = approximateNumberOfMessages;
	}

	public MessageQueue getQueue() {
		return queue;
	}

	public void setQueue(MessageQueue queue) {
		this.queue = queue;
	}

	public String getSpilloverQueueName() {
		return spilloverQueueName;
	}

	public void setSpilloverQueueName(String spilloverQueueName) {
		this.spilloverQueueName = spilloverQueueName;
	}

	public boolean isRedirect() {
		return redirect;
	}
	
	/**
	 * Returns the same field as isRedirect.
	 */
	public boolean getRedirect() {
		return redirect;
	}
	
	public void setRedirect(boolean redirect) {
		this.redirect = redirect;
	}
	
}
