/*
 * Round-trips Agent, AgentConfiguration and ActiveQueue records through typica against the
 * in-memory SimpleDB server from stubs, which runs for the whole class on a free loopback port.
 * Each record is written with save(domain) and rebuilt by the constructor that takes the item name
 * and that item's attributes. All tests share one domain, so every record uses its own item name.
 */
package com.landelix.runner.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;
import com.xerox.amazonws.sdb.Domain;
import com.xerox.amazonws.sdb.ItemAttribute;
import com.xerox.amazonws.sdb.SimpleDB;

import simpledb.SimpleDBServer;

/**
 * Saves and loads the records through typica against the SimpleDB stand-in in stubs/.
 */
public class SimpleDBRecordsTest {
    private static HttpServer server;
    private static Domain domain;

    @BeforeClass
    public static void startSimpleDB() throws Exception {
        // Port 0 lets the system pick a free port, and the client is pointed at the host and port
        // that were actually bound.
        server = SimpleDBServer.start(0);
        domain = new SimpleDB("key", "secret", false, server.getAddress().getHostString(),
                server.getAddress().getPort()).getDomain("records");
    }

    @AfterClass
    public static void stopSimpleDB() {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void anAgentSurvivesSaveAndLoad() throws Exception {
        Agent agent = new Agent();
        agent.setId("agent-1");
        agent.setConfigName("linux-ff3");
        agent.setLocation(AgentLocation.SF);
        agent.setState(AgentState.RUNNING);
        agent.setInstanceId("i-1234");
        agent.setUrl("http://localhost:8080/agent");
        agent.setAutoLaunched(true);
        agent.save(domain);
        // launchTime is put straight onto the item in SimpleDB's ISO-8601 form with replace set,
        // so the load path parses a date that the agent itself never set.
        domain.getItem("agent-1").putAttributes(
                List.of(new ItemAttribute("launchTime", "2010-01-01T12:00:00.000+00:00", true)));

        Agent loaded = new Agent("agent-1", domain.getItem("agent-1").getAttributes());
        assertEquals("linux-ff3", loaded.getConfigName());
        assertEquals(AgentLocation.SF, loaded.getLocation());
        assertEquals(AgentState.RUNNING, loaded.getState());
        assertEquals("i-1234", loaded.getInstanceId());
        assertEquals("http://localhost:8080/agent", loaded.getUrl());
        assertTrue(loaded.isAutoLaunched());
        // 2010-01-01 12:00 UTC is 1262304000 s for the day plus 43200 s, which gives 1262347200000
        // ms.
        assertEquals(new Date(1262347200000L), loaded.getLaunchTime());

        // A launchTime that is not a date makes the constructor throw ParseException instead of
        // leaving the field null.
        assertThrows(ParseException.class,
                () -> new Agent("agent-2", List.of(new ItemAttribute("launchTime", "yesterday", true))));
    }

    @Test
    public void aConfigurationSurvivesSaveAndLoadAndASecondSaveReplacesIt() throws Exception {
        AgentConfiguration config = new AgentConfiguration();
        config.setName("linux-ff3");
        config.setType(AgentType.AUTO);
        config.setLocation(AgentLocation.DUBLIN);
        config.setMin(2);
        config.setMax(8);
        config.setOs(AgentConfiguration.AgentOS.MAC);
        // The browser configs hold several name-value pairs and must come back as an equal map.
        config.setBrowserConfigs(Map.of("firefox", "3", "ie", "8"));
        config.save(domain);

        AgentConfiguration loaded = new AgentConfiguration("linux-ff3", domain.getItem("linux-ff3").getAttributes());
        assertEquals(AgentType.AUTO, loaded.getType());
        assertEquals(AgentLocation.DUBLIN, loaded.getLocation());
        assertEquals(2, loaded.getMin());
        assertEquals(8, loaded.getMax());
        assertEquals(AgentConfiguration.AgentOS.MAC, loaded.getOs());
        assertEquals(Map.of("firefox", "3", "ie", "8"), loaded.getBrowserConfigs());

        // This second save goes to the same item. Reading back MANUAL, 3 and only chrome shows
        // that the old values, including firefox and ie, are replaced and not kept beside the new
        // ones.
        config.setType(AgentType.MANUAL);
        config.setMax(3);
        config.setBrowserConfigs(Map.of("chrome", "2"));
        config.save(domain);
        loaded = new AgentConfiguration("linux-ff3", domain.getItem("linux-ff3").getAttributes());
        assertEquals(AgentType.MANUAL, loaded.getType());
        assertEquals(3, loaded.getMax());
        assertEquals(Map.of("chrome", "2"), loaded.getBrowserConfigs());
    }

    @Test
    public void aQueueSurvivesSaveAndLoadAndDefaultsItsSpillover() throws Exception {
        ActiveQueue queue = new ActiveQueue();
        queue.setQueueName("jobs.sf");
        queue.setLocation(AgentLocation.SF);
        queue.setBrowser(AgentBrowser.IE8);
        queue.setSpilloverQueueName("jobs.dc");
        queue.setRedirect(true);
        queue.save(domain);

        ActiveQueue loaded = new ActiveQueue("jobs.sf", domain.getItem("jobs.sf").getAttributes());
        assertEquals(AgentLocation.SF, loaded.getLocation());
        assertEquals(AgentBrowser.IE8, loaded.getBrowser());
        assertEquals("jobs.dc", loaded.getSpilloverQueueName());
        assertTrue(loaded.isRedirect());

        ActiveQueue plain = new ActiveQueue();
        plain.setQueueName("jobs.dc");
        plain.setLocation(AgentLocation.DC);
        plain.setBrowser(AgentBrowser.FF3);
        plain.save(domain);
        loaded = new ActiveQueue("jobs.dc", domain.getItem("jobs.dc").getAttributes());
        // A queue saved without a spillover queue or redirect reads back as NO_QUEUE and false, so
        // these absent attributes get defaults on load.
        assertEquals(ActiveQueue.NO_QUEUE, loaded.getSpilloverQueueName());
        assertFalse(loaded.isRedirect());
    }
}
