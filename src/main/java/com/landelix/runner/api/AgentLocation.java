/*
 * Describes the places agents run from: ten shared constants carry a value code, display name,
 * colour and five flags, and KNOWN_LOCATIONS lists them in a fixed order that valueOf, values,
 * valuesList and fixedLocationsList all read. valueOf maps a code or display name back to a
 * constant, or wraps an unknown string in a new instance whose value and name are both that
 * string. Identity is the value alone: toString, equals, compareTo and hashCode all use it, so a
 * new AgentLocation("DC") equals the DC constant. FindRegion turns a location string into a cloud
 * region name, falling back to us-east-1.
 */
package com.landelix.runner.api;

import com.landelix.core.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Comparable is raw, so compareTo(Object) is the interface method and it routes to the typed
 * overload.
 */
public class AgentLocation implements Serializable, Comparable {

	private static final Log LOG = new Log();

	private String value;
	private String name;
	private String color;

	private boolean preferredForSignup;
	private boolean useForInstantTest;
	private boolean useForValidation;
	private boolean beta;
	private boolean fixed;

	/**
	 * Constructor flags in order are preferredForSignup, useForInstantTest, useForValidation,
	 * beta, fixed; LOCAL is preferred for signup, used for instant tests and validation, not beta,
	 * and fixed.
	 */
	public final static AgentLocation LOCAL = new AgentLocation("LOCAL", "Local (Dev)", "#666", true, true, true, false,
			true);
	public final static AgentLocation DC = new AgentLocation("DC", "Washington, DC", "#09c", true, true, true, false,
			true);
	public final static AgentLocation DUBLIN = new AgentLocation("DUBLIN", "Dublin, Ireland", "#0c6", false, true, true,
			false, true);
	public final static AgentLocation DALLAS = new AgentLocation("DALLAS", "Dallas, TX", "#90c", false, true, false,
			false, true);
	public final static AgentLocation SF = new AgentLocation("SF", "SF Bay Area, CA", "#f60", false, true, true, false,
			true);
	public final static AgentLocation SJ = new AgentLocation("SJ", "San Jose, CA", "#c09", false, false, true, false,
			true);
	public final static AgentLocation AMS = new AgentLocation("AMS", "Amsterdam", "#c90", false, false, false, true,
			true);
	public final static AgentLocation SING = new AgentLocation("SING", "Singapore", "#c3f", false, false, false, true,
			true);
	public final static AgentLocation NY = new AgentLocation("NY", "New York City", "#9f3", false, false, false, true,
			true);
	public final static AgentLocation TOKYO = new AgentLocation("TOKYO", "Tokyo", "#93f", false, false, false, true,
			true);

	/**
	 * Order matters: valueOf returns the first entry whose value or name matches, and the list
	 * helpers keep this order.
	 */
	public static final AgentLocation[] KNOWN_LOCATIONS = new AgentLocation[] { LOCAL, DC, DUBLIN, DALLAS, SF, SJ, AMS,
			SING, NY, TOKYO };

	public AgentLocation() {
	}

	/**
	 * Uses the value as the display name too, so valueOf of an unknown string yields an instance
	 * whose getName equals its getValue.
	 */
	public AgentLocation(String value) {
		setValue(value);
		setName(value);
	}

	public AgentLocation(String value, String name, String color, boolean preferredForSignup, boolean useForInstantTest,
			boolean useForValidation, boolean beta, boolean fixed) {
		this.value = value;
		this.name = name;
		this.color = color;
		this.preferredForSignup = preferredForSignup;
		this.useForInstantTest = useForInstantTest;
		this.useForValidation = useForValidation;
		this.beta = beta;
		this.fixed = fixed;
	}

	public boolean isPreferredForSignup() {
		return preferredForSignup;
	}

	public boolean useForInstantTest() {
		return useForInstantTest;
	}

	public boolean isBeta() {
		return beta;
	}

	public boolean useForValidation() {
		return useForValidation;
	}

