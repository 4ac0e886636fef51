/*
 * Pairs one data track stream with one model stream under a key and display name, with an icon URL
 * for each. Start and end times come only from the data stream.
 */
package edu.washington.cs.rfid.cascadia.panoramic.client.data;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * A named pair of compact data (tre) and model (m) streams, with their icon URLs.
 *
 */
public class TraceSet implements IsSerializable{
  
  public String key;
  public String name;
  public String dataIconUrl;
  public String modelIconUrl;
  public CompactTreStream dataStream;
  public CompactMStream modelStream;
  
  public TraceSet(){
    key = null;
    name = null;
    dataIconUrl = null;
    modelIconUrl = null;
    dataStream = null;
    modelStream = null;
  }
  public TraceSet(String k, String n, String i, String mi, CompactTreStream ds, CompactMStream ms){
    key = k;
    name = n;
    dataIconUrl = i;
    modelIconUrl = mi;
    dataStream = ds;
    modelStream = ms;
  }
  /**
   * Deep-copies both streams, so neither may be null in the source.
   */
  public TraceSet(TraceSet set){
    key = set.key;
    name = set.name;
    dataIconUrl = set.dataIconUrl;
    modelIconUrl = set.modelIconUrl;
    dataStream = new CompactTreStream(set.dataStream);
    modelStream = new CompactMStream(set.modelStream);
  }
  
  /**
   * Uses the first data point's time, and getEndTime the last one's, so the list must be in time
   * order: times 5, 8, 12 give start 5 and end 12. With no data both return -1.
   */
  public long getStartTime(){
    long startTime = -1;
    if(dataStream != null && dataStream.stream != null && dataStream.stream.size() > 0)
      startTime = dataStream.stream.get(0).timeSec;
    return startTime;
  }
  public long getEndTime(){
    long endTime = -1;
    if(dataStream != null && dataStream.stream != null && dataStream.stream.size() > 0)
      endTime = dataStream.stream.get(dataStream.stream.size()-1).timeSec;
    return endTime;
  }

}
