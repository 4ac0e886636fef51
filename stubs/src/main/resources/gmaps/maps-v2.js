/*
 * Stand-in for the Google Maps JavaScript API v2 (not reachable from this project's machines).
 * It defines the globals that the gwt-maps 1.0.4 binding calls and draws, in plain DOM, the
 * current map type's tiles, markers (as images) and polylines (as SVG), so that a person sees
 * the map's overlays. It draws no map imagery of its own: the built-in map types paint plain
 * colours, and custom tile layers show the images their getTileUrl names.
 */
(function (w) {
  var TILE = 256, EARTH_RADIUS = 6378137;

  // ---- geometry --------------------------------------------------------------------------
  function GLatLng(lat, lng, unbounded) {
    this.y = unbounded ? lat : Math.max(-90, Math.min(90, lat));
    this.x = unbounded ? lng : ((lng + 180) % 360 + 360) % 360 - 180;
  }
  GLatLng.prototype = {
    lat: function () { return this.y; },
    lng: function () { return this.x; },
    latRadians: function () { return this.y * Math.PI / 180; },
    lngRadians: function () { return this.x * Math.PI / 180; },
    equals: function (o) { return !!o && o.y === this.y && o.x === this.x; },
    // great-circle distance in metres
    distanceFrom: function (o, radius) {
      var a = this.latRadians(), b = o.latRadians(), dl = o.lngRadians() - this.lngRadians();
      var h = Math.pow(Math.sin((b - a) / 2), 2) + Math.cos(a) * Math.cos(b) * Math.pow(Math.sin(dl / 2), 2);
      return 2 * (radius || EARTH_RADIUS) * Math.asin(Math.min(1, Math.sqrt(h)));
    },
    toUrlValue: function (p) { p = p === undefined ? 6 : p; return this.y.toFixed(p) + "," + this.x.toFixed(p); },
    toString: function () { return "(" + this.y + ", " + this.x + ")"; }
  };
  GLatLng.fromUrlValue = function (s) { var v = s.split(","); return new GLatLng(+v[0], +v[1]); };

  function GPoint(x, y) { this.x = x; this.y = y; }
  GPoint.prototype.equals = function (o) { return !!o && o.x === this.x && o.y === this.y; };
  GPoint.prototype.toString = function () { return "(" + this.x + ", " + this.y + ")"; };
  function GSize(width, height) { this.width = width; this.height = height; }
  GSize.prototype.equals = function (o) { return !!o && o.width === this.width && o.height === this.height; };

  function GMercatorProjection(zoomLevels) { this.zoomLevels = zoomLevels; }
  GMercatorProjection.prototype = {
    fromLatLngToPixel: function (ll, zoom) {
      var size = TILE * Math.pow(2, zoom), s = Math.sin(ll.latRadians());
      s = Math.max(-0.9999, Math.min(0.9999, s));
      return new GPoint(Math.round((ll.lng() + 180) / 360 * size),
          Math.round((0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * size));
    },
    fromPixelToLatLng: function (p, zoom, unbounded) {
      var size = TILE * Math.pow(2, zoom), n = Math.PI - 2 * Math.PI * p.y / size;
      return new GLatLng(180 / Math.PI * Math.atan(Math.sinh(n)), p.x / size * 360 - 180, unbounded);
    },
    getWrapWidth: function (zoom) { return TILE * Math.pow(2, zoom); },
    tileCheckRange: function (tile, zoom, tileSize) { return true; }
  };

  // ---- events ----------------------------------------------------------------------------
  var GEvent = {
    addListener: function (src, name, fn) {
      var all = src.__listeners || (src.__listeners = {});
      var h = { src: src, name: name, fn: fn };
      (all[name] || (all[name] = [])).push(h);
      return h;
    },
    removeListener: function (h) {
      var l = h && h.src.__listeners && h.src.__listeners[h.name];
      if (l) { var i = l.indexOf(h); if (i >= 0) { l.splice(i, 1); } }
    },
    clearListeners: function (src, name) { if (src.__listeners) { delete src.__listeners[name]; } },
    clearInstanceListeners: function (src) { src.__listeners = {}; },
    trigger: function (src, name) {
      var args = Array.prototype.slice.call(arguments, 2);
      var l = src.__listeners && src.__listeners[name];
      if (l) { l.slice().forEach(function (h) { h.fn.apply(src, args); }); }
    }
  };

  // ---- tile layers and map types ---------------------------------------------------------
  function GCopyrightCollection(prefix) { this.prefix = prefix || ""; this.copyrights = []; }
  GCopyrightCollection.prototype = {
    addCopyright: function (c) { this.copyrights.push(c); GEvent.trigger(this, "newcopyright", c); },
    getCopyrights: function () { return this.copyrights.map(function (c) { return c.text; }); },
    getCopyrightNotice: function () { return this.prefix; }
  };

  function GTileLayer(copyrights, minResolution, maxResolution) {
    this.copyrights = copyrights; this.minRes = minResolution || 0; this.maxRes = maxResolution || 23;
  }
  GTileLayer.prototype = {
    minResolution: function () { return this.minRes; },
    maxResolution: function () { return this.maxRes; },
    // the built-in layers have no imagery: they paint this.color instead
    getTileUrl: function (tile, zoom) { return null; },
    isPng: function () { return false; },
    getOpacity: function () { return 1; },
    getCopyright: function () { return this.copyrights; }
  };
  function colorLayer(color, opacity) {
    var l = new GTileLayer(new GCopyrightCollection(""), 0, 19);
    l.color = color; l.getOpacity = function () { return opacity; };
    return l;
  }

  function GMapType(layers, projection, name, opts) {
    this.layers = layers; this.projection = projection; this.name = name; this.opts = opts || {};
  }
  GMapType.prototype = {
    getTileLayers: function () { return this.layers; },
    getProjection: function () { return this.projection; },
    getName: function (shortName) { return (shortName && this.opts.shortName) || this.name; },
    getAlt: function () { return this.opts.alt || ""; },
    getMinimumResolution: function () { return Math.min.apply(null, this.layers.map(function (l) { return l.minResolution(); })); },
    getMaximumResolution: function () { return Math.max.apply(null, this.layers.map(function (l) { return l.maxResolution(); })); },
    getTileSize: function () { return TILE; },
    getTextColor: function () { return this.opts.textColor || "black"; },
    getLinkColor: function () { return this.opts.linkColor || "#7777cc"; },
    getErrorMessage: function () { return this.opts.errorMessage || ""; },
    getUrlArg: function () { return this.opts.urlArg || ""; },
    getCopyrights: function () { return []; }
  };
  function builtIn(name, layers) { return new GMapType(layers, new GMercatorProjection(20), name); }
  var normal = builtIn("Map", [colorLayer("#efe9e1", 1)]);
  var satellite = builtIn("Satellite", [colorLayer("#4a5a48", 1)]);
  var hybrid = builtIn("Hybrid", [satellite.layers[0], colorLayer("#ffffff", 0)]);

  // ---- overlays --------------------------------------------------------------------------
  function GOverlay() {}
  GOverlay.getZIndex = function (lat) { return Math.round(-lat * 100000); };
  GOverlay.prototype = { initialize: function (map) {}, redraw: function (force) {}, remove: function () {},
    copy: function () { return new GOverlay(); } };
  function subclass(ctor) { ctor.prototype = new GOverlay(); ctor.prototype.constructor = ctor; return ctor; }

  function GIcon(copy, image) {
    if (copy) { for (var k in copy) { if (copy.hasOwnProperty(k)) { this[k] = copy[k]; } } }
    if (image) { this.image = image; }
  }
  var G_DEFAULT_ICON = new GIcon(null, "data:image/svg+xml," + encodeURIComponent(
      '<svg xmlns="http://www.w3.org/2000/svg" width="20" height="34"><path d="M10 33L1 12a9 9 0 1 1 18 0z" fill="#e44"/></svg>'));
  G_DEFAULT_ICON.iconSize = new GSize(20, 34);
  G_DEFAULT_ICON.iconAnchor = new GPoint(9, 34);

  var GMarker = subclass(function (latlng, opts) {
    this.latlng = latlng; this.opts = opts || {}; this.icon = this.opts.icon || G_DEFAULT_ICON; this.hidden = false;
  });
  var mp = GMarker.prototype;
  mp.initialize = function (map) {
    var m = this, img = document.createElement("img");
    m.map = map; m.img = img;
    img.className = "gmap-marker";
    img.src = m.icon.image;
    img.title = m.opts.title || "";
    img.style.position = "absolute";
    img.style.cursor = "pointer";
    if (m.icon.iconSize) { img.style.width = m.icon.iconSize.width + "px"; img.style.height = m.icon.iconSize.height + "px"; }
    img.onclick = function (e) {
      e.stopPropagation();
      GEvent.trigger(m, "click", m.latlng);
      GEvent.trigger(map, "click", m, m.latlng);
    };
    map.markerPane.appendChild(img);
  };
  mp.redraw = function (force) {
    var p = this.map.fromLatLngToDivPixel(this.latlng), a = this.icon.iconAnchor || new GPoint(0, 0);
    this.img.style.left = (p.x - a.x) + "px";
    this.img.style.top = (p.y - a.y) + "px";
    this.img.style.zIndex = GOverlay.getZIndex(this.latlng.lat());
    this.img.style.display = this.hidden ? "none" : "";
  };
  mp.remove = function () { if (this.img) { this.img.parentNode.removeChild(this.img); this.img = null; } GEvent.trigger(this, "remove"); };
  mp.copy = function () { return new GMarker(this.latlng, this.opts); };
  mp.getLatLng = mp.getPoint = function () { return this.latlng; };
  mp.setLatLng = mp.setPoint = function (ll) { this.latlng = ll; if (this.img) { this.redraw(true); } };
  mp.getIcon = function () { return this.icon; };
  mp.getTitle = function () { return this.opts.title; };
  mp.setImage = function (url) { this.icon.image = url; if (this.img) { this.img.src = url; } };
  mp.hide = function () { this.hidden = true; if (this.img) { this.redraw(true); } GEvent.trigger(this, "visibilitychanged", false); };
  mp.show = function () { this.hidden = false; if (this.img) { this.redraw(true); } GEvent.trigger(this, "visibilitychanged", true); };
  mp.isHidden = function () { return this.hidden; };
  mp.draggable = mp.draggingEnabled = function () { return false; };
  mp.enableDragging = mp.disableDragging = function () {};

  var SVG = "http://www.w3.org/2000/svg";
  var GPolyline = subclass(function (points, color, weight, opacity, opts) {
    this.points = points; this.color = color || "#0000ff"; this.weight = weight || 5;
    this.opacity = opacity === undefined ? 0.45 : opacity; this.opts = opts || {}; this.hidden = false;
  });
  var pp = GPolyline.prototype;
  pp.initialize = function (map) {
    this.map = map;
    this.line = document.createElementNS(SVG, "polyline");
    this.line.setAttribute("class", "gmap-polyline");
    this.line.setAttribute("fill", "none");
    this.line.setAttribute("stroke", this.color);
    this.line.setAttribute("stroke-width", this.weight);
    this.line.setAttribute("stroke-opacity", this.opacity);
    map.svg.appendChild(this.line);
  };
  pp.redraw = function (force) {
    var map = this.map;
    this.line.setAttribute("points", this.points.map(function (ll) {
      var p = map.fromLatLngToDivPixel(ll); return p.x + "," + p.y;
    }).join(" "));
    this.line.style.display = this.hidden ? "none" : "";
  };
  pp.remove = function () { if (this.line) { this.line.parentNode.removeChild(this.line); this.line = null; } GEvent.trigger(this, "remove"); };
  pp.copy = function () { return new GPolyline(this.points, this.color, this.weight, this.opacity, this.opts); };
  pp.getVertexCount = function () { return this.points.length; };
  pp.getVertex = function (i) { return this.points[i]; };
  pp.getLength = function () {
    var d = 0; for (var i = 1; i < this.points.length; i++) { d += this.points[i - 1].distanceFrom(this.points[i]); } return d;
  };
  pp.hide = function () { this.hidden = true; if (this.line) { this.redraw(true); } };
  pp.show = function () { this.hidden = false; if (this.line) { this.redraw(true); } };
  pp.isHidden = function () { return this.hidden; };

  // the binding only tests overlays against these types
  var GGroundOverlay = subclass(function (image, bounds) { this.image = image; this.bounds = bounds; });
  var GGeoXml = subclass(function (url) { this.url = url; });
  var GPolygon = subclass(function (points) { this.points = points; });
  var GTileLayerOverlay = subclass(function (layer) { this.layer = layer; });
  var GTrafficOverlay = subclass(function () {});

  // ---- controls --------------------------------------------------------------------------
  var G_ANCHOR_TOP_RIGHT = 0, G_ANCHOR_TOP_LEFT = 1, G_ANCHOR_BOTTOM_RIGHT = 2, G_ANCHOR_BOTTOM_LEFT = 3;
  function GControlPosition(anchor, offset) { this.anchor = anchor; this.offset = offset || new GSize(0, 0); }
  function GControl(printable, selectable) { this.isPrintable = !!printable; this.isSelectable = !!selectable; }
  GControl.prototype = {
    printable: function () { return this.isPrintable; },
    selectable: function () { return this.isSelectable; },
    initialize: function (map) { return document.createElement("div"); },
    getDefaultPosition: function () { return new GControlPosition(G_ANCHOR_TOP_LEFT, new GSize(7, 7)); }
  };
  // zoom in and out buttons
  function GLargeMapControl() {}
  GLargeMapControl.prototype = new GControl(true, false);
  GLargeMapControl.prototype.initialize = function (map) {
    var div = document.createElement("div");
    div.className = "gmap-zoom";
    [["+", "zoomIn"], ["\u2212", "zoomOut"]].forEach(function (b) {
      var btn = document.createElement("button");
      btn.textContent = b[0];
      btn.style.cssText = "display:block;width:24px;height:24px;margin-bottom:2px";
      btn.onclick = function (e) { e.stopPropagation(); map[b[1]](); };
      div.appendChild(btn);
    });
    map.container.appendChild(div);
    return div;
  };

  // ---- the map ---------------------------------------------------------------------------
  function GMap2(container, opts) {
    var map = this;
    map.container = container;
    map.opts = opts || {};
    map.mapTypes = (map.opts.mapTypes || [normal, satellite, hybrid]).slice();
    map.mapType = map.mapTypes[0];
    map.overlays = [];
    map.controls = [];
    map.zoom = 0;
    map.center = new GLatLng(0, 0);
    map.flags = { dragging: true, infoWindow: true, doubleClickZoom: false, continuousZoom: false,
      scrollWheelZoom: false, pinchToZoom: false, googleBar: false };
    container.style.position = "relative";
    container.style.overflow = "hidden";
    container.style.backgroundColor = "#e5e3df";
    map.pane = div(container, "gmap-pane");
    map.tilePane = div(map.pane, "gmap-tiles");
    map.svg = document.createElementNS(SVG, "svg");
    map.svg.setAttribute("class", "gmap-lines");
    map.svg.style.cssText = "position:absolute;left:0;top:0;overflow:visible;pointer-events:none";
    map.svg.setAttribute("width", "1");
    map.svg.setAttribute("height", "1");
    map.pane.appendChild(map.svg);
    map.markerPane = div(map.pane, "gmap-markers");
    map.markerPane.style.zIndex = 1;
    map.copyright = div(container, "gmap-copyright");
    map.copyright.style.cssText = "position:absolute;right:3px;bottom:2px;font:10px sans-serif;color:#444;z-index:2";
    map.infoWindow = new GInfoWindow(map);
    initDragging(map);
  }
  function div(parent, cls) {
    var d = document.createElement("div");
    d.className = cls;
    d.style.position = "absolute"; d.style.left = "0"; d.style.top = "0";
    parent.appendChild(d);
    return d;
  }
  function initDragging(map) {
    var start = null, moved = false;
    map.container.addEventListener("mousedown", function (e) {
      if (map.flags.dragging && e.target.tagName !== "BUTTON" && e.target.tagName !== "SELECT") {
        start = { x: e.clientX, y: e.clientY, c: map.centerPixel() }; moved = false;
      }
    });
    w.addEventListener("mousemove", function (e) {
      if (!start) { return; }
      var dx = e.clientX - start.x, dy = e.clientY - start.y;
      if (Math.abs(dx) + Math.abs(dy) > 2) { moved = true; }
      map.center = map.projection().fromPixelToLatLng(new GPoint(start.c.x - dx, start.c.y - dy), map.zoom);
      map.draw();
    });
    w.addEventListener("mouseup", function () { if (start && moved) { GEvent.trigger(map, "moveend"); } start = null; });
    map.container.addEventListener("click", function (e) {
      if (moved || e.target.tagName === "BUTTON" || e.target.tagName === "SELECT") { return; }
      var r = map.container.getBoundingClientRect();
      GEvent.trigger(map, "click", null, map.fromContainerPixelToLatLng(new GPoint(e.clientX - r.left, e.clientY - r.top)));
    });
  }
  var gp = GMap2.prototype;
  gp.projection = function () { return this.mapType.getProjection(); };
  gp.centerPixel = function () { return this.projection().fromLatLngToPixel(this.center, this.zoom); };
  gp.getSize = function () { return new GSize(this.container.clientWidth, this.container.clientHeight); };
  // world pixel of the container's top-left corner
  gp.origin = function () {
    var c = this.centerPixel(), s = this.getSize();
    return new GPoint(c.x - Math.floor(s.width / 2), c.y - Math.floor(s.height / 2));
  };
  gp.fromLatLngToDivPixel = gp.fromLatLngToContainerPixel = function (ll) {
    var p = this.projection().fromLatLngToPixel(ll, this.zoom), o = this.origin();
    return new GPoint(p.x - o.x, p.y - o.y);
  };
  gp.fromDivPixelToLatLng = gp.fromContainerPixelToLatLng = function (p) {
    var o = this.origin();
    return this.projection().fromPixelToLatLng(new GPoint(p.x + o.x, p.y + o.y), this.zoom);
  };
  gp.draw = function () {
    if (!this.loaded) { return; }
    this.drawTiles();
    this.overlays.forEach(function (o) { o.redraw(true); });
    if (this.infoWindow.point) { this.infoWindow.redraw(true); }
  };
  gp.drawTiles = function () {
    var map = this, o = map.origin(), s = map.getSize(), z = map.zoom, pane = map.tilePane;
    pane.innerHTML = "";
    map.mapType.getTileLayers().forEach(function (layer) {
      if (z < layer.minResolution() || z > layer.maxResolution()) { return; }
      for (var ty = Math.floor(o.y / TILE); ty * TILE < o.y + s.height; ty++) {
        for (var tx = Math.floor(o.x / TILE); tx * TILE < o.x + s.width; tx++) {
          var url = layer.getTileUrl(new GPoint(tx, ty), z), t;
          if (url) {
            t = document.createElement("img");
            t.src = url;
            t.onerror = function () { this.style.visibility = "hidden"; };
          } else {
            t = document.createElement("div");
            t.style.backgroundColor = layer.color || "transparent";
          }
          t.className = "gmap-tile";
          t.style.cssText += ";position:absolute;width:256px;height:256px;left:" + (tx * TILE - o.x) +
              "px;top:" + (ty * TILE - o.y) + "px;opacity:" + layer.getOpacity();
          pane.appendChild(t);
        }
      }
    });
    map.copyright.textContent = map.copyrightText();
  };
  gp.copyrightText = function () {
    var seen = [];
    this.mapType.getTileLayers().forEach(function (l) {
      var c = l.copyrights && l.copyrights.prefix;
      if (c && seen.indexOf(c) < 0) { seen.push(c); }
    });
    return seen.join(", ");
  };
  gp.isLoaded = function () { return !!this.loaded; };
  gp.setCenter = function (center, zoom, type) {
    this.center = center;
    if (zoom !== undefined && zoom !== null) { this.zoom = zoom; }
    if (type) { this.mapType = type; }
    if (!this.loaded) { this.loaded = true; this.savePosition(); GEvent.trigger(this, "load"); }
    this.draw();
    GEvent.trigger(this, "moveend");
  };
  gp.getCenter = function () { return this.center; };
  gp.panTo = function (center) { this.setCenter(center); };
  gp.panBy = function (d) {
    var c = this.centerPixel();
    this.setCenter(this.projection().fromPixelToLatLng(new GPoint(c.x - d.width, c.y - d.height), this.zoom));
  };
  gp.panDirection = function (dx, dy) { var s = this.getSize(); this.panBy(new GSize(dx * s.width / 2, dy * s.height / 2)); };
  gp.savePosition = function () { this.saved = { center: this.center, zoom: this.zoom }; };
  gp.returnToSavedPosition = function () { if (this.saved) { this.setZoom(this.saved.zoom); this.setCenter(this.saved.center); } };
  gp.getZoom = function () { return this.zoom; };
  gp.setZoom = function (z) {
    var old = this.zoom;
    this.zoom = Math.max(0, z);
    this.draw();
    if (old !== this.zoom) { GEvent.trigger(this, "zoomend", old, this.zoom); }
  };
  gp.zoomIn = function () { this.setZoom(this.zoom + 1); };
  gp.zoomOut = function () { this.setZoom(this.zoom - 1); };
  gp.getBoundsZoomLevel = function () { return this.zoom; };
  gp.checkResize = function () {
    var s = this.getSize();
    this.svg.setAttribute("width", Math.max(1, s.width));
    this.svg.setAttribute("height", Math.max(1, s.height));
    this.draw();
  };
  gp.getMapTypes = function () { return this.mapTypes; };
  gp.addMapType = function (t) { if (this.mapTypes.indexOf(t) < 0) { this.mapTypes.push(t); GEvent.trigger(this, "addmaptype", t); } };
  gp.removeMapType = function (t) {
    var i = this.mapTypes.indexOf(t);
    if (i >= 0) { this.mapTypes.splice(i, 1); GEvent.trigger(this, "removemaptype", t); }
  };
  gp.getCurrentMapType = function () { return this.mapType; };
  gp.setMapType = function (t) { this.mapType = t; this.draw(); GEvent.trigger(this, "maptypechanged"); };
  gp.addOverlay = function (o) {
    this.overlays.push(o);
    o.initialize(this);
    if (this.loaded) { o.redraw(true); }
    GEvent.trigger(this, "addoverlay", o);
  };
  gp.removeOverlay = function (o) {
    var i = this.overlays.indexOf(o);
    if (i >= 0) { this.overlays.splice(i, 1); o.remove(); GEvent.trigger(this, "removeoverlay", o); }
  };
  gp.clearOverlays = function () {
    var all = this.overlays;
    this.overlays = [];
    all.forEach(function (o) { o.remove(); });
    GEvent.trigger(this, "clearoverlays");
  };
  gp.addControl = function (c, pos) {
    var el = c.initialize(this), p = pos || c.getDefaultPosition(), st = el.style;
    st.position = "absolute"; st.zIndex = 3;
    st[p.anchor === G_ANCHOR_TOP_LEFT || p.anchor === G_ANCHOR_BOTTOM_LEFT ? "left" : "right"] = p.offset.width + "px";
    st[p.anchor === G_ANCHOR_TOP_LEFT || p.anchor === G_ANCHOR_TOP_RIGHT ? "top" : "bottom"] = p.offset.height + "px";
    this.controls.push({ control: c, el: el });
  };
  gp.removeControl = function (c) {
    this.controls = this.controls.filter(function (e) {
      if (e.control === c && e.el.parentNode) { e.el.parentNode.removeChild(e.el); }
      return e.control !== c;
    });
  };
  gp.getInfoWindow = function () { return this.infoWindow; };
  gp.openInfoWindow = function (point, content, opts) { this.infoWindow.open(point, content); };
  gp.closeInfoWindow = function () { this.infoWindow.hide(); };
  [["Dragging", "dragging"], ["InfoWindow", "infoWindow"], ["DoubleClickZoom", "doubleClickZoom"],
   ["ContinuousZoom", "continuousZoom"], ["ScrollWheelZoom", "scrollWheelZoom"], ["PinchToZoom", "pinchToZoom"],
   ["GoogleBar", "googleBar"]].forEach(function (f) {
    gp["enable" + f[0]] = function () { this.flags[f[1]] = true; };
    gp["disable" + f[0]] = function () { this.flags[f[1]] = false; };
    gp[f[1] + "Enabled"] = function () { return this.flags[f[1]]; };
  });

  // a plain box above the point, holding the content's node or text
  function GInfoWindow(map) { this.map = map; this.point = null; }
  GInfoWindow.prototype = {
    open: function (point, c) {
      this.hide();
      this.point = point;
      this.box = div(this.map.pane, "gmap-infowindow");
      this.box.style.cssText += ";background:#fff;border:1px solid #888;padding:6px;z-index:100000;transform:translate(-50%,-100%)";
      if (c && c.nodeType) { this.box.appendChild(c); } else { this.box.innerHTML = c || ""; }
      this.redraw(true);
      GEvent.trigger(this.map, "infowindowopen");
    },
    redraw: function () {
      var p = this.map.fromLatLngToDivPixel(this.point);
      this.box.style.left = p.x + "px"; this.box.style.top = (p.y - 4) + "px";
    },
    hide: function () {
      if (this.box) { this.box.parentNode.removeChild(this.box); this.box = null; GEvent.trigger(this.map, "infowindowclose"); }
      this.point = null;
    },
    isHidden: function () { return !this.box; },
    getPoint: function () { return this.point; }
  };

  var moon = builtIn("Moon", [colorLayer("#9a9a9a", 1)]), mars = builtIn("Mars", [colorLayer("#b5653a", 1)]);
  var globals = {
    GLatLng: GLatLng, GPoint: GPoint, GSize: GSize, GMercatorProjection: GMercatorProjection, GEvent: GEvent,
    GCopyrightCollection: GCopyrightCollection, GTileLayer: GTileLayer, GMapType: GMapType, GOverlay: GOverlay,
    GIcon: GIcon, G_DEFAULT_ICON: G_DEFAULT_ICON, GMarker: GMarker, GPolyline: GPolyline, GGroundOverlay: GGroundOverlay,
    GGeoXml: GGeoXml, GPolygon: GPolygon, GTileLayerOverlay: GTileLayerOverlay, GTrafficOverlay: GTrafficOverlay,
    GControl: GControl, GControlPosition: GControlPosition, GLargeMapControl: GLargeMapControl, GMap2: GMap2,
    G_ANCHOR_TOP_RIGHT: G_ANCHOR_TOP_RIGHT, G_ANCHOR_TOP_LEFT: G_ANCHOR_TOP_LEFT,
    G_ANCHOR_BOTTOM_RIGHT: G_ANCHOR_BOTTOM_RIGHT, G_ANCHOR_BOTTOM_LEFT: G_ANCHOR_BOTTOM_LEFT,
    G_NORMAL_MAP: normal, G_SATELLITE_MAP: satellite, G_HYBRID_MAP: hybrid,
    G_PHYSICAL_MAP: builtIn("Terrain", [colorLayer("#dfe7d2", 1)]),
    G_SATELLITE_3D_MAP: builtIn("Earth", [satellite.layers[0]]),
    G_MOON_ELEVATION_MAP: moon, G_MOON_VISIBLE_MAP: builtIn("Moon", [moon.layers[0]]),
    G_MARS_ELEVATION_MAP: mars, G_MARS_VISIBLE_MAP: builtIn("Mars", [mars.layers[0]]),
    G_MARS_INFRARED_MAP: builtIn("Infrared", [colorLayer("#5b3a6b", 1)]),
    G_SKY_VISIBLE_MAP: builtIn("Sky", [colorLayer("#0b1030", 1)]),
    G_API_VERSION: "2-stand-in",
    GBrowserIsCompatible: function () { return true; },
    GUnload: function () {}
  };
  globals.G_DEFAULT_MAP_TYPES = [normal, satellite, hybrid];
  globals.G_MOON_MAP_TYPES = [globals.G_MOON_ELEVATION_MAP, globals.G_MOON_VISIBLE_MAP];
  globals.G_MARS_MAP_TYPES = [globals.G_MARS_ELEVATION_MAP, globals.G_MARS_VISIBLE_MAP, globals.G_MARS_INFRARED_MAP];
  globals.G_SKY_MAP_TYPES = [globals.G_SKY_VISIBLE_MAP];
  for (var k in globals) { w[k] = globals[k]; }
})(window);
