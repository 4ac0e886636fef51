/*
 * Queries the WordNet dictionary through the JWNL library, which must be set up with
 * JWNL.initialize (as main does) before any Dictionary call. The static methods look up nouns,
 * find the first hypernym relationship between two noun senses and turn it into an integer code: 0
 * for no lookup or no usable result, 3 for depth 0, 2 for the sibling layout, and 1 or -1 when the
 * common parent synset holds the lemma of the source or of the target. getMaxSubstringMapToWN
 * finds the longest word suffix of a phrase that is a WordNet noun. The instance part loads a
 * fixed set of index words in its constructor, and go prints their glosses and runs the tree and
 * asymmetric relationship demos on them.
 */
package edu.washington.cs.kylin.util;

import java.io.FileInputStream;
import java.util.Iterator;
import java.util.List;

import net.didion.jwnl.JWNL;
import net.didion.jwnl.JWNLException;
import net.didion.jwnl.data.IndexWord;
import net.didion.jwnl.data.POS;
import net.didion.jwnl.data.PointerType;
import net.didion.jwnl.data.PointerUtils;
import net.didion.jwnl.data.Synset;
import net.didion.jwnl.data.Word;
import net.didion.jwnl.data.list.PointerTargetNode;
import net.didion.jwnl.data.list.PointerTargetNodeList;
import net.didion.jwnl.data.list.PointerTargetTree;
import net.didion.jwnl.data.relationship.AsymmetricRelationship;
import net.didion.jwnl.data.relationship.Relationship;
import net.didion.jwnl.data.relationship.RelationshipFinder;
import net.didion.jwnl.data.relationship.RelationshipList;
import net.didion.jwnl.dictionary.Dictionary;
import net.didion.jwnl.util.TypeCheckingList;

/**
 * <p> This application demonstrates morphological analysis operations
 * and basic traversal of related word and semantic relationships from 
 * a synset. </p>
 */
public class JWNLExample 
{
    private static final String USAGE = "java JWNLExample <properties file>";
    
    /**
     * Compares the first noun sense of each word; returns 0 when either word is not a noun lemma
     * or no hypernym relationship is found. Only the first relationship in the list is examined.
     */
    public static int findRelationshipByWordNet(String source, String target) throws JWNLException {
    	int re = 0;
    	
    	// getIndexWord looks up the exact lemma, so inflected forms such as plurals may not be
    	// found.
    	IndexWord sIW = Dictionary.getInstance().getIndexWord(POS.NOUN, source);
    	IndexWord tIW = Dictionary.getInstance().getIndexWord(POS.NOUN, target);
    	int relDepth = 0;
    	
    	if (sIW == null || tIW == null) {
    		re = 0;
    		return re;
    	}
    	
    	RelationshipList list = RelationshipFinder.getInstance().findRelationships(
                sIW.getSense(1), tIW.getSense(1), PointerType.HYPERNYM);
    	
    	if (!list.isEmpty()) {
    		Relationship rel = (Relationship)list.get(0);
    		PointerTargetNodeList nodelist = rel.getNodeList();
    		// The common parent index points into this relationship's node list, which runs from
    		// the source sense through the shared ancestor to the target sense.
    		int commonParentIndex = ((AsymmetricRelationship)(list.get(0))).getCommonParentIndex();
            Synset s = ((PointerTargetNode)nodelist.get(commonParentIndex)).getSynset();
            
            relDepth = rel.getDepth();
            
            // Depth 0 gives code 3 at once, before the parent synset is examined.
            if (rel.getDepth() == 0) {
            	re = 3;
            	return re;
            }
            
            //query the shared parent node to check any of the words in it is the same as source/target if so, there is a
            //clean way to say sure one is the class of others.
            String str = "";
            // Code 1 if a word of the common parent equals the raw source string, -1 if it equals
            // the target; the first match in synset word order wins.
            for (int i = 0; i < s.getWordsSize(); i++) {
            	str = s.getWord(i).getLemma();
            	if (str.equals(source)) {
            		re = 1;
            		break;
            	}
            	else if (str.equals(target)) {
            		re = -1;
            		break;
            	}
            }
            
            //source and target are siblings under the common parent
            if ( commonParentIndex == 1 && rel.getDepth() == 2) {
            	re = 2;
            	return re;
            }
            
    	}
    	
    	if (re == -1) {
    		System.out.println("rID: " + re + "\trelDep: " + relDepth);
    	}
    	
    	return re;
    }
    
