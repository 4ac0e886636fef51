package edu.washington.cs.rfid.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;

/**
 * The map widget's antenna and reader markers and the overlay filter, through the test-only page
 * testmap.html (src/test/gwt: a widget with showRfid on, click handlers, a "Hide antennas" button, a
 * tracked entity).
 */
public class MapWidgetIT extends BrowserTestBase {
	static final By ANTENNAS = By.cssSelector("img.gmap-marker[src$='ant_red.gif']");
	static final By READERS = By.cssSelector("img.gmap-marker[src$='rdr_orange.gif']");
	static final By CLICKED = By.id("clicked");
	static final By ENTITY = By.cssSelector("img.gmap-marker[src$='backpack.png']");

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

	@Test
	public void sameReadingTwiceKeepsTheEntityMarker() {
		open("testmap.html", READERS);
		WebElement track = driver.findElement(By.xpath("//button[text()='Track']"));
		track.click();
		WebElement marker = waitForCount(ENTITY, 1).get(0);
		track.click();
		assertEquals(1, driver.findElements(ENTITY).size());
		// a fresh marker would have replaced (and detached) this one
		assertTrue(marker.isDisplayed());
		assertNoErrors();
	}
}
