/*
 * Collects what is known about one sentence as it is annotated: its title, raw text and position,
 * token, stem, POS, chunk and dependency arrays, a parse tree, anchors with their linked entities,
 * matched and potential attributes, central subjects and transformed extractions. Setters store
 * the given reference and getters return that same object, so callers that change a returned
 * vector change this sentence too. initialize() gives empty vectors only to list fields that are
 * still null, so it may run before or after the list setters. The printout overloads then walk the
 * index-aligned lists side by side for debugging.
 */
package edu.washington.cs.kylin.schema;

import edu.washington.cs.kylin.util.StringOperator;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.Vector;

public class Sentencer {
	private String inTitleStr;
	private String textVisual;
	/**
	 * -1 marks a sentence whose position has not been set; setPosition stores any int without
	 * checking.
	 */
	private int position = -1;
	/**
	 * Index-aligned with tokenized_anchorlist and linkentitylist: entry i of each describes the
	 * same anchor, which the printout methods rely on.
	 */
	private Vector<String> anchorlist;  //<anchor>
	private Vector<String> tokenized_anchorlist;
	private Vector<String> linkentitylist; //<linkentity>
	
	
	
	//<matched attributes> its subject? its value?
	private Vector<String> attriSubjs;
	/**
	 * attriNames, attriValues and attriMatchMethod are read together by index, so an entry added
	 * to one needs a matching entry in the others.
	 */
	private Vector<String> attriNames;
	private Vector<String> attriValues;
	private Vector<String> oriAttriValues; //the earlier stage of the attributes value
	private Vector<String> attriMatchMethod;
	
	/**
	 * Holds attribute names without values or match methods, and they are printed alone under the
	 * potential section.
	 */
	private Vector<String> potentialRelatedAttriNames; 
	
	/**
	 * Arrays are stored as given; the printout methods join them through
	 * StringOperator.concatenateStringArray.
	 */
	private String[] tokenized_sntText;
	private String[] tokenized_stemText;
	
	private String[] posTags;
	private String[] npChunks;
	private String[] dependencyParse;
	private String parseTree;
	
	/**
	 * Created empty by initialize; no method here adds entries to it.
	 */
	private Vector<String> centralSubjs;
	
	//the transformed results
	private Vector<String> trExtractions;
	
	private String standardLabel;
	private boolean forceTokenAndPOS = false;
	
	public Sentencer(){
	}
	
	/**
	 * Fills only the list fields that are still null and leaves any vector already supplied
	 * through a setter, so calling it twice or after setAnchorlist keeps existing entries.
	 * trExtractions and the array fields are left as they are.
	 */
	public void initialize(){
		if(this.anchorlist == null){
			this.anchorlist = new Vector<String>();
		}
		
		if(this.tokenized_anchorlist == null){
			this.tokenized_anchorlist = new Vector<String>();
		}
		
		if(this.linkentitylist == null){
			this.linkentitylist = new Vector<String>();
		}
		
		//<matched attributes> its subject? its value?
		if(this.attriSubjs == null){
			this.attriSubjs = new Vector<String>();
		}
		
		if(this.attriNames == null){
			this.attriNames = new Vector<String>();
		}
		
		if(this.attriValues == null){
			this.attriValues = new Vector<String>();
		}
		
		if( this.attriMatchMethod == null){
			this.attriMatchMethod = new Vector<String>();
		}
		
		if(this.oriAttriValues == null){
			this.oriAttriValues = new Vector<String>();
		}
		
		if(this.potentialRelatedAttriNames == null){
			this.potentialRelatedAttriNames = new Vector<String>();
		}
		
		if(this.centralSubjs == null){
			this.centralSubjs = new Vector<String>();
		}
	}
	
	public void setTitle(String intitle){
		this.inTitleStr = intitle;
	}
	
	public String getTitle(){
		return this.inTitleStr;
	}
	
	public void setTextVisual(String text){
		this.textVisual = text;
	}
	
	public String getTextVisual(){
		return this.textVisual;
	}
	
	public void setForceTokenAndPOS(boolean forceTokenAndPOS){
		this.forceTokenAndPOS = forceTokenAndPOS;
	}
	