    /**
     * True when the string is a noun lemma in WordNet by exact lookup; multi-word entries use
     * spaces.
     */
    public static boolean isValidNPItem(String str) throws JWNLException {
    	IndexWord re = Dictionary.getInstance().getIndexWord(POS.NOUN, str);
    	
    	if (re != null) {
    		return true;
    	}
    	
		return false;
	}
    
    /**
     * Takes each argument as "word-pos-sense", e.g. "organization-noun-1" gives word
     * "organization", type "NOUN" and sense 1, and works like findRelationshipByWordNet on those
     * senses. Underscores become spaces, so "united_states-noun-1" looks up "united states".
     */
    public static int findRelationshipWithSenseIndicationByWordNet(String sStr, String tStr) throws JWNLException {
    	int re = 0;
    	
    	//word should be limited to noun type currently
    	String sWord = "";
    	String tWord = "";
    	String sPosType = "";
    	String tPosType = "";
    	int sSenseID = 0;
    	int tSenseID = 0;
    	
    	// A word that itself holds '-' splits into more than three parts and is rejected with code
    	// 0.
    	String[] strs = sStr.split("-");
    	if (strs.length != 3) {
    		System.out.println("given str format wrong!");
    		return re;
    	}
    	
    	sWord = strs[0].replaceAll("_", " ").trim();
    	sPosType = strs[1].trim().toUpperCase();
    	// A sense number that is not an integer throws NumberFormatException here.
    	sSenseID = new Integer(strs[2].trim());
    	
    	strs = tStr.split("-");
    	if (strs.length != 3) {
    		System.out.println("given str format wrong!");
    		return re;
    	}
    	
    	tWord = strs[0].replaceAll("_", " ").trim();
    	tPosType = strs[1].trim().toUpperCase();
    	tSenseID = new Integer(strs[2].trim());
    	
    	// The type is upper-cased first, so "noun" and "Noun" both pass; any other type returns 0.
    	if (!sPosType.equals("NOUN") || !tPosType.equals("NOUN")) {
    		// currently only handle NOUN type
    		System.out.println("not both NOUN type, quit!");
    		return re;
    	}
    	
    	IndexWord sIW = Dictionary.getInstance().getIndexWord(POS.NOUN, sWord);
    	IndexWord tIW = Dictionary.getInstance().getIndexWord(POS.NOUN, tWord);
    	if (sIW == null || tIW == null) {
    		System.out.println("can't map both nodes! ---- " + sWord + ";\t" + tWord);
    		re = 0;
    		return re;
    	}
    	
    	RelationshipList list = RelationshipFinder.getInstance().findRelationships(
                sIW.getSense(sSenseID), tIW.getSense(tSenseID), PointerType.HYPERNYM);
    	
    	int relDepth = -1;
    	if (!list.isEmpty()) {
    		Relationship rel = (Relationship)list.get(0);
    		PointerTargetNodeList nodelist = rel.getNodeList();
    		int commonParentIndex = ((AsymmetricRelationship)(list.get(0))).getCommonParentIndex();
            Synset s = ((PointerTargetNode)nodelist.get(commonParentIndex)).getSynset();
            
            relDepth = rel.getDepth();
            
            System.out.println(s.getWord(0).getLemma());
            
            if (rel.getDepth() == 0) {
            	re = 3;
            	return re;
            }
            
            //query the shared parent node to check any of the words in it is the same as source/target if so, there is a
            //clean way to say sure one is the class of others.
            String str = "";
            // Matches against the looked-up lemmas, not the raw input strings.
            for (int i = 0; i < s.getWordsSize(); i++) {
            	str = s.getWord(i).getLemma();
            	if (str.equals(sIW.getLemma())) {
            		re = 1;
            		break;
            	}
            	else if (str.equals(tIW.getLemma())) {
            		re = -1;
            		break;
            	}
            }
            
            //source and target are siblings under the common parent
            if ( commonParentIndex == 1 && rel.getDepth() == 2) {
            	re = 2;
            }
            
    	}
    	
    	if (re == 1) {
    		System.out.print(sStr + " => " + tStr + " :\t");
    		System.out.println("relDepth " + relDepth);
    	}
    	if (re == -1) {
    		System.out.print(tStr + " => " + sStr + " :\t");
    		System.out.println("relDepth " + relDepth);
    	}
    	
    	return re;
    }
    