	public String name() {
		return name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getColor() {
		return color;
	}

	public boolean getFixed() {
		return fixed;
	}

	public static String DefaultRegion() {
		return "us-east-1";
	}

	/**
	 * Matches the string against constant codes via toString, which returns the value: AMS or
	 * DUBLIN give eu-west-1, SF or SJ us-west-1, SING ap-southeast-1, TOKYO ap-northeast-1, and
	 * anything else, including DC, NY, DALLAS, LOCAL, display names such as "Tokyo", or null, gets
	 * DefaultRegion. Example: FindRegion("SJ") returns "us-west-1".
	 */
	public static String FindRegion(String location) {
		String region = DefaultRegion();
		if (AMS.toString().equals(location) || DUBLIN.toString().equals(location)) {
			region = "eu-west-1";
		} else if (SF.toString().equals(location) || SJ.toString().equals(location)) {
			region = "us-west-1";
		} else if (SING.toString().equals(location)) {
			region = "ap-southeast-1";
		} else if (TOKYO.toString().equals(location)) {
			region = "ap-northeast-1";
		}
		return region;
	}

	/**
	 * Applies the same mapping to this instance's value, so a wrapped unknown value gets
	 * us-east-1.
	 */
	public String findRegion() {
		return FindRegion(this.toString());
	}

	/*
	 * Looks up a known location by value or name; unknown values get a new
	 * pseudo location.
	 */
	public static AgentLocation valueOf(String value) {
		AgentLocation loc = null;

		// A null argument skips the lookup and returns null rather than a wrapped instance.
		if (value != null) {
			for (int i = 0; i < KNOWN_LOCATIONS.length; i++) {
				// Value is checked before name for each entry and matching is case-sensitive;
				// "Dublin, Ireland" and "DUBLIN" both return DUBLIN, but "dublin" becomes a new
				// instance.
				if (KNOWN_LOCATIONS[i].value.equals(value) || KNOWN_LOCATIONS[i].name.equals(value)) {
					loc = KNOWN_LOCATIONS[i];
					break;
				}
			}
			if (loc == null) {
				loc = new AgentLocation(value);
			}
		}
		return (loc);
	}

	/**
	 * Returns the KNOWN_LOCATIONS array itself, so writes into it are seen by valueOf and the list
	 * builders.
	 */
	public static AgentLocation[] values() {
		return (KNOWN_LOCATIONS);
	}

	/**
	 * Builds a new mutable list on each call, holding the constants in KNOWN_LOCATIONS order.
	 */
	public static List<AgentLocation> valuesList() {
		List<AgentLocation> list = new ArrayList<AgentLocation>();

		for (int i = 0; i < KNOWN_LOCATIONS.length; i++) {
			list.add(KNOWN_LOCATIONS[i]);
		}
		return (list);
	}

	/**
	 * Keeps entries whose fixed flag is set; every constant passes true there, so this yields all
	 * ten.
	 */
	public static List<AgentLocation> fixedLocationsList() {
		List<AgentLocation> list = new ArrayList<AgentLocation>();

		for (int i = 0; i < KNOWN_LOCATIONS.length; i++) {
			AgentLocation al = KNOWN_LOCATIONS[i];
			if (al.getFixed()) {
				list.add(al);
			}
		}
		return (list);
	}

	public String toString() {
		return (getValue());
	}

	/**
	 * Equality is compareTo == 0, so instances with the same value are equal whatever their names,
	 * colours or flags, and two null values are equal.
	 */
	public boolean equals(Object other) {
		return compareTo(other) == 0;
	}

	public boolean equals(AgentLocation other) {
		return compareTo(other) == 0;
	}

	/**
	 * Anything null or not an AgentLocation compares as 1, so equals against it is false.
	 */
	public int compareTo(Object other) {
		int ret = 1;

		if (other != null && other instanceof AgentLocation) {
			ret = compareTo((AgentLocation) other);
		}

		return (ret);
	}

	/**
	 * Orders by String.compareTo on the values, with a null value before any non-null one; a null
	 * argument gives 1. Example: DC against SF compares "DC" with "SF" and returns -15.
	 */
	public int compareTo(AgentLocation other) {
		int ret = 1;

		if (other != null) {
			if (other == this) {
				ret = 0;
			} else if (getValue() != null) {
				if (other.getValue() != null) {
					ret = getValue().compareTo(other.getValue());
				} else {
					ret = 1;
				}
			} else if (other.getValue() != null) {
				ret = -1;
			} else {
				ret = 0;
			}
		}
		return (ret);
	}

	/**
	 * hashCode is computed using the value, which is a String. A null value
	 * gives 0, so locations that compare equal always hash alike.
	 * 
	 * @return hashcode computed from the value
	 */
	public int hashCode() {
		int hashcode = 0;

		if (getValue() != null) {
			hashcode = getValue().hashCode();
		}

		return (hashcode);
	}

	/**
	 * Collects each location's value in list order; a null list yields an empty list, and the
	 * assert checks values only when assertions are enabled.
	 */
	public static List<String> stringList(List<AgentLocation> list) {
		List<String> sList = new ArrayList<String>();

		if (list != null) {
			for (AgentLocation loc : list) {
				assert loc.getValue() != null;
				sList.add(loc.getValue());
			}
		}

		return (sList);
	}

	/**
	 * Compares locations by their value; null locations and null values sort
	 * first.
	 */
	public static class AgentLocationComparator implements Comparator<AgentLocation> {
		/**
		 * When true, non-null values sort in reverse, but null locations and null values still
		 * sort first; values "DC" and "SF" give a negative result ascending and a positive one
		 * descending.
		 */
		public boolean descending;

		public int compare(AgentLocation al1, AgentLocation al2) {
			int ret = -1;
			if (al1 != null) {
				if (al2 != null) {
					String value1 = al1.getValue();
					String value2 = al2.getValue();
					if (value1 != null) {
						if (value2 != null) {
							if (descending) {
								ret = value2.compareTo(value1);
							} else {
								ret = value1.compareTo(value2);
							}
						} else {
							ret = 1;
						}
					} else {
						if (value2 != null) {
							ret = -1;
						} else {
							ret = 0;
						}
					}
				} else {
					ret = 1;
				}
			} else {
				if (al2 != null) {
					ret = -1;
				} else {
					ret = 0;
				}
			}
			return (ret);
		}

		/**
		 * Comparators are equal when their descending flags match, and hashCode follows that flag
		 * so equal comparators hash alike.
		 */
		public boolean equals(Object other) {
			return (other != null && other instanceof AgentLocationComparator && ((AgentLocationComparator) other).descending == descending);
		}

		public int hashCode() {
			return (Boolean.valueOf(descending).hashCode());
		}
	}

}
