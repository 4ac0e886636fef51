package edu.washington.cs.rfid.cascadia.scenic.client.ui;

import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.VerticalPanel;

public class TimeConstraintsPanel extends HorizontalPanel {
  
  // the style names for the panel and its list boxes
  protected final static String STYLE_PANEL = "timeConstraintsPanel";
  protected final static String STYLE_BOX = "timeConstraintsBox";
  
  /**
   * 48 half-hour labels starting at midnight, so index k is k*30 minutes past midnight. For
   * example, index 19 is "9:30a".
   */
  protected final static String[] TIMES = new String[]{
    "12a", "12:30a", "1a", "1:30a", "2a", "2:30a", "3a", "3:30a", "4a", "4:30a", "5a", "5:30a",
    "6a", "6:30a", "7a", "7:30a", "8a", "8:30a", "9a", "9:30a", "10a", "10:30a", "11a", "11:30a",
    "12p", "12:30p", "1p", "1:30p", "2p", "2:30p", "3p", "3:30p", "4p", "4:30p", "5p", "5:30p",
    "6p", "6:30p", "7p", "7:30p", "8p", "8:30p", "9p", "9:30p", "10p", "10:30p", "11p", "11:30p"
  };
  /**
   * setDays matches against these exact labels.
   */
  protected final static String[] DAYS = new String[]{
	"Weekdays", "Weekends", "M,W,F", "T,R"
  };
  
  protected ListBox fromBox;
  protected ListBox toBox;
  protected ListBox daysBox;
  
  public TimeConstraintsPanel() {
	super();
	// Both time boxes get the same TIMES list, so an index means the same time in each. Nothing
	// checks that the from time precedes the to time.
	this.fromBox = new ListBox();
	this.fromBox.setStyleName(STYLE_BOX);
	this.toBox = new ListBox();
	this.toBox.setStyleName(STYLE_BOX);
	this.daysBox = new ListBox();
	this.daysBox.setStyleName(STYLE_BOX);
	for(int i = 0; i < TIMES.length; i++) {
	  this.fromBox.addItem(TIMES[i]);
	  this.toBox.addItem(TIMES[i]);
	}
	for(int i = 0; i < DAYS.length; i++) {
	  this.daysBox.addItem(DAYS[i]);
	}
    add(createBoxPanel());
    setStyleName(STYLE_PANEL);
  }
  
  /**
   * Lays out the labelled from, to and days list boxes.
   * 
   * @return the panel containing the list boxes
   */
  private VerticalPanel createBoxPanel() {
    VerticalPanel vp = new VerticalPanel();
    HorizontalPanel top = new HorizontalPanel();
    top.setHorizontalAlignment(HorizontalPanel.ALIGN_LEFT);
    // The non-breaking spaces indent the labels, since HTML collapses ordinary spaces.
    HTML from = new HTML("&nbsp;&nbsp;&nbsp;From:&nbsp;");
    from.setStyleName(STYLE_BOX);
    top.add(from);
    top.add(fromBox);
    top.add(new HTML("&nbsp;&nbsp;"));
    HTML to = new HTML("To:&nbsp;");
    to.setStyleName(STYLE_BOX);
    top.add(to);
    top.add(toBox);
    HorizontalPanel bot = new HorizontalPanel();
    bot.setHorizontalAlignment(HorizontalPanel.ALIGN_LEFT);
    HTML days = new HTML("&nbsp;&nbsp;&nbsp;Days:&nbsp;");
    days.setStyleName(STYLE_BOX);
    bot.add(days);
    bot.add(daysBox);
    vp.setHorizontalAlignment(HorizontalPanel.ALIGN_LEFT);
    HTML spacer = new HTML("");
    spacer.setHeight("10px");
    vp.add(spacer);
    vp.add(top);
    vp.add(new HTML("&nbsp;"));
    vp.add(bot);
    return vp;
  }
  
  /**
   * Sets the from time string for the time panel.
   * 
   * @param time the from time string
   */
  public void setFromTime(String time) {
    // Stays -1 when no label matches. This includes a null time, so the selection is left
    // unchanged.
    int idx = -1;
    int count = fromBox.getItemCount();
    for(int i = 0; i < count; i++) {
      // The match is exact and case-sensitive against the item text.
      if(fromBox.getItemText(i).equals(time)) {
        idx = i;
        break;
      }
    }
    if(idx >= 0) {
      fromBox.setSelectedIndex(idx);
    }
  }
  
  /**
   * Sets the to time string for the time panel. The string must be one of the ones in TIMES,
   * otherwise nothing happens.
   * 
   * @param time the to time string
   */
  public void setToTime(String time) {
    int idx = -1;
    int count = toBox.getItemCount();
    for(int i = 0; i < count; i++) {
      if(toBox.getItemText(i).equals(time)) {
        idx = i;
        break;
      }
    }
    if(idx >= 0) {
      toBox.setSelectedIndex(idx);
    }
  }
  
  /**
   * Sets the days for the time panel using a string. If the string is not one of the
   * ones in DAYS, nothing happens.
   * 
   * @param time The days string in requried format.
   */
  public void setDays(String time) {
	int idx = -1;
	int count = daysBox.getItemCount();
	for (int i = 0; i < count; i++) {
		if (daysBox.getItemText(i).equals(time)) {
			idx = i;
			break;
		}
	}
	if (idx >= 0) {
		daysBox.setSelectedIndex(idx);
	}
  }
  
  /**
   * Gets the from time string for the time panel.
   * 
   * @return the from time string
   */
  public String getFromTime() {
    // addItem(text) stores the text as the item's value, so this returns the label. That keeps it
    // usable with setFromTime.
    return fromBox.getValue(fromBox.getSelectedIndex());
  }
  
  /**
   * Gets the to time string for the time panel.
   * 
   * @return the to time string
   */
  public String getToTime() {
    return toBox.getValue(toBox.getSelectedIndex());
  }
  
  /**
   * Gets the daysBox's selected item. 
   * 
   * @return The selected item of the daysBox as a string.
   */
  public String getDays() {
    return daysBox.getValue(daysBox.getSelectedIndex());
  }
  
}
