/*
 * Keyed list of track points for one trace set; TraceSet takes its first and last points as the
 * set's start and end times.
 */
package edu.washington.cs.rfid.cascadia.panoramic.client.data;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.ArrayList;
import java.util.List;

/**
 * The Compact format for a TraceSet tre-stream, to be sent to the client.
 *
 */
public class CompactTreStream implements IsSerializable{
  public String key;
  public List<CompactTre> stream;
  
  public CompactTreStream(){
    key = null;
    stream = null;
  }
  public CompactTreStream(String k){
    key = k;
    stream = new ArrayList<CompactTre>();
  }
  public CompactTreStream(String k, List<CompactTre> s){
    key = k;
    stream = s;
  }
  /**
   * Deep copy through CompactTre's copy constructor; the source stream must not be null.
   */
  public CompactTreStream(CompactTreStream m){
    key = m.key;
    stream = new ArrayList<CompactTre>();
    for(CompactTre t: m.stream) stream.add(new CompactTre(t));
  }
  
  public void add(CompactTre t){ stream.add(t); }

}
