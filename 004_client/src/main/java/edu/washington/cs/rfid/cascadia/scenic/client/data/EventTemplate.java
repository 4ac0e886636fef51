package edu.washington.cs.rfid.cascadia.scenic.client.data;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * A template event: its title and description, an example application and usage scenario, and
 * the scenic sequence XML that specifies it.
 */
public class EventTemplate implements IsSerializable {
    public String title;
    public String description;
    public String exampleApp;
    public String exampleScenario;
    public String xml;

    public EventTemplate() {
    }

    public EventTemplate(String title, String description, String exampleApp,
                         String exampleScenario, String xml) {
        this.title = title;
        this.description = description;
        this.exampleApp = exampleApp;
        this.exampleScenario = exampleScenario;
        this.xml = xml;
    }
}
