/*
 * Keyed list of model snapshots for one trace set. The copy constructor deep-copies every element,
 * while the two-argument constructor keeps the caller's list itself.
 */
package edu.washington.cs.rfid.cascadia.panoramic.client.data;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.ArrayList;
import java.util.List;

/**
 * The Compact format for a TraceSet m-stream, to be sent to the client.
 *
 */
public class CompactMStream implements IsSerializable{
  public String key;
  public List<CompactMStreamElement> stream;
  
  /**
   * The no-arg form, which GWT serialization needs, leaves stream null, so add fails until a list
   * is set.
   */
  public CompactMStream(){
    key = null;
    stream = null;
  }
  public CompactMStream(String k){
    key = k;
    stream = new ArrayList<CompactMStreamElement>();
  }
  public CompactMStream(String k, List<CompactMStreamElement> s){
    key = k;
    stream = s;
  }
  public CompactMStream(CompactMStream m){
    key = m.key;
    stream = new ArrayList<CompactMStreamElement>();
    for(CompactMStreamElement t: m.stream) stream.add(new CompactMStreamElement(t));
  }
  
  public void add(CompactMStreamElement m){ stream.add(m); }

}
