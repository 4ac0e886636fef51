/*
 * Group element subclass that passes both constructors straight to ScenicGrpElement.
 */
package edu.washington.cs.rfid.cascadia.scenic.client.grammar;

public class ScenicThingGrpElement extends ScenicGrpElement {

    public ScenicThingGrpElement(String group) {
        super(group);
    }

    public ScenicThingGrpElement() {
        super();
    }  
}
