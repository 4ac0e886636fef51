package edu.washington.cs.rfid.cascadia.panoramic.client.data;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds any number of TraceSets, keyed by their key.  This is ready for playback.
 *
 */
public class TracePack implements IsSerializable{
  public String key;
  public Date startDate;
  /**
   * Keyed by TraceSet.key; adding a set with an existing key replaces the old set.
   */
  public Map<String, TraceSet> keyToTraceSetMap;
  
  public TracePack(){
    key = null;
    startDate = null;
    keyToTraceSetMap = new HashMap<String, TraceSet>();
  }
  public TracePack(String k){
    key = k;
    startDate = null;
    keyToTraceSetMap = new HashMap<String, TraceSet>();
  }
  
  public void addTraceSet(TraceSet set){ keyToTraceSetMap.put(set.key, set); }
  
  public long getStartTime(){
    // Stays -1 when the map is empty or the first set has no data points.
    long minStartTime = -1;
    // Only the first trace set in map order is consulted.
    for(String key: keyToTraceSetMap.keySet()){
      TraceSet set = keyToTraceSetMap.get(key);
      minStartTime = set.getStartTime();
      break;
    }
    return minStartTime;
  }
  /**
   * Like getStartTime, reads only the first set in map order; -1 if there is none.
   */
  public long getEndTime(){
    long maxEndTime = -1;
    for(String key: keyToTraceSetMap.keySet()){
      TraceSet set = keyToTraceSetMap.get(key);
      maxEndTime = set.getEndTime();
      break;
    }
    return maxEndTime;
  }
}
