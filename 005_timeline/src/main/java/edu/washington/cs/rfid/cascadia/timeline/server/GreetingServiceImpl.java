/*
 * Serves the timeline's GWT RPC calls. init creates the managers, fills the task table and loads
 * the event templates once, before any call is handled. greetServer echoes the caller's input and
 * browser with HTML escaping. getResultBundle looks up a task's template index in taskNumList,
 * then uses that same index both to fetch the template and to pick one of three canned result
 * libraries, which builds the bundle around the template's XML.
 */
package edu.washington.cs.rfid.cascadia.timeline.server;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import edu.washington.cs.rfid.cascadia.scenic.client.data.EventTemplate;
import edu.washington.cs.rfid.cascadia.timeline.client.GreetingService;
import edu.washington.cs.rfid.cascadia.timeline.client.event.ScenicEventResultBundle;
import edu.washington.cs.rfid.cascadia.timeline.server.data.AliceHelmetResultLibrary;
import edu.washington.cs.rfid.cascadia.timeline.server.data.AliceOverSpecifiedMeetingLibrary;
import edu.washington.cs.rfid.cascadia.timeline.server.data.JamesAliceStudyResultLibrary;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;

/**
 * The server side implementation of the RPC service.
 */
@SuppressWarnings("serial")
public class GreetingServiceImpl extends RemoteServiceServlet implements
		GreetingService 
{
	private TemplateManager templateMgr;
	private TaskManager taskMgr;
	/**
	 * Maps a client task number (array index 0 to 4) to a template index, which also selects the
	 * result library; tasks 0, 3 and 4 all map to 0.
	 */
	private	int[] taskNumList;
	
	public void init(ServletConfig config) throws ServletException {
		// Must run first so the servlet context is available to later calls such as
		// getServletContext in greetServer.
		super.init(config);
		
		this.templateMgr = new TemplateManager();
		this.taskMgr = new TaskManager();

		//
		// build the task list
		//
		taskNumList = new int[5];
		taskNumList[0] = 0;
		taskNumList[1] = 1;
		taskNumList[2] = 2;
		taskNumList[3] = 0;
		taskNumList[4] = 0;
		
		// now load the templates
		templateMgr.loadTemplates();
	}
	
	public String greetServer(String input) {
		String serverInfo = getServletContext().getServerInfo();
		String userAgent = getThreadLocalRequest().getHeader("User-Agent");
		return "Hello, " + escapeHtml(input) + "!<br><br>I am running " + serverInfo
				+ ".<br><br>It looks like you are using:<br>" + escapeHtml(userAgent);
	}
	
	/**
	 * A null input returns null, so a missing User-Agent header ends up as the text "null" once it
	 * is concatenated into the reply.
	 */
	private static String escapeHtml(String text) {
		if (text == null) {
			return null;
		}
		// Ampersands are escaped first; otherwise the "&" inside the entities added after would be
		// escaped again. Example: "a<b" becomes "a&lt;b".
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&#39;");
	}
	
	/**
	 * The mapped value is used, not taskNum itself: for example, taskNum 3 maps to 0, so it gets
	 * template 0 and the AliceHelmetResultLibrary bundle.
	 */
	public ScenicEventResultBundle getResultBundle(int taskNum) 
	{
		// get the corresponding template for this task
		EventTemplate template = this.templateMgr.getTemplate(this.taskNumList[taskNum]);
		
		// now get the results for this task
		ScenicEventResultBundle bundle = null;
		
		if (taskNumList[taskNum] == 0)
		{
			bundle = AliceHelmetResultLibrary.getResultBundle(taskNumList[taskNum], template.xml);
		}
		else if (taskNumList[taskNum] == 1)
		{
			bundle = JamesAliceStudyResultLibrary.getResultBundle(taskNumList[taskNum], template.xml);
		}
		else if (taskNumList[taskNum] == 2)
		{
			bundle = AliceOverSpecifiedMeetingLibrary.getResultBundle(taskNumList[taskNum], template.xml);
		}
		
		// Stays null only if the mapped value is not 0, 1 or 2, which the current table never
		// produces.
		return bundle;
	}
}
