/*
 * Starts one Jetty server the first time any subclass runs @BeforeClass and keeps it for the rest
 * of the JVM, with the static baseUrl as both the started flag and the address. Each test then
 * gets its own headless Chromium with a new temporary profile, and @After quits it and deletes the
 * profile. Tests load pages through open and wait with waitFor or waitForCount, which poll for up
 * to 20 seconds. At the end they check the browser console through errors or assertNoErrors, which
 * only work because startBrowser turns on browser log capture.
 */
package edu.washington.cs.rfid.web;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.util.resource.ResourceCollection;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeDriverService;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.logging.LogEntry;
import org.openqa.selenium.logging.LogType;
import org.openqa.selenium.support.ui.WebDriverWait;

/**
 * Base of the browser tests (failsafe, *IT): one Jetty per test JVM serving the packaged web
 * application (plus target/gwt and src/test/webapp for test-only pages) on a free port of
 * 127.0.0.1, and a fresh headless Chromium per test.
 */
public abstract class BrowserTestBase {
	/**
	 * This is null until startServer succeeds, and no code here stops the server, so later test
	 * classes reuse the same one.
	 */
	private static String baseUrl;
	protected WebDriver driver;
	private File profile;

	@BeforeClass
	public static synchronized void startServer() throws Exception {
		// The method is synchronized and checks baseUrl first, so test classes that start at the
		// same time still share one server.
		if (baseUrl != null) return;
		Server server = new Server();
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("127.0.0.1");
		server.addConnector(connector);
		WebAppContext app = new WebAppContext();
		app.setContextPath("/");
		// ResourceCollection looks for a path in the war, then in the GWT output, then in the test
		// webapp, and the first one that has the path serves it.
		app.setBaseResource(new ResourceCollection(new String[] { System.getProperty("web.war"),
				System.getProperty("web.gwt"), System.getProperty("web.test") }));
		server.setHandler(app);
		server.start();
		// No port is set on the connector, so the system picks a free one, and getLocalPort
		// reports it only after start.
		baseUrl = "http://127.0.0.1:" + connector.getLocalPort() + "/";
	}

	@Before
	public void startBrowser() throws Exception {
		// Each test gets a new profile directory, so no cookies, cache or storage carry over from
		// earlier tests.
		profile = Files.createTempDirectory("chromium-test").toFile();
		ChromeOptions options = new ChromeOptions();
		options.setBinary("/usr/bin/chromium");
		options.addArguments("--headless", "--no-sandbox", "--disable-gpu", "--disable-background-networking",
				"--disable-component-update", "--disable-sync", "--no-first-run", "--window-size=1200,900",
				"--user-data-dir=" + profile);
		// Without this capability the BROWSER log is empty and errors() would find nothing.
		options.setCapability("goog:loggingPrefs", Map.of(LogType.BROWSER, "ALL"));
		ChromeDriverService service = new ChromeDriverService.Builder()
				.usingDriverExecutable(new File("/usr/bin/chromedriver")).build();
		driver = new ChromeDriver(service, options);
	}

	@After
	public void stopBrowser() throws Exception {
		if (driver != null) driver.quit();
		if (profile != null) {
			try (var files = Files.walk(profile.toPath())) {
				// Sorting in reverse puts a path like "p/x" before "p", so each file is deleted
				// before its directory, which must be empty to delete.
				files.sorted((a, b) -> b.compareTo(a)).forEach(p -> p.toFile().delete());
			}
		}
	}

	/** Opens a page of the web application and waits until the element the page builds shows. */
	protected void open(String page, By loaded) {
		driver.get(baseUrl + page);
		// The page counts as loaded as soon as at least one element matches loaded.
		waitFor(d -> !d.findElements(loaded).isEmpty());
	}

	protected <T> T waitFor(Function<WebDriver, T> condition) {
		// until returns the condition's first value that is neither null nor false, and it throws
		// a TimeoutException after 20 seconds.
		return new WebDriverWait(driver, Duration.ofSeconds(20)).until(condition);
	}

	/** Waits until exactly n elements match. */
	protected List<WebElement> waitForCount(By by, int n) {
		waitFor(d -> d.findElements(by).size() == n);
		// The elements are queried again after the wait, so the list shows the page as it is at
		// that point.
		return driver.findElements(by);
	}

	/** The browser's errors so far (uncaught exceptions, failed loads), favicon aside. */
	protected List<String> errors() {
		List<String> errors = new ArrayList<String>();
		for (LogEntry e : driver.manage().logs().get(LogType.BROWSER)) {
			// Only entries at SEVERE or above are kept. The favicon request the browser makes on
			// its own is ignored.
			if (e.getLevel().intValue() >= java.util.logging.Level.SEVERE.intValue()
					&& !e.getMessage().contains("favicon.ico")) {
				errors.add(e.getMessage());
			}
		}
		return errors;
	}

	protected void assertNoErrors() {
		// The expected value is an empty list, so a failure prints the error messages themselves.
		assertEquals(new ArrayList<String>(), errors());
	}
}
