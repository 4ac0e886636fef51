/*
 * Tests the EcosystemMap page, each starting from openMap, which waits for the floor list box.
 * Overlays are matched by CSS class and icon name: edges are gmap polylines, particles are markers
 * whose icon contains "particle-", and the entity is the backpack marker. The tests wait for
 * counts rather than checking them at once, because the overlays appear after the page loads.
 * Floor 3 is expected to show 4 edges and Floor 2 to show 1.
 */
package edu.washington.cs.rfid.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.Select;

/** The EcosystemMap page: map, floors, connectivity graph, the tracked entity and its particles. */
public class EcosystemMapIT extends BrowserTestBase {
	static final By FLOORS = By.cssSelector("select.gwt-ListBox");
	static final By EDGES = By.cssSelector("polyline.gmap-polyline");
	static final By PARTICLES = By.cssSelector("img.gmap-marker[src*='particle-']");
	static final By ENTITY = By.cssSelector("img.gmap-marker[src$='backpack.png']");

	private void openMap() {
		open("EcosystemMap.html", FLOORS);
	}

	private void advance() {
		driver.findElement(By.xpath("//button[text()='Advance Timestep']")).click();
	}

	@Test
	public void opensWithFloorListAndGraph() {
		openMap();
		Select floors = new Select(driver.findElement(FLOORS));
		// The list has seven floors. The tests wait for "Floor 3" to be selected because that
		// selection can arrive after the list itself appears.
		assertEquals(7, floors.getOptions().size());
		waitFor(d -> floors.getFirstSelectedOption().getText().equals("Floor 3"));
		waitForCount(EDGES, 4);
		assertNoErrors();
	}

	@Test
	public void advanceTimestepMovesEntityAndCloud() {
		openMap();
		waitForCount(EDGES, 4);
		// The expected particle counts after each of the four timesteps, with none left after the
		// fourth.
		int[] particles = { 4, 5, 9, 0 };
		String last = null;
		for (int step = 0; step < 4; step++) {
			advance();
			waitForCount(PARTICLES, particles[step]);
			WebElement entity = waitForCount(ENTITY, 1).get(0);
			String at = entity.getCssValue("left") + "," + entity.getCssValue("top");
			// last is null on the first step, so that step only needs some position, and each
			// later step needs the marker's CSS left/top to have changed.
			assertNotEquals(last, at);
			last = at;
			if (step == 0) {
				// probabilities 0.6, 0.3, 0.05, 0.05 pick the 100, 70 and 10 icons
				List<String> icons = new ArrayList<String>();
				for (WebElement p : driver.findElements(PARTICLES)) {
					String src = p.getAttribute("src");
					icons.add(src.substring(src.lastIndexOf('/') + 1));
				}
				// Sorting makes the check ignore DOM order. The list keeps duplicates, so the two
				// particles at 0.05 each appear as particle-blue-10.png.
				Collections.sort(icons);
				assertEquals(List.of("particle-blue-10.png", "particle-blue-10.png", "particle-blue-100.png",
						"particle-blue-70.png"), icons);
			}
		}
		assertNoErrors();
	}

	@Test
	public void choosingAFloorShowsOnlyItsOverlays() {
		openMap();
		waitForCount(EDGES, 4);
		advance();
		waitForCount(PARTICLES, 4);
		Select floors = new Select(driver.findElement(FLOORS));
		floors.selectByVisibleText("Floor 2");
		waitForCount(EDGES, 1);
		// Once Floor 2's single edge shows, Floor 3's particles and entity are expected to be gone
		// already.
		assertEquals(0, driver.findElements(PARTICLES).size());
		assertEquals(0, driver.findElements(ENTITY).size());
		// Switching back to Floor 3 brings back its edges, the four particles from the earlier
		// step, and the entity.
		floors.selectByVisibleText("Floor 3");
		waitForCount(EDGES, 4);
		waitForCount(PARTICLES, 4);
		waitForCount(ENTITY, 1);
		assertNoErrors();
	}
}
