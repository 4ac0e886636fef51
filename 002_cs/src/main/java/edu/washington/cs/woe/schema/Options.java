/*
 * Holds the input options as plain mutable fields, with one setter and one getter for each option.
 * Nothing is checked or defaulted, so string options stay null and boolean flags stay false until
 * they are set.
 */
package edu.washington.cs.woe.schema;

/**
 * This class is used to store input options.
 */

public class Options {
	private String inText;
	private String resultType;
	private String parserOption;
	private String intexturl;
	/**
	 * Both force flags start false; their getters return whatever value the matching setter last
	 * stored.
	 */
	private boolean forceToken;
	private boolean forceSubj;

	//Require to apply clause boundary rules
	private boolean applyClauseBoundary;
	//Require to check PP attachment
	private boolean checkPrepAttach;

	/**
	 * The URL is stored apart from inText, and neither setter changes the other field.
	 */
	public void setIntextUrl(String intexturl) {
		this.intexturl = intexturl;
	}

	public String getIntextUrl() {
		return intexturl;
	}

	public void setInText(String intext_in) {
		inText = intext_in;
	}

	public String getIntext() {
		return inText;
	}

	public void setResultType(String result_type_in) {
		resultType = result_type_in;
	}

	public String getResultType() {
		return resultType;
	}

	public void setParserOption(String parser_in) {
		parserOption = parser_in;
	}

	public String getParserOption() {
		return parserOption;
	}

	public void setForceToken(boolean forceToken) {
		this.forceToken = forceToken;
	}

	public boolean getForceToken() {
		return forceToken;
	}

	public void setForceSubj(boolean forceSubj) {
		this.forceSubj = forceSubj;
	}

	public boolean getForceSubj() {
		return forceSubj;
	}
	
	public void setApplyClauseBoundary(boolean clause_in){
		applyClauseBoundary = clause_in;
	}
	
	public boolean getApplyClauseBoundary(){
		return applyClauseBoundary;
	}
	
	public void setCheckPrepAttach(boolean prep_in){
		checkPrepAttach = prep_in;
	}
	
	public boolean getCheckPrepAttach(){
		return checkPrepAttach;
	}
}