    /**
     * Returns the longest suffix of the words, joined by single spaces, that is a WordNet noun, or
     * null if none is. Example: "president_of_the_united_states" tries "president of the united
     * states", then "of the united states", and so on down to "states".
     */
    public static String getMaxSubstringMapToWN(String str) throws JWNLException {
    	String re = null;
    	// Words are split on underscores and spaces alike.
    	String[] strs = str.split("[_ ]");
    	
    	for (int i = 0; i < strs.length; i++) {
    		String testWD = "";
    		for (int j = i; j < strs.length; j++) {
    			testWD += strs[j] + " ";
    		}
    		
    		testWD = testWD.trim();
    		
    		if (isValidNPItem(testWD)) {
    			re = testWD;
    			break;
    		}
    	}
    	
		return re;
	}
    
    /**
     * The properties file path comes from the first argument, with a built-in default; startup
     * stops with status -1 if initialization fails, since every later lookup needs it.
     */
    public static void main(String[] args) throws JWNLException 
    {
        String propsFile = null;
        
        if (args.length > 0) {
            propsFile = args[0];
        } else {
        	propsFile="Y:/data04/jdoe/TRWiki/myJavaWorkSpace/kylin/config/file_properties_wordnet.xml";
        }
        System.out.println("propsFile: " + propsFile);
        
        try (FileInputStream propsIn = new FileInputStream(propsFile)) {
            JWNL.initialize(propsIn);
        } catch (Exception ex) {
            ex.printStackTrace();
            System.exit(-1);
        }
        
        int reID = 0;
        int rID2 = 0;
        String sStr = "subjects";
        String tStr = "organization";
        
        String sStr2 = "organization-noun-1";
    	String tStr2 = "company-noun-1";
        
        String demoStr = "president of the united states";
        
        // Prints the relationship code for organization and company as first noun senses.
        rID2 = findRelationshipWithSenseIndicationByWordNet(sStr2, tStr2);
        System.out.println(sStr2 + " => " + tStr2 + " : " + rID2);
        
        System.out.println("Base form for \"" + demoStr + "\": " + isValidNPItem(demoStr));
        
    }
    
    private IndexWord ACCOMPLISH;
    private IndexWord DOG;
    private IndexWord CAT;
    private IndexWord FUNNY;
    private IndexWord DROLL;
    private String MORPH_PHRASE = "running-away";
    
    private IndexWord[] testWords = new IndexWord[4];

    
    /**
     * getIndexWord looks up the exact lemma; lookupIndexWord first passes the word through the
     * dictionary's morphological processor. Any entry not found stays null.
     */
    public JWNLExample() throws JWNLException 
    {
        ACCOMPLISH = Dictionary.getInstance().getIndexWord(POS.VERB, "accomplish");
        
        DOG = Dictionary.getInstance().getIndexWord(POS.NOUN, "dog");
        
        CAT = Dictionary.getInstance().lookupIndexWord(POS.NOUN, "cat");
        FUNNY = Dictionary.getInstance().lookupIndexWord(POS.ADJECTIVE, "funny");
        DROLL = Dictionary.getInstance().lookupIndexWord(POS.ADJECTIVE, "droll");
        
        // Slots hold "location" at 0, "address" at 1, "scientist" at 2 and "informatics" at 3; go
        // relies on these positions.
        testWords[1] = Dictionary.getInstance().lookupIndexWord(POS.NOUN, "address");
        
        testWords[0] = Dictionary.getInstance().lookupIndexWord(POS.NOUN, "location");
        
        testWords[2] = Dictionary.getInstance().lookupIndexWord(POS.NOUN, "scientist");
        testWords[3] = Dictionary.getInstance().lookupIndexWord(POS.NOUN, "informatics");
    }
    
    /**
     * Prints each loaded word's sense count and the gloss of every sense, skipping null slots,
     * then runs the tree demo on "scientist" and the relationship demo from "address" to
     * "location".
     */
    public void go() throws JWNLException
    {
    	for (int i = 0; i < testWords.length; i++) {
    		if (testWords[i] == null) {
    			continue;
    		}
    		else {
    			System.out.println(testWords[i].getLemma() + "\tsynset num: " + testWords[i].getSenseCount());

    			// Senses are numbered from 1, so the loop runs 1 through getSenseCount inclusive.
    			for (int j = 1; j <= testWords[i].getSenseCount(); j++) {
    				System.out.println("\t\t" + testWords[i].getSense(j).getGloss());
    			}
    		}
    		
    	}
    	
    	
        System.out.println("=============");
    	
        this.demonstrateTreeOperation(testWords[2]); 
        this.demonstrateAsymmetricRelationshipOperation(testWords[1], testWords[0]);
    }
    
