package edu.washington.cs.rfid.cascadia.scenic.client.ui.factory;

import com.allen_sauer.gwt.dnd.client.PickupDragController;

import edu.washington.cs.rfid.cascadia.scenic.client.data.Pair;
import edu.washington.cs.rfid.cascadia.scenic.client.grammar.ScenicActor;
import edu.washington.cs.rfid.cascadia.scenic.client.grammar.ScenicPrimitive;
import edu.washington.cs.rfid.cascadia.scenic.client.grammar.ScenicScene;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.Scene;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.ScenicToolbar;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.SequencePanel;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.widget.ActorWidget;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.widget.ConnectorHandleWidget;
import edu.washington.cs.rfid.cascadia.scenic.client.ui.widget.PrimitiveWidget;

import java.util.Vector;

/**
 * A factory for creating Scene objects.
 * 
 */
public class SceneFactory {
	// ----------------------------------------------------------------
	// CONSTANTS
	// ----------------------------------------------------------------
	// Size of the scene
	protected static final int WIDTH_SCENE = 350;
	protected static final int HEIGHT_SCENE = 340;
	// Heights of the positioning area and the info area of the scene
	protected static final int POSITIONING_HEIGHT = 240;
	protected static final int INFO_HEIGHT = 100;
	
	// ----------------------------------------------------------------
	// STATIC VARIABLES
	// ----------------------------------------------------------------
	// Number of scenes on the whole sequence
	protected static int sceneNum = 0;
	
	// ----------------------------------------------------------------
	// CLASS METHODS
	// ----------------------------------------------------------------
	public static Scene createScene(int id, SequencePanel sequence) {
		// Uses the given id as is and leaves sceneNum unchanged.
		return createScene(id, sequence, false);
	}
	public static Scene createScene(SequencePanel sequence) {
		return createScene(sceneNum++, sequence, false);
	}
	
	/**
	 * Create a scene that is used as a thumbnail.
	 * 
	 * @param id	the id of the scene
	 * @param sequence	the sequence that this scene is added to
	 * @return	the created Scene
	 */
	public static Scene createThumbnailScene(int id, SequencePanel sequence) {
		return createScene(id, sequence, true);
	}
	
	/**
	 * Create a scene that is used as a thumbnail.
	 * Note that this method will increase the number of scenes automatically.
	 * 
	 * @param sequence	the sequence that this scene is added to
	 * @return	the created Scene
	 */
	public static Scene createThumbnailScene(SequencePanel sequence) {
		return createScene(sceneNum++, sequence, true);
	}
	
	/**
	 * Every size is divided by THUMBNAIL_FACTOR and truncated for thumbnails: 350x340 becomes
	 * 100x97, with a positioning height of 68 and an info height of 28.
	 */
	private static Scene createScene(int id, SequencePanel sequence, boolean thumbnail) {
		int width = thumbnail 
			? (int) (WIDTH_SCENE / SequenceFactory.THUMBNAIL_FACTOR) 
			: WIDTH_SCENE;
		int height = thumbnail
			? (int) (HEIGHT_SCENE / SequenceFactory.THUMBNAIL_FACTOR)
			: HEIGHT_SCENE;
		int positioningHeight = thumbnail
			? (int) (POSITIONING_HEIGHT / SequenceFactory.THUMBNAIL_FACTOR)
			: POSITIONING_HEIGHT;
		int infoHeight = thumbnail
			? (int) (INFO_HEIGHT / SequenceFactory.THUMBNAIL_FACTOR)
			: INFO_HEIGHT;
		
		// The last argument is true only for full-size scenes.
		return new Scene(id, sequence, 
				width, height, positioningHeight, infoHeight, !thumbnail);
	}
	
	
	// Utility method
	/**
	 * Create a Scene Widget simply by the given ScenicScene, 
	 * not altering these two objects.
	 * Note that the elements of the created scenes will be 
	 * linked to corresponding Elements of the given ScenicScene,
	 * in the meantime, corresponding ScenicElements in ScenicScene are
	 * altered.
	 * 
	 * @param sceneBean the ScenicScene representing this Scene
	 * @param sequence the SequencePanel that this Scene is in
	 * @param draggable
	 * 			true to make corresponding Widgets of Actors and Primitives 
	 * 				draggable
	 * 			false the contrary
	 */
	public static Scene createScene(ScenicScene sceneBean,
			SequencePanel sequence, boolean draggable) {
		return createScene(sceneBean, sequence, draggable, false);
	}

