/*
 * Drives the scenic event editor in a browser the way a person would. Clicks in the sequence area
 * add scenes, and drags from the two icon panels fill them. Context menus connect, delete and edit
 * icons, and the Set! and Get XML buttons change transitions and rebuild the sequence. The helpers
 * query the page again on each call, so element lists reflect the page after each step, and most
 * gestures end with a fixed 700 ms pause. Each test opens a fresh editor, and afterwards no GWT
 * dialog box may be showing text.
 */
package edu.washington.cs.rfid.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.Keys;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.interactions.Actions;
import org.openqa.selenium.support.ui.Select;

/**
 * The scenic event editor page (Scenic.html) in headless Chromium: jobs 1 to 9 of the editor.
 */
public class ScenicPageIT extends BrowserTestBase {

    @Before
    public void openEditor() {
        // Every test starts from a newly opened editor, with the sequence panel locator handed to
        // open.
        open("Scenic.html", By.className("sequencePanel"));
    }

    @After
    public void noErrors() {
        // Joining the text of all dialog boxes and comparing it with the empty string puts any
        // dialog's message in the failure output, not just a count.
        assertEquals("", driver.findElements(By.className("gwt-DialogBox")).stream()
                .map(WebElement::getText).collect(Collectors.joining()));
        assertNoErrors();
    }

    // --- the page as a person uses it ---

    private void pause() {
        // The pause is fixed rather than a wait condition, so each gesture's handlers get 700 ms
        // to finish before the next DOM query.
        new Actions(driver).pause(Duration.ofMillis(700)).perform();
    }

    private List<WebElement> all(By by) {
        return driver.findElements(by);
    }

    private WebElement sequence() {
        // Takes the first sequencePanel as the editor's; after Get XML more sequence panels exist
        // (the last test counts 7), so this relies on document order.
        return all(By.className("sequencePanel")).get(0);
    }

    private List<WebElement> scenes() {
        return sequence().findElements(By.className("scene"));
    }

    private List<WebElement> icons(WebElement in) {
        // Connector handles also carry icon-shim, so excluding them keeps icon indexes counting
        // placed icons only.
        return in.findElements(By.cssSelector(".icon-shim:not(.connector-handle)"));
    }

    private WebElement palette(int i, int icon) {
        // In these tests panel 0 gives the Person0 (icon 0) and Thing 0 (icon 1) actors, and panel
        // 1 gives the with primitive (icon 0).
        return icons(all(By.className("iconPanel")).get(i)).get(icon);
    }

    private String info(int scene) {
        return scenes().get(scene).findElement(By.className("scene-info")).getText();
    }

    /** The labels of a scene's icons, sorted. */
    private List<String> labels(int scene) {
        // Sorting makes the comparison independent of where icons sit on the page.
        return scenes().get(scene).findElements(By.className("iconLabel")).stream()
                .map(e -> e.getText().trim()).sorted().collect(Collectors.toList());
    }

    /** Clicks the sequence area x pixels right of the last scene (or of its left edge). */
    private void clickSequence(int x) {
        List<WebElement> scenes = scenes();
        // Left is measured from the sequence's left edge. With no scenes it is always 2 and x is
        // ignored, so clickSequence(0) and clickSequence(40) act alike on an empty sequence.
        int left = scenes.isEmpty() ? 2 : scenes.get(scenes.size() - 1).getRect().getX()
                + scenes.get(scenes.size() - 1).getRect().getWidth() - sequence().getRect().getX() + x;
        // The Actions offset is taken from the sequence's centre, so left minus half its width
        // converts it. For example, width 800 and left 2 give -398, which is 2 px inside the left
        // edge.
        new Actions(driver).moveToElement(sequence(), left - sequence().getRect().getWidth() / 2, 0).click().perform();
        pause();
    }

    private void drag(WebElement icon, int scene, int dx, int dy, boolean copy) {
        Actions a = new Actions(driver);
        if (copy) {
            a.keyDown(Keys.CONTROL);
        }
        // The 5,5 move after pressing starts the drag before the jump. The drop point dx, dy is
        // measured from the target scene's centre, so -100,-80 lands left of and above it.
        a.moveToElement(icon).clickAndHold().moveByOffset(5, 5)
                .moveToElement(scenes().get(scene), dx, dy).release();
        if (copy) {
            // Control is released only after the drop, so it is held for the whole gesture.
            a.keyUp(Keys.CONTROL);
        }
        a.perform();
        pause();
    }

