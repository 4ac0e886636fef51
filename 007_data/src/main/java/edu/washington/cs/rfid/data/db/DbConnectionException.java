/*
 * Empty class with no fields, methods or declared superclass.
 */
package edu.washington.cs.rfid.data.db;

public class DbConnectionException
{
}
