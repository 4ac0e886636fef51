package edu.washington.cs.rfid.data.db;

public class DbParameters
{
  // types of databases you can work against
  public static final int TYPE_SQLSERVER=1;
  public static final int TYPE_POSTGRES=2;
  
  /**
   * the type of database you're working with
   **/
  public int type = TYPE_POSTGRES;
  /**
   * host name/ip address to use to connect
   **/
  public String hostName = null;
  /**
   * port to use to connect
   **/
  public int port = -1;
  /**
   * db name
   **/
  public String dbName = null;
  /**
   * db user name (e.g. postgres)
   **/
  public String userName = null;
  /**
   * db connection password
   **/
  public char[] pw = null;
  
  /**
   * the db parameters
   * @param type the type of database you're working with (see static constants)
   * @param hostName host name/ip address to use to connect
   * @param port port to use to connect
   * @param dbName db name
   * @param userName db user name (e.g. "postgres")
   * @param pw db connection password
   **/
  public DbParameters(int type, String hostName, int port, String dbName, String userName, char[] pw)
  {
    // pw keeps a reference to the caller's array rather than a copy, so clearing that array later
    // also clears it here.
    this.type = type;
    this.hostName = hostName;
    this.port = port;
    this.dbName = dbName;
    this.userName = userName;
    this.pw = pw;
  }
  
  /**
   * Leaves type as TYPE_POSTGRES, port as -1 and every other field null until they are set
   * directly.
   */
  public DbParameters()
  {
    
  }
}