	public boolean getForceTokenAndPOS(){
		return this.forceTokenAndPOS;
	}
	
	public void setPosition(int position){
		this.position = position;
	}
	
	public int getPosition(){
		return this.position;
	}
	
	/**
	 * Stores the caller's vector itself, so later changes made through either reference are seen
	 * by both.
	 */
	public void setAnchorlist(Vector<String> anchorlist){
		this.anchorlist = anchorlist;
	}
	
	public Vector<String> getAnchorlist(){
		return this.anchorlist;
	}
	
	public void setTokenizedAnchorlist(Vector<String> nerlist){
		this.tokenized_anchorlist = nerlist;
	}
	
	public Vector<String> getTokenizedAnchorlist(){
		return this.tokenized_anchorlist;
	}	
	
	public void setLinklist(Vector<String> linklist){
		this.linkentitylist = linklist;
	}
	
	public Vector<String> getLinklist(){
		return this.linkentitylist;
	}
	
	public void setAttriSubjs(Vector<String> attriSubjs){
		this.attriSubjs = attriSubjs;
	}
	
	public Vector<String> getAttriSubjs(){
		return this.attriSubjs;
	}
	
	public void setAttriNames(Vector<String> attriNames){
		this.attriNames = attriNames;
	}
	
	public Vector<String> getAttriNames(){
		return this.attriNames;
	}

	public void setAttriValues(Vector<String> attriValues){
		this.attriValues = attriValues;
	}
	
	public Vector<String> getAttriValues(){
		return this.attriValues;
	}	
	
	public void setOriAttriValues(Vector<String> attriValues){
		this.oriAttriValues = attriValues;
	}
	
	public Vector<String> getOriAttriValues(){
		return this.oriAttriValues;
	}
	
	public void setAttriMatchMethods(Vector<String> attriMatchMethods){
		this.attriMatchMethod = attriMatchMethods;
	}
	
	public Vector<String> getAttriMatchMethods(){
		return this.attriMatchMethod;
	}
	
	public void setPotentialAttriNames(Vector<String> potentialAttriNames){
		this.potentialRelatedAttriNames = potentialAttriNames;
	}
	
	public Vector<String> getPotentialAttriNames(){
		return this.potentialRelatedAttriNames;
	}	
	
	public void setTokenizedText(String[] tokenizedsnt){
		this.tokenized_sntText = tokenizedsnt;
	}
	
	public String[] getTokenizedText(){
		return this.tokenized_sntText;
	}
	
	public void setTokenizedStemText(String[] tokenizedstemText){
		this.tokenized_stemText = tokenizedstemText;
	}
	
	public String[] getTokenizedStemText(){
		return this.tokenized_stemText;
	}	
	
	public void setPOS(String[] taggedText){
		this.posTags = taggedText;
	}
	
	public String[] getPOS(){
		return this.posTags;
	}
	
	public void setNPChunks(String[] taggedText){
		this.npChunks = taggedText;
	}	
	
	public String[] getNPChunks(){
		return this.npChunks;
	}
	
	public void setDependencyParse(String[] dependencies){
		this.dependencyParse = dependencies;
	}
	
	public String[] getDependencyParse(){
		return this.dependencyParse;
	}
	
	public void setParseTree(String parseTree){
		this.parseTree = parseTree;
	}
	
	public String getParseTree(){
		return this.parseTree;
	}
	
	public void setCentralSubjs(Vector<String> subjs){
		this.centralSubjs = subjs;
	}
	
	public Vector<String> getCentralSubjs(){
		return this.centralSubjs;
	}
	
	public void setTRExtractions(Vector<String> trExtractions){
		this.trExtractions = trExtractions;
	}
	
