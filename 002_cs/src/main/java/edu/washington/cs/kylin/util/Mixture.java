package edu.washington.cs.kylin.util;

import java.util.Vector;

public class Mixture {
	// Note that Java Strings are immutable objects, all these replacments actually
	// create and return new strings. It's in this way you have to assign these 
	// changed strings to someother objects if possible. 
	public static String getGoodStringFormatForSql(String oriStr) {
		String re = "";
		
		if (!oriStr.matches("(?s).*(?<!\\\\)\'.*")) { 
			return oriStr;
		}
		re = oriStr.replaceAll("(?<!\\\\)\'", "\\\\\'");
		
		return re;
	}
	public static Vector<String> copyStrVec(Vector<String> oriStrVec) {
        Vector<String> re = new Vector<String>();
        for (int i = 0; i < oriStrVec.size(); i++) {
            re.add(oriStrVec.get(i));
        }
        
        return re;
    }
	
	
	
	public static void main(String[] args) {
		String oriStr = "\'s he \' la";
		
		String re1 = getGoodStringFormatForSql(oriStr);
		re1 = getGoodStringFormatForSql(re1);
	}
}
