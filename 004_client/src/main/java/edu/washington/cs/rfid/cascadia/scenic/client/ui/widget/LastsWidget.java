/*
 * Icon for a lasts primitive whose properties dialog adds a duration text box, in minutes, between
 * the description and the buttons. buildPropertiesContent, overridden here, creates that box, so
 * it exists once the constructor returns, and cloneWidget relies on this to copy its text. The
 * Save and Apply handlers check that the box parses as a double before calling
 * applyPropertiesChanges; on failure they alert the user and empty the box.
 */
package edu.washington.cs.rfid.cascadia.scenic.client.ui.widget;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.TextBoxBase;
import com.google.gwt.user.client.ui.VerticalPanel;

import edu.washington.cs.rfid.cascadia.scenic.client.data.Lasts;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.LabeledIcon;

import java.util.Vector;

public class LastsWidget extends PrimitiveWidget {
	protected static final String PROPERTIES_TITLE = 
		"<b>&nbsp;&nbsp;Last Primitive Properties</b>";
	/**
	 * Text put in the duration box when it is built, so every new widget starts at 5.
	 */
	protected static final String PROPERTIES_DEFAULT_DISTANCE = "5";
	protected static final int PROPERTIES_DURATION_BOX_LENGTH = 4;
	// text shown before and after the duration box
	protected static final String PROPERTIES_DURATION_BOX_PREFIX = "At least&nbsp;&nbsp;";
	protected static final String PROPERTIES_DURATION_BOX_SUFFIX = "&nbsp;&nbsp;minutes";
	// variables
	protected HorizontalPanel durationBoxPanel;
	protected TextBox durationPropertyBox;

	public LastsWidget(LabeledIcon lblIco, Lasts primitive) {
		super(lblIco, primitive);
		// Set before buildPropertiesContent so the title panel uses this title.
		propTitle = new HTML(PROPERTIES_TITLE);
		buildPropertiesContent();
		propDialog.setContent(propContent);
	}
	
	public LastsWidget(LabeledIcon lblIco, Lasts primitive,
			Vector<ConnectorHandleWidget> connectors)
	{
		this(lblIco, primitive);
		// Shares the caller's connector vector rather than copying it.
		this.connectors = connectors;
	}
	
	@Override
	public IconWidget cloneWidget() {
		LabeledIcon newIco = new LabeledIcon(
				new Image(lblIco.img.getUrl()),
		    	lblIco.defaultImg,
				new HTML(lblIco.label.getHTML()), false);
		// Shallow copy: same handle objects, and the new widget gets the same Lasts primitive.
		Vector<ConnectorHandleWidget> connectorClone = (Vector<ConnectorHandleWidget>)connectors.clone();
		LastsWidget newWidget = new LastsWidget(newIco, (Lasts)primitive, connectorClone);
		// The new widget's box holds the default from its own construction, so the current text is
		// copied over it.
		newWidget.durationPropertyBox.setText(durationPropertyBox.getText());
		return newWidget;
	}
	
	/**
	 * Every panel is built before being added; the order is title, description, duration box,
	 * buttons, with a blank line between each.
	 */
	@Override
	protected void buildPropertiesContent() {
		// make a Main Content panel
		HorizontalPanel titlePanel = new HorizontalPanel();
		// add title to content panel
		titlePanel.add(propTitle);	
		// make description panel
		buildPropertiesDescription();
		// build duration property panel
		buildDurationBoxPanel();
		// create button panel
		buildPropertiesButtons();		
		// build the main content panel and add these panels
		propContent = new VerticalPanel();
		propContent.add(titlePanel);
		propContent.add(new HTML("<br>&nbsp;"));
		propContent.add(propDescriptionPanel);
		propContent.add(new HTML("<br>&nbsp;"));
		propContent.add(durationBoxPanel);
		propContent.add(new HTML("<br>&nbsp;"));
		propContent.add(buttonPanel);
	}
	
	@Override
	protected void buildPropertiesDescription(){
		propDescriptionPanel = new HorizontalPanel();
		propDescription = new HTML("&quot;This scene lasts for X minutes&quot;");
		HorizontalPanel descContainer = new HorizontalPanel();
		descContainer.add(propDescription);
		propDescriptionPanel.setWidth("300px");
		propDescriptionPanel.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);
		propDescriptionPanel.add(descContainer);
	}
	
	protected void buildDurationBoxPanel() {
		durationBoxPanel = new HorizontalPanel();
		durationPropertyBox = new TextBox();
		durationPropertyBox.setText(PROPERTIES_DEFAULT_DISTANCE);
		// The box shows four characters with the text aligned right.
		durationPropertyBox.setVisibleLength(PROPERTIES_DURATION_BOX_LENGTH);
		durationPropertyBox.setTextAlignment(TextBoxBase.ALIGN_RIGHT);
		// container will have title + box
		HorizontalPanel boxContainer = new HorizontalPanel();
		boxContainer.add(new HTML("&nbsp;&nbsp;"));
		boxContainer.add(new HTML(PROPERTIES_DURATION_BOX_PREFIX));
		boxContainer.add(durationPropertyBox);
		boxContainer.add(new HTML(PROPERTIES_DURATION_BOX_SUFFIX));
		// add box to content panel
		durationBoxPanel.setWidth("300px");
		durationBoxPanel.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);
		durationBoxPanel.add(boxContainer);
	}
	
	// save and apply only accept a numeric duration
	@Override
	protected void createPropertiesButtons() {
		// On an invalid duration the dialog stays open with the box emptied; Save closes it only
		// after a successful apply.
		saveButton = new Button(BUTTON_SAVE_TXT,
				new ClickHandler() {

					@Override
					public void onClick(ClickEvent event) {
						if(checkDistanceProperty()) {
							applyPropertiesChanges();
							propDialog.close();
						}
						else {
							Window.alert("You must specify a numeric duration in minutes!");
							durationPropertyBox.setText("");
						}
					}
		});
		cancelButton = new Button(BUTTON_CANCEL_TXT,
				new ClickHandler() {

					@Override
					public void onClick(ClickEvent event) {
						propDialog.close();
					}

		});
		// Runs the same check as Save but leaves the dialog open after applying.
		applyButton = new Button(BUTTON_APPLY_TXT,
				new ClickHandler() {
					@Override
					public void onClick(ClickEvent event) {
						if(checkDistanceProperty()) {
							applyPropertiesChanges();
						}
						else {
							Window.alert("You must specify a numeric duration in minutes!");
							durationPropertyBox.setText("");
						}
					}

		});
	}
	
	// check the min duration is a double; 0 is allowed
	protected boolean checkDistanceProperty() {
		// For example, "2.5" and "0" pass, while "abc" or an empty box throw NumberFormatException
		// and fail; null text is rejected as well.
		boolean valid = true;
		String txt = durationPropertyBox.getText();
		if(txt != null) {
			try {
				Double.parseDouble(txt);
			} catch(NumberFormatException e) {
				valid = false;
			}
		}
		else {
			valid = false;
		}
		return valid;
	}
}