	public Vector<String> getTRExtractions(){
		return this.trExtractions;
	}
	
	
	/**
	 * Prints to standard output. The anchor and attribute sections are skipped when their first
	 * list is null, but each row also reads the aligned lists at the same index, so those lists
	 * must be at least as long: for example, two anchors need two linked entities.
	 */
	public void printout(){
		System.out.println("---------Sentencer----------");
		System.out.println("In title: " + this.inTitleStr);
		System.out.println("position: " + this.position);
		System.out.println("Text: " + this.textVisual);
		System.out.println("Tokenized: " + StringOperator.concatenateStringArray(this.tokenized_sntText));
		System.out.println("POS: " + StringOperator.concatenateStringArray(this.posTags));
		System.out.println("npChunks: " + StringOperator.concatenateStringArray(this.npChunks));
		System.out.println("parseTree: " + this.parseTree);
		System.out.println("dependencies: " + StringOperator.concatenateStringArray(this.dependencyParse));
		System.out.println("Anchors: ");
		if(this.anchorlist != null){
			for(int i=0;i<this.anchorlist.size();i++)
				System.out.println(this.anchorlist.get(i) + "\t" + this.linkentitylist.get(i));
		}
		
		if(this.attriNames != null){
			System.out.println("---matched Attri---");
			for(int i=0;i<this.attriNames.size();i++){
				System.out.println(this.attriNames.get(i) + "\t" + this.attriValues.get(i)+"\t" + this.attriMatchMethod.get(i));
			}
		}
		
		if(this.potentialRelatedAttriNames != null){
			System.out.println("---potential Attri---");
			for(int i=0;i<this.potentialRelatedAttriNames.size();i++){
				System.out.println(this.potentialRelatedAttriNames.get(i));
			}
		}		
	}
	
	/**
	 * Unlike the no-argument version, this writes the tokenized anchor between anchor and link and
	 * prints no position, parse tree or dependencies. It also reads every list without a null
	 * check, so it expects initialize() or the setters to have supplied them.
	 */
	public void printout(PrintStream p){
		p.println("---------Sentencer----------");
		p.println("In title: " + this.inTitleStr);
		p.println(this.textVisual);
		p.println("Tokenized: " + StringOperator.concatenateStringArray(this.tokenized_sntText));
		p.println("POS: " + StringOperator.concatenateStringArray(this.posTags));
		p.println("npChunks: " + StringOperator.concatenateStringArray(this.npChunks));
		
		// The loop length comes from anchorlist, so tokenized_anchorlist and linkentitylist need
		// at least as many entries.
		for(int i=0;i<this.anchorlist.size();i++)
			p.println(this.anchorlist.get(i) + "\t" + this.tokenized_anchorlist.get(i) + "\t" + this.linkentitylist.get(i));
		
		p.println("---matched Attri---");
		for(int i=0;i<this.attriNames.size();i++){
			p.println(this.attriNames.get(i) + "\t" + this.attriValues.get(i)+ "\t" + this.attriMatchMethod.get(i));
		}
		
		p.println("---potential Attri---");
		for(int i=0;i<this.potentialRelatedAttriNames.size();i++){
			p.println(this.potentialRelatedAttriNames.get(i));
		}
	}
	
	/**
	 * Uses the same layout as the PrintStream version, except that matched attribute rows hold
	 * only the name and value, without the match method; the lists are again read without null
	 * checks.
	 */
	public void printout(PrintWriter out){
		out.println("---------Sentencer----------");
		out.println("In title: " + this.inTitleStr);
		out.println(this.textVisual);
		out.println("Tokenized: " + StringOperator.concatenateStringArray(this.tokenized_sntText));
		out.println("POS: " + StringOperator.concatenateStringArray(this.posTags));
		out.println("npChunks: " + StringOperator.concatenateStringArray(this.npChunks));
		
		// The loop length comes from anchorlist, so the tokenized and link lists need at least as
		// many entries.
		for(int i=0;i<this.anchorlist.size();i++)
			out.println(this.anchorlist.get(i) + "\t" + this.tokenized_anchorlist.get(i) + "\t" + this.linkentitylist.get(i));
		
		out.println("---matched Attri---");
		for(int i=0;i<this.attriNames.size();i++){
			out.println(this.attriNames.get(i) + "\t" + this.attriValues.get(i));
		}
		
		out.println("---potential Attri---");
		for(int i=0;i<this.potentialRelatedAttriNames.size();i++){
			out.println(this.potentialRelatedAttriNames.get(i));
		}
	}
}
