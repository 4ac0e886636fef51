/*
 * Person form of a group element; both constructors defer to the parent, which sets isAssigned.
 */
package edu.washington.cs.rfid.cascadia.scenic.client.grammar;

public class ScenicPersonGrpElement extends ScenicGrpElement
{
    public ScenicPersonGrpElement(String group)
    {
        super(group);
    }
    
    public ScenicPersonGrpElement()
    {
        super();
    }
}
