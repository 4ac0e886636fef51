/*
 * Gathers everything known about one input sentence: its title, text and position, the anchors
 * with their linked entities, the matched and potential attributes, the token, POS, chunk and
 * parse annotations, the central subjects, and the extractions. Callers fill the fields through
 * setters, and initialize() supplies empty vectors for any list left null. The three printout
 * overloads read the anchor and attribute vectors as parallel lists by shared index, so the
 * vectors in each group must be kept aligned in length.
 */
package edu.washington.cs.woe.schema;

import edu.washington.cs.kylin.util.StringOperator;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.Vector;

/**
 * This class contains information of an input Sentence.
 */

public class Sentencer {
	private String inTitleStr;

	private String textVisual;
	/**
	 * Stays -1 until setPosition is called, so -1 means the position was never assigned.
	 */
	private int position = -1; // The position of the sentence. The default
								// value is -1

	// Anchors and their link entities
	private Vector<String> anchorlist;
	/**
	 * printout(PrintStream) and printout(PrintWriter) read this list at each index of anchorlist,
	 * so it must be at least as long as anchorlist.
	 */
	private Vector<String> tokenized_anchorlist;
	/**
	 * Element i is the entity linked from anchor i, so this list is indexed in step with
	 * anchorlist.
	 */
	private Vector<String> linkentitylist;

	// Attributes information for finding the potential extraction attributes
	private Vector<String> attriSubjs;
	/**
	 * Forms one group with attriValues and attriMatchMethod: entry i of each vector describes the
	 * same matched attribute, and the printouts read all three at the same index.
	 */
	private Vector<String> attriNames;
	private Vector<String> attriValues;
	// Original attribute values
	private Vector<String> oriAttriValues;
	private Vector<String> attriMatchMethod;
	private Vector<String> potentialRelatedAttriNames;

	// Store the attri sentence information
	private String[] tokenized_sntText;
	private String[] tokenized_stemText;
	private String[] posTags;
	private String[] npChunks;
	private String[] dependencyParse;
	private String parseTree;

	// Store potential central subjects
	private Vector<String> centralSubjs;

	/**
	 * initialize() does not create this vector, so it stays null until setTRExtractions is called.
	 */
	private Vector<String> trExtractions;

	private String standardLabel;

	// This option can be used to force generating tokens and POS data
	private boolean forceTokenAndPOS = false;

	/**
	 * Creates a vector only for each list field that is still null, so repeated calls keep
	 * existing contents. The arrays, strings, position and trExtractions are left alone. Run this
	 * before printout(PrintStream) or printout(PrintWriter), which call size() on the lists
	 * without a null check.
	 */
	public void initialize() {
		if (anchorlist == null)
			anchorlist = new Vector<String>();
		if (tokenized_anchorlist == null)
			tokenized_anchorlist = new Vector<String>();
		if (linkentitylist == null)
			linkentitylist = new Vector<String>();
		if (attriSubjs == null)
			attriSubjs = new Vector<String>();
		if (attriNames == null)
			attriNames = new Vector<String>();
		if (attriValues == null)
			attriValues = new Vector<String>();
		if (attriMatchMethod == null)
			attriMatchMethod = new Vector<String>();
		if (oriAttriValues == null)
			oriAttriValues = new Vector<String>();
		if (potentialRelatedAttriNames == null)
			potentialRelatedAttriNames = new Vector<String>();
		if (centralSubjs == null)
			centralSubjs = new Vector<String>();
	}

	/**
	 * Set title string
	 * 
	 * @param titleStr
	 */
	public void setTitle(String titleStr) {
		inTitleStr = titleStr;
	}

	public String getTitle() {
		return inTitleStr;
	}

	/**
	 * Set string for sentence.
	 * 
	 * @param textStr
	 */
	public void setTextVisual(String textStr) {
		textVisual = textStr;
	}

	public String getTextVisual() {
		return textVisual;
	}

	/**
	 * Set whether tokens and POS tags should be generated for the sentence.
	 * 
	 * @param forceTokenAndPOS
	 */
	public void setForceTokenAndPOS(boolean forceTokenAndPOS) {
		this.forceTokenAndPOS = forceTokenAndPOS;
	}

