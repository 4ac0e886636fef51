/*
 * Holds a fixed list of six study tasks. Each task is an EventTask built from its number, an HTML
 * description of a context-aware application, and an HTML usage scenario that ends with an italic
 * prompt. The constructor creates the list and fills it at once, so an instance is ready as soon
 * as it is built. nextEventTask then looks tasks up by their 1-based number.
 */
package edu.washington.cs.rfid.cascadia.timeline.server;

import edu.washington.cs.rfid.cascadia.scenic.client.data.EventTask;

import java.util.Vector;

/* A task manager holds the fixed list of study tasks */
public class TaskManager 
{
	/**
	 * Kept in the order loadTasks adds to it, so the list index is always the task number minus
	 * one.
	 */
	private Vector<EventTask> tasks = null;
	
	public TaskManager()
	{
		tasks = new Vector<EventTask>();
		// Must come after the list is created, since loadTasks adds directly to it.
		loadTasks();
	}
	
	// tasks are numbered starting at 1
	public EventTask nextEventTask(int numCurTask)
	{
		EventTask task = null;
		// A number above the list size returns null. For example, 7 with six tasks gives null,
		// while 6 returns the last task at index 5. Callers must pass at least 1, because 0 would
		// ask for index -1.
		if (numCurTask <= this.tasks.size())
		{
			task = this.tasks.get(numCurTask - 1);
		}
		
		return task;
	}
	
	/**
	 * Reuses the same three locals for every task. This works because each EventTask is
	 * constructed before the locals are reassigned, so each task keeps the text it was given.
	 */
	private void loadTasks()
	{
		int eventNum = 1;
		String application = "<i>Context-Aware Notifications</i>.  This application allows users to be notified (e.g., by email or SMS) when a particular event occurs.";
		String usageScenario = 
			"Prof. Chen has been in and out of her office today and you need to talk to her but aren\u2019t sure when to stop by her office." +
			"<br><i>Please specify an event that will help you decide.</i>";
		EventTask task1 = new EventTask(eventNum, application, usageScenario);
		
		// Each task's number is set to match its position in the final list, from 1 to 6.
		eventNum = 2;
		application = "<i>Context-Aware Meeting Support</i>.  This application can dynamically adjust the conference room when it detects a meeting in that room.";
		usageScenario = 
			"You regularly have large group meetings in the conference room including You, Alice, Bob, Prof. Chen and Prof. Silverman.  " +
			"For every meeting you\u2019d like the context-aware meeting support application to turn on the projector and keep it on as long " +
			"as everyone is in the room." +
			"<br><i>Please specify an event that can be used to keep the projector on</i>.";
		EventTask task2 = new EventTask(eventNum, application, usageScenario);
		
		eventNum = 3;
		application = "<i>Anti-Theft Application</i>.  This application detects thefts and alerts you and your building\u2019s security personnel whenever a theft occurs.";
		usageScenario = 
			"You\u2019d like to use the anti-theft application to protect your new laptop.  In particular, you\u2019re worried about your laptop " +
			"being stolen from your office while you are working in the lab." +
			"<br><i>Please specify an event that the anti-theft application can use to alert you if such a theft occurs</i>.";
		EventTask task3 = new EventTask(eventNum, application, usageScenario);
		
		eventNum = 4;
		application = "<i>Digital Diary</i>.  This application detects events and records them in a personal digital diary so that you can review your activities later.";
		usageScenario = 
			"You\u2019re working on a lab project with your teammates Alice and Bob.  When the project is complete you\u2019d like to use the Personal " +
			"Diary Recorder to review your group\u2019s work habits during the project.  In particular, you\u2019re interested in what time each lab " +
			"meeting started throughout the project" +
			"<br><i>Please specify the appropriate event for the Digital Diary</i>.";
		EventTask task4 = new EventTask(eventNum, application, usageScenario);
		
		eventNum = 5;
		// Tasks 5 and 6 use the same application text; only their usage scenarios differ.
		application = "<i>Workflow Monitoring Application</i>.  This application detects everyday workflows and records them in a log.  That " +
					"log can later be reviewed so that a workforce can assess and optimize its performance on the tasks it carries out.";
		usageScenario = 
			"Your building\u2019s custodial team always mops the lab floor as the last task before returning the mop to the custodial closet and " +
			"heading home for the day.  To assess their performance, the team is interested in recording what time custodians finish their tasks " +
			"and head home each day." +
			"<br><i>Please specify an event that can be used to record every time Custodian Dave finished for the day</i>.";
		EventTask task5 = new EventTask(eventNum, application, usageScenario);
		
		eventNum = 6;
		application = "<i>Workflow Monitoring Application</i>.  This application detects everyday workflows and records them in a log.  That " +
					"log can later be reviewed so that a workforce can assess and optimize its performance on the tasks it carries out.";
		// The numbered steps are laid out with <br><br> breaks instead of list markup, so they
		// appear as separate paragraphs.
		usageScenario = 
			"Your building\u2019s computer support team wants to track every time it receives, prepares and deploys a new workstation in the " +
			"lab.  This process involves the following steps:<br><br>" +
			"1) A support staff member moves a workstation from the loading dock to the support office where it will be unpacked." +
			"<br><br>2) If the workstation runs Linux, it must be taken to the Linux expert\u2019s office for further configuration.  Alternatively, " +
			"if the workstation runs Windows, it must be taken to the Window\u2019s expert\u2019s office for further configuration and then back to " +
			"the support office where more Windows software will be installed." +
			"<br><br>3) After configuration (and possibly further Windows software installation), the workstation is moved by a support " +
			"staff member to the lab." +
			"<br><br><i>Please specify an event that can be used to record every time the computer support team receives, prepares and deploys " +
			"a new workstation in the lab.</i>.";
		EventTask task6 = new EventTask(eventNum, application, usageScenario);
		
		// The add order fixes lookup order: task1 goes to index 0 and is returned by
		// nextEventTask(1), and task6 goes to index 5.
		this.tasks.add(task1);
		this.tasks.add(task2);
		this.tasks.add(task3);
		this.tasks.add(task4);
		this.tasks.add(task5);
		this.tasks.add(task6);
	}
}
