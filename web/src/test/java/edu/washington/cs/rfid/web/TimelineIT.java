/*
 * Drives the timeline page. Each Next Task click loads a result set, and the test waits for the
 * expected band count and at least one event tape before reading. The helpers read band labels,
 * stream titles and the EVENT band's date labels as text. dates() appends the first label's
 * position, so a zoom or pan that shifts labels without changing their text still changes the
 * string. The tests cover the stream checkboxes, the event bubble with Cue Playback, and wheel
 * zoom and drag pan.
 */
package edu.washington.cs.rfid.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.Point;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.interactions.Actions;
import org.openqa.selenium.interactions.WheelInput;

/** The timeline page: result bundles over RPC drawn as SIMILE bands, streams, bubble, zoom, pan. */
public class TimelineIT extends BrowserTestBase {
	static final By BANDS = By.cssSelector(".timeline-band");
	static final By BAND_LABELS = By.cssSelector(".gwt-HTML-big-label.timeline-overlay");
	static final By STREAMS = By.cssSelector(".gwt-HTML-small");
	static final By BAND0_ICONS = By.cssSelector("#timeline-band-0 .timeline-event-icon");
	static final By BAND0_DATES = By.cssSelector("#timeline-band-0 .timeline-date-label");
	static final By BUBBLE = By.cssSelector("div.timeline-popup div.timeline-popup");

	private void nextTask(int bands) {
		driver.findElement(By.xpath("//button[text()='Next Task']")).click();
		waitForCount(BANDS, bands);
		// The band count alone is not enough; reading waits until at least one event tape is
		// drawn.
		waitFor(d -> !d.findElements(By.cssSelector(".timeline-event-tape")).isEmpty());
	}

	private void openFirstTask() {
		open("Timeline.html", By.xpath("//button[text()='Next Task']"));
		// The first task shows 5 bands: EVENT, two scenes, HOURS and DAYS.
		nextTask(5);
	}

	private List<String> texts(By by) {
		List<String> texts = new ArrayList<String>();
		for (WebElement e : driver.findElements(by)) {
			// Non-breaking spaces become plain ones, so the expected strings can use ordinary
			// spaces, such as the two before each count.
			texts.add(e.getAttribute("textContent").replace('\u00a0', ' '));
		}
		return texts;
	}

	/** The EVENT band's date labels, and where the first stands: changed by zoom and by pan. */
	private String dates() {
		// findElement returns the first date label, whose location is appended to the texts.
		return String.join(" ", texts(BAND0_DATES)) + driver.findElement(BAND0_DATES).getLocation();
	}

	/** Drags the EVENT band from a point right of its labels and events. */
	private void pan(int dx) {
		// The wheel test scrolls at this same point, 450 px right of and 70 px below the first
		// band label's corner.
		Point at = driver.findElement(BAND_LABELS).getLocation().moveBy(450, 70);
		new Actions(driver).moveToLocation(at.x, at.y).clickAndHold().moveByOffset(dx, 0).release().perform();
	}

	@Test
	public void nextTaskLoadsEachResultSet() {
		openFirstTask();
		assertEquals(List.of("EVENT", "SCENE 1", "SCENE 2", "HOURS", "DAYS"), texts(BAND_LABELS));
		assertEquals(List.of("Scenes 1,2  ( 3 )", "Scenes 1  ( 3 )", "Alice is with her helmet  ( 3 )",
				"Alice is outside Alice's office  ( 6 )", "Alice is inside her office  ( 3 )",
				"Alice is with her helmet  ( 3 )"), texts(STREAMS));
		nextTask(5);
		assertTrue(texts(STREAMS).contains("Alice and James are inside Alice's office  ( 3 )"));
		// The third task adds a third scene band, for 6 in all.
		nextTask(6);
		assertEquals(List.of("EVENT", "SCENE 1", "SCENE 2", "SCENE 3", "HOURS", "DAYS"), texts(BAND_LABELS));
		assertNoErrors();
	}

	@Test
	public void streamCheckboxShowsOrHidesAndTitleHighlights() {
		openFirstTask();
		int icons = driver.findElements(BAND0_ICONS).size();
		WebElement scenes1 = driver.findElements(By.cssSelector("input[type=checkbox]")).get(1);
		scenes1.click();
		// Unchecking checkbox 1 removes exactly one icon from the event band, and checking it
		// again restores the count.
		waitForCount(BAND0_ICONS, icons - 1);
		scenes1.click();
		waitForCount(BAND0_ICONS, icons);
		// Clicking stream title 1 must highlight at least one event in band 0.
		driver.findElements(STREAMS).get(1).click();
		waitFor(d -> !d.findElements(By.cssSelector("#timeline-band-0 .timeline-event-highlight")).isEmpty());
		assertNoErrors();
	}

	@Test
	public void eventClickOpensBubbleAndCuesPlayback() {
		openFirstTask();
		// Panning first gives a known position that Cue Playback has to move away from.
		pan(150);
		String panned = dates();
		// The script picks the first band 1 icon lying inside the container's right edge and more
		// than 200 px from its left edge, so the click lands on a shown event.
		WebElement icon = (WebElement) ((JavascriptExecutor) driver).executeScript("var shown ="
				+ " document.querySelector('.timeline-container').getBoundingClientRect();"
				+ " return Array.from(document.querySelectorAll('#timeline-band-1 .timeline-event-icon')).filter("
				+ " function(i) { var r = i.getBoundingClientRect(); return r.left > shown.left + 200 && r.right < shown.right; })[0];");
		icon.click();
		WebElement bubble = waitForCount(BUBBLE, 1).get(0);
		String text = bubble.getText();
		assertTrue(text, text.startsWith("Alice is outside Alice's office") && text.contains("Wed, 23 Sep 2009 9:05:14 +0000"));
		assertEquals(1, bubble.findElements(By.cssSelector(".sequencePanel")).size());
		driver.findElement(By.xpath("//button[text()='Cue Playback']")).click();
		waitFor(d -> d.findElement(By.cssSelector(".timeline-thumb")).isDisplayed());
		// Cue Playback moves the timeline, so the dates string no longer matches the panned state.
		assertNotEquals(panned, dates());
		bubble.findElement(By.cssSelector(".propertiesCloseX")).click();
		waitForCount(BUBBLE, 0);
		assertNoErrors();
	}

	@Test
	public void wheelZoomsAndDragPans() {
		openFirstTask();
		Point at = driver.findElement(BAND_LABELS).getLocation().moveBy(450, 70);
		String before = dates();
		new Actions(driver).scrollFromOrigin(WheelInput.ScrollOrigin.fromViewport(at.x, at.y), 0, 200).perform();
		// Polls until the dates string changes, since the redraw after scrolling need not be
		// immediate.
		waitFor(d -> !dates().equals(before));
		String zoomed = dates();
		pan(150);
		assertNotEquals(zoomed, dates());
		assertNoErrors();
	}
}
