package edu.washington.cs.rfid.cascadia.scenic.client.data;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * A user-study task: its number, the application it is about and its usage scenario.
 */
public class EventTask implements IsSerializable {
    public int eventNum;
    public String application;
    public String usageScenario;

    public EventTask() {
    }

    public EventTask(int eventNum, String application, String usageScenario) {
        this.eventNum = eventNum;
        this.application = application;
        this.usageScenario = usageScenario;
    }
}