	public boolean getForceTokenAndPOS() {
		return forceTokenAndPOS;
	}

	/**
	 * Set the position of the sentence.
	 * 
	 * @param s_id
	 */
	public void setPosition(int s_id) {
		position = s_id;
	}

	public int getPosition() {
		return position;
	}

	/**
	 * Set the list of anchors.
	 * 
	 * @param alist
	 */
	public void setAnchorlist(Vector<String> alist) {
		// Stores the caller's vector reference, so later changes to that vector show up here, and
		// passing null undoes what initialize() created.
		anchorlist = alist;
	}

	public Vector<String> getAnchorlist() {
		return anchorlist;
	}

	public void setTokenizedAnchorlist(Vector<String> t_alist) {
		tokenized_anchorlist = t_alist;
	}

	public Vector<String> getTokenizedAnchorlist() {
		return tokenized_anchorlist;
	}

	public void setLinklist(Vector<String> elist) {
		linkentitylist = elist;
	}

	public Vector<String> getLinklist() {
		return linkentitylist;
	}

	public void setAttriSubjs(Vector<String> attriSubjs) {
		this.attriSubjs = attriSubjs;
	}

	public Vector<String> getAttriSubjs() {
		return attriSubjs;
	}

	public void setAttriNames(Vector<String> attriname) {
		this.attriNames = attriname;
	}

	public Vector<String> getAttriNames() {
		return this.attriNames;
	}

	public void setAttriValues(Vector<String> attrivalue) {
		this.attriValues = attrivalue;
	}

	public Vector<String> getAttriValues() {
		return this.attriValues;
	}

	public void setOriAttriValues(Vector<String> oriAttrivalue) {
		this.oriAttriValues = oriAttrivalue;
	}

	public Vector<String> getOriAttriValues() {
		return this.oriAttriValues;
	}

	public void setAttriMatchMethods(Vector<String> Method) {
		this.attriMatchMethod = Method;
	}

	public Vector<String> getAttriMatchMethods() {
		return this.attriMatchMethod;
	}

	public void setPotentialAttriNames(Vector<String> attriname) {
		this.potentialRelatedAttriNames = attriname;
	}

	public Vector<String> getPotentialAttriNames() {
		return potentialRelatedAttriNames;
	}

	/**
	 * The array reference is stored as given, and each annotation setter below does the same.
	 */
	public void setTokenizedText(String[] tokenizedText) {
		tokenized_sntText = tokenizedText;
	}

	public String[] getTokenizedText() {
		return tokenized_sntText;
	}

	public void setTokenizedStemText(String[] tokenizedStemText) {
		tokenized_stemText = tokenizedStemText;
	}

	public String[] getTokenizedStemText() {
		return tokenized_stemText;
	}

	public void setPOS(String[] pos) {
		posTags = pos;
	}

	public String[] getPOS() {
		return posTags;
	}

	public void setNPChunks(String[] npchunks) {
		npChunks = npchunks;
	}

	public String[] getNPChunks() {
		return npChunks;
	}

	public void setDependencyParse(String[] d_parses) {
		dependencyParse = d_parses;
	}

	public String[] getDependencyParse() {
		return dependencyParse;
	}

	public void setParseTree(String str_parse) {
		parseTree = str_parse;
	}

	public String getParseTree() {
		return parseTree;
	}

	public void setCentralSubjs(Vector<String> subjs) {
		centralSubjs = subjs;
	}

	public Vector<String> getCentralSubjs() {
		return centralSubjs;
	}

	public void setTRExtractions(Vector<String> tr_extractions) {
		trExtractions = tr_extractions;
	}

	public Vector<String> getTRExtractions() {
		return trExtractions;
	}

