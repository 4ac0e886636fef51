/*
 * Tests the scenic grammar classes on one fixed sequence: a Mon-Fri 09:00 to 17:30 window, six
 * actors, and three scenes joined by "next" and "before" transitions. The scenes hold six
 * primitives, and each relates two actors. The tests check that toXml and the XML constructor
 * round-trip times, actor types, group sizes, transitions and relations. They also check that a
 * relation a primitive can't make raises InvalidArgumentException, and that
 * GrammarEncoder.getSubEvents lists scene prefixes first, then each scene followed by sequences
 * for its primitives.
 */
package edu.washington.cs.rfid.cascadia.scenic.client.grammar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

import edu.washington.cs.rfid.cascadia.scenic.client.exception.InvalidArgumentException;

public class ScenicSequenceTest {

    private final ScenicPerson mara = new ScenicPerson(1, "Mara", false, 10, 20, "images/person-orange.png");
    private final ScenicPerson student = new ScenicPerson(5, "Student", true, 30, 20, "images/person-yellow.png");
    private final ScenicPersonGrp group = new ScenicPersonGrp(8, "Professors", false, 50, 20, "images/group-person-orange.png");
    private final ScenicThing helmet = new ScenicThing(14, "Bike Helmet", false, 70, 20, "images/bike-helmet.png");
    private final ScenicThingGrp gear = new ScenicThingGrp(15, "Gym gear", false, 90, 20, "images/group-object-orange.png");
    private final ScenicPlace lab = new ScenicPlace(22, "Lab", false, 110, 20, "images/place-pixel.png");

    /**
     * Adds both actors and then relates them, returning the same primitive so it can go straight
     * into scene.
     */
    private static ScenicPrimitive related(ScenicPrimitive p, ScenicActor a1, ScenicActor a2) throws Exception {
        p.addActor(a1);
        p.addActor(a2);
        p.addRelation(a1, a2);
        return p;
    }

    /**
     * Every scene gets the full actor list and holds the given primitives in order.
     */
    private static ScenicScene scene(ScenicActor[] actors, ScenicPrimitive... primitives) {
        return new ScenicScene(0, new Vector<ScenicActor>(Arrays.asList(actors)),
                               new Vector<ScenicPrimitive>(Arrays.asList(primitives)));
    }

    private ScenicSequence sequence() throws Exception {
        ScenicSequence seq = new ScenicSequence();
        seq.setFromTime("09:00");
        seq.setToTime("17:30");
        seq.setDays("Mon-Fri");
        // These sizes are checked after the round trip as 7 and 3.
        group.size = 7;
        gear.size = 3;
        ScenicActor[] all = {mara, student, group, helmet, gear, lab};
        for (ScenicActor a : all) {
            seq.addActor(a);
        }
        seq.addScene(scene(all,
                related(new ScenicWith(new Vector<ScenicActor>(), 1, 2), mara, helmet),
                related(new ScenicWithout(new Vector<ScenicActor>(), 3, 4), student, gear),
                related(new ScenicInside(new Vector<ScenicActor>(), 5, 6), mara, lab)));
        seq.addTransition(new ScenicTransition("next"));
        seq.addScene(scene(all,
                related(new ScenicNear(new Vector<ScenicActor>(), 7, 8), group, helmet),
                related(new ScenicFar(new Vector<ScenicActor>(), 9, 10), mara, student)));
        seq.addTransition(new ScenicTransition("before"));
        seq.addScene(scene(all, related(new ScenicOutside(new Vector<ScenicActor>(), 11, 12), student, lab)));
        return seq;
    }

    @Test
    public void xmlRoundTripKeepsTimeTypesSizesAndRelations() throws Exception {
        String xml = sequence().toXml();
        ScenicSequence back = new ScenicSequence(xml);

        assertEquals("09:00", back.getFromTime());
        assertEquals("17:30", back.getToTime());
        assertEquals("Mon-Fri", back.getDays());
        // Index 1 is student, whose type flag was built true.
        assertTrue(back.getActors().get(1) instanceof ScenicPerson);
        assertTrue(back.getActors().get(1).getType());
        assertEquals(7, ((ScenicPersonGrp) back.getActors().get(2)).size);
        assertEquals(3, ((ScenicThingGrp) back.getActors().get(4)).size);
        assertEquals("next", back.getTransitions().get(0).getType());
        int primitives = 0;
        for (ScenicScene s : back.getScenes()) {
            for (ScenicPrimitive p : s.getPrimitives()) {
                // Each primitive must come back with exactly the one relation that related added;
                // its XML serves as the failure message.
                assertEquals(p.toXml(), 1, p.getRelation().size());
                primitives++;
            }
        }
        // Three, two and one primitives across the three scenes make six.
        assertEquals(6, primitives);
        assertTrue(back.getScenes().get(1).getPrimitives().get(1) instanceof ScenicFar);
        // Reserializing the parsed sequence must give the same text.
        assertEquals(xml, back.toXml());
    }

    @Test
    public void relationsOutsideAPrimitivesRulesAreRefused() throws Exception {
        try {
            // Inside relating a person to a thing, with no place, must throw.
            related(new ScenicInside(new Vector<ScenicActor>(), 0, 0), mara, helmet);
            throw new AssertionError("inside needs a place");
        } catch (InvalidArgumentException expected) {
        }
    }

    @Test
    public void subEventsArePrefixesThenScenesEachFollowedByItsPrimitives() throws Exception {
        ScenicSequence seq = sequence();
        List<ScenicSequence> subEvents = GrammarEncoder.getSubEvents(seq);

        // 3 prefixes, then scene 1 and its 3 primitives, scene 2 and its 2, scene 3 and its 1
        assertEquals(3 + 4 + 3 + 2, subEvents.size());
        // Prefix i holds the first i+1 scenes and the i transitions between them; prefix 2, for
        // example, has all three scenes and both transitions.
        for (int i = 0; i < 3; i++) {
            assertEquals(i + 1, subEvents.get(i).getScenes().size());
            assertEquals(i, subEvents.get(i).getTransitions().size());
        }
        // The last entry covers scene 3's single outside primitive: only its two actors, the
        // sequence's end time and one primitive.
        ScenicSequence lastPrimitive = subEvents.get(subEvents.size() - 1);
        assertEquals(Arrays.asList(student, lab), lastPrimitive.getActors());
        assertEquals("17:30", lastPrimitive.getToTime());
        assertEquals(1, lastPrimitive.getScenes().get(0).getPrimitives().size());
    }
}
