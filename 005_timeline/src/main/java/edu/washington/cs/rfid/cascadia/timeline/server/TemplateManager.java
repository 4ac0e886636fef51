package edu.washington.cs.rfid.cascadia.timeline.server;

import edu.washington.cs.rfid.cascadia.scenic.client.data.EventTemplate;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.List;
import java.util.Vector;

public class TemplateManager 
{
	/**
	 * Each line of this file is the path of one template file, relative to the list, loaded in
	 * that order. The setting timeline.templates names another list file in place of the one
	 * shipped with the server.
	 */
	private static final String SETTING_TEMPLATE_FILENAMES = "timeline.templates";
	private static final String FILE_TEMPLATE_FILENAMES = "templates/template-list.txt";
	private static final String FILE_TEMPLATE_HEADER = "#";
	
	private List<EventTemplate> templates = null;
	
	
	public TemplateManager()
	{
		this.templates = new Vector<EventTemplate>();
	}
	
	public void loadTemplates()
	{
		// A missing or unreadable list file is only printed. Names read before an IOException are
		// kept; with none, getTemplate returns null for every index.
		List<URL> filenames = new Vector<URL>();
		BufferedReader reader = null;
		String line;
		
		try
		{
			String setting = System.getProperty(TemplateManager.SETTING_TEMPLATE_FILENAMES);
			URL list = setting == null ? TemplateManager.class.getResource(TemplateManager.FILE_TEMPLATE_FILENAMES)
					: new File(setting).toURI().toURL();
			reader = open(list);
			line = null;
	
			while ((line = reader.readLine()) != null) 
			{
				filenames.add(new URL(list, line));
	
			}
	
		}
		catch (FileNotFoundException ex)
		{
			ex.printStackTrace();
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			try
			{
				if (reader != null)
					reader.close();
			}
			catch (IOException ex)
			{
				ex.printStackTrace();
			}
		}
		
		// now read all of the templates
		for (URL filename : filenames)
		{
			try 
			{
				EventTemplate template = readTemplateFile(filename);
				
				// place the template
				if (template != null)
					this.templates.add(template);
			}
			catch (FileNotFoundException ex)
			{
				ex.printStackTrace();
			}
			catch (IOException ex)
			{
				ex.printStackTrace();
			}
		}
	}

	// returns the template if one exists at i, else null is returned
	public EventTemplate getTemplate(int i)
	{
		EventTemplate template = null;
		
		if (i >= 0 && this.templates.size() > i)
		{
			template = this.templates.get(i);
		}
		
		return template;
	}
	
	/**
	 * Lines starting with "#" are header lines with the "#" dropped; any header past the fourth
	 * replaces exampleScenario. All other lines are joined into xml with no separator, so "<a>"
	 * and "</a>" become "<a></a>". Returns null with fewer than two header lines.
	 */
	private EventTemplate readTemplateFile(URL filename) throws FileNotFoundException, IOException
	{
		EventTemplate template = null;
		BufferedReader reader = open(filename);
		String line = null;
		
		try 
		{
			String title = null;
			String description = null;
			String exampleApp = null;
			String exampleScenario = null;
			String xml = new String();
			
			
			while ((line = reader.readLine()) != null) 
			{
				// header lines hold, in order, title, description, example app and example scenario
				if (line.startsWith(TemplateManager.FILE_TEMPLATE_HEADER))
				{
					// grab required elements
					if( title == null )
					{
						title = line.substring(1);
					}
					else if (description == null)
					{
						description = line.substring(1);
					}
					else if (exampleApp == null)
					{
						exampleApp = line.substring(1);
					}
					else
					{
						exampleScenario = line.substring(1);
					}
				}
				else
				{
					// store the XML text
					xml += line;
				}
			}
			
			// construct the return template if we have both a title and a description!
			if (title != null && description != null && xml != null)
			{
				template = new EventTemplate(title, description, exampleApp, exampleScenario, xml);
			}
		}
		finally
		{
			try
			{
				if (reader != null)
					reader.close();
			}
			catch (IOException ex)
			{
				ex.printStackTrace();
			}
		}
		
		return template;
	}
	
	private static BufferedReader open(URL url) throws IOException
	{
		return new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
	}
} // end class
