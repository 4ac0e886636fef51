/*
 * Editor widget for the outside primitive, which relates actor widgets to exactly one place widget
 * through its connector handles. Target checks, validity and description each scan the connector
 * vector and treat PlaceWidget apart from other ActorWidgets. It adds no property of its own, only
 * its title and fixed description panel.
 */
package edu.washington.cs.rfid.cascadia.scenic.client.ui.widget;

import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;

import edu.washington.cs.rfid.cascadia.scenic.client.data.Outside;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.LabeledIcon;

import java.util.Vector;

public class OutsideWidget extends PrimitiveWidget {
	protected static final String PROPERTIES_TITLE = 
		"<b>&nbsp;&nbsp;Outside Primitive Properties</b>";
		
	public OutsideWidget(LabeledIcon lblIco, Outside primitive) {
		super(lblIco, primitive);
		// The title must be set before buildPropertiesContent reads it.
		propTitle = new HTML(PROPERTIES_TITLE);
		buildPropertiesContent();
		propDialog.setContent(propContent);
	}
	public OutsideWidget(LabeledIcon lblIco, Outside primitive, 
			Vector<ConnectorHandleWidget> connectors)
	{
		this(lblIco, primitive);
		// Replaces the connectors after the dialog is built; the caller's vector is shared, not
		// copied.
		this.connectors = connectors;
	}
	
	@Override
	public IconWidget cloneWidget() {
		LabeledIcon newIco = new LabeledIcon(
				new Image(lblIco.img.getUrl()),
		    	lblIco.defaultImg,
				new HTML(lblIco.label.getHTML()), false);
		// A shallow copy: the handle widgets stay shared, and no other property needs copying.
		Vector<ConnectorHandleWidget> connectorClone = (Vector<ConnectorHandleWidget>)connectors.clone();
		return new OutsideWidget(newIco, (Outside)primitive, connectorClone);
	}

	@Override
	public boolean checkPotentialTarget(IconWidget w) {
		boolean targetOk = false;
		// only connectable to Actor Widget
		if(w instanceof ActorWidget) {
			// With no connectors yet, any actor, place or not, is accepted.
			if(connectors.size() != 0) {
				boolean hasPlace = false;
				for(ConnectorHandleWidget connector : connectors) {
					if(connector.actorWidget != null &&
						connector.actorWidget instanceof PlaceWidget) 
					{
							hasPlace = true;
							break;
					}
				}
				if(!hasPlace) {
					targetOk = true;
				}
				else if(!(w instanceof PlaceWidget)) {
					targetOk = true;
				}
			}
			else {
				targetOk = true;
			}
		}
		if(super.checkPotentialTarget(w) && targetOk) {
			return true;
		}
		return false;
	}

	@Override
	public String getPrimitiveDescription() {
		// Stays empty unless a Place and at least one other actor are linked. If several Places
		// are linked, the last one wins. For example, actors A, B and place Hall give "A and B are
		// outside Hall."
		String desc = new String();
		// get the name of the place
		String placeName = null;
		Vector<String> actorNames = new Vector<String>();
		for(ConnectorHandleWidget connector : connectors) {
			if(connector.actorWidget != null) {
				if(connector.actorWidget instanceof PlaceWidget) {
					placeName = connector.actorWidget.actor.getName();
				}
				else {
					actorNames.add(connector.actorWidget.actor.getName());
				}
			}
		}
		// we have place and actor, so make description
		if(placeName != null && actorNames.size() > 0) {
			// the description is wrapped in quotes
			desc = "\"";
			if(1 == actorNames.size()) {
				// One actor gives "A is outside Hall."; four give "A, B, C, and D are outside
				// Hall.".
				desc += actorNames.get(0) + " is outside ";
			}
			else if(2 == actorNames.size()) {
				desc += actorNames.get(0) + " and " + 
						actorNames.get(1) + " are outside ";
			}
			else {
				for(int i = 0; i < (actorNames.size() - 1); i++) {
					desc += actorNames.get(i) + ", ";
				}
				desc += "and " + actorNames.get(actorNames.size() - 1) + 
						" are outside ";
			}
			desc += placeName + ".\"";
		}
		return desc;
	}
	
	@Override
	public boolean isValid() {
		boolean valid = false;
		// check if there is only 1 Place
		int places = 0;
		// check for having a Place
		for(ConnectorHandleWidget connector : connectors) {
			// instanceof is false for a null actorWidget, so handles with nothing attached don't
			// count as places, though they do count toward the size.
			if(connector.actorWidget instanceof PlaceWidget) {
				places++;
			}
		}
		// Place plus actor is valid. Two places plus an actor is invalid, and so is a lone place,
		// since the size is only one.
		if(places == 1 && connectors.size() > 1) {
			valid = true;
		}
		return valid;
	}

	
	@Override
	protected void buildPropertiesDescription() {
		propDescriptionPanel = new HorizontalPanel();
		propDescription = new HTML("&quot;X is outside Y&quot;");
		HorizontalPanel descContainer = new HorizontalPanel();
		descContainer.add(propDescription);
		propDescriptionPanel.setWidth("300px");
		propDescriptionPanel.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);
		propDescriptionPanel.add(descContainer);
	}

}
