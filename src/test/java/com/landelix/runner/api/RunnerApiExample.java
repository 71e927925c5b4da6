package com.landelix.runner.api;

import java.nio.file.Files;
import java.nio.file.Paths;

import com.xerox.amazonws.sdb.Domain;
import com.xerox.amazonws.sdb.SimpleDB;

/**
 * The library's example: reads a monitoring job request, saves an agent record for it in SimpleDB
 * and loads it back. Arguments: SimpleDB host, port, job request JSON file, agent location.
 */
public class RunnerApiExample {

    public static void main(String[] args) throws Exception {
        MonitoringJobRequest request = new MonitoringJobRequest(Files.readString(Paths.get(args[2])));
        System.out.println("Job request: " + request.toJson());

        Agent agent = new Agent();
        agent.setId(request.getId());
        agent.setState(AgentState.RUNNING);
        agent.setLocation(AgentLocation.valueOf(args[3]));
        Domain domain = new SimpleDB("example", "example", false, args[0], Integer.parseInt(args[1])).getDomain("agents");
        agent.save(domain);

        Agent loaded = new Agent(request.getId(), domain.getItem(request.getId()).getAttributes());
        System.out.println("Agent " + loaded.getId() + ": " + loaded.getState() + " in " + loaded.getLocation().getName()
                + " (region " + loaded.getLocation().findRegion() + ")");
    }
}
