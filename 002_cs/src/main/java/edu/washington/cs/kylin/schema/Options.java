/*
 * Holds the settings for one run as a plain mutable bean: an input text or input URL, a result
 * type and a parser option as free strings, and four boolean switches for tokenizing, subject
 * matching, clause boundaries and prepositional attachment checks. Setters store values as given
 * with no checking. Strings stay null and booleans stay false until set, and each getter just
 * returns the current field.
 */
package edu.washington.cs.kylin.schema;

public class Options {
	private String inText;
	private String resultType;
	private String parserOption;	
	/**
	 * Kept apart from inText; both can be set at once and neither setter clears the other.
	 */
	private String intexturl;	
	private boolean forceToken; // whether force to tokenize the input text
	private boolean forceSubj;  // whether force to match a subject
    private boolean applyClauseBoundary;  // whether apply clause boundary
    private boolean checkPrepAttach;      // whether check prepositional phrase attachment
	
	public Options(){}
	
	public void setIntextUrl(String intext){
		this.intexturl = intext;
	}
	
	public String getIntextUrl(){
		return this.intexturl;
	}	
	public void setInText(String intext){
		this.inText = intext;
	}
	
	public String getIntext(){
		return this.inText;
	}
	
	public void setResultType(String resultTypeinput){
		this.resultType = resultTypeinput;
	}
	
	public String getResultType(){
		return this.resultType;
	}
	
	public void setParserOption(String parserinput){
		this.parserOption = parserinput;
	}
	
	public String getParserOption(){
		return this.parserOption;
	}
	
	public void setForceToken(boolean forcetoken){
		this.forceToken = forcetoken;
	}
	
	public boolean getForceToken(){
		return this.forceToken;
	}
	
	public void setForceSubj(boolean forcesubj){
		this.forceSubj = forcesubj;
	}
	
	public boolean getForceSubj(){
		return this.forceSubj;
	}
		
	public void setApplyClauseBoundary(boolean applyClauseBoundary){
		this.applyClauseBoundary = applyClauseBoundary;
	}
	
	public boolean getApplyClauseBoundary(){
		return this.applyClauseBoundary;
	}
	
	public void setCheckPrepAttach(boolean checkPrepAttach){
		this.checkPrepAttach = checkPrepAttach;
	}
	
	public boolean getCheckPrepAttach(){
		return this.checkPrepAttach;
	}
}
