/*
 * Runs the timeline servlet outside a container on proxies that each answer one method. It checks
 * that every result bundle pairs a template with a result of matching scene and primitive counts
 * and a stream for each key, that the greeting escapes HTML, and how template headers and list
 * files are read.
 */
package edu.washington.cs.rfid.cascadia.timeline.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

import edu.washington.cs.rfid.cascadia.scenic.client.grammar.ScenicSequence;
import edu.washington.cs.rfid.cascadia.timeline.client.event.ScenicEventResult;
import edu.washington.cs.rfid.cascadia.timeline.client.event.ScenicEventResultBundle;
import edu.washington.cs.rfid.cascadia.timeline.client.event.ScenicTimelineEvent;

public class GreetingServiceImplTest {

    @SuppressWarnings("unchecked")
    private static <T> T stub(Class<T> type, String name, Object value) {
        // The named method, and any overload of it, returns value; every other method of the proxy
        // returns null.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> method.getName().equals(name) ? value : null);
    }

    private static GreetingServiceImpl servlet(String userAgent) throws Exception {
        GreetingServiceImpl servlet = new GreetingServiceImpl() {
            {
                // A fresh ThreadLocal is filled on the constructing test thread, so servlet code
                // later called on that thread sees the stub request and its user-agent header.
                perThreadRequest = new ThreadLocal<HttpServletRequest>();
                perThreadRequest.set(stub(HttpServletRequest.class, "getHeader", userAgent));
            }
        };
        ServletContext context = stub(ServletContext.class, "getServerInfo", "Jetty/9");
        servlet.init(stub(ServletConfig.class, "getServletContext", context));
        return servlet;
    }

    /**
     * Collects the stream key of a result and of all its sub-events, depth first.
     */
    private static void collectKeys(ScenicEventResult r, List<String> keys) {
        keys.add(r.streamKey);
        if (r.subEvents != null) {
            for (ScenicEventResult sub : r.subEvents) {
                collectKeys(sub, keys);
            }
        }
    }

    @Test
    public void bundlesPairShippedTemplatesWithTheirResults() throws Exception {
        GreetingServiceImpl servlet = servlet("Chrome");
        // task: scenes, primitives, streams, events
        int[][] expected = {{2, 4, 9, 30}, {2, 5, 10, 39}, {3, 3, 9, 13}, {2, 4, 9, 30}, {2, 4, 9, 30}};
        for (int task = 0; task < expected.length; task++) {
            ScenicEventResultBundle bundle = servlet.getResultBundle(task);
            ScenicSequence template = new ScenicSequence(bundle.templateXml);
            List<ScenicEventResult> scenes = bundle.result.getScenes();
            assertEquals(expected[task][0], template.getScenes().size());
            assertEquals(expected[task][0], scenes.size());
            int primitives = 0;
            for (int s = 0; s < scenes.size(); s++) {
                // Result scenes and template scenes pair by position, sub-events matching
                // primitives one for one.
                assertEquals(scenes.get(s).subEvents.size(), template.getScenes().get(s).getPrimitives().size());
                primitives += scenes.get(s).subEvents.size();
            }
            assertEquals(expected[task][1], primitives);
            assertEquals(expected[task][2], bundle.keyToStreamMap.size());
            int events = 0;
            for (ArrayList<ScenicTimelineEvent> stream : bundle.keyToStreamMap.values()) {
                events += stream.size();
            }
            assertEquals(expected[task][3], events);
            List<String> keys = new ArrayList<String>();
            collectKeys(bundle.result, keys);
            // The walk from the root follows subEvents only, so each sub-sequence is walked as
            // well.
            for (ScenicEventResult r : bundle.result.getSubSequences()) {
                collectKeys(r, keys);
            }
            assertTrue(bundle.keyToStreamMap.keySet().containsAll(keys));
        }
    }

    @Test
    public void greetServerEscapesNameAndUserAgent() throws Exception {
        // Both the name and the header are escaped, with ampersand, angle brackets, double quote
        // and apostrophe turned into entities, while the server info is inserted as given.
        assertEquals("Hello, &lt;b&gt; &amp; co!<br><br>I am running Jetty/9.<br><br>It looks like you are using:<br>"
                + "&quot;Bot&#39;s&quot;", servlet("\"Bot's\"").greetServer("<b> & co"));
        assertTrue(servlet(null).greetServer("x").endsWith("using:<br>null"));
    }

    @Test
    public void templateListSettingReadsHeadersAndJoinsXml() throws Exception {
        File dir = Files.createTempDirectory("timeline-templates").toFile();
        // Lines starting with # are headers read in order as title, description, app and scenario;
        // the extra fifth replaces the scenario, as the expected Later shows.
        Files.write(new File(dir, "full.txt").toPath(),
                "#T\n#D\n#App\n#Scenario\n#Later\n<a>\n</a>\n".getBytes("UTF-8"));
        Files.write(new File(dir, "titleOnly.txt").toPath(), "#T\n<a/>\n".getBytes("UTF-8"));
        File list = new File(dir, "list.txt");
        // Entries are bare names beside the list file; only full.txt becomes a template, at index
        // 0, since the title-only and missing files give none, so index 1 is null.
        Files.write(list.toPath(), "titleOnly.txt\nfull.txt\nmissing.txt\n".getBytes("UTF-8"));
        System.setProperty("timeline.templates", list.getPath());
        try {
            TemplateManager manager = new TemplateManager();
            manager.loadTemplates();
            assertEquals("T", manager.getTemplate(0).title);
            assertEquals("D", manager.getTemplate(0).description);
            assertEquals("App", manager.getTemplate(0).exampleApp);
            assertEquals("Later", manager.getTemplate(0).exampleScenario);
            // XML lines are joined with no newline between them.
            assertEquals("<a></a>", manager.getTemplate(0).xml);
            assertNull(manager.getTemplate(1));
        } finally {
            System.clearProperty("timeline.templates");
        }
    }
}