    private void menu(WebElement target, String item) {
        new Actions(driver).contextClick(target).perform();
        // Only a displayed item with exactly this text is clicked; if none matches, get() throws
        // NoSuchElementException and the test fails.
        all(By.className("gwt-MenuItem")).stream().filter(m -> m.isDisplayed() && m.getText().equals(item))
                .findFirst().get().click();
        pause();
    }

    private void connect(WebElement from, WebElement to) {
        menu(from, "Make Connection");
        // Once Make Connection is chosen, the next click, 1 px off the target's centre, picks the
        // connection's other end.
        new Actions(driver).moveToElement(to).moveByOffset(1, 1).click().perform();
        pause();
    }

    /** Chooses a specific actor (list 0) or a type of actor (list 1) in the icon's properties. */
    private void properties(WebElement icon, int list, String choice) {
        menu(icon, "Properties");
        // Filtering on isDisplayed skips any hidden propertiesContent element.
        WebElement dialog = all(By.className("propertiesContent")).stream().filter(WebElement::isDisplayed).findFirst().get();
        // The radio buttons and selects are indexed by the same list number, so both must appear
        // in the dialog in the same order.
        dialog.findElements(By.cssSelector("input[type=radio]")).get(list).click();
        new Select(dialog.findElements(By.tagName("select")).get(list)).selectByVisibleText(choice);
        button(dialog, "Save").click();
        pause();
    }

    /** One scene holding a person, the "with" primitive and a thing, left to right. */
    private List<WebElement> sceneWithPersonWithThing() {
        // On an empty sequence this adds scene 0. The three drops sit 100 px apart at one height,
        // and callers read the returned list as person, with, thing.
        clickSequence(0);
        drag(palette(0, 0), 0, -100, -80, false);
        drag(palette(1, 0), 0, 0, -80, false);
        drag(palette(0, 1), 0, 100, -80, false);
        return icons(scenes().get(0));
    }

    private List<WebElement> buttons(WebElement in, String text) {
        // Only visible buttons with exactly this text count.
        return in.findElements(By.tagName("button")).stream()
                .filter(b -> b.isDisplayed() && b.getText().equals(text)).collect(Collectors.toList());
    }

    private WebElement button(WebElement in, String text) {
        return buttons(in, text).get(0);
    }

    private List<WebElement> buttons(String text) {
        return buttons(driver.findElement(By.tagName("body")), text);
    }

    // --- jobs ---

    @Test
    public void opensWithPalettesTimePanelAndAnEmptySequence() {
        // At the start, panel 0 holds 3 icons and panel 1 holds 6, the time panel has 3 selects,
        // and there are no scenes.
        assertEquals(3, icons(all(By.className("iconPanel")).get(0)).size());
        assertEquals(6, icons(all(By.className("iconPanel")).get(1)).size());
        assertEquals(3, all(By.cssSelector(".timeConstraintsPanel select")).size());
        assertEquals(0, scenes().size());
    }

    @Test
    public void addsScenesAndInsertsOneBetweenWithTransitions() {
        clickSequence(0);
        clickSequence(40);
        assertEquals(2, scenes().size());
        // Two scenes have one transition between them, labelled Set!.
        assertEquals(1, buttons("Set!").size());
        // a click just right of scene 1 inserts a scene between the two
        WebElement first = scenes().get(0);
        // The offset is from the scene's centre, so half its width plus 3 clicks 3 px past its
        // right edge.
        new Actions(driver).moveToElement(first, first.getRect().getWidth() / 2 + 3, 0).click().perform();
        // Waits until the scenes are renumbered so that the last one reads Scene 3, not only until
        // the count reaches 3.
        waitFor(d -> scenes().size() == 3 && info(2).startsWith("Scene 3"));
        assertEquals(2, buttons("Set!").size());
    }

    @Test
    public void dragsMovesAndCopiesIconsWithHintAndDescription() {
        sceneWithPersonWithThing();
        assertTrue(info(0), info(0).contains("Add connections"));
        clickSequence(40);
        // Moving icon 1, the with primitive, into scene 1 leaves scene 0 with person and thing, so
        // icon 0 is still the person for the Control copy.
        drag(icons(scenes().get(0)).get(1), 1, 0, -60, false);
        drag(icons(scenes().get(0)).get(0), 1, -100, -60, true);
        assertEquals(List.of("Person0", "Thing 0"), labels(0));
        assertEquals(List.of("Person0", "with"), labels(1));
        // Scene 0 now lacks a primitive, so its hint asks for one, while scene 1 has actor and
        // primitive and asks for connections.
        assertTrue(info(0), info(0).contains("Add primitives"));
        assertTrue(info(1), info(1).contains("Add connections"));
    }

