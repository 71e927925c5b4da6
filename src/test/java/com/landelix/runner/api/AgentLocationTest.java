/*
 * Exercises AgentLocation's lookup, region grouping, value equality and comparator. valueOf gives
 * the shared constant for a known code or display name and builds a new location for an unknown
 * one. FindRegion and findRegion map codes to cloud region names, with us-east-1 as the fallback.
 * The comparator orders locations by their code and keeps nulls in front in both directions.
 */
package com.landelix.runner.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class AgentLocationTest {

    @Test
    public void valueOfFindsByValueOrNameAndMakesUnknownOnes() {
        assertSame(AgentLocation.DC, AgentLocation.valueOf("DC"));
        // A display name resolves as well: "Dublin, Ireland" gives the very DUBLIN instance, since
        // assertSame checks identity and not just equality.
        assertSame(AgentLocation.DUBLIN, AgentLocation.valueOf("Dublin, Ireland"));
        // An unknown code is not rejected; it yields a location whose name and toString are both
        // the code itself.
        AgentLocation unknown = AgentLocation.valueOf("MARS");
        assertEquals("MARS", unknown.getName());
        assertEquals("MARS", unknown.toString());
        assertNull(AgentLocation.valueOf(null));
    }

    @Test
    public void findRegionGroupsLocations() {
        assertEquals("eu-west-1", AgentLocation.FindRegion("AMS"));
        assertEquals("eu-west-1", AgentLocation.DUBLIN.findRegion());
        assertEquals("us-west-1", AgentLocation.FindRegion("SF"));
        assertEquals("us-west-1", AgentLocation.FindRegion("SJ"));
        assertEquals("ap-southeast-1", AgentLocation.FindRegion("SING"));
        assertEquals("ap-northeast-1", AgentLocation.FindRegion("TOKYO"));
        assertEquals("us-east-1", AgentLocation.FindRegion("DALLAS"));
        // Unknown codes and null both fall through to us-east-1, the same region as DALLAS.
        assertEquals("us-east-1", AgentLocation.FindRegion("MARS"));
        assertEquals("us-east-1", AgentLocation.FindRegion(null));
    }

    @Test
    public void equalityAndHashFollowTheValue() {
        AgentLocation copy = new AgentLocation("DC");
        assertEquals(AgentLocation.DC, copy);
        assertEquals(AgentLocation.DC.hashCode(), copy.hashCode());
        assertNotEquals(AgentLocation.DC, AgentLocation.SF);
        // A String holding the same code is not equal, so equals checks the type as well as the
        // text.
        assertFalse(AgentLocation.DC.equals((Object) "DC"));
        assertFalse(AgentLocation.DC.equals((Object) null));
    }

    @Test
    public void theComparatorSortsByValueBothWaysWithNullsFirst() {
        List<AgentLocation> list = new ArrayList<>(Arrays.asList(AgentLocation.DC, AgentLocation.AMS, null, AgentLocation.SF));
        AgentLocation.AgentLocationComparator comparator = new AgentLocation.AgentLocationComparator();
        list.sort(comparator);
        assertEquals(Arrays.asList(null, AgentLocation.AMS, AgentLocation.DC, AgentLocation.SF), list);

        // descending is a public field that later sorts read, so flipping it reverses the order of
        // the non-null entries, while null still sorts first.
        comparator.descending = true;
        list.sort(comparator);
        assertEquals(Arrays.asList(null, AgentLocation.SF, AgentLocation.DC, AgentLocation.AMS), list);
    }
}
