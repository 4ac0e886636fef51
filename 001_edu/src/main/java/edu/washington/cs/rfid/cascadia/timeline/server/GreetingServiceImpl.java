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
 * Serves canned result bundles from three fixed libraries; template lookups need init to have run
 * first.
 */
public class GreetingServiceImpl extends RemoteServiceServlet implements
		GreetingService {

	private TemplateManager templateMgr;
	private TaskManager taskMgr;
	private int[] taskNumList;
	
	
	
	
	@Override
	public void init(ServletConfig config) throws ServletException
	{
		// Called first so the servlet keeps its config before templates are loaded.
		super.init(config);
		
		this.templateMgr = new TemplateManager();
		this.taskMgr = new TaskManager();
		
		// Maps a client task index to a template and library id. Tasks 3 and 4 both reuse id 0,
		// and taskNum must be 0 to 4.
		this.taskNumList = new int[5];
		this.taskNumList[0] = 0;
		this.taskNumList[1] = 1;
		this.taskNumList[2] = 2;
		this.taskNumList[3] = 0;
		this.taskNumList[4] = 0;
		
		
		this.templateMgr.loadTemplates();
	}
	
	/**
	 * Return a test string as a dummy fcn
	 * 
	 */
	@Override
	public String greetServer(String input)
	{
		return "Test";
	}
	
	/**
	 * Returns a result bundle containing the events for the
	 * requested task in this task set
	 * @param taskNum: an integer id identifying which task in the task manager this task is
	 */
	@Override
	public ScenicEventResultBundle getResultBundle(int taskNum)
	{
		// A taskNum outside 0 to 4 throws ArrayIndexOutOfBoundsException before any bundle is
		// built.
		EventTemplate template = this.templateMgr.getTemplate(taskNumList[taskNum]);
		
		//Dummy fcn - return a default result bundle for the task requested.
		ScenicEventResultBundle bundle = null;
		
		if(this.taskNumList[taskNum] == 0)
		{
			bundle = AliceHelmetResultLibrary.getResultBundle(this.taskNumList[taskNum], template.xml);
		}
		else if(this.taskNumList[taskNum] == 1){
			
			bundle = JamesAliceStudyResultLibrary.getResultBundle(this.taskNumList[taskNum], template.xml);
		}
		else if(this.taskNumList[taskNum] == 2){
			
			bundle = AliceOverSpecifiedMeetingLibrary.getResultBundle(this.taskNumList[taskNum], template.xml);
		}
		
		// Null when the mapped id is not 0, 1 or 2.
		return bundle;
	}
}