	/**
	 * Print out the details of variables in the class for debug.
	 */
	public void printout() {
		System.out.println("---------Sentencer----------");
		System.out.println("In title: " + inTitleStr);
		System.out.println("position: " + position);
		System.out.println("Text: " + textVisual);
		System.out.println("Tokenized: "
				+ StringOperator.concatenateStringArray(tokenized_sntText));
		System.out.println("POS: "
				+ StringOperator.concatenateStringArray(posTags));
		System.out.println("npChunks: "
				+ StringOperator.concatenateStringArray(npChunks));
		System.out.println("parseTree: " + parseTree);
		System.out.println("dependencies: "
				+ StringOperator.concatenateStringArray(dependencyParse));
		System.out.println("Anchors: ");
		// Only anchorlist is null-checked here, yet linkentitylist is read at the same index, so
		// it must be non-null and at least as long.
		if (anchorlist != null) {
			for (int i = 0; i < anchorlist.size(); i++) {
				System.out.println(anchorlist.get(i) + "\t"
						+ linkentitylist.get(i));
			}
		}
		// Only attriNames is checked, so attriValues and attriMatchMethod must be non-null and at
		// least as long as attriNames. For example, two names with one method would make get(1)
		// throw ArrayIndexOutOfBoundsException.
		if (attriNames != null) {
			System.out.println("---matched Attri---");
			for (int i = 0; i < attriNames.size(); i++) {
				System.out.println(attriNames.get(i) + "\t"
						+ attriValues.get(i) + "\t" + attriMatchMethod.get(i));
			}
		}

		if (potentialRelatedAttriNames != null) {
			System.out.println("---potential Attri---");
			for (int i = 0; i < potentialRelatedAttriNames.size(); i++) {
				System.out.println(potentialRelatedAttriNames.get(i));
			}
		}
	}

	/**
	 * Unlike the no-argument version, this one prints the text without a label, omits the
	 * position, parse tree and dependencies, and adds the tokenized anchor column. It also checks
	 * no list for null.
	 */
	public void printout(PrintStream p) {
		p.println("---------Sentencer----------");
		p.println("In title: " + inTitleStr);
		p.println(textVisual);
		p.println("Tokenized: " + StringOperator.concatenateStringArray(tokenized_sntText));
		p.println("POS: " + StringOperator.concatenateStringArray(posTags));
		p.println("npChunks: " + StringOperator.concatenateStringArray(npChunks));
		// Three anchors need at least three tokenized anchors and three link entities, or
		// Vector.get throws on the missing index.
		for (int i = 0; i < anchorlist.size(); i++) {
			p.println(anchorlist.get(i) + "\t"
					+ tokenized_anchorlist.get(i) + "\t"
					+ linkentitylist.get(i));
		}
		p.println("---matched Attri---");
		// Requires attriNames, attriValues and attriMatchMethod to be non-null and aligned, the
		// same as the no-argument printout but without its null check.
		for (int i = 0; i < attriNames.size(); i++) {
			p.println(attriNames.get(i) + "\t"
					+ attriValues.get(i) + "\t" + attriMatchMethod.get(i));
		}

		p.println("---potential Attri---");
		for (int i = 0; i < potentialRelatedAttriNames.size(); i++) {
			p.println(potentialRelatedAttriNames.get(i));
		}
	}

	/**
	 * Writes the same sections as the PrintStream overload to a PrintWriter, except that the
	 * matched attributes appear without their match method.
	 */
	public void printout(PrintWriter out) {
		out.println("---------Sentencer----------");
		out.println("In title: " + inTitleStr);
		out.println(textVisual);
		out.println("Tokenized: " + StringOperator.concatenateStringArray(tokenized_sntText));
		out.println("POS: " + StringOperator.concatenateStringArray(posTags));
		out.println("npChunks: " + StringOperator.concatenateStringArray(npChunks));
		for (int i = 0; i < anchorlist.size(); i++) {
			out.println(anchorlist.get(i) + "\t"
					+ tokenized_anchorlist.get(i) + "\t"
					+ linkentitylist.get(i));
		}
		out.println("---matched Attri---");
		for (int i = 0; i < attriNames.size(); i++) {
			// Only the name and value columns are written, so attriMatchMethod is never read by
			// this overload.
			out.println(attriNames.get(i) + "\t" + attriValues.get(i));
		}

		out.println("---potential Attri---");
		// Requires potentialRelatedAttriNames to be non-null, which initialize() ensures if no
		// setter has replaced it with null.
		for (int i = 0; i < potentialRelatedAttriNames.size(); i++) {

			out.println(potentialRelatedAttriNames.get(i));
		}
	}
}