    /**
     * Prints the verb index word found for the phrase after morphological processing, or null if
     * none.
     */
    private void demonstrateMorphologicalAnalysis(String phrase) throws JWNLException
    {
        System.out.println("Base form for \"" + phrase + "\": " + Dictionary.getInstance().lookupIndexWord(POS.VERB, phrase));
    }
    
    private void demonstrateListOperation(IndexWord word) throws JWNLException
    {
        //Prints the words of the direct hypernym synsets of the word's first sense.
        
        PointerTargetNodeList relatedList = PointerUtils.getInstance().getDirectHypernyms(word.getSense(1)); 
        
        System.out.println("Direct hypernyms of \"" + word.getLemma() + "\":");
        
        Iterator itor = relatedList.iterator();
        
        while (itor.hasNext()) {
            PointerTargetNode related = (PointerTargetNode)itor.next();
            
            Synset s = related.getSynset();
            
            Word[] words = s.getWords();
            
            for (int i = 0; i < words.length; i++) {
            	System.out.print(words[i].getLemma() + "\t");
            }
            System.out.println();
        }
    }
    
    /**
     * Each element of the tree's list is one path of nodes from the first sense toward a root; a
     * word with several hypernym paths prints their shared ancestors once per path.
     */
    private void demonstrateTreeOperation(IndexWord word) throws JWNLException
    {
        // get all hyper node of current word by alway taking its first sense/meaning
        // and then move up to parent node, from leaf to sub-root level.
        
        System.out.println("Hypernyms of \"" + word.getLemma() + "\":");
        PointerTargetTree relatedTree = PointerUtils.getInstance().getHypernymTree(word.getSense(1));
        
        List relatedList = relatedTree.toList();
        
        for (int j = 0; j < relatedList.size(); j++) {
            Iterator itor = ((TypeCheckingList)relatedList.get(j)).iterator();
            while (itor.hasNext()) {
                PointerTargetNode related = (PointerTargetNode)itor.next();
                Synset s = related.getSynset();
                Word[] words = s.getWords();
                
                for (int i = 0; i < words.length; i++) {
                	System.out.print(words[i].getLemma() + "\t");
                }
                System.out.println();
            }
        }
    }
    
    /**
     * Uses the first sense of each word and only the first relationship found; prints nothing past
     * the header when none exists.
     */
    private void demonstrateAsymmetricRelationshipOperation(IndexWord seedWord, IndexWord candWord) throws JWNLException
    {
        // find Relationship (hypernym) between seedWord and candWord
    	RelationshipList list = RelationshipFinder.getInstance().findRelationships(seedWord.getSense(1), candWord.getSense(1), PointerType.HYPERNYM);
        
        System.out.println("Hypernym relationship between \"" + seedWord.getLemma() + "\" and \"" + candWord.getLemma() + "\":");
        
        if (!list.isEmpty()) {
            Relationship rel = (Relationship)list.get(0);
            
            System.out.println("The depth of this relationship is: " + rel.getDepth());
            
            PointerTargetNodeList nodelist = rel.getNodeList();
            
            Iterator i = nodelist.iterator();
            while (i.hasNext()) {
                
            	PointerTargetNode related = (PointerTargetNode)i.next();
                
                System.out.println(related.getSynset());
            }
                    
            // The common parent is the node at this index in the same node list printed above.
            int commonParentIndex = ((AsymmetricRelationship)(list.get(0))).getCommonParentIndex();
            Synset s = ((PointerTargetNode)nodelist.get(commonParentIndex)).getSynset();
            System.out.println("Common Parent Index: " + commonParentIndex);
            System.out.print("Common Parent: ");
            for (int j = 0; j < s.getWordsSize(); j++) {
            	System.out.print(s.getWord(j).getLemma() + ", ");
            }
            System.out.println();
            System.out.println("Depth: " + ((Relationship)list.get(0)).getDepth());
        }
    }
    
    /**
     * Looks for SIMILAR_TO links, which join adjective senses such as the funny and droll fields
     * loaded in the constructor, and prints the node list of every relationship found.
     */
    private void demonstrateSymmetricRelationshipOperation(IndexWord start, IndexWord end) throws JWNLException
    {
        RelationshipList list = RelationshipFinder.getInstance().findRelationships(start.getSense(1), end.getSense(1), PointerType.SIMILAR_TO);
        
        System.out.println("Synonym relationship between \"" + start.getLemma() + "\" and \"" + end.getLemma() + "\":");
        
        Iterator itr = list.iterator();
        while (itr.hasNext()) {
            
        	((Relationship)itr.next()).getNodeList().print();
        	
        }
        System.out.println("Depth: " + ((Relationship)list.get(0)).getDepth());
    }
}
