package edu.washington.cs.rfid.web;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.openqa.selenium.By;

/**
 * The map widget's antenna and reader markers and the overlay filter, through the test-only page
 * testmap.html (src/test/gwt: a widget with showRfid on, click handlers, a "Hide antennas" button).
 */
public class MapWidgetIT extends BrowserTestBase {
	static final By ANTENNAS = By.cssSelector("img.gmap-marker[src$='ant_red.gif']");
	static final By READERS = By.cssSelector("img.gmap-marker[src$='rdr_orange.gif']");
	static final By CLICKED = By.id("clicked");

	@Test
	public void antennaAndReaderClicksReachHandlers() {
		open("testmap.html", READERS);
		// Floor 3 holds two of the three antennas and one of the two readers
		waitForCount(ANTENNAS, 2);
		waitForCount(READERS, 1).get(0).click();
		waitFor(d -> d.findElement(CLICKED).getText().equals("rdr 1"));
		driver.findElements(ANTENNAS).get(0).click();
		waitFor(d -> d.findElement(CLICKED).getText().matches("ant [12]"));
		assertNoErrors();
	}

	@Test
	public void hidingATypeRemovesItsOverlays() {
		open("testmap.html", READERS);
		waitForCount(ANTENNAS, 2);
		driver.findElement(By.xpath("//button[text()='Hide antennas']")).click();
		waitForCount(ANTENNAS, 0);
		assertEquals(1, driver.findElements(READERS).size());
		assertNoErrors();
	}
}