	/**
	 * Do the same as {@link SceneFactory#createScene(ScenicScene, SequencePanel, boolean)}
	 * nothwithstanding the used widgets are thumbnails of those.
	 */
	public static Scene createThumbnailScene(ScenicScene sceneBean,
			SequencePanel sequence, boolean draggable) {
		return createScene(sceneBean, sequence, draggable, true);
	}
	
	/**
	 * Always takes a new id from sceneNum; the bean supplies no id.
	 */
	private static Scene createScene(ScenicScene sceneBean, 
			SequencePanel sequence, boolean draggable, boolean thumbnail) {
		Scene s = null;
		
		Vector<ScenicActor> sceneActors = sceneBean.getActors();
		Vector<ActorWidget> actorWidgets = new Vector<ActorWidget>();
		Vector<ScenicPrimitive> scenePrimitives = sceneBean.getPrimitives();
		Vector<PrimitiveWidget> primitiveWidgets = new Vector<PrimitiveWidget>();
		
		// create the Scene
		s = createScene(sceneNum++, sequence, thumbnail);
		
		// add ActorWidget to the Scene
		for (int j = 0; j < sceneActors.size(); j++) {
			ActorWidget aw = loadActor(sceneActors.get(j), s, draggable, thumbnail);
			if (aw != null) {
				actorWidgets.add(aw);
			} else {
				// remove this invalid actor bean from the scene's actor list
				sceneActors.remove(j);
				j--;
			}
		}
		
		// add PrimitiveWidget to the Scene
		for (int j = 0; j < scenePrimitives.size(); j++) {
			PrimitiveWidget pw = loadPrimitive(scenePrimitives.get(j), s, draggable, thumbnail);
			if (pw != null) {
				primitiveWidgets.add(pw);
			} else {
				// remove this invalid primitive bean from scene
				scenePrimitives.remove(j);
				j--;
			}
		}
		
		// add ConnectorHandleWidget
		for (int j = 0; j < scenePrimitives.size(); j++) {
			loadConnectors(scenePrimitives.get(j), 
					primitiveWidgets.get(j),
					actorWidgets, s);
		}
		
		return s;
	}
	/**
	 * Create and add an actor widget from a actor bean
	 * 
	 * @param sa
	 * @param s
	 * @param draggable
	 * @return	null if failed to load
	 */
	private static ActorWidget loadActor(ScenicActor sa, 
				Scene s, boolean draggable, boolean thumbnail) {
		ActorWidget aw = thumbnail 
			? ActorFactory.createThumbnailWidget(sa)
			: ActorFactory.createWidget(sa);
		if (aw != null) {
			// All draggable widgets share the toolbar's single drag controller.
			if (draggable) {
				PickupDragController dragCtrl =
					ScenicToolbar.getDragController();
				dragCtrl.makeDraggable(aw);
				dragCtrl.addDragHandler(aw.getDragHandler());
			}
			
			// link to the scene
			aw.setScene(s);
			
			// add to the scene
			int left = sa.getLeft();
			int top = sa.getTop();
			if (thumbnail) {
				// Scales the thumbnail icon size back up to an estimate of the full-size extent.
				// The centre is then kept while the icon shrinks: a 17-wide icon gives oldWidth
				// (int)(17*3.5)=59. With left 100, the centre is (int)((100+29)/3.5)=36, so the
				// new left is 36-17/2=28.
				int oldWidth = (int) (aw.getIconMaxWidth() 
						* SequenceFactory.THUMBNAIL_FACTOR);
				int oldHeight = (int) (aw.getIconMaxHeight()
						* SequenceFactory.THUMBNAIL_FACTOR);
				int newCenterX = (int) 
						((sa.getLeft() + oldWidth / 2) / SequenceFactory.THUMBNAIL_FACTOR);
				int newCenterY = (int) 
						((sa.getTop() + oldHeight / 2) / SequenceFactory.THUMBNAIL_FACTOR);
				left = newCenterX - aw.getIconMaxWidth() / 2;
				top = newCenterY - aw.getIconMaxHeight() / 2;
				
				// Keep the icons inside the left and top edges of the scene
				if (left < 0) {
					left = 0;
				} 
				if (top < 0) {
					top = 0;
				}
			}
				
			s.addActorWidget(aw, left, top);
			// If the actor is loaded as a thumbnail, do not show its label
			if (thumbnail) {
				aw.setLabelVisible(false);
			}
		}
		
		return aw;
	}
	
