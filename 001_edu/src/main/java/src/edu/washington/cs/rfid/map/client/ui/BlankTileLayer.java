package src.edu.washington.cs.rfid.map.client.ui;

import unnamed.CopyrightCollection;
import unnamed.Point;
import unnamed.TileLayer;

/**
 * Simple skeleton class for dumping the contents of the tile layer and displaying a plain background - for giant floor plan overlays
 *
 */
public class BlankTileLayer extends TileLayer {

    public BlankTileLayer(CopyrightCollection copyrights,
            int minResolution, int maxResolution) {
        super();
    }

    /**
     * Zero opacity keeps every tile invisible, so only the plain background shows beneath floor
     * plan overlays.
     */
    @Override
    public double getOpacity() {
        return 0;
    }

    /**
     * No tile is fetched: every tile position and zoom level yields null.
     */
    @Override
    public String getTileURL(Point tile, int zoomLevel) {
        return null;
    }

    @Override
    public boolean isPng() {
        return false;
    }

}
