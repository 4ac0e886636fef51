/*
 * Tests the Panoramic page. One test works the scenic editor with mouse actions, and the other
 * presses Submit Event twice and checks the timeline bands and stream labels. assertNoErrorDialog
 * fails if any GWT DialogBox is showing and also checks the browser console.
 */
package edu.washington.cs.rfid.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.interactions.Actions;

/** The panoramic page: the scenic editor, and Submit Event's result timelines. */
public class PanoramicIT extends BrowserTestBase {
	static final By SUBMIT = By.xpath("//button[text()='Submit Event']");
	static final By SCENES = By.cssSelector(".sequencePanel .scene");
	static final By BANDS = By.cssSelector(".timeline-band");
	static final By BAND_LABELS = By.cssSelector(".gwt-HTML-big-label.timeline-overlay");
	static final By STREAMS = By.cssSelector(".timeline-overlay .gwt-HTML-small");

	private void assertNoErrorDialog() {
		assertEquals(0, driver.findElements(By.className("gwt-DialogBox")).size());
		assertNoErrors();
	}

	@Test
	public void opensWithTheEditorWorking() {
		open("Panoramic.html", SUBMIT);
		WebElement sequence = driver.findElement(By.className("sequencePanel"));
		// Selenium measures this offset from the element's centre, so for an 800-pixel-wide panel
		// the x offset is 2 - 400 = -398, which clicks 2 pixels in from the left edge at
		// mid-height. The test expects that click to create one scene.
		new Actions(driver).moveToElement(sequence, 2 - sequence.getRect().getWidth() / 2, 0).click().perform();
		WebElement scene = waitForCount(SCENES, 1).get(0);
		WebElement actor = driver.findElement(By.cssSelector(".iconPanel .icon-shim"));
		// The small 5,5 move after clickAndHold starts the drag before the pointer goes to (-100,
		// -80) from the scene's centre, where the actor is dropped.
		new Actions(driver).moveToElement(actor).clickAndHold().moveByOffset(5, 5).moveToElement(scene, -100, -80)
				.release().perform();
		waitForCount(By.cssSelector(".scene .icon-shim"), 1);
		assertNoErrorDialog();
	}

	private List<String> texts(By by) {
		return driver.findElements(by).stream().map(e -> e.getText().trim()).collect(Collectors.toList());
	}

	@Test
	public void submitEventShowsTheNextTasksTimeline() {
		open("Panoramic.html", SUBMIT);
		WebElement submit = driver.findElement(SUBMIT);
		submit.click();
		waitForCount(BANDS, 5);
		waitForCount(STREAMS, 6);
		// The labels are read in DOM order and trimmed.
		assertEquals(List.of("EVENT", "SCENE 1", "SCENE 2", "HOURS", "DAYS"), texts(BAND_LABELS));
		// below the editor
		assertTrue(driver.findElement(BANDS).getLocation().getY() > driver.findElement(SUBMIT).getLocation().getY());
		// The stream labels after the first submit are saved as a string, to compare with the
		// second result.
		String first = texts(STREAMS).toString();
		// the next task: two scenes of three and two primitives
		submit.click();
		// The second result replaces the first: it still has 5 bands and 5 labels, but it has 7
		// streams and different texts. The failure message shows the first list.
		waitForCount(STREAMS, 7);
		assertEquals(5, driver.findElements(BANDS).size());
		assertEquals(5, driver.findElements(BAND_LABELS).size());
		assertTrue(first, !first.equals(texts(STREAMS).toString()));
		assertNoErrorDialog();
	}
}
