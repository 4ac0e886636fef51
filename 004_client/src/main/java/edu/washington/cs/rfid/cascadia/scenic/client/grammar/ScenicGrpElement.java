package edu.washington.cs.rfid.cascadia.scenic.client.grammar;

/**
 * The group constructor sets isAssigned to true. The no-arg constructor leaves group null and
 * isAssigned false.
 */
public abstract class ScenicGrpElement extends ScenicActor
{
    public String group;
    public boolean isAssigned;
    public ScenicGrpElement(String group)
    {
        this.group = group;
        isAssigned = true;
    }
    
    public ScenicGrpElement()
    {
        isAssigned = false;
    }
}
