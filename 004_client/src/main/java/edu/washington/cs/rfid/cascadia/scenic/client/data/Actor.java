package edu.washington.cs.rfid.cascadia.scenic.client.data;

/**
 * This class represents a Actor.  As the top level class, <code>Actor</code>
 * only includes information that is common to all actors.  Individual types
 * of actors will require specific information that is not stored here.
 * <p>
 * A <code>Actor</code> is designed to be <i>immutable</i>.  While variables
 * are not declared as <code>final</code>, access is only provided by means
 * of <code>get()</code> methods.  The values are set only by the constructor.
 *
 */
public class Actor {

    /****************************************************************************/
    /*    Member variables                                                      */
    /****************************************************************************/

    /**
     * An identifier for this <code>Actor</code>
     */
    protected String id;

    /**
     * A number for this <code>Actor</code> 
     */
    protected int actorNum;

    /**
     * The name of this <code>Actor</code>
     */
    protected String name;

    /**
     * URL for an image representing this <code>Actor</code>.
     */
    protected String imgUrl;

    /**
     * Whether this Actor is just a template to be filled in or a literal instance.
     */
    protected boolean isVbl;

    /**
     * Nothing is checked; null values are stored as given. vbl is kept as isVbl and read back
     * through getIsVbl.
     */
    public Actor(String id, int num, String name, String url, boolean vbl) {
        this.id = id;
        this.actorNum = num;
        this.name = name;
        this.imgUrl = url;
        this.isVbl = vbl;
    }

    public String getId() {
        return this.id;
    }

    /**
     * GrammarEncoder uses this number, not getId, as the ScenicActor id.
     */
    public int getNum() {
        return this.actorNum;
    }

    public String getName() {
        return this.name;
    }

    public String getImgUrl() {
        return this.imgUrl;
    }

    public boolean getIsVbl() {
        return this.isVbl;
    }
}