	/**
	 * Create and add a Primitive widget from a Primitive bean
	 * 
	 * @param sp
	 * @param s
	 * @return	null if failed to load
	 */
	private static PrimitiveWidget loadPrimitive(ScenicPrimitive sp, Scene s,
			boolean draggable, boolean thumbnail) {
		PrimitiveWidget pw = thumbnail
			? PrimitiveFactory.createThumbnailWidget(sp)
			: PrimitiveFactory.createWidget(sp);
		if (pw != null) {
			// draggable
			if (draggable) {
				PickupDragController dragCtrl =
					ScenicToolbar.getDragController();
				dragCtrl.makeDraggable(pw);
				dragCtrl.addDragHandler(pw.getDragHandler());
			}
			// link to the scene
			pw.setScene(s);
			
			// add to the scene
			int left = sp.getLeft();
			int top = sp.getTop();
			if (thumbnail) {
				// resize
				int oldWidth = (int) (pw.getIconMaxWidth() 
						* SequenceFactory.THUMBNAIL_FACTOR);
				int oldHeight = (int) (pw.getIconMaxHeight()
						* SequenceFactory.THUMBNAIL_FACTOR);
				int newCenterX = (int) 
						((sp.getLeft() + oldWidth / 2) / SequenceFactory.THUMBNAIL_FACTOR);
				int newCenterY = (int) 
						((sp.getTop() + oldHeight / 2) / SequenceFactory.THUMBNAIL_FACTOR);
				left = newCenterX - pw.getIconMaxWidth() / 2;
				top = newCenterY - pw.getIconMaxHeight() / 2;
				
				// Keeps the icons inside the left and top edges of the scene
				if (left < 0) {
					left = 0;
				} 
				if (top < 0) {
					top = 0;
				}
			}
			s.addPrimitiveWidget(pw, left, top);
			if (thumbnail) {
				pw.setLabelVisible(false);
			}
		}
		
		return pw;
	}
	
	/**
	 * Add the primitive widget to corresponding ActorWidgets
	 * @param sp
	 * @param pw
	 * @param actorWidgets
	 * @param s
	 */
	private static void loadConnectors(ScenicPrimitive sp, PrimitiveWidget pw,
			Vector<ActorWidget> actorWidgets, Scene s) {
		// An empty relation adds no connector handles.
		Vector<Pair<ScenicActor, ScenicActor>> pairs = sp.getRelation();
		Vector<ScenicActor> actorsIncluded = new Vector<ScenicActor>();
		for(Pair<ScenicActor, ScenicActor> pair : pairs) {
			ScenicActor a1 = pair.getOne();
			ScenicActor a2 = pair.getTwo();
			
			// collect relative actors
			boolean contains = false;
			for (ScenicActor a : actorsIncluded) {
				if (a.getId() == a1.getId() &&
						a.getName().equals(a1.getName())) {
					contains = true;
					break;
				}
			}
			if (!contains) {
				actorsIncluded.add(a1);
			}
			contains = false;
			for (ScenicActor a : actorsIncluded) {
				if (a.getId() == a2.getId() &&
						a.getName().equals(a2.getName())) {
					contains = true;
					break;
				}
			}
			if (!contains) {
				actorsIncluded.add(a2);
			}
		}
			
		Vector<ActorWidget> actorWidgetsIncluded = new Vector<ActorWidget>();
		for (ScenicActor a : actorsIncluded) {
			for (ActorWidget aw : actorWidgets) {
				// Widgets are matched to actors by name only. The contains check stops one widget
				// from being picked twice when names repeat.
				if (!actorWidgetsIncluded.contains(aw)) {
					if (a.getName().equals(
							aw.getActor().getName())) {
						actorWidgetsIncluded.add(aw);
						break;
					}
				}
			}
		}
			
		// add widget into correspond actors
		for (ActorWidget aw : actorWidgetsIncluded) {
			// Each handle is registered with the actor widget, the primitive widget and the scene,
			// so all three know about the same connector.
			ConnectorHandleWidget chw =
				new ConnectorHandleWidget(aw, pw,
					0, 0, 0, 0, false);
			aw.addConnectorHandle(chw);
			pw.addConnectorHandle(chw);
			s.addConnectorHandleWidget(chw);
		}
	}
}