    @Test
    public void connectsAnActorToAPrimitiveAndTheHandleRemovesIt() {
        List<WebElement> icons = sceneWithPersonWithThing();
        // Joining both actors to the with primitive produces the sentence in the scene info.
        connect(icons.get(0), icons.get(1));
        connect(icons.get(2), icons.get(1));
        assertTrue(info(0), info(0).contains("\"Person0 and Thing 0 are together.\""));
        List<WebElement> handles = scenes().get(0).findElements(By.className("connector-handle"));
        assertEquals(2, handles.size());
        // Clicking a handle removes its connection, leaving one, and the sentence gives way to the
        // hint again.
        handles.get(0).click();
        pause();
        assertEquals(1, scenes().get(0).findElements(By.className("connector-handle")).size());
        assertTrue(info(0), info(0).contains("Add connections"));
    }

    @Test
    public void propertiesChangeAnActorsNameAndType() {
        WebElement person = sceneWithPersonWithThing().get(0);
        properties(person, 0, "Mara");
        assertEquals(List.of("Mara", "Thing 0", "with"), labels(0));
        // The label follows the latest choice, whether a specific actor or a type.
        properties(person, 1, "Student");
        assertEquals(List.of("Student", "Thing 0", "with"), labels(0));
    }

    @Test
    public void deletesAnIconClearsASceneAndDeletesIt() {
        List<WebElement> icons = sceneWithPersonWithThing();
        menu(icons.get(2), "Delete");
        assertEquals(List.of("Person0", "with"), labels(0));
        // Clear scene and Delete scene are reached from the context menu of the scene's info area.
        menu(scenes().get(0).findElement(By.className("scene-info")), "Clear scene");
        assertEquals(List.of(), labels(0));
        menu(scenes().get(0).findElement(By.className("scene-info")), "Delete scene");
        waitFor(d -> scenes().isEmpty());
    }

    @Test
    public void transitionButtonTogglesInstantlyAndTimePasses() {
        clickSequence(0);
        clickSequence(40);
        WebElement transition = buttons("Set!").get(0);
        // The same button element is clicked twice; its label goes from Set! to Time Passes, then
        // to Instantly.
        transition.click();
        assertEquals("Time Passes", transition.getText());
        transition.click();
        assertEquals("Instantly", transition.getText());
    }

    @Test
    public void timeConstraintsReachTheSpecification() {
        sceneWithPersonWithThing();
        List<WebElement> boxes = all(By.cssSelector(".timeConstraintsPanel select"));
        new Select(boxes.get(0)).selectByVisibleText("9a");
        new Select(boxes.get(1)).selectByVisibleText("5:30p");
        new Select(boxes.get(2)).selectByVisibleText("M,W,F");
        buttons("Get XML").get(0).click();
        pause();
        // The selects are looked up again after Get XML, so the check reads the rebuilt panel and
        // shows that the choices survive the rebuild.
        assertEquals(List.of("9a", "5:30p", "M,W,F"), all(By.cssSelector(".timeConstraintsPanel select")).stream()
                .map(b -> new Select(b).getFirstSelectedOption().getText()).collect(Collectors.toList()));
    }

    @Test
    public void getXmlRebuildsTheSequenceWithConnectorsAndThumbnails() {
        List<WebElement> icons = sceneWithPersonWithThing();
        connect(icons.get(0), icons.get(1));
        connect(icons.get(2), icons.get(1));
        // Choosing a specific thing renames the icon, and the connection sentence then uses the
        // new name.
        properties(icons.get(2), 0, "Mara's algorithms notes");
        clickSequence(40);
        buttons("Set!").get(0).click();
        buttons("Get XML").get(0).click();
        pause();
        assertEquals(2, scenes().size());
        assertEquals(List.of("Mara's algorithms notes", "Person0", "with"), labels(0));
        assertTrue(info(0), info(0).contains("\"Person0 and Mara's algorithms notes are together.\""));
        // the specific thing's icon keeps its own size (64, where an unknown icon gets 48)
        assertEquals(64, scenes().get(0).findElement(By.cssSelector("img[src$='notebook.png']")).getSize().getHeight());
        // One Set! click gives Time Passes, and that choice survives the rebuild.
        assertEquals(1, buttons("Time Passes").size());
        // the event, then its sub-events: 2 growing prefixes, scene 1, its primitive, scene 2
        assertEquals(1 + 1 + 5, all(By.className("sequencePanel")).size());
    }
}
