/*
 * Tests the Playback page. openPlayback opens the page, then wraps XMLHttpRequest.send so that
 * each getLocationData request adds its index to window.rpc. The tests click buttons by exact
 * label, including the page's own spelling "Initalize Maps". They read the status text from the
 * whole body with whitespace collapsed, and count visible markers on each map with a script, so
 * they can check which indexes the timer asked for and what each map shows.
 */
package edu.washington.cs.rfid.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.ExpectedConditions;

/** The Playback page: controls, one map per followed entity, the timer over getLocationData. */
public class PlaybackIT extends BrowserTestBase {
	static final By MAPS = By.className("playback-widget");

	/** Opens the page, records the index of each getLocationData request, and builds the maps. */
	private void openPlayback(boolean initMaps) {
		open("Playback.html", By.xpath("//button[text()='Launch Timer']"));
		// The wrapper is installed after the page has loaded, so rpc starts empty. The index is
		// the second-to-last field of the '|'-separated body: a body ending "...|3|" splits into
		// [..., "3", ""], slice(-2)[0] is "3", and unary + turns it into 3.
		js("window.rpc = []; var send = XMLHttpRequest.prototype.send;"
				+ "XMLHttpRequest.prototype.send = function (b) {"
				+ "  if (/getLocationData/.test(b)) rpc.push(+b.split('|').slice(-2)[0]);"
				+ "  return send.apply(this, arguments); };");
		if (initMaps) {
			click("Initalize Maps");
			waitForCount(MAPS, 2);
		}
	}

	private Object js(String script, Object... args) {
		return ((JavascriptExecutor) driver).executeScript(script, args);
	}

	private void click(String button) {
		driver.findElement(By.xpath("//button[text()='" + button + "']")).click();
	}

	private String text() {
		// Collapsing whitespace lets strings such as "( stopped )" match text that is spread over
		// several lines.
		return driver.findElement(By.tagName("body")).getText().replaceAll("\\s+", " ");
	}

	private void waitForText(String s) {
		waitFor(d -> text().contains(s));
	}

	/** Visible markers on the n-th map whose icon URL contains icon. */
	private long markers(int map, String icon) {
		// executeScript returns a whole JavaScript number as a Long, hence the cast. Markers
		// hidden with display none are not counted, and an empty icon matches every marker on the
		// map.
		return (Long) js("return [...document.querySelectorAll('.playback-widget')[arguments[0]]"
				+ ".querySelectorAll('img.gmap-marker')].filter(m => m.style.display != 'none'"
				+ " && m.src.includes(arguments[1])).length", map, icon);
	}

	private void toggle(int map, String checkbox) {
		// The checkbox is clicked through its label, searched only inside that map's widget.
		driver.findElements(MAPS).get(map).findElement(By.xpath(".//label[text()='" + checkbox + "']")).click();
	}

	@Test
	public void opensAndInitializesMaps() {
		openPlayback(false);
		assertTrue(text(), text().contains("Playback") && text().contains("( stopped )"));
		assertEquals(List.of("Restart", "Rewind", "Play", "Pause", "Slower", "Faster", "Initalize Maps",
				"Advance Timestep", "Launch Timer"), driver.findElements(By.tagName("button")).stream()
				.map(WebElement::getText).toList());
		click("Initalize Maps");
		waitForCount(MAPS, 2);
		assertTrue(text(), text().contains("Now Showing: Alex Robin") && text().contains("Following: Alex")
				&& text().contains("Following: Robin"));
		// legend and "Following" icons, served by the web application
		assertEquals("map-icons/person-orange.png 20,map-icons/person-blue.png 20,"
				+ "map-icons/person-orange.png 20,map-icons/person-blue.png 20", js("return [...document.images]"
				+ ".filter(i => /person/.test(i.src)).map(i => i.getAttribute('src') + ' ' + i.naturalWidth).join()"));
		assertNoErrors();
	}

	@Test
	public void controlsDriveTheTimer() throws Exception {
		openPlayback(true);
		// Faster goes from 1x to ~2x, two Slower clicks go down to ~1/2, and the last Faster
		// brings it back to 1x before Play.
		click("Faster");
		waitForText("( ~2x )");
		click("Slower");
		click("Slower");
		waitForText("( ~1/2 )");
		click("Faster");
		click("Play");
		waitForText("index : 1");
		assertEquals(4, markers(0, "particle-orange"));
		assertEquals(4, markers(1, "particle-blue"));
		assertEquals(1, markers(0, "person-orange"));
		assertEquals(1, markers(1, "person-blue"));
		// Playback runs to its end without more clicks. After the alert, rpc shows that indexes 0
		// to 4 were each requested once, in order.
		assertEquals("Playback has ended!", waitFor(ExpectedConditions.alertIsPresent()).getText());
		driver.switchTo().alert().accept();
		assertTrue(text().contains("index : 4"));
		assertEquals("0,1,2,3,4", js("return rpc.join()"));

		click("Rewind");
		waitForText("index : 3");
		// Rewind goes back one index, to 3, where Alex's map shows 9 particles.
		assertEquals(9, markers(0, "particle-orange"));

		click("Restart");
		waitForText("( stopped )");
		// An empty icon matches every marker, so Restart must have cleared all markers on both
		// maps.
		assertEquals(0, markers(0, "") + markers(1, ""));

		click("Play");
		waitForText("index : 1");
		click("Pause");
		waitForText("( paused )");
		Object sent = js("return rpc.join()");
		Thread.sleep(1500);
		// After Pause, no new request may appear within 1.5 seconds.
		assertEquals(sent, js("return rpc.join()"));
		assertNoErrors();
	}

	/** Advance Timestep asks for the next index on each click; Launch Timer does nothing unless playing. */
	@Test
	public void advanceTimestepAndLaunchTimer() throws Exception {
		openPlayback(true);
		click("Advance Timestep");
		click("Advance Timestep");
		// Each Advance click asks for the next index, so two clicks request 0 and 1.
		waitFor(d -> markers(0, "particle-orange") == 4 && markers(1, "particle-blue") == 4);
		click("Launch Timer");
		// The timer is not playing, so Launch Timer must send nothing during the wait and rpc
		// stays "0,1".
		Thread.sleep(1500);
		assertEquals("0,1", js("return rpc.join()"));
		assertNoErrors();
	}

	/** Also showing Robin on Alex's map, then hiding that map's data and its guesses. */
	@Test
	public void perMapToggles() {
		openPlayback(true);
		toggle(0, "Robin");
		click("Advance Timestep");
		click("Advance Timestep");
		waitFor(d -> markers(0, "person-blue") == 1);
		assertEquals(1, markers(0, "person-orange"));
		assertEquals(0, markers(1, "person-orange"));
		// "particle" matches both colours, so 8 is Alex's 4 orange particles plus Robin's 4 blue
		// ones.
		assertEquals(8, markers(0, "particle"));
		toggle(0, "Show Data");
		assertEquals(0, markers(0, "person"));
		toggle(0, "Show Guesses");
		assertEquals(0, markers(0, "particle"));
		// Robin's map is untouched by these toggles: its 5 visible markers are 4 particles and one
		// person.
		assertEquals(5, markers(1, ""));
		assertNoErrors();
	}
}
